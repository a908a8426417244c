/*
 * Collects the assessor's user name and optional e-mail address in a fixed-layout dialog and, once
 * a non-empty name is entered, creates the primary Assessor on the SATAdmin window held in parent,
 * shows that window and builds its menu. A Continue click, or Enter typed in the e-mail field or
 * on the Continue button, passes through enforceLogin before proceed. Cancel, or Enter or Escape
 * typed on the Cancel button, disposes the parent and exits, while closing the window exits
 * directly. The Help label acts as a link: hovering recolors it and changes the cursor, and
 * clicking calls the parent's manager help. The parent field must be set through the SATAdmin
 * constructor before any of these paths run.
 */
import com.symantec.itools.javax.swing.borders.BevelBorder;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Login dialog of the NIST ASSET Manager. It asks the assessor for a user
 * name and an optional e-mail address and hands them to the parent
 * SATAdmin window as the primary assessor.
 */
public class AdminLoginDialog extends JDialog
{
    /**
     * Builds the whole component tree with absolute bounds on JPanel3, whose layout is null, so
     * every position below is in pixels relative to that panel. Each of the other constructors
     * reaches this one with a null owner frame.
     */
    public AdminLoginDialog(Frame parent)
    {
        super(parent);
        setTitle("NIST ASSET Manager Login 2.00");
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        // The 320 by 197 size is the content size; addNotify later adds the window insets to it.
        setSize(320,197);
        setVisible(false);
        bevelBorder1.setBevelType(1);
        JPanel3.setBorder(bevelBorder1);
        JPanel3.setLayout(null);
        getContentPane().add(JPanel3);
        JPanel3.setBackground(new Color(204, 204, 204));
        userNameLbl.setText("Name*:");
        JPanel3.add(userNameLbl);
        userNameLbl.setForeground(Color.black);
        userNameLbl.setBounds(12,30,108,23);
        emailLabel.setText("EMail Address:");
        JPanel3.add(emailLabel);
        emailLabel.setForeground(Color.black);
        emailLabel.setBounds(12,80,108,23);
        JPanel3.add(user_name);
        user_name.setBounds(120,30,192,23);
        JPanel3.add(email_addr);
        email_addr.setBounds(120,80,192,23);
        continueButton.setText("Continue");
        continueButton.setActionCommand("Continue...");
        // The mnemonics let Alt+C and Alt+A trigger Continue and Cancel from the keyboard.
        continueButton.setMnemonic(KeyEvent.VK_C);
        JPanel3.add(continueButton);
        continueButton.setBounds(48,144,96,28);
        cancelButton.setText("Cancel");
        cancelButton.setActionCommand("Cancel");
        cancelButton.setMnemonic(KeyEvent.VK_A);
        JPanel3.add(cancelButton);
        cancelButton.setBounds(192,144,96,28);
        error_msg.setHorizontalAlignment(SwingConstants.CENTER);
        JPanel3.add(error_msg);
        error_msg.setForeground(Color.red);
        error_msg.setBounds(22,0,288,28);
        // Stays hidden until setErrorMessage supplies text; nothing in this class hides it again
        // once shown.
        error_msg.setVisible(false);
        help_link.setHorizontalTextPosition(SwingConstants.RIGHT);
        help_link.setHorizontalAlignment(SwingConstants.RIGHT);
        help_link.setText("Help");
        JPanel3.add(help_link);
        help_link.setForeground(Color.blue);
        help_link.setFont(new Font("Dialog", Font.PLAIN, 12));
        help_link.setBounds(254,181,60,12);
        JLabel3.setText("*Your user name is case sensitive");
        JPanel3.add(JLabel3);
        JLabel3.setForeground(Color.black);
        JLabel3.setFont(new Font("Dialog", Font.BOLD, 11));
        JLabel3.setBounds(13,110,288,26);
        // The key listener goes only on the e-mail field and the two buttons, so Enter typed in
        // the user name field does not submit.
        SymAction lSymAction = new SymAction();
        continueButton.addActionListener(lSymAction);
        cancelButton.addActionListener(lSymAction);
        SymMouse aSymMouse = new SymMouse(this);
        help_link.addMouseListener(aSymMouse);
        SymKey aSymKey = new SymKey(this);
        email_addr.addKeyListener(aSymKey);
        continueButton.addKeyListener(aSymKey);
        cancelButton.addKeyListener(aSymKey);
        SymWindow aSymWindow = new SymWindow(this);
        // windowClosing runs before the DISPOSE_ON_CLOSE default set above takes effect, and its
        // handler exits the JVM, so closing the login window ends the program rather than only
        // disposing the dialog.
        this.addWindowListener(aSymWindow);
        
        // Center itself on the user's screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The size is still 320 by 197 here because insets are added only in addNotify; on a 1024
        // by 768 screen the dialog lands at (352, 286), since 197/2 truncates to 98.
        Dimension panelSize = this.getSize();
        this.setLocation((screenSize.width/2) - (panelSize.width/2),
                         (screenSize.height/2) - (panelSize.height/2));
    }
    
