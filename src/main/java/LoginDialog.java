/*
 * Shows a fixed-layout login window that collects a user name and e-mail address and hands them to
 * the owning SATUI window. Continue, or Enter in the e-mail field or on the Continue button, runs
 * proceed, which checks the name, builds a primary Assessor on the SATUI, shows that window and
 * disposes this dialog. Cancel, or Enter on it, disposes the SATUI and ends the program, and
 * closing this dialog ends the program as well. The help label acts as a hover link that opens the
 * SATUI's default help file.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class LoginDialog extends JDialog
{    
    public LoginDialog( Frame parent )
    {
	super(parent);
	setTitle("NIST ASSET System Login 2.00");
	setResizable(false);
	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	
	//{{INIT_CONTROLS
	getContentPane().setLayout( new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
	// These 320x197 pixels are the intended content size; addNotify later adds the window insets
	// on top, while the centering at the end of the constructor still uses 320x197, so on a
	// 1024x768 screen the dialog lands at (352, 286).
	setSize(320,197);
	setVisible(false);
	bevelBorder1.setBevelType(1);
	JPanel3.setBorder(bevelBorder1);
	// With no layout manager, each child appears only where its setBounds rectangle puts it, so
	// moving or resizing a control means editing those pixel values.
	JPanel3.setLayout(null);
	getContentPane().add(JPanel3);
	JPanel3.setBackground(new Color(204,204,204));
	nameLabel.setText("Name*:");
	JPanel3.add(nameLabel);
	nameLabel.setForeground(Color.black);
	nameLabel.setBounds(12,30,108,23);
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
	continueButton.setMnemonic((int)'C');
	JPanel3.add(continueButton);
	continueButton.setBounds(48,144,96,28);
	cancelButton.setText("Cancel");
	cancelButton.setActionCommand("Cancel");
	cancelButton.setMnemonic((int)'A');
	JPanel3.add(cancelButton);
	cancelButton.setBounds(192,144,96,28);
	error_msg.setHorizontalAlignment(SwingConstants.CENTER);
	JPanel3.add(error_msg);
	error_msg.setForeground(Color.red);
	error_msg.setBounds(22,0,288,28);
	// Stays hidden until setErrorMessage supplies text; nothing in this class hides it again, not
	// even resetFields.
	error_msg.setVisible(false);
	help_link.setHorizontalTextPosition(SwingConstants.RIGHT);
	help_link.setHorizontalAlignment(SwingConstants.RIGHT);
	help_link.setText("Help");
	JPanel3.add(help_link);
	help_link.setForeground(Color.blue);
	help_link.setFont(new Font("Dialog", Font.PLAIN, 12));
	help_link.setBounds(252,179,60,12);
	warnCaseLabel.setText("* Your user name is case sensitive");
	JPanel3.add(warnCaseLabel);
	warnCaseLabel.setForeground(Color.black);
	warnCaseLabel.setFont(new Font("Dialog", Font.BOLD, 11));
	warnCaseLabel.setBounds(13,110,297,40);
	//}}

	//{{REGISTER_LISTENERS
	SymAction lSymAction = new SymAction();
	// One SymAction serves both buttons and picks the handler by comparing the event source.
	continueButton.addActionListener(lSymAction);
	cancelButton.addActionListener(lSymAction);
	SymMouse aSymMouse = new SymMouse(this);
	help_link.addMouseListener(aSymMouse);
	SymKey aSymKey = new SymKey(this);
	// Only the e-mail field and the two buttons get the key listener, so Enter typed in the name
	// field does nothing here.
	email_addr.addKeyListener(aSymKey);
	continueButton.addKeyListener(aSymKey);
	cancelButton.addKeyListener(aSymKey);
	SymWindow aSymWindow = new SymWindow(this);
	// SymWindow calls System.exit when this dialog is closing, so closing the login window ends
	// the program rather than just disposing the dialog.
	this.addWindowListener(aSymWindow);
	//}}

	// get the screen size 
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	// calculate the frame location 
	Dimension panelSize = this.getSize();

	// we want to put the frame in the center of the screen
	this.setLocation(screenSize.width/2 - (panelSize.width/2),
	    screenSize.height/2 - (panelSize.height/2));
    }

    public LoginDialog()
    {
	this((Frame)null);
    }

    public LoginDialog(SATUI client_parent)
    {
	// This goes through the ownerless constructor, so the dialog has no owner frame; client_parent
	// is kept only as the parent field that proceed, openParentHelp and disposeAllResources call
	// into. The Frame, no-argument and title constructors leave parent null.
	this();
	try {
	    parent=client_parent; // save off a reference to the parent object
	} catch (Exception e) { e.printStackTrace(); }
    }

    public void openParentHelp()
    {
	try {
	    parent.openDefaultHelpFile();
	} catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Clears both fields and asks for focus on the name field; a shown error message stays
     * visible.
     */
    public void resetFields()
    {
	try {
	    this.user_name.setText("");
	    this.email_addr.setText("");
	    this.user_name.requestDefaultFocus();
	} catch (Exception e) { e.printStackTrace(); }
    }

    public LoginDialog(String sTitle)
    {
	this();
	setTitle(sTitle);
    }
    
   public void proceed()
    {
	// When the name check fails, enforceLogin has already shown the error, and the dialog stays
	// open for another try.
	if (!enforceLogin()) return;

	try {
	    this.setVisible(false);
	    // The new primary Assessor is built from the raw field text, so the e-mail may be empty
	    // because only the name is checked.
	    parent.setPrimaryAssessor( Assessor.createNewPrimaryAssessor(user_name.getText(),email_addr.getText()) );

	    // set the appropriate name in the menu bar
	    parent.setLogoffName(); 
	    // deiconify the parent window 
	    parent.setVisible(true);

	    // now,  we want to determine if we need to put up a dialog
	    // alerting to the fact that a default browser hasn't been selected
	    parent.checkDefaultBrowserSet();

	    this.dispose(); // dispose of the window 
	} catch (Exception ex) { ex.printStackTrace(); }
    }

    public void disposeAllResources()
    {
	try {
	    // The SATUI window is disposed before System.exit ends the program.
	    parent.dispose();
	    System.exit(0);
	}
	catch (Exception e) { e.printStackTrace(); }	
    }

    /**
     * Guards addNotify so the inset padding is added once; addNotify runs again whenever a
     * disposed dialog is shown anew, and without this flag the window would grow each time.
     */
    boolean frameSizeAdjusted = false;

    public void addNotify()
    {
	// Record the size of the window prior to calling parents addNotify.
	Dimension size = getSize();
	
	// The size was captured before super.addNotify creates the native peer, because only after
	// that call does getInsets report the real border widths.
	super.addNotify();
	
	if (frameSizeAdjusted)
	    return;
	frameSizeAdjusted = true;
	
	// Adjust size of frame according to the insets
	Insets insets = getInsets();
	// For example, insets of 4 left, 4 right, 23 top and 4 bottom turn the 320x197 content size
	// into a 328x224 window.
	setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }

    public boolean enforceLogin()
    {
	boolean ret=true;

	try {
	    // Only emptiness is tested, so a name of spaces passes; the e-mail address is not checked
	    // at all.
	    if ( (user_name==null) || (user_name.getText().length()==0) )
	    {
		setErrorMessage("You must enter a user name!");
		ret = false;
	    }
	} catch (Exception e) { e.printStackTrace(); }
	
	return ret;
    }

    public void setErrorMessage( String msg ) 
    {
	try {
	    // A null message is ignored and leaves the label as it was.
	    if (msg!=null) {
		error_msg.setText(msg);
		error_msg.setVisible(true);
	    }
	} catch (Exception e) { e.printStackTrace(); }
    }

    SATUI parent = null;
    Assessor primary=null;
    
    class SymAction implements java.awt.event.ActionListener
    {
	public void actionPerformed(java.awt.event.ActionEvent event)
	{
	    Object object = event.getSource();
	    if (object == continueButton)
		continueButton_actionPerformed(event);
	    else if (object == cancelButton)
		cancelButton_actionPerformed(event);
	}
    }
    
    void continueButton_actionPerformed(java.awt.event.ActionEvent event)
    {
	try { this.proceed(); }
	catch (Exception e) {};
    }

    void cancelButton_actionPerformed(java.awt.event.ActionEvent event)
    {
	try { this.disposeAllResources(); }
	catch (Exception e) { e.printStackTrace(); }
    }

    public void paintLabel( JLabel inlabel )
    {
	try {
	    Font unlinkFont = new Font("Dialog", Font.PLAIN, 12);
	    inlabel.setForeground(Color.red);
	    inlabel.setFont(unlinkFont);
	    // The cursor is set on the dialog, so the hand shows over the label while hovering and
	    // unpaintLabel restores the default on exit.
	    this.setCursor(new Cursor(Cursor.HAND_CURSOR));
	    inlabel.repaint();
	} catch (Exception e) { e.printStackTrace(); }
    }

    public void unpaintLabel( JLabel inlabel )
    {
	try {
	    Font linkFont = new Font("Dialog", Font.PLAIN, 12);
	    inlabel.setFont(linkFont);
	    inlabel.setForeground(Color.blue);
	    this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	    inlabel.repaint();
	} catch(Exception e) { e.printStackTrace(); }
    }

    class SymMouse extends java.awt.event.MouseAdapter
    {
	SymMouse(LoginDialog adaptee)
	{
	    this.adaptee = adaptee;
	}
	/**
	 * Only help_link is registered with this adapter; the source checks keep other components from
	 * triggering the help actions.
	 */
	public void mouseClicked(java.awt.event.MouseEvent event)
	{
	    Object object = event.getSource();
	    if (object == help_link)
		adaptee.helpLink_mouseClicked(event);
	}

	public void mouseExited(java.awt.event.MouseEvent event)
	{
	    Object object = event.getSource();
	    if (object == help_link)
		adaptee.helpLink_mouseExited(event);
	}

	public void mouseEntered(java.awt.event.MouseEvent event)
	{
	    Object object = event.getSource();
	    if (object == help_link)
		adaptee.helpLink_mouseEntered(event);
	}
	LoginDialog adaptee;
    }

    void helpLink_mouseEntered(java.awt.event.MouseEvent event)
    {
	try { this.paintLabel(help_link); }
	catch (Exception e) { } 
    }

    void helpLink_mouseExited(java.awt.event.MouseEvent event)
    {
	try { this.unpaintLabel(help_link); }
	catch (Exception e) { } 
    }

    void helpLink_mouseClicked(java.awt.event.MouseEvent event)
    {
	try { this.openParentHelp(); }
	catch (Exception e) {}
    }

    class SymKey extends java.awt.event.KeyAdapter
    {
	SymKey(LoginDialog adaptee)
	{
	    this.adaptee = adaptee;
	}
	
	public void keyTyped(java.awt.event.KeyEvent event)
	{
	    Object object = event.getSource();
	    if (object == email_addr)
		adaptee.emailAddr_keyTyped(event);
	    else if (object == continueButton)
		adaptee.proceedBtn_keyTyped(event);
	    else if (object == cancelButton)
		adaptee.cancelButton_keyTyped(event);
	}
	LoginDialog adaptee;
    }

    void emailAddr_keyTyped(java.awt.event.KeyEvent event)
    {
	try {
	    // Typing Enter delivers '\n' as the key character, so this runs the same login path as the
	    // Continue button.
	    if (event.getKeyChar()=='\n' ) this.proceed();
	} catch (Exception e ) { e.printStackTrace(); }
    }

    void cancelButton_keyTyped(java.awt.event.KeyEvent event)
    {
	try {
	    // Enter on the focused Cancel button ends the program just as clicking it does.
	    if (event.getKeyChar()=='\n')
	    {
		this.disposeAllResources();
	    }
	} catch (Exception e) { e.printStackTrace(); }
    }

    void proceedBtn_keyTyped(java.awt.event.KeyEvent event)
    {
	try {
	    if (event.getKeyChar()=='\n')
	    {
		this.proceed();
	    }
	} catch (Exception e) { e.printStackTrace(); }
    }

    class SymWindow extends java.awt.event.WindowAdapter
    {
	SymWindow(LoginDialog adaptee)
	{
	    this.adaptee = adaptee;
	}
	
	public void windowClosing(java.awt.event.WindowEvent event)
	{
	    Object object = event.getSource();
	    // Unlike Cancel, this exits without disposing the SATUI window first.
	    if (object == adaptee) {
		System.exit(0);
	    }
	}
	
	LoginDialog adaptee;
    }

    //{{DECLARE_CONTROLS
    javax.swing.JPanel JPanel3 = new javax.swing.JPanel();
    javax.swing.JLabel nameLabel = new javax.swing.JLabel();
    javax.swing.JLabel emailLabel = new javax.swing.JLabel();
    javax.swing.JTextField user_name = new javax.swing.JTextField();
    javax.swing.JTextField email_addr = new javax.swing.JTextField();
    javax.swing.JButton continueButton = new javax.swing.JButton();
    javax.swing.JButton cancelButton = new javax.swing.JButton();
    javax.swing.JLabel error_msg = new javax.swing.JLabel();
    javax.swing.JLabel help_link = new javax.swing.JLabel();
    javax.swing.JLabel warnCaseLabel = new javax.swing.JLabel();
    //}}

    //{{DECLARE_BORDERS
    com.symantec.itools.javax.swing.borders.BevelBorder bevelBorder1 = new com.symantec.itools.javax.swing.borders.BevelBorder();
    //}}
}
