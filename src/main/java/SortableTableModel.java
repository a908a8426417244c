import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * This class is a table model whose rows can be
 * sorted by the values of one column.  The rows
 * are reordered within the data vector itself, so
 * callers that read getDataVector() after a sort
 * see the rows in the order shown.
 **/
public class SortableTableModel extends DefaultTableModel {

  public SortableTableModel() {
    super();
  }

  /**
   * Columns holding check box values are shown as check boxes.
   **/
  public Class getColumnClass(int column) {
    // Only row 0 decides the class, so an empty model reports Object for every column.
    if (getRowCount() > 0 && getValueAt(0, column) instanceof Boolean)
      return Boolean.class;
    return Object.class;
  }

  public void sortByColumn(final int column, final boolean ascending) {
    Collections.sort(getDataVector(), new Comparator() {
      public int compare(Object a, Object b) {
        Object x = ((Vector)a).elementAt(column);
        Object y = ((Vector)b).elementAt(column);
        int result;
        // A null sorts before any value, and two nulls are equal. For null against "a", the result
        // is 0 - 1 = -1.
        if (x == null || y == null)
          result = (x == null ? 0 : 1) - (y == null ? 0 : 1);
        else if (x instanceof Comparable && x.getClass() == y.getClass() && !(x instanceof String))
          result = ((Comparable)x).compareTo(y);
        else
          result = x.toString().trim().compareToIgnoreCase(y.toString().trim());
        // Negating also moves nulls to the end when descending.
        return ascending ? result : -result;
      }
    });
    fireTableDataChanged();
  }
}