    /**
     * Calls the open manager help method of the SATAdmin object that
     * created it.
     */
    private void openParentHelp()
    {
        // Throws NullPointerException when parent was never set, as with the no-argument or title
        // constructors; the only caller here, helpLink_mouseClicked, swallows it.
        parent.openManagerHelp();
    }

    public AdminLoginDialog()
    {
        this((Frame)null);
    }
    
    /**
     * parent is only this field and is not the dialog's owner window, which stays null because
     * this() passes a null Frame.
     */
    public AdminLoginDialog(SATAdmin client_parent)
    {
        this();
        try
        {
            parent = client_parent;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Clears out any data that was written to the <code>user_name</code>
     * and <code>email_addr</code> fields and moves the focus back to the
     * user name field.
     */
    public void resetFields()
    {
        try
        {
            user_name.setText("");
            email_addr.setText("");
            // Focus goes back to the user name field so the next entry starts there.
            user_name.requestDefaultFocus();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public AdminLoginDialog(String sTitle)
    {
        this();
        setTitle(sTitle);
    }
    
    /**
     * Order matters: the dialog is hidden before the parent is shown, the primary assessor is set
     * before buildMenu runs, and dispose comes last. If any step throws, the later steps are
     * skipped and the trace is printed. The e-mail text is passed as typed, so an empty field
     * gives an empty string.
     */
    public void proceed()
    {
        try
        {
            setVisible(false);
            parent.setPrimaryAssessor(Assessor.createNewPrimaryAssessor(user_name.getText(), email_addr.getText()));
            parent.setVisible(true);
            parent.buildMenu();
            dispose();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Reached from the Cancel button click and from Enter or Escape typed on it; the SATAdmin
     * window is disposed before the JVM exits with status 0.
     */
    public void disposeAllResources()
    {
        try
        {
            parent.dispose();
            System.exit(0);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Overrides java.awt.Window.addNotify so that the window insets are
     * added to the size once, after the peer has been created.
     */
    public void addNotify()
    {
        // Record the size before the peer is created
        Dimension size = getSize();

        // super.addNotify creates the native peer, so the insets read below are only meaningful
        // after this call.
        super.addNotify();
        // addNotify can run more than once for the same window; the flag keeps the insets from
        // being added to the size twice.
        if (frameSizeAdjusted)
        {
            return;
        }
        frameSizeAdjusted = true;

        // Add the insets for the frame
        Insets insets = getInsets();
        // For example, insets of 4 left, 4 right, 23 top and 4 bottom turn 320 by 197 into 328 by
        // 224.
        setSize( insets.left + insets.right + size.width, insets.top + insets.bottom + size.height );
    }
    
    /**
     * Handles the case when the Enter key is pressed<br> while focus is on the
     * <code>continueButton</code> or the <code>email_addr</code> field.
     */
    private void proceedKeyEnterPressed(KeyEvent event)
    {
        try
        {
            // getKeyChar is compared with VK_ENTER, whose value equals the newline character
            // keyTyped delivers for Enter; because && short-circuits, enforceLogin runs only for
            // Enter, so other keys never show the error.
            if(event.getKeyChar() == KeyEvent.VK_ENTER && enforceLogin())
            {
                proceed();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }    
    
    public boolean enforceLogin()
    {
        boolean flag = true;
        try
        {
            // Only an empty string fails: the text is not trimmed, so a name made of spaces
            // passes, and its case is kept as typed.
            if(user_name == null || user_name.getText().length() == 0)
            {
                setErrorMessage("You must enter a user name!");
                flag = false;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // True unless the empty-name branch ran; an exception during the check also leaves it
        // true.
        return flag;
    }
    
    public void setErrorMessage(String msg)
    {
        try
        {
            // A null message is ignored and leaves any earlier message on screen.
            if(msg != null)
            {
                error_msg.setText(msg);
                error_msg.setVisible(true);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    boolean frameSizeAdjusted = false;
    BevelBorder bevelBorder1 = new BevelBorder();
    JPanel JPanel3 = new JPanel();
    JLabel userNameLbl = new JLabel();
    JLabel emailLabel = new JLabel();
    JTextField user_name = new JTextField();
    JTextField email_addr = new JTextField();
    JButton continueButton = new JButton();
    JButton cancelButton = new JButton();
    JLabel error_msg = new JLabel();
    JLabel help_link = new JLabel();
    JLabel JLabel3 = new JLabel();
    /**
     * Set only by the SATAdmin constructor; proceed, disposeAllResources and openParentHelp all
     * dereference it.
     */
    SATAdmin parent = null;
    Assessor primary = null;
    AdminLoginDialog login = null;

    /**
     * A non-static inner class, so it compares the event source with the enclosing dialog's
     * buttons directly; events from any other source are ignored.
     */
    class SymAction implements java.awt.event.ActionListener
    {

        public void actionPerformed(java.awt.event.ActionEvent event)
        {
            Object object = event.getSource();
            if (object == continueButton)
            {
                continueButton_actionPerformed(event);
            }
            else
            {
                if (object == cancelButton)
                {
                    cancelButton_actionPerformed(event);
                }
            }
        }
    }

    /**
     * Proceeds only when enforceLogin accepts the name; otherwise the red message shows and the
     * dialog stays open.
     */
    void continueButton_actionPerformed(java.awt.event.ActionEvent event)
    {
        if(enforceLogin())
        {
            proceed();
        }
    }

    void cancelButton_actionPerformed(java.awt.event.ActionEvent event)
    {
        disposeAllResources();
    }

    /**
     * Used by <code>mouseEntered</code> to give feedback to the user that the
     * mouse is over a hotspot.
     * 
     * @param label The label to paint red while the mouse is over it.
     */
    public void paintLabel(JLabel label)
    {
        try
        {
            // The font is reset to the same plain 12-point Dialog font the constructor gives
            // help_link, so only the color and cursor actually change.
            Font f = new Font("Dialog",Font.PLAIN,12);
            label.setForeground(Color.red);
            label.setFont(f);
            // The hand cursor is set on the whole dialog rather than the label; unpaintLabel
            // restores the default cursor when the mouse leaves.
            this.setCursor(new Cursor(Cursor.HAND_CURSOR));
            label.repaint();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Called by <code>mouseExited</code> to give feedback to the user when a
     * hotspot is exited. Resets the color of the label to blue.
     * 
     * @param label The label whose link color is restored.
     */
    public void unpaintLabel(JLabel label)
    {
        try
        {
            label.setFont(new Font("Dialog",Font.PLAIN,12));
            label.setForeground(Color.blue);
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            label.repaint();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it holds an explicit dialog reference; only events whose source is help_link are
     * forwarded.
     */
    static class SymMouse extends MouseAdapter
    {
        private final AdminLoginDialog dialog;
        
        SymMouse(AdminLoginDialog dialog)
        {
            this.dialog = dialog;
        }

        public void mouseClicked(MouseEvent event)
        {
            Object object = event.getSource();
            if (object == dialog.help_link)
            {
                dialog.helpLink_mouseClicked(event);
            }
        }

        public void mouseExited(MouseEvent event)
        {
            Object object = event.getSource();
            if (object == dialog.help_link)
            {
                dialog.helpLink_mouseExited(event);
            }
        }

        public void mouseEntered(MouseEvent event)
        {
            Object object = event.getSource();
            if (object == dialog.help_link)
            {
                dialog.helpLink_mouseEntered(event);
            }
        }
    }

    void helpLink_mouseEntered(MouseEvent event)
    {
        try
        {
            paintLabel(help_link);
        }
        catch(Exception e){}
    }

    void helpLink_mouseExited(MouseEvent event)
    {
        try
        {
            unpaintLabel(help_link);
        }
        catch(Exception e){}
    }

    /**
     * keyTyped reports characters rather than key codes, so Enter and Escape arrive here as their
     * control characters and are matched by value in the handlers.
     */
    static class SymKey extends KeyAdapter
    {
        private final AdminLoginDialog dialog;
        
        SymKey(AdminLoginDialog dialog)
        {
            this.dialog = dialog;
        }

        public void keyTyped(KeyEvent event)
        {
            Object object = event.getSource();
            if(object == dialog.continueButton)
            {
                dialog.continueButton_keyTyped(event);
            }
            else if(object == dialog.cancelButton)
            {
                dialog.cancelButton_keyTyped(event);
            }
            else
            {
                if(object == dialog.email_addr)
                {
                    dialog.emailAddr_keyTyped(event);
                }
            }
        }
    }

    void cancelButton_keyTyped(KeyEvent event)
    {
        // Either Enter or Escape typed while the Cancel button has focus cancels the login.
        if(event.getKeyChar() == KeyEvent.VK_ENTER || event.getKeyChar() == KeyEvent.VK_ESCAPE)
        {
            disposeAllResources();
        }
    }

    void continueButton_keyTyped(KeyEvent event)
    {
        try
        {
            proceedKeyEnterPressed(event);
        }
        catch(Exception e){}
    }

    void emailAddr_keyTyped(KeyEvent event)
    {
        try
        {
            proceedKeyEnterPressed(event);
        }
        catch(Exception e){}
    }
    
    void helpLink_mouseClicked(MouseEvent event)
    {
        try
        {
            openParentHelp();
        }
        catch(Exception e){}
    }

    /**
     * Registered only on the dialog itself, so the source check passes for every closing event it
     * receives.
     */
    static class SymWindow extends java.awt.event.WindowAdapter
    {
        private final AdminLoginDialog dialog;
        
        SymWindow(AdminLoginDialog dialog)
        {
            this.dialog = dialog;
        }

        public void windowClosing(java.awt.event.WindowEvent event)
        {
            Object object = event.getSource();
            if (object == dialog)
            {
                dialog.AdminLoginDialog_windowClosing(event);
            }
        }
    }

    void AdminLoginDialog_windowClosing(java.awt.event.WindowEvent event)
    {
        // Exits immediately without disposing the parent window or validating anything.
        System.exit(0);
    }
}
