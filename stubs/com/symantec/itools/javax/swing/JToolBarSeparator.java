// Stand-in for the Visual Cafe JToolBarSeparator (not served by any registry): a tool bar gap.
package com.symantec.itools.javax.swing;

import javax.swing.JToolBar;

public class JToolBarSeparator extends JToolBar.Separator {
}
