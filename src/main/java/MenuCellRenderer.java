import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * This class draws the entries of the ASSET Manager's
 * action tree: the actions as leaves under the root.
 **/
public class MenuCellRenderer extends DefaultTreeCellRenderer {
}
