/*
 * Shows a screen-centred busy window with a wrapping status message above a percentage progress
 * bar. Callers set the scale with setProgressMax, then report raw counts through
 * setNormalizedProgress, which converts them to a 0 to 100 bar value; setStatusBusyMessage, clear
 * and resetProgress change the message and bar, and each change is painted immediately by redraw.
 */
import com.symantec.itools.javax.swing.JWrappingLabel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.beans.PropertyVetoException;

import javax.swing.BoxLayout;
import javax.swing.JDialog;

public class ProgressDialog extends JDialog
{
    public ProgressDialog(Frame parent)
    {
	super(parent);
	setTitle("Busy...");
	setResizable(false);
	getContentPane().setLayout( new BoxLayout(getContentPane(), BoxLayout.X_AXIS));
	setSize(430,156);
	setVisible(false);
	JPanel1.setBorder(etchedBorder1);
	JPanel1.setLayout(null);
	getContentPane().add(JPanel1);
	// This label's setText throws the checked PropertyVetoException, so the call needs its own
	// catch.
	try {
	    status_busy_message.setText("Please hold...");
	} catch (PropertyVetoException e) { }
	JPanel1.add(status_busy_message);
	status_busy_message.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
	status_busy_message.setBounds(12,16,408,68);
	// With the string painted, the bar shows its value as percentage text.
	progress_bar.setStringPainted(true);
	JPanel1.add(progress_bar);
	progress_bar.setBounds(12,96,408,24);

	// get the screen size 
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	// calculate the frame location 
	Dimension panelSize = this.getSize();

	// we want to put the frame in the center of the screen
	this.setLocation(screenSize.width/2 - (panelSize.width/2),
	    screenSize.height/2 - (panelSize.height/2));

	this.resetProgress(); // make sure progress bar is at 0
    }

    public ProgressDialog()
    {
	this((Frame)null);
    }
    
    public ProgressDialog(String sTitle)
    {
	this();
	setTitle(sTitle);
    }
    
    public void setStatusBusyMessage(String msg)
    {
	try { 
	    status_busy_message.setText(msg);
	    this.redraw(); 
	} catch (Exception e) { e.printStackTrace(); }
    }

    public void clear()
    {
	try {
	    this.resetProgress();
	    this.setStatusBusyMessage("");
	    this.redraw();
	} catch (Exception e) { e.printStackTrace(); }
    }

    public void resetProgress()
    {
	try {
	    progress_bar.setValue(0);
	} catch (Exception e) { e.printStackTrace(); }
    }
    
    /**
     * Paints the label, bar and panel synchronously on the calling thread rather than queuing a
     * repaint; a component not yet displayable yields null Graphics and is skipped.
     */
    public void redraw()
    {
	try {
	    Graphics statusGraphics = status_busy_message.getGraphics();
	    if (statusGraphics!=null)
		status_busy_message.update( statusGraphics );
	    Graphics barGraphics = progress_bar.getGraphics();
	    if (barGraphics!=null)
		progress_bar.update( barGraphics );
	    Graphics panelGraphics = JPanel1.getGraphics();
	    if (panelGraphics!=null)
		JPanel1.update(panelGraphics);

	} catch ( Exception e ) { e.printStackTrace(); }
    }

    public synchronized void setNormalizedProgress(int value)
    {
	// Set progress_max with setProgressMax first, since it starts at 0. The float ratio is scaled
	// to percent and truncated: 1 of 3 gives 0.333, so the bar shows 33.
	float progress = (float)value / (float)this.getProgressMax();

	progress_bar.setValue((int)(progress * 100));
	this.redraw();
    }

   public void setProgressMax( int max )
   {
       progress_max = max;
   }

   public int getProgressMax()
   {
       return progress_max;
   }

    boolean frameSizeAdjusted = false;
    /**
     * Same one-time inset padding as in LoginDialog: 430x156 is the content size, and the window
     * grows by the insets once.
     */
    public void addNotify()
    {
	// Record the size of the window prior to calling parents addNotify.
	Dimension size = getSize();
	
	super.addNotify();
	
	if (frameSizeAdjusted)
	    return;
	frameSizeAdjusted = true;
	
	// Adjust size of frame according to the insets
	Insets insets = getInsets();
	setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }

    //{{DECLARE_CONTROLS
    javax.swing.JPanel JPanel1 = new javax.swing.JPanel();
    JWrappingLabel status_busy_message = new JWrappingLabel();
    javax.swing.JProgressBar progress_bar = new javax.swing.JProgressBar();
    //}}

    //{{DECLARE_BORDERS
    com.symantec.itools.javax.swing.borders.EtchedBorder etchedBorder1 = new com.symantec.itools.javax.swing.borders.EtchedBorder();
    //}}
    
    int progress_max = 0;
}
