// Stand-in for the Visual Cafe StringTableModel (not served by any registry): rows and column
// headers given as comma-separated strings.
package com.symantec.itools.javax.swing.models;

import java.util.Vector;
import javax.swing.table.DefaultTableModel;

public class StringTableModel extends DefaultTableModel {
    private static Vector split(String text) {
        Vector cells = new Vector();
        String[] parts = text.split(",");
        for (int i = 0; i < parts.length; i++)
            cells.addElement(parts[i].trim());
        return cells;
    }

    public void addRow(String row) {
        addRow(split(row));
    }

    public String getRow(int row) {
        Vector cells = (Vector) getDataVector().elementAt(row);
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < cells.size(); i++)
            text.append(i == 0 ? "" : ", ").append(cells.elementAt(i));
        return text.toString();
    }

    public void setColumnHeaders(String headers) {
        setColumnIdentifiers(split(headers));
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
