import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** The tests' way of answering the programs' dialogs, as a user does. */
public class Dialogs {

  /** Waits for a showing dialog holding a component of the type (a button with the text). */
  static Component await(Class type, String text) throws Exception {
    // Polls every 100 ms, 300 times, which gives up after about 30 s. The sleep runs after each
    // full pass over the windows.
    for (int i = 0; i < 300; i++, Thread.sleep(100))
      for (Window w : Window.getWindows()) {
        // Only showing JDialogs are searched, so buttons with the same text in the main frames are
        // never matched.
        Component c = w instanceof JDialog && w.isShowing() ? find(w, type, text) : null;
        if (c != null)
          return c;
      }
    throw new AssertionError("no " + type.getName() + " " + text);
  }

  static Component find(Container c, Class type, String text) {
    for (Component child : c.getComponents()) {
      // The cast runs only when text is given, so a non-null text needs type to be a button class.
      Component found = type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))
          ? child : child instanceof Container ? find((Container) child, type, text) : null;
      if (found != null)
        return found;
    }
    return null;
  }

  /** Presses the button, waits for its dialog to close, and returns the dialog's message. */
  static Object press(String text) throws Exception {
    final AbstractButton b = (AbstractButton) await(AbstractButton.class, text);
    // Null when the button is not inside a JOptionPane, and then press returns null.
    JOptionPane pane = (JOptionPane) SwingUtilities.getAncestorOfClass(JOptionPane.class, b);
    Window dialog = SwingUtilities.getWindowAncestor(b);
    // Uses invokeLater because the press may lead straight to the next modal dialog, which would
    // block invokeAndWait.
    SwingUtilities.invokeLater(() -> b.doClick());
    // Waits up to 10 s for the dialog to close, and does not fail if it stays open.
    for (int i = 0; i < 100 && dialog.isShowing(); i++, Thread.sleep(100));
    return pane == null ? null : pane.getMessage();
  }
}
