// Stand-in for the Visual Cafe StringComboBoxModel (not served by any registry): a string list
// with a selected item.
package com.symantec.itools.javax.swing.models;

import javax.swing.ComboBoxModel;

public class StringComboBoxModel extends StringListModel implements ComboBoxModel {
    private Object selected = null;

    public void setItems(String[] items) {
        super.setItems(items);
        selected = items.length > 0 ? items[0] : null;
    }

    public void setSelectedItem(Object item) {
        selected = item;
        fireContentsChanged(this, -1, -1);
    }

    public Object getSelectedItem() {
        return selected;
    }
}
