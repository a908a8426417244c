/*
 * Shows a non-modal, screen-centred box that stacks lines of text vertically, each centred and
 * preceded by a 5-pixel gap; callers add lines with AddText and then call redraw to paint them at
 * once.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class NotifyBox extends JDialog 
{ 
    void AddText(String line)
    {
	JLabel lbl = new JLabel(line);
	lbl.setForeground(Color.black);
	lbl.setAlignmentX(0.5f);
	textContainer.add( Box.createVerticalStrut(5) );
	textContainer.add( lbl );
    }

    Box textContainer = new Box( BoxLayout.Y_AXIS );

    /**
     * Paints the text box and the content pane synchronously through their Graphics instead of
     * queuing a repaint, so both must already be displayable.
     */
    void redraw() {
	Graphics g = textContainer.getGraphics();
	textContainer.update(g);
	g = getContentPane().getGraphics();
	getContentPane().update(g);
    } 

    NotifyBox(Frame parent)
    {
	setModal( false );
	setSize( 320,192 );

	getContentPane().add( textContainer, BorderLayout.CENTER);

	// get the screen size 
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	// calculate the frame location 
	Dimension panelSize = this.getSize();
 
	// we want to put the frame in the center of the screen
	this.setLocation(screenSize.width/2 - (panelSize.width/2),
        screenSize.height/2 - (panelSize.height/2));
    }
}
