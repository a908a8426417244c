/*
 * A borderless image window that starts hidden, centres itself on the screen and disposes of
 * itself when its image is clicked or a window-closing event reaches it. The constructor loads an
 * image from a path relative to the application and places it in a label. The label sits inside an
 * etched-border panel that fills the content pane. Two inner adapter classes filter events by
 * source and forward them to handler methods on the window.
 */
import com.symantec.itools.javax.swing.borders.EtchedBorder;
import com.symantec.itools.javax.swing.icons.ImageIcon;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

import symantec.itools.net.RelativeURL;

public class SplashScreen extends JWindow {
    public SplashScreen(Frame parent) {
        super(parent);
        this.getContentPane().setLayout(new BoxLayout(this.getContentPane(), BoxLayout.X_AXIS));
        this.setSize(500, 300);
        this.setVisible(false);

        try{
        	imageIcon1.setImageLocation(RelativeURL.getURL("images/SplashScreen.jpg"));
   		}
		catch(MalformedURLException e) {};
		JPanel1.setAlignmentY(0.497778F);
		JPanel1.setBorder(etchedBorder1);
		JPanel1.setLayout(new BoxLayout(JPanel1, BoxLayout.X_AXIS));
		this.getContentPane().add(JPanel1);
		l.setDoubleBuffered(true);
		JPanel1.add(l);
		l.setIcon(imageIcon1);

		//Center on screen
		Dimension dScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dWindowSize = l.getPreferredSize();
		this.setLocation(dScreenSize.width/2 - dWindowSize.width/2, dScreenSize.height/2 - dWindowSize.height/2);

		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		SymMouse aSymMouse = new SymMouse(this);
		l.addMouseListener(aSymMouse);
    }

    public SplashScreen() {
        this(null);
    }

    /**
     * The size is read before super.addNotify because insets are only known once the native peer
     * exists. The flag makes the inset enlargement happen only once, so a later addNotify does not
     * grow the window again. For example, 500x300 with insets of 2 on each side becomes 504x304.
     */
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();

        super.addNotify();

        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;

        // Adjust size of frame according to the insets
        Insets insets = getInsets();
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
    }

    // Used by addNotify
    boolean frameSizeAdjusted = false;

    ImageIcon imageIcon1 = new ImageIcon();
	EtchedBorder etchedBorder1 = new EtchedBorder();
	JPanel JPanel1 = new JPanel();
	JLabel l = new JLabel();

	/**
	 * Forwards windowClosing only when the event comes from the window it was built for.
	 */
	class SymWindow extends WindowAdapter {
		SymWindow(SplashScreen adaptee) {
			this.adaptee = adaptee;
		}
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == adaptee)
				SplashScreen_WindowClosing(event);
		}
		SplashScreen adaptee;
	}

	/**
	 * Hides the window before disposing it, so it disappears even before its native resources are
	 * released.
	 */
	void SplashScreen_WindowClosing(WindowEvent event) {
		this.setVisible(false);     //hide the Window
		this.dispose();
	}

	/**
	 * Reacts only to clicks whose source is the image label, so clicks on the panel border do not
	 * close the window.
	 */
	class SymMouse extends MouseAdapter {
		SymMouse(SplashScreen adaptee) {
			this.adaptee = adaptee;
		}
		public void mouseClicked(MouseEvent event) {
			Object object = event.getSource();
			if (object == adaptee.l)
				l_mouseClicked(event);
		}
		SplashScreen adaptee;
	}

	void l_mouseClicked(MouseEvent event) {
		l_mouseClicked_Interaction1(event);
	}

	/**
	 * Any exception from dispose is swallowed, so a click never passes an error back into the
	 * event thread.
	 */
	void l_mouseClicked_Interaction1(MouseEvent event) {
		try {
			this.dispose();
		} catch (java.lang.Exception e) {
		}
	}
}
