import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
 * Triggers the action of the focused button when Enter is typed on it.
 */
final class ButtonKeyListener extends KeyAdapter
{
	private final WarningDialog owner;

	ButtonKeyListener(WarningDialog owner)
	{
		this.owner =  owner;
	}

	public void keyTyped(KeyEvent e)
	{		
		// VK_ENTER equals the '\n' character typed by Enter, so the char comparison works.
		if (e.getKeyChar() != KeyEvent.VK_ENTER)
			return;
			
		try
		{
			// Assumes the listener is attached only to JButtons. Other sources fail the cast and
			// are only logged.
			JButton btnSource = (JButton)e.getSource();			
			owner.buttonAction(btnSource.getActionCommand());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
