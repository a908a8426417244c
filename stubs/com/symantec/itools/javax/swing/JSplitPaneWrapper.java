// Stand-in for the Visual Cafe JSplitPaneWrapper (not served by any registry): a JSplitPane that
// starts empty, so the first component added fills its left side and the second its right.
package com.symantec.itools.javax.swing;

import javax.swing.JSplitPane;

public class JSplitPaneWrapper extends JSplitPane {
    public JSplitPaneWrapper() {
        setLeftComponent(null);
        setRightComponent(null);
    }
}
