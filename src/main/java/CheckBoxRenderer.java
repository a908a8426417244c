import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * This class shows a Boolean table cell as a
 * check box in the middle of the cell.
 **/
public class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {

  public CheckBoxRenderer() {
    setHorizontalAlignment(SwingConstants.CENTER);
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    // A null or non-Boolean value shows as unchecked.
    setSelected(Boolean.TRUE.equals(value));
    setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
    // The same check box paints every cell, so each call must reset all the state it uses.
    return this;
  }
}
