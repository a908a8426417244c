/*
 * Makes Enter typed on a ConfirmDialog button act like a click by passing that button's action
 * command to the owner's buttonAction. Other keys are ignored, and a source that is not a JButton
 * fails the cast and is only printed.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

final class ConfirmDialogKeyListener extends KeyAdapter {

    private final ConfirmDialog owner;

    ConfirmDialogKeyListener(ConfirmDialog owner)
    {
        this.owner = owner;
    }

    public void keyTyped(KeyEvent event)
    {
        if(event.getKeyChar() != KeyEvent.VK_ENTER) {
            return;
        }
        try
        {
            JButton object = (JButton) event.getSource();
            owner.buttonAction(object.getActionCommand());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
