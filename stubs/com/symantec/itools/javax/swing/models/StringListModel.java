// Stand-in for the Visual Cafe StringListModel (not served by any registry): a list of strings.
package com.symantec.itools.javax.swing.models;

import javax.swing.DefaultListModel;

public class StringListModel extends DefaultListModel {
    public void setItems(String[] items) {
        removeAllElements();
        for (int i = 0; i < items.length; i++)
            addElement(items[i]);
    }
}
