/**
 * This class is the sortable model of the search
 * results, in which only the select boxes can be
 * changed by the user.
 **/
public class DefaultSortableTableModel extends SortableTableModel {

  /**
   * Editability follows the value's type, so any Boolean cell in any column is editable.
   */
  public boolean isCellEditable(int row, int column) {
    return getValueAt(row, column) instanceof Boolean;
  }
}
