import com.symantec.itools.javax.swing.borders.EtchedBorder;
import com.symantec.itools.javax.swing.icons.ImageIcon;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.net.MalformedURLException;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

import symantec.itools.net.RelativeURL;

/**
 * Displays the NIST ASSET Manager splash screen. Clicking the image
 * closes the window.
 */
public class AdminSplashScreen extends JWindow 
{
    public AdminSplashScreen(java.awt.Frame parent)
    {
        super(parent);
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));
        setSize(500,300);
        setVisible(false);
        try
        {
            // The splash image path is resolved relative to the application base.
            imageIcon1.setImageLocation(RelativeURL.getURL("images/SplashScreen.jpg"));
        }
        catch(MalformedURLException e)
        {
            // Under normal conditions, should never occur
        }
        JPanel1.setAlignmentY(0.497778f);
        JPanel1.setBorder(etchedBorder1);
        JPanel1.setLayout(new BoxLayout(JPanel1,BoxLayout.X_AXIS));
        getContentPane().add(JPanel1);
        l.setDoubleBuffered(true);
        JPanel1.add(l);
        l.setIcon(imageIcon1);
        
        SymMouse aSymMouse = new SymMouse(this);
        l.addMouseListener(aSymMouse);
    }
    
    /**
     * Centers on the label's preferred size, not the window size, so call it after the icon has
     * loaded.
     */
    public void center()
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension labelSize = l.getPreferredSize();
        setLocation((screenSize.width / 2) - (labelSize.width / 2), 
                    (screenSize.height / 2) - (labelSize.height / 2));
    }
    
    /**
     * Allows for changing the image on the fly by giving the accessor method
     * the name of the file to look for. Errors are printed and otherwise
     * ignored.
     * 
     * @param file_name The relative path to the new Image.
     */
    public void setImageLocation(String file_name)
    {
        try
        {
            imageIcon1.setImageLocation(RelativeURL.getURL(file_name));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Multiplies the current delay, so repeated calls compound; from 1000, calling with 3 and then
     * 2 gives 6000.
     */
    public void setDelay(int seconds)
    {
        try
        {
            DELAY *= seconds;
            System.out.println("delay is "+(new Long(DELAY)).toString());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public AdminSplashScreen()
    {
        this((java.awt.Frame)null);
    }
    
    /**
     * Overrides java.awt.Window.addNotify so that the window insets are
     * added to the size once, after the peer has been created.
     */
    public void addNotify() 
    {
        //  Record the size before the peer is created
        Dimension size = getSize();

        // The insets are valid only after the peer exists; the flag makes the adjustment happen
        // once.
        super.addNotify();
        if (frameSizeAdjusted)
        {
            return;
        }
        frameSizeAdjusted = true;

        //  Add the insets for the frame
        Insets insets = getInsets();
        setSize( insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }

    boolean frameSizeAdjusted = false;
    ImageIcon imageIcon1 = new ImageIcon();
    EtchedBorder etchedBorder1 = new EtchedBorder();
    JPanel JPanel1 = new JPanel();
    JLabel l = new JLabel();
    long DELAY = 1000;
    
    static class SymMouse
        extends java.awt.event.MouseAdapter
    {
        private final AdminSplashScreen splash;
        
        SymMouse(AdminSplashScreen screen)
        {
            this.splash = screen;
        }
        
        public void mouseClicked(java.awt.event.MouseEvent event)
        {
            Object object = event.getSource();
            if (object == splash.l)
                splash.l_mouseClicked(event);
        }
    }

    /**
     * Any click on the image closes the splash window.
     */
    void l_mouseClicked(java.awt.event.MouseEvent event)
    {
        l_mouseClicked_Interaction1(event);
    }

    void l_mouseClicked_Interaction1(java.awt.event.MouseEvent event)
    {
        try
        {
            this.dispose();
        }
        catch(Exception e){}
    }
}
