import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * This class draws table headers as buttons that show
 * the column a table is sorted by and in which order.
 * A column's state is NONE until it is chosen, then
 * ASCENDING, and each further choice of it flips it.
 **/
public class SortButtonRenderer extends JButton implements TableCellRenderer {

  public static final int NONE = 0;
  public static final int ASCENDING = 1;
  public static final int DESCENDING = 2;

  public SortButtonRenderer() {
    // Zero margins keep the header text and arrow from being clipped in narrow columns.
    setMargin(new java.awt.Insets(0, 0, 0, 0));
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    String arrow = "";
    if (getState(column) == ASCENDING)
      arrow = " \u25B2";
    else if (getState(column) == DESCENDING)
      arrow = " \u25BC";
    setText((value == null ? "" : value.toString()) + arrow);
    setFont(UIManager.getFont("TableHeader.font"));
    // Only the pressed column is drawn pushed in. The initial -1 matches no column.
    getModel().setPressed(column == pressed_column);
    getModel().setArmed(column == pressed_column);
    return this;
  }

  public void setPressedColumn(int column) {
    pressed_column = column;
  }

  public void setSelectedColumn(int column) {
    // A negative column leaves all states unchanged.
    if (column < 0)
      return;
    // Only one column keeps a state. Choosing column 2 after column 0 starts column 2 at ASCENDING
    // and resets column 0 to NONE.
    int state = getState(column) == ASCENDING ? DESCENDING : ASCENDING;
    states.clear();
    states.put(new Integer(column), new Integer(state));
  }

  public int getState(int column) {
    Integer state = (Integer)states.get(new Integer(column));
    return state == null ? NONE : state.intValue();
  }

  int pressed_column = -1;
  Hashtable states = new Hashtable();
}
