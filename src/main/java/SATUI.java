/*
 * Runs the main window of a Swing desktop client. The constructor reads settings from "sat.conf"
 * into a shared static property manager, builds the menus, the status bar and a desktop pane, and
 * wires every menu item to one dispatcher. The main method shows a splash screen, builds the frame
 * and hands control to a login dialog. Menu events pass through SymAction into pairs of small
 * handler methods that call the public operations. Those operations add AssessmentWindow or
 * ClientReportingFrame internal frames to the desktop pane, or act on the selected frame as an
 * ASSETChild. They share props, primary_assessor, the latest assessment and the registered text
 * component, so setPrimaryAssessor must run before assessments are created or opened.
 */
import com.symantec.itools.javax.swing.icons.ImageIcon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.text.JTextComponent;

import symantec.itools.net.RelativeURL;

/**
 * The props field is static, so code in this class reaches the same manager both as props and as
 * SATUI.props, for example in setNewDefaultBrowser and openDataConnection.
 */
public class SATUI extends JFrame implements ASSET{

	/**
	 * Set only in the constructor, and read by debug before anything is printed.
	 */
	boolean do_debug;

    public SATUI() {
        // Everything below reads props, so it must be assigned first; because the field is static,
        // a second SATUI would replace the manager shared by all instances.
        props = ASSETClientPropertyManager.initializePropertyManager(this, "sat.conf");
        String sSatDebug = props.getProperty("sat.do_debug");
        if (sSatDebug != null){
            // Any value other than "false", ignoring case, turns debugging on: "FALSE" gives off,
            // "no" or "0" gives on; an absent property gives off.
            do_debug = !sSatDebug.toLowerCase().equals("false");
          }else{
            do_debug = false;
          }
        try {
        	// Loads the JDBC driver class named in the settings, so that
        	// DriverManager.getConnection in connectionGenerator and openDataConnection can find
        	// it. Any failure is swallowed without output, including the NullPointerException from
        	// an absent property, so the problem only shows later when a connection is requested.
        	Class.forName(props.getProperty("sat.data.driver"));
        } catch(Exception ex) {
        }

        // Field initializers run before this constructor body, so every component used here
        // already exists even though the fields are declared further down. The desktop pane sits
        // in JPanel1, which is later put into the scroll pane's viewport, so internal frames live
        // in the scrolling centre area.
        JPanel1.add(JDesktopPane1);
        setJMenuBar(SAT_Client_Menu);
        setTitle("NIST ASSET System");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout(0,0));
        // This is the content size before the frame is displayable; addNotify later grows it by
        // the window insets and the menu bar height.
        setSize(696,521);
        // The constructor never shows the frame; main hands control to the login dialog instead.
        setVisible(false);
        try {
            // Each icon path is resolved with RelativeURL; a malformed URL leaves that icon
            // without an image, and construction continues.
            printIcon.setImageLocation(RelativeURL.getURL("images/print.gif"));
        } catch (java.net.MalformedURLException me_fre) { 
        }
        try {
            newIcon.setImageLocation(RelativeURL.getURL("images/new.gif"));
        } catch (java.net.MalformedURLException me_fre) { 
        }
        try {
            openIcon.setImageLocation(RelativeURL.getURL("images/open.gif"));
        } catch (java.net.MalformedURLException me_fre) { 
        }
        try {
            saveIcon.setImageLocation(RelativeURL.getURL("images/save.gif"));
        } catch (java.net.MalformedURLException me_fre) { 
        }
        try {
            cutIcon.setImageLocation(RelativeURL.getURL("images/cut.gif"));
        } catch (java.net.MalformedURLException me_fre) { 
        }
        try {
            copyIcon.setImageLocation(RelativeURL.getURL("images/copy.gif"));
        } catch (java.net.MalformedURLException me_fre) { 
        }
        try {
            pasteIcon.setImageLocation(RelativeURL.getURL("images/paste.gif"));
        } catch (java.net.MalformedURLException me_fre) { 
        }
        try {
            aboutIcon.setImageLocation(RelativeURL.getURL("images/about.gif"));
        } catch (java.net.MalformedURLException me_fre) { 
        }
        toolbar_panel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
        getContentPane().add(BorderLayout.NORTH,toolbar_panel);
        toolbar_panel.setBackground(new Color(212,208,200));
        // The status bar holds three areas: the activity tag on the west, general messages in the
        // centre and the logged-in user's name on the east.
        Status_Panel.setLayout(new BorderLayout(0,0));
        getContentPane().add(BorderLayout.SOUTH,Status_Panel);
        Status_Panel.setBackground(Color.lightGray);
        JPanel4.setBorder(bevelBorder1);
        JPanel4.setLayout(new FlowLayout(FlowLayout.CENTER,5,0));
        Status_Panel.add(BorderLayout.WEST,JPanel4);
        status_mode_msg.setHorizontalTextPosition(SwingConstants.CENTER);
        status_mode_msg.setHorizontalAlignment(SwingConstants.CENTER);
        // Replaced by setStatusModeMsg whenever an operation starts.
        status_mode_msg.setText("  Idle...");
        status_mode_msg.setAlignmentX(0.5F);
        status_mode_msg.setToolTipText("<html>Shows the current activity of the SAT Client</html>");
        JPanel4.add(status_mode_msg);
        status_mode_msg.setForeground(Color.black);
        status_mode_msg.setFont(new Font("Dialog", Font.PLAIN, 12));
        JPanel5.setBorder(bevelBorder1);
        JPanel5.setToolTipText("<html>System status messages are displayed here.</html>");
        JPanel5.setLayout(new FlowLayout(FlowLayout.CENTER,5,0));
        Status_Panel.add(BorderLayout.CENTER,JPanel5);
        // The Ctrl-N shortcut named here is the accelerator given to newItem below.
        regular_status_msg.setText("Press CTRL-N to start a new system assessment");
        regular_status_msg.setToolTipText("<html>Displays the SAT status</html>");
        JPanel5.add(regular_status_msg);
        regular_status_msg.setForeground(Color.black);
        regular_status_msg.setFont(new Font("Dialog", Font.PLAIN, 12));
        JPanel2.setAlignmentY(0.466667F);
        JPanel2.setBorder(bevelBorder1);
        JPanel2.setLayout(new BoxLayout(JPanel2, BoxLayout.X_AXIS));
        Status_Panel.add(BorderLayout.EAST,JPanel2);
        // Replaced by setPrimaryAssessor once a user is known.
        primary_assessor_label.setText("Not Logged In");
        primary_assessor_label.setToolTipText("<html>Shows the user who has logged into the ASSET System</html>");
        JPanel2.add(primary_assessor_label);
        primary_assessor_label.setForeground(Color.black);
        primary_assessor_label.setFont(new Font("Dialog", Font.PLAIN, 12));
        bevelBorder1.setBevelType(1);
        JScrollPane1.setOpaque(true);
        getContentPane().add(BorderLayout.CENTER,JScrollPane1);
        JPanel1.setAlignmentY(0.0F);
        JPanel1.setBorder(etchedBorder1);
        JPanel1.setLayout(new BoxLayout(JPanel1, BoxLayout.X_AXIS));
        JScrollPane1.getViewport().add(JPanel1);
        JPanel1.setBackground(new Color(218,208,200));
        JPanel1.setBounds(0,0,693,499);
        fileMenu.setText("File");
        fileMenu.setActionCommand("File");
        fileMenu.setBorderPainted(false);
        fileMenu.setMnemonic((int)'F');
        SAT_Client_Menu.add(fileMenu);
        newItem.setHorizontalTextPosition(SwingConstants.RIGHT);
        newItem.setText("New Assessment");
        newItem.setActionCommand("New");
        newItem.setBorderPainted(false);
        // The accelerators set in this block use the Ctrl key; only the browser item further down
        // adds Shift.
        newItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
        newItem.setMnemonic((int)'N');
        fileMenu.add(newItem);
        // openMenu and saveMenu are submenus, so their items, not the submenus, receive the action
        // listener.
        openMenu.setText("Open assessment");
        openMenu.setActionCommand("Open assessment");
        fileMenu.add(openMenu);
        openItem.setHorizontalTextPosition(SwingConstants.RIGHT);
        openItem.setText("Open assessment from database");
        openItem.setActionCommand("Open...");
        openItem.setBorderPainted(false);
        openItem.setToolTipText("<html>Open saved assessment</html>");
        openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
        openItem.setMnemonic((int)'O');
        openMenu.add(openItem);
        importMenuItem.setText("Import assessment from file");
        importMenuItem.setActionCommand("Open assessment from file");
        importMenuItem.setToolTipText("<html>Loads assessment data from file on your hard drive</html>");
        importMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK));
        openMenu.add(importMenuItem);
        saveMenu.setText("Save Assessment");
        saveMenu.setActionCommand("Save Assessment");
        fileMenu.add(saveMenu);
        saveAssessmentMenuItem.setText("Save assessment to database");
        saveAssessmentMenuItem.setActionCommand("Save assessment to database");
        saveAssessmentMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK));
        saveMenu.add(saveAssessmentMenuItem);
        saveAssessmentLocalMenuItem.setText("Save assessment to file");
        saveAssessmentLocalMenuItem.setActionCommand("Export assessment to file");
        saveAssessmentLocalMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
        saveMenu.add(saveAssessmentLocalMenuItem);
        fileMenu.add(JSeparator7);
        logoffMenuItem.setText("Logoff...");
        logoffMenuItem.setActionCommand("Logoff...");
        logoffMenuItem.setBorderPainted(false);
        logoffMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK));
        logoffMenuItem.setMnemonic((int)'L');
        fileMenu.add(logoffMenuItem);
        exitItem.setText("Exit");
        exitItem.setActionCommand("Exit");
        exitItem.setBorderPainted(false);
        exitItem.setMnemonic((int)'X');
        fileMenu.add(exitItem);
        editMenu.setText("Edit");
        editMenu.setActionCommand("Edit");
        editMenu.setMnemonic((int)'E');
        SAT_Client_Menu.add(editMenu);
        cutMenuItem.setText("Cut");
        cutMenuItem.setActionCommand("Cut");
        cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
        editMenu.add(cutMenuItem);
        copyMenuItem.setText("Copy");
        copyMenuItem.setActionCommand("Copy");
        copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
        editMenu.add(copyMenuItem);
        pasteMenuItem.setText("Paste");
        pasteMenuItem.setActionCommand("Paste");
        pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
        editMenu.add(pasteMenuItem);
        toolsMenu.setText("Tools");
        toolsMenu.setActionCommand("Tools");
        toolsMenu.setBorderPainted(false);
        toolsMenu.setMnemonic((int)'T');
        SAT_Client_Menu.add(toolsMenu);
        reportingMenuItem.setText("Reporting");
        reportingMenuItem.setActionCommand("Reporting");
        reportingMenuItem.setBorderPainted(false);
        reportingMenuItem.setToolTipText("<html>Opens the ASSET System reporting window</html>");
        reportingMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
        reportingMenuItem.setMnemonic((int)'R');
        toolsMenu.add(reportingMenuItem);
        helpMenu.setText("Help");
        helpMenu.setActionCommand("Help");
        helpMenu.setBorderPainted(false);
        helpMenu.setMnemonic((int)'H');
        SAT_Client_Menu.add(helpMenu);
        helpTopicsMenuItem.setText("Help Topics");
        helpTopicsMenuItem.setActionCommand("Help Topics");
        helpTopicsMenuItem.setBorderPainted(false);
        helpTopicsMenuItem.setToolTipText("<html>Opens the main ASSET System help window</html>");
        helpTopicsMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK));
        helpTopicsMenuItem.setMnemonic((int)'P');
        helpMenu.add(helpTopicsMenuItem);
        aboutItem.setHorizontalTextPosition(SwingConstants.RIGHT);
        aboutItem.setText("About...");
        aboutItem.setActionCommand("About...");
        aboutItem.setBorderPainted(false);
        aboutItem.setToolTipText("<html>Displays ASSET System program information</html>");
        aboutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
        aboutItem.setMnemonic((int)'A');
        helpMenu.add(aboutItem);
        helpMenu.add(JSeparator1);
        changeDefaultBrowserMenuItem.setText("Change default browser");
        changeDefaultBrowserMenuItem.setActionCommand("Change default browser");
        changeDefaultBrowserMenuItem.setToolTipText("<html>Runs the default browser wizard</html>");
        // Differs from the Copy accelerator (Ctrl-C) only by the added Shift key.
        changeDefaultBrowserMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        helpMenu.add(changeDefaultBrowserMenuItem);
        try {
            logIcon.setImageLocation(RelativeURL.getURL("images/executionlog.gif"));
        } catch (java.net.MalformedURLException me_fre) { 
        }
        // One icon object can serve several menu components; saveIcon is set on the save submenu
        // and on both of its items.
        cutMenuItem.setIcon(cutIcon);
        helpTopicsMenuItem.setIcon(aboutIcon);
        pasteMenuItem.setIcon(pasteIcon);
        copyMenuItem.setIcon(copyIcon);
        openMenu.setIcon(openIcon);
        saveAssessmentMenuItem.setIcon(saveIcon);
        saveMenu.setIcon(saveIcon);
        saveAssessmentLocalMenuItem.setIcon(saveIcon);
        newItem.setIcon(newIcon);

	// Window listeners run before the DISPOSE_ON_CLOSE action set above, so closing the window
	// goes through exitApplication first.
	SymWindow aSymWindow = new SymWindow(this);
	addWindowListener(aSymWindow);
	// A single SymAction serves all fourteen items and tells them apart by event source.
	SymAction lSymAction = new SymAction();
	openItem.addActionListener(lSymAction);
	exitItem.addActionListener(lSymAction);
	aboutItem.addActionListener(lSymAction);
	newItem.addActionListener(lSymAction);
	logoffMenuItem.addActionListener(lSymAction);
	// Move events reach SATUI_componentMoved, which has an empty body.
	SymComponent aSymComponent = new SymComponent(this);
	addComponentListener(aSymComponent);
	importMenuItem.addActionListener(lSymAction);
	saveAssessmentMenuItem.addActionListener(lSymAction);
	saveAssessmentLocalMenuItem.addActionListener(lSymAction);
	changeDefaultBrowserMenuItem.addActionListener(lSymAction);
	helpTopicsMenuItem.addActionListener(lSymAction);
	reportingMenuItem.addActionListener(lSymAction);
	cutMenuItem.addActionListener(lSymAction);
	copyMenuItem.addActionListener(lSymAction);
	pasteMenuItem.addActionListener(lSymAction);

	JDesktopPane1.setBackground(new Color(204,204,204));

   	// add window count
   	window_count++;

	// Printed only when do_debug, which was set at the start of the constructor.
	debug("NIST Self-Assessment Tool Started");
	// The filters only change what the dialog lists; openImportAssessment still checks the chosen
	// file's extension itself.
	opener.addChoosableFileFilter(new DATFilter());
	opener.addChoosableFileFilter(new XMLFilter());
	// Starts in the parent of the working directory; when the working directory is a file-system
	// root the parent is null, and JFileChooser then falls back to the user's default directory.
	opener.setCurrentDirectory(new File(System.getProperty("user.dir")).getParentFile());
	// Stays disabled until an assessment is created, loaded from the database or imported; each of
	// those methods enables it.
	saveMenu.setEnabled(false);

   	}

      /**
       * Writes to standard output, and only when debugging was switched on from the settings.
       */
      public void debug(String e){
        if (do_debug){
          System.out.println(e);
        }
      }

      // needed for the ASSET interface: the log is the debug output
      public void log(String e){
        debug(e);
      }

      /**
       * Accepts the name and does nothing with it.
       */
      public void setServiceName(String name){
      }

      /**
       * initiateAssessmentLoad already catches its own exceptions, so this catch is a second guard
       * only.
       */
      public void openOldAssessment(String id,String name) {
         try {
            initiateAssessmentLoad(id,name);
         } catch(Exception e) { e.printStackTrace(); }
      }

      public void openReportingFrame() {
         openNewReportingWindow();
      }

      /**
       * Returns the static manager, the same object every instance of this class shares.
       */
      public ASSETPropertyManager getPropertyManager() {
      	return props;
      }

      public void startNewAssessment() {
         openNewAssessmentWindow();
      }

      public void defineAction(String action) {
        // Builds "<resolved document URL>#<action>" so the browser jumps to the named anchor; with
        // action "save" the URL ends in "#save". Unlike openDefaultHelpFile, no check for a
        // configured browser is made before launching.
        execute(getFullPath(props.getProperty("sat.help.actiondocument")) + "#" + action);
      }
    
    /**
     * Same scheme as defineAction, but the anchor is looked up in the definition document.
     */
    public void defineTerm(String term) {
        execute(getFullPath(props.getProperty("sat.help.definitiondocument")) + "#" + term);
    }
    
    /**
     * Starts the default browser on the document URL, as two arguments. The process is started
     * and not waited for. Its output streams are never read.
     */
    private void execute(String document) {
        try {
            Runtime subsystem = Runtime.getRuntime();
            // Passing an array keeps a browser path that contains spaces as one argument instead
            // of splitting it; an absent browser setting puts null in the array, which makes exec
            // throw, and the error is only printed.
            subsystem.exec(new String[] {props.getProperty("sat.help.defaultbrowser"), document});
        } catch(Exception e) { e.printStackTrace(); }        
    }
    
      /**
       * Runs the browser wizard only when no browser has been configured; an existing setting is
       * left alone.
       */
      public void checkDefaultBrowserSet() {
         try {
             if(props.getProperty("sat.help.defaultbrowser") == null) {
             	ChooseBrowserWizard.spawnNewChooseBrowserWizard(this,props);
             }
         } catch(Exception e) { e.printStackTrace(); }
      }

      /**
       * Shows the error dialog and returns false only when the browser property is absent; every
       * other path, including a caught exception, returns true.
       */
      public boolean verifyDefaultBrowserSet() {
         try {
             if(props.getProperty("sat.help.defaultbrowser") == null) {
             	displayErrorDialog("S0375: You have not specified a default browser!");
             	return false;
             }
         } catch(Exception e) { e.printStackTrace(); }
         return true;
      }
    
       /**
        * Unlike checkDefaultBrowserSet, this always runs the wizard, whether or not a browser is
        * already set.
        */
       public void setNewDefaultBrowser() {
           try {
              ChooseBrowserWizard.spawnNewChooseBrowserWizard(this,SATUI.props);
           }catch(Exception e) { e.printStackTrace(); }
       }

       /**
        * Converts a path relative to the program's location into a URL string; on any failure the
        * buffer is still empty, so the result is "".
        */
       public String getFullPath(String local_path){
          StringBuffer file_name = new StringBuffer("");
          try{

             file_name.append(RelativeURL.getURL(local_path).toString());

          }catch(Exception e){ e.printStackTrace(); }
          return file_name.toString();
       }

       /**
        * Plain string joining with no check that the file exists: a working directory of /opt/app
        * and "help/index.html" give /opt/app/help/index.html on a system whose separator is "/".
        */
       public String getAbsolutePath(String local_path){
          StringBuffer file_name = new StringBuffer("");
          try{

             file_name.append(System.getProperty("user.dir") + File.separator + local_path);

          }catch(Exception e){ e.printStackTrace(); }
          return file_name.toString();
       }

       /**
        * The order matters: when no browser is set, verifyDefaultBrowserSet shows its error first,
        * and then checkDefaultBrowserSet opens the wizard so the user can choose one.
        */
       public void openDefaultHelpFile() {
          try {

             Runtime subsystem = Runtime.getRuntime();

             if(verifyDefaultBrowserSet())
                subsystem.exec(new String[] {props.getProperty("sat.help.defaultbrowser"), getFullPath(props.getProperty("sat.help.defaultdocument"))});
             else
                checkDefaultBrowserSet();

          } catch(Exception e) { e.printStackTrace(); }
       }

	/**
	 * Runs the full default construction, then replaces the fixed title with the caller's.
	 */
	public SATUI(String sTitle) {
		this();
		setTitle(sTitle);
	}
	
	/**
	 * Repaints first so the screen is current before store runs on the event thread. With no
	 * selected frame, or one that does not support saving, an error dialog appears; a selected
	 * frame that is not an ASSETChild raises a ClassCastException that is only printed, and no
	 * dialog is shown.
	 */
	public void databaseSaveOptionActivated() {
	    try {
           		forceRepaint();
           		ASSETChild child = (ASSETChild)JDesktopPane1.getSelectedFrame();
           		if(child != null && child.getSupportsSave())
       	    	    child.store();	
       	    	else
       	    	    displayErrorDialog("S0450: You cannot save anything at this time!");
       	} catch(Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Same selection rules as databaseSaveOptionActivated, but it saves to a local file and does
	 * no repaint beforehand.
	 */
	public void fileSaveOptionActivated() {
	    try {
        	ASSETChild child = (ASSETChild)JDesktopPane1.getSelectedFrame();	       
            if(child != null && child.getSupportsSave())
       		    child.saveLocally();
       	    else
       	    	displayErrorDialog("S0465: You cannot save anything at this time!");
       	} catch(Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Calls update directly with the frame's Graphics, painting it right away instead of queuing a
	 * repaint; when the frame is not displayable getGraphics can return null, and the resulting
	 * exception is printed.
	 */
	private void forceRepaint() {
	    try {
		    Graphics g = this.getGraphics();
		    this.update(g);
       	} catch(Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Needs primary_assessor to be set: a null assessor throws at the first call, which is
	 * printed, and no window is created. The field is cleared before construction, so a failing
	 * constructor leaves it null rather than pointing at the previous window. Every call adds
	 * another window, and the field keeps only the newest one.
	 */
	public void openNewAssessmentWindow() {
	    try {
	        primary_assessor.setPrimaryAssessor(true);
	        assessment = null;
	        setStatusModeMsg(" AIP ");
	        setStatusMsg("Creating new assessment window now, please hold.");	        
	        assessment = new AssessmentWindow(this);
 	        // Enabled before the assessor is attached, so a later failure in this method leaves
 	        // the save menu enabled.
 	        saveMenu.setEnabled(true);
	        assessment.setPrimaryAssessor(primary_assessor,primary_assessor.getDataVector());	       
	        JDesktopPane1.add(assessment);	        
	        // setMaximum can throw PropertyVetoException; that is caught below, after the window
	        // has already been added to the desktop.
	        assessment.setMaximum(true);
	        assessment.setVisible(true);
 	    } catch(Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Opens a fresh connection on every call and leaves closing it to the caller; returns null
	 * when the connection fails. Unlike openDataConnection, it does not store the connection in
	 * the conn field.
	 */
	public Connection connectionGenerator() {
        Connection conn = null;
        try {
	        conn = DriverManager.getConnection(props.getProperty("sat.data.connstring"),props.getProperty("sat.data.username"),props.getProperty("sat.data.password"));
	    } catch(Exception e) { e.printStackTrace(); }
	    return conn;
	}
	
	public void openNewReportingWindow() {
	    try {
    	    // The cursor is reset only when the method finishes normally, because an exception
    	    // jumps past the reset to the catch.
    	    internal_setCursor("wait");
        	setStatusModeMsg(" RPRT ");
	        setStatusMsg("Opening reporting window now");	        
	        reporter = new ClientReportingFrame(this);
	        JDesktopPane1.add(reporter);
	        reporter.setMaximum(true);
	        reporter.setVisible(true);
	        // The status text is changed twice so the user first sees that the window is opening
	        // and then the final label.
	        setStatusMsg("ASSET System Reporting");
	        internal_setCursor("default");
	    } catch(Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Paints the frame at once so the screen is current before the database read, which runs on
	 * the calling thread. The logged-in user is attached as secondary assessor, unlike a new
	 * assessment where that user is primary. Data is extracted before the window is added, so it
	 * appears already filled.
	 */
	public void initiateAssessmentLoad(String assessment_id,String system_name) {
	    try {
		    Graphics g = this.getGraphics();
			this.update(g);            
            saveMenu.setEnabled(true);
			assessment = new AssessmentWindow(this);
			assessment.setSecondaryAssessor(primary_assessor);
			assessment.extractFromDatabase(assessment_id,system_name);
			JDesktopPane1.add(assessment);
	        assessment.setMaximum(true);
  		    assessment.setVisible(true);
	    } catch(Exception e) { e.printStackTrace(); }
	}

    /**
     * Switches the look and feel, then walks up to the outermost root pane so that the whole
     * component tree is refreshed, not just this frame. The loop stops when there is no parent or
     * when the parent resolves to the same root pane; for a top-level frame getParent is null, so
     * it stops at once.
     */
    public void setLookandFeel(String plaf) {
      try {

        UIManager.setLookAndFeel(plaf);
        JRootPane topRoot =  SwingUtilities.getRootPane(this);
        if ((topRoot != null)) {
          Container rootParent;
          JRootPane possibleRoot;
          while(true) {
            rootParent = topRoot.getParent();
            if ( rootParent == null ) {
              break;
            }
            possibleRoot = SwingUtilities.getRootPane( rootParent );
            if ((possibleRoot == null) || (possibleRoot == topRoot)) {
              break;
            }
            topRoot = possibleRoot;
          }
          SwingUtilities.updateComponentTreeUI(topRoot);
        }
      }catch(Exception e) { e.printStackTrace(); }
     }
    
    
	/**
	 * Prefixes one space: " AIP " is shown as "  AIP ". The label is then painted at once through
	 * its own Graphics, so the new text is visible even if the caller goes on to run long work on
	 * the event thread. When the label is not displayable, getGraphics returns null and the
	 * exception is printed after the text has already been set.
	 */
	public void setStatusModeMsg(String msg) {
	   StringBuffer status_text = new StringBuffer();
	   try {
	   	   status_text.append(" ");
	   	   status_text.append(msg);
	       this.status_mode_msg.setText(status_text.toString());
	       		Graphics g = this.status_mode_msg.getGraphics();
		    	Rectangle rv = this.status_mode_msg.getBounds();
	    		g.clearRect(0 ,0,rv.width,rv.height);
			this.status_mode_msg.update(g);
			g.dispose();

       		// A second paint with a fresh Graphics redraws the label over the cleared area.
       		Graphics g1 = this.status_mode_msg.getGraphics(); 
       		this.status_mode_msg.update(g1);
       		g1.dispose();
	   }catch(Exception e){ e.printStackTrace(); }
	}
	    
	/**
	 * Prefixes two spaces, so "" shows as "  ". As in setStatusModeMsg, the label is cleared and
	 * painted at once, and the text survives even if painting fails.
	 */
	public void setStatusMsg(String msg) {
	   StringBuffer status_text = new StringBuffer();	
	   try {
	   	   status_text.append("  ");
	   	   status_text.append(msg);
	       regular_status_msg.setText(status_text.toString());
	       
			Graphics g = regular_status_msg.getGraphics();
		    Rectangle rv = regular_status_msg.getBounds();
		    g.clearRect(0 ,0,rv.width,rv.height);
			regular_status_msg.update(g);
			g.dispose();
	   
	   }catch(Exception e) { e.printStackTrace(); }
	}
	
    /**
     * The Metal look and feel is set before any component exists; if that fails the process ends
     * with status 1.
     */
    public static void main(String args[]) {
        try {
            try {
                UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
            } catch (Exception e) {
                System.err.println("ERROR: cannot set PLAF to native Windows look");
                e.printStackTrace();
                System.exit(1);
            }

            // The splash is shown before the frame is built, so it covers the constructor's work;
            // the main thread then sleeps screen_display_time, 6000 ms, before hiding it.
            splash = new SplashScreen();
            splash.setVisible(true);

            
            SATUI client = new SATUI();
            try {
              Thread.sleep(screen_display_time); 
            }catch(Exception e){ e.printStackTrace(); }
			client.internal_setCursor("wait");
            
            splash.setVisible(false);
            client.internal_setCursor("default");
            
      		splash.dispose();


            // Kept in the client's field because logoff later reuses this dialog through
            // resetFields and setVisible. Any Throwable escaping from this block ends the process
            // with status 1.
            client.login = new LoginDialog(client);
            client.login.setVisible(true);
        }catch (Throwable t) {
            t.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * The label becomes " " + full name + " ". A null argument is stored first and then throws
     * from getFullName to the caller, because this method has no catch.
     */
    public void setPrimaryAssessor(Assessor primary) {
      primary_assessor = primary;
      primary_assessor_label.setText(new StringBuffer(" ").append(primary.getFullName()).append(" ").toString());
    }
    
	/**
	 * The size is read before super.addNotify, which creates the native peer so the insets become
	 * known. The flag makes the adjustment happen only once: with a 696x521 size, insets of 30 at
	 * the top and 4 on the other sides, and a 22-pixel menu bar, the frame becomes 704x577.
	 */
	public void addNotify() {
	Dimension size = getSize();
		super.addNotify();

		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

	// Adjust size of frame according to the insets and menu bar
	JMenuBar menuBar = getRootPane().getJMenuBar();
	int menuBarHeight = 0;
	if (menuBar != null)
		menuBarHeight = menuBar.getPreferredSize().height;
	Insets insets = getInsets();
	setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight);
	}

	// Used by addNotify
	boolean frameSizeAdjusted = false;

	/**
	 * These initializers run before the constructor body, which is where each component is
	 * configured and placed.
	 */
	javax.swing.JPanel toolbar_panel = new javax.swing.JPanel();
	ImageIcon printIcon = new ImageIcon();
	ImageIcon newIcon = new ImageIcon();
	ImageIcon openIcon = new ImageIcon();
	ImageIcon saveIcon = new ImageIcon();
	ImageIcon cutIcon = new ImageIcon();
	ImageIcon copyIcon = new ImageIcon();
	ImageIcon pasteIcon = new ImageIcon();
	ImageIcon aboutIcon = new ImageIcon();
	javax.swing.JPanel Status_Panel = new javax.swing.JPanel();
	javax.swing.JPanel JPanel4 = new javax.swing.JPanel();
	javax.swing.JLabel status_mode_msg = new javax.swing.JLabel();
	javax.swing.JPanel JPanel5 = new javax.swing.JPanel();
	javax.swing.JLabel regular_status_msg = new javax.swing.JLabel();
	javax.swing.JPanel JPanel2 = new javax.swing.JPanel();
	javax.swing.JLabel primary_assessor_label = new javax.swing.JLabel();
	com.symantec.itools.javax.swing.borders.BevelBorder bevelBorder1 = new com.symantec.itools.javax.swing.borders.BevelBorder();
	com.symantec.itools.javax.swing.borders.EtchedBorder etchedBorder1 = new com.symantec.itools.javax.swing.borders.EtchedBorder();
	javax.swing.JScrollPane JScrollPane1 = new javax.swing.JScrollPane();
	javax.swing.JPanel JPanel1 = new javax.swing.JPanel();
	javax.swing.JMenuBar SAT_Client_Menu = new javax.swing.JMenuBar();
	javax.swing.JMenu fileMenu = new javax.swing.JMenu();
	javax.swing.JMenuItem newItem = new javax.swing.JMenuItem();
	javax.swing.JMenu openMenu = new javax.swing.JMenu();
	javax.swing.JMenuItem openItem = new javax.swing.JMenuItem();
	javax.swing.JMenuItem importMenuItem = new javax.swing.JMenuItem();
	javax.swing.JMenu saveMenu = new javax.swing.JMenu();
	javax.swing.JMenuItem saveAssessmentMenuItem = new javax.swing.JMenuItem();
	javax.swing.JMenuItem saveAssessmentLocalMenuItem = new javax.swing.JMenuItem();
	javax.swing.JSeparator JSeparator7 = new javax.swing.JSeparator();
	javax.swing.JMenuItem logoffMenuItem = new javax.swing.JMenuItem();
	javax.swing.JMenuItem exitItem = new javax.swing.JMenuItem();
	javax.swing.JMenu editMenu = new javax.swing.JMenu();
	javax.swing.JMenuItem cutMenuItem = new javax.swing.JMenuItem();
	javax.swing.JMenuItem copyMenuItem = new javax.swing.JMenuItem();
	javax.swing.JMenuItem pasteMenuItem = new javax.swing.JMenuItem();
	javax.swing.JMenu toolsMenu = new javax.swing.JMenu();
	javax.swing.JMenuItem reportingMenuItem = new javax.swing.JMenuItem();
	javax.swing.JMenu helpMenu = new javax.swing.JMenu();
	javax.swing.JMenuItem helpTopicsMenuItem = new javax.swing.JMenuItem();
	javax.swing.JMenuItem aboutItem = new javax.swing.JMenuItem();
	javax.swing.JSeparator JSeparator1 = new javax.swing.JSeparator();
	javax.swing.JMenuItem changeDefaultBrowserMenuItem = new javax.swing.JMenuItem();
	ImageIcon logIcon = new ImageIcon();

        /**
         * A single chooser is reused, so each import dialog opens in the directory the previous
         * one ended in.
         */
        JFileChooser opener = new JFileChooser();

        
	JDesktopPane JDesktopPane1 = new JDesktopPane();
	ClientReportingFrame reporter = null;
	boolean first_time = true;
	AssessmentWindow assessment = null;
	Vector assessments = new Vector();
	Assessor primary_assessor = null;
	LoginDialog login = null;
	/**
	 * Used only by main, which shows the splash, hides it and disposes of it.
	 */
	static SplashScreen splash = null;
	static ASSETClientPropertyManager props = null;
	/**
	 * Six seconds, in milliseconds, passed to Thread.sleep in main.
	 */
	static long screen_display_time = 6*1000;
	/**
	 * The target of the Edit menu's cut, copy and paste, registered through
	 * setActiveTextComponent.
	 */
	JTextComponent component = null;
	/**
	 * No code in this class assigns it again, so getForceLogin always returns true.
	 */
	private boolean force_login = true;
	JMenuItem window_menu_item = null;
	int window_count = 0;	
	JInternalFrame active_window = null;
    /**
     * Set by openDataConnection and closed by closeDataConnection.
     */
    Connection conn = null;
        
	/**
	 * A null argument is ignored, so the previously registered component stays the target. The
	 * parameter shadows the field, which is why the assignment uses this.component.
	 */
	public void setActiveTextComponent(JTextComponent component) {
        try {
           
           if(component != null) {
               this.component = component;
           }
           
        } catch(Exception e) { e.printStackTrace(); }
    }
   
   /**
    * Does nothing until a text component has been registered; JTextComponent.cut, copy and paste
    * use the system clipboard.
    */
   public void fireMenuCutAction() {
       try {
           if(component != null)
              component.cut();
       } catch(Exception e) { e.printStackTrace(); }
   }

   public void fireMenuCopyAction() {
       try {
           if(component != null)
             component.copy();
       } catch(Exception e) { e.printStackTrace(); }
   }

   public void fireMenuPasteAction() {
       try {
           if(component != null)
             component.paste();
       } catch(Exception e) { e.printStackTrace(); }
   }

   /**
    * Returns the text after the last dot: "report.tar.gz" yields "report" and is discarded, then
    * "tar", and the loop ends on "gz". A name with no dot leaves no second token, so the nextToken
    * call outside the try throws to the caller.
    */
   static String parseExtension(String file_name) {
      StringTokenizer parser = new StringTokenizer(file_name,".");
      try {
         parser.nextToken();
      } catch(Exception e) { e.printStackTrace(); }
      String extension = parser.nextToken();
      // the extension is the part after the last dot
      while(parser.hasMoreTokens())
         extension = parser.nextToken();
      return extension;
   }

    public void saveLogOnException() {

    }


    /**
     * The save menu is enabled before the dialog opens, whatever the user then chooses. Cancelling
     * the dialog does nothing more. The extension comparison is case-sensitive, so only "dat" and
     * "xml" in lower case are accepted; a name without a dot throws from parseExtension, and the
     * catch below prints it without showing the error dialog.
     */
    public void openImportAssessment() {
       try {
           opener.setDialogTitle("Open incomplete assessment"); 
           saveMenu.setEnabled(true);
           int ret = opener.showOpenDialog(this);
                       
           if (ret == JFileChooser.APPROVE_OPTION) {        	   
                File assessment_file = opener.getSelectedFile();
				first_time = false;
				if(parseExtension(assessment_file.toString()).equals("dat")) {
				    assessment = new AssessmentWindow(this);
				    assessment.setSecondaryAssessor(primary_assessor);
    				// For both formats the data is loaded before the window is added to the
    				// desktop, so it appears already filled.
    				assessment.loadAssessment(assessment_file);    			    				
    				JDesktopPane1.add(assessment);
    				assessment.setVisible(true);
    				assessment.setMaximum(true);
				} else if(parseExtension(assessment_file.toString()).equals("xml")) {
                    assessment = new AssessmentWindow(this);
                    assessment.setSecondaryAssessor(primary_assessor);
				    assessment.loadXMLAssessmentFile(assessment_file);				   
    				JDesktopPane1.add(assessment);
    				assessment.setVisible(true);
    				assessment.setMaximum(true);
				} else 
				   displayErrorDialog("S0867: You have selected an invalid file, please try again!");
                
          }
       } catch(Exception e) { e.printStackTrace(); }
    }
    
    /**
     * The dialog is modal and blocks the caller until the user dismisses it.
     */
    public void displayErrorDialog(String msg) {
        try {
		    JOptionPane.showMessageDialog(this,msg,"Error:",JOptionPane.ERROR_MESSAGE);
		} catch(Exception e) { e.printStackTrace(); }
    }

    /**
     * Same as displayErrorDialog, but uses the information icon and a different title.
     */
    public void displayStatusDialog(String msg) {
        try {
	   	    JOptionPane.showMessageDialog(this,msg,"System Message:",JOptionPane.INFORMATION_MESSAGE);
        } catch(Exception e) { e.printStackTrace(); }
    }
    
    public boolean getForceLogin() { 
    	return force_login;
    }
    
    /**
     * Needs primary_assessor: with a null assessor the exception is printed and the menu text
     * stays unchanged.
     */
    public void setLogoffName() {
        try {
            logoffMenuItem.setText(new StringBuffer("Logoff ").append(primary_assessor.getFullName()).append("...").toString());
        } catch(Exception e) { e.printStackTrace(); }
    }
    
    /**
     * Nothing happens unless the user confirms. Each internal frame is brought to the front of its
     * layer and told the application is closing; no frame is removed here. A frame that is not an
     * ASSETChild throws at the cast, which skips the remaining steps, so the login dialog is not
     * shown. After the loop, the user is cleared and the login dialog is reset and shown again.
     */
    public void logoff() {
    	JInternalFrame[] opened_frames = null;
       	ASSETChild child = null;
        try {
        	Toolkit.getDefaultToolkit().beep();
            int reply = ConfirmDialog.showConfirmDialog(this, "Are you sure you want to logoff?","NIST Security Self-Assessment Tool - Logoff",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
            
            if(reply==JOptionPane.YES_OPTION) {
  		        Toolkit.getDefaultToolkit().beep();
                opened_frames = JDesktopPane1.getAllFrames();
        	    for (int i = 0; i < opened_frames.length; i++) {
              	   JDesktopPane1.setPosition(opened_frames[i], 0);
              	   child = (ASSETChild)opened_frames[i];
              	   if(child != null){
              	   	child.parentApplicationClosing();
              	   }	

         		}
         		this.setVisible(false);
         		login.resetFields();
         		login.setVisible(true);
         		this.setVisible(false);
         		primary_assessor = null;
        	} 
        } catch(Exception e) { e.printStackTrace(); }
    }
    
    /**
     * System.exit is reached only after every child has handled parentApplicationClosing. An
     * assessment window that stays open, because the save chosen there failed, and any exception
     * on the way prevent the exit, so the application keeps running.
     */
    void exitApplication() { 
        JInternalFrame[] opened_frames = null;
       	ASSETChild child = null;
       	try {

  		    Toolkit.getDefaultToolkit().beep();
            opened_frames = JDesktopPane1.getAllFrames();
        	
        	for (int i = 0; i < opened_frames.length; i++) {
                   // Position 0 puts the frame at the front of its layer before its closing logic
                   // runs.
                   JDesktopPane1.setPosition(opened_frames[i], 0);
                   child = (ASSETChild)opened_frames[i];
                   if(child != null){
                   	child.parentApplicationClosing();
                   }	
                   // The check runs right after each notification, so frames after an assessment
                   // window that stayed open are never notified.
                   if(child instanceof AssessmentWindow && !opened_frames[i].isClosed()) return;
                }	
                System.exit(0);
        } catch(Exception e) { 
        	System.err.println("ERROR: exiting application");	
            e.printStackTrace(); 
        }
    }
    /**
     * Static, so it holds the frame in an explicit field and reacts only to events whose source is
     * that frame.
     */
    static class SymWindow extends java.awt.event.WindowAdapter {
	SATUI satui;
	
	SymWindow(SATUI lsatui) {
	        satui = lsatui;
	    }
	    public void windowClosing(java.awt.event.WindowEvent event) {
		Object object = event.getSource();
		if (object == satui)
		    satui.SATUI_windowClosing(event);
	    }
        }
	
        void SATUI_windowClosing(java.awt.event.WindowEvent event) {
	    SATUI_windowClosing_Interaction1(event);
        }
	
       
        /**
         * Exceptions from exitApplication are swallowed here without output.
         */
        void SATUI_windowClosing_Interaction1(java.awt.event.WindowEvent event) {
	    try {
            exitApplication();
        } catch (Exception e) {
        }
        }
		
    /**
     * An inner class, so it reads the menu item fields directly. The chain mixes separate if
     * statements and else-if branches, but each event has one source and the items are distinct
     * objects, so at most one handler runs per event.
     */
    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
	   	    Object object = event.getSource();
		    if (object == openItem)
		        openItem_actionPerformed(event);
	    	if (object == exitItem)
		        exitItem_actionPerformed(event);
	    	else if (object == aboutItem)
                aboutItem_actionPerformed(event);
	    	if (object == newItem)
  		        newItem_actionPerformed(event);
	    	if (object == logoffMenuItem)
		        logoffMenuItem_actionPerformed(event);
	    	else if (object == importMenuItem)
                importMenuItem_actionPerformed(event);
	    	else if (object == saveAssessmentMenuItem)
		        saveAssessmentMenuItem_actionPerformed(event);
	    	else if (object == saveAssessmentLocalMenuItem)
		        saveAssessmentLocalMenuItem_actionPerformed(event);
	    	else if (object == changeDefaultBrowserMenuItem)
		        changeDefaultBrowserMenuItem_actionPerformed(event);
	    	else if (object == helpTopicsMenuItem)
		        helpTopicsMenuItem_actionPerformed(event);
	    	else if (object == reportingMenuItem)
		        reportingMenuItem_actionPerformed(event);
	    	else if (object == cutMenuItem)
		        cutMenuItem_actionPerformed(event);
	    	else if (object == copyMenuItem)
		        copyMenuItem_actionPerformed(event);
	    	else if (object == pasteMenuItem)
		        pasteMenuItem_actionPerformed(event);
        }
    }
    
    void openItem_actionPerformed(java.awt.event.ActionEvent event) {
	    openItem_actionPerformed_Interaction2(event);
    }
	
    void exitItem_actionPerformed(java.awt.event.ActionEvent event) {
        exitItem_actionPerformed_Interaction1(event);
    }
    
	
    /**
     * Same path as closing the window: exitApplication either ends the process or returns and
     * leaves everything running.
     */
    void exitItem_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
        try {
            exitApplication();
        } catch (Exception e) {
        }
    }

    void aboutItem_actionPerformed(java.awt.event.ActionEvent event) {
	    aboutItem_actionPerformed_Interaction1(event);
    }
	
    void newItem_actionPerformed(java.awt.event.ActionEvent event) {
	    newItem_actionPerformed_Interaction1(event);
    }

    /**
     * openNewAssessmentWindow catches its own exceptions, so the cursor reset after it is reached.
     */
    void newItem_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
        try {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            openNewAssessmentWindow();
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } catch (Exception e) {
        }
    }
	
    void logoffMenuItem_actionPerformed(java.awt.event.ActionEvent event) {
	    logoffMenuItem_actionPerformed_Interaction1(event);
    }
	
	void logoffMenuItem_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
        try {
            logoff();
        } catch (Exception e) {
        }
    }
	
	/**
	 * Creates a new SplashScreen on each use, separate from the static splash that main shows at
	 * startup.
	 */
	void aboutItem_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
         try {
              new SplashScreen().setVisible(true);
        } catch (Exception e) {
        }
    }
    
   /**
    * The dialog is modal, so show blocks until the user closes it; only then are the cursor reset
    * and the status message cleared. The mode tag is shown as " LOAD" because setStatusModeMsg
    * adds one space.
    */
   public void openExportDialog() {
   	try{
       internal_setCursor("wait");
       setStatusModeMsg("LOAD");
	   setStatusMsg("opening load dialog, please hold");
       LoadDialog loadDialog1 = new LoadDialog(this);
       loadDialog1.setModal(true);
       loadDialog1.show();
       internal_setCursor("default");
	   setStatusMsg("");
	}catch(Exception e) { e.printStackTrace(); }
   }
    
	void openItem_actionPerformed_Interaction2(java.awt.event.ActionEvent event) {
        try {
            openExportDialog();
		} catch (Exception e) {
        }
    }

    /**
     * Static, like SymWindow; it forwards move events only when the frame itself is the source.
     */
    static class SymComponent extends java.awt.event.ComponentAdapter {
        SATUI satui;
        
        SymComponent(SATUI lsatui) {
            satui = lsatui;
        }
        public void componentMoved(java.awt.event.ComponentEvent event) {
            Object object = event.getSource();
            if (object == satui)
                satui.SATUI_componentMoved(event);
        }
    }
	
       /**
        * Only "wait" and "default" change the cursor; any other string is ignored, and null throws
        * a NullPointerException that is printed.
        */
       private void internal_setCursor(String cursor_type){
          try {
            if(cursor_type.equals("wait"))
                this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            else if(cursor_type.equals("default"))
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          } catch (Exception e) { e.printStackTrace(); }
       }
	
     
        void SATUI_componentMoved(java.awt.event.ComponentEvent event)
      {
      }

    /**
     * The connection is kept in conn for closeDataConnection. If getConnection throws, the
     * assignment never happens, so conn keeps its previous value.
     */
    public void openDataConnection() {
        try {
            conn = DriverManager.getConnection(SATUI.props.getProperty("sat.data.connstring"),
                                               SATUI.props.getProperty("sat.data.username"),
                                               SATUI.props.getProperty("sat.data.password"));
        } catch(Exception e) { 
            System.err.println("\nERROR: cannot open connection to SAT data store!");
            System.err.println("\nthis is probably due to the data store being defined \nincorrectly in the operating system settings!");
            e.printStackTrace(); 
        }
    }

    /**
     * With conn still null, close throws and the exception is printed; after a successful close
     * the field still refers to the closed connection.
     */
    public void closeDataConnection() {
       try {
           conn.close();
           debug("\nclosed connection to SAT data store...");
       } catch(Exception e) { e.printStackTrace(); }
    }

	
   void importMenuItem_actionPerformed(java.awt.event.ActionEvent event) {
      importMenuItem_actionPerformed_Interaction1(event);
   }

   /**
    * Like the other *_Interaction1 methods, this swallows exceptions without output;
    * openImportAssessment already prints its own exceptions.
    */
   void importMenuItem_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
       try {
           openImportAssessment();
       } catch (Exception e) {
       }
   }
  	
   void saveAssessmentMenuItem_actionPerformed(java.awt.event.ActionEvent event) {
       saveAssessmentMenuItem_actionPerformed_Interaction1(event);
   }

   /**
    * Saving to the database goes through the selected internal frame; see
    * databaseSaveOptionActivated for its selection rules.
    */
   void saveAssessmentMenuItem_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
       try {
           databaseSaveOptionActivated();
       } catch (Exception e) {
       }
   }
   
   void saveAssessmentLocalMenuItem_actionPerformed(java.awt.event.ActionEvent event) {
       saveAssessmentLocalMenuItem_actionPerformed_Interaction1(event);
   }

   /**
    * Saving to a file uses the same selection rules, through fileSaveOptionActivated.
    */
   void saveAssessmentLocalMenuItem_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
       try {
           fileSaveOptionActivated();
       } catch (Exception e) {
       }
   }

   void changeDefaultBrowserMenuItem_actionPerformed(java.awt.event.ActionEvent event) {
       changeDefaultBrowserMenuItem_actionPerformed_Interaction1(event);
   }

   /**
    * Always starts the browser wizard, even when a browser is already configured.
    */
   void changeDefaultBrowserMenuItem_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
       try {
           setNewDefaultBrowser();
       } catch (Exception e) {
       }
   }
   
   void helpTopicsMenuItem_actionPerformed(java.awt.event.ActionEvent event) {
       helpTopicsMenuItem_actionPerformed_Interaction1(event);
   }

   /**
    * Shows an error and then the wizard when no browser is set; otherwise it opens the default
    * help document.
    */
   void helpTopicsMenuItem_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
       try {
           openDefaultHelpFile();
       } catch (Exception e) {
       }
   }
   
   void reportingMenuItem_actionPerformed(java.awt.event.ActionEvent event) {
       reportingMenuItem_actionPerformed_Interaction1(event);
   }

   /**
    * Every use adds another reporting frame; the reporter field keeps only the newest one.
    */
   void reportingMenuItem_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
       try {
           openNewReportingWindow();
       } catch (Exception e) {
       }
   }
   
   void cutMenuItem_actionPerformed(java.awt.event.ActionEvent event) {
       cutMenuItem_actionPerformed_Interaction1(event);
   }

   /**
    * Does nothing unless a text component has been registered through setActiveTextComponent.
    */
   void cutMenuItem_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
       try {
           fireMenuCutAction();
       } catch (Exception e) {
       }
   }
   
   /**
    * Always returns null.
    */
   public Object getSearchFrame() {
       return null;
   }
   
   void copyMenuItem_actionPerformed(java.awt.event.ActionEvent event) {
       copyMenuItem_actionPerformed_Interaction1(event);
   }

   /**
    * Copies from the registered text component, if any.
    */
   void copyMenuItem_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
       try {
           fireMenuCopyAction();
       } catch (Exception e) {
       }
   }
   
   void pasteMenuItem_actionPerformed(java.awt.event.ActionEvent event) {
       pasteMenuItem_actionPerformed_Interaction1(event);
   }

   /**
    * Pastes into the registered text component, if any.
    */
   void pasteMenuItem_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
       try {
           fireMenuPasteAction();
       } catch (Exception e) {
       }
   }
               
}
