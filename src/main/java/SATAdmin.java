/*
 * Builds the administration window: a menu tree on the left, a desktop workspace on the right and
 * a three-part status bar, all configured from properties that the constructor loads from
 * admin.conf. A click on a menu tree node passes the node's text to displayWindow, which compares
 * it with fixed strings and opens or reshows the search frame, the reporting frame, a new
 * assessment window, the help browser or the splash screen. The static props field is set by the
 * constructor and read by main, the connection factory and the help launchers, so an instance must
 * exist before any of them runs. Help documents open in a configured browser started as an
 * external process, and the menu tree model is cached on disk as a serialized Vector.
 */
import com.symantec.itools.javax.swing.JSplitPaneWrapper;
import com.symantec.itools.javax.swing.borders.BevelBorder;
import com.symantec.itools.javax.swing.borders.EmptyBorder;
import com.symantec.itools.javax.swing.borders.EtchedBorder;
import com.symantec.itools.javax.swing.icons.ImageIcon;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.BoxLayout;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import symantec.itools.net.RelativeURL;

/**
 * Multi-document administration frame for ASSET Manager, offering assessment
 * search, assessment creation and reporting.
 */

public class SATAdmin extends javax.swing.JFrame implements ASSET {

		// enables debugging output
	boolean do_debug;

		/** Default onscreen constructor for ASSET Manager */
	public SATAdmin() {

		// Loads admin.conf into the static props field; every later property lookup in this class,
		// including those in the static main, reads it, so this must run before anything else in
		// the constructor.
		props = ASSETManagerPropertyManager.initializePropertyManager(this, "admin.conf");

	    try {
	        // Loads the JDBC driver class named by sat.data.driver so DriverManager can find it
	        // later in connectionGenerator; a failure only prints a stack trace and construction
	        // carries on.
	        Class.forName(props.getProperty("sat.data.driver"));
	    } catch (Exception e) {
	        e.printStackTrace();
	    }	//end try
        
       	String sSatDebug = props.getProperty("sat.do_debug");
	
        // Debug output is on for any value other than false, compared case-insensitively, so TRUE,
        // yes or 1 all enable it; a missing property leaves it off.
        if (sSatDebug != null)
            do_debug = (!sSatDebug.toLowerCase().equals("false"));
        else
            do_debug = false;    // default for debugging output generation
            
    	setTitle("NIST ASSET Manager");
		// Closing disposes the frame, and the SymWindow listener added below also calls
		// exitApplication on closing, which ends the process.
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new java.awt.BorderLayout(0,0));
		// 753 by 574 is treated as the content size: addNotify later grows the frame by its insets
		// and any menu bar height.
		setSize(753,574);
		setVisible(false);
		try { 
                		// Each icon is resolved relative to the program's base location; a
                		// malformed URL is ignored and leaves that icon without an image.
                		newIcon.setImageLocation(RelativeURL.getURL("images/new.gif")); }
		catch (java.net.MalformedURLException e) {}
		try { 
                		openIcon.setImageLocation(RelativeURL.getURL("images/open.gif")); }
		catch (java.net.MalformedURLException e) {}
		try { 
                		saveIcon.setImageLocation(RelativeURL.getURL("images/save.gif")); }
		catch (java.net.MalformedURLException e) {}
		try { 
                		cutIcon.setImageLocation(RelativeURL.getURL("images/cut.gif")); }
		catch (java.net.MalformedURLException e) {}
		try { 
                		copyIcon.setImageLocation(RelativeURL.getURL("images/copy.gif")); }
		catch (java.net.MalformedURLException e) {}
		try { 
                		pasteIcon.setImageLocation(RelativeURL.getURL("images/paste.gif")); }
		catch (java.net.MalformedURLException e) {}
		try { 
                		aboutIcon.setImageLocation(RelativeURL.getURL("images/about.gif")); }
		catch (java.net.MalformedURLException e) {}
		
                // The frame's BorderLayout holds this empty panel at North, the split pane holder
                // at Center and the status bar at South.
                JPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT,0,0));
		getContentPane().add("North", JPanel2);
		
		JPanel1.setAlignmentY(0.0F);
		JPanel1.setBorder(etchedBorder1);
		JPanel1.setLayout(new javax.swing.BoxLayout(JPanel1, BoxLayout.X_AXIS));
		getContentPane().add("Center", JPanel1);
		
		JPanel1.add(JSplitPaneWrapper1);
		
                JScrollPane1.setOpaque(true);
		((javax.swing.JSplitPane)JSplitPaneWrapper1).add(JScrollPane1);
		JScrollPane1.setBounds(1,1,81,549);
		
                menuTree.setToolTipText("<html>Self-Assessment Tool Admistration options</html>");
		// Because the tree sets its own cursor, the wait and default cursors that
		// internal_setCursor puts on the frame do not replace the crosshair while the pointer is
		// over the tree.
		menuTree.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		JScrollPane1.getViewport().add(menuTree);
		menuTree.setBounds(0,0,78,546);

		//right_panel
		right_panel.setLayout(new java.awt.BorderLayout(0,0));
	    ((javax.swing.JSplitPane)JSplitPaneWrapper1).add(right_panel);
		right_panel.setBackground(new Color(204, 204, 204));
		right_panel.setBounds(92,1,656,549);


		// This one bevel border instance is shared by all three status bar panels below.
		bevelBorder1.setBevelType(1);
                Insets ins1 = new Insets(20,20,0,0);
		// Insets are 20 top, 20 left, 0 bottom and 0 right.
		emptyBorder1.setInsets(ins1);
		
                // Three more icons are loaded the same way; importIcon uses the same image file as
                // openIcon.
                try { importIcon.setImageLocation(RelativeURL.getURL("images/open.gif")); }
		catch (java.net.MalformedURLException e) {}
		try { searchIcon.setImageLocation(RelativeURL.getURL("images/find16.gif")); }
		catch (java.net.MalformedURLException e) {}
		try { questionIcon.setImageLocation(RelativeURL.getURL("images/default.gif")); }
		catch (java.net.MalformedURLException e) {}
		
       	// The status bar places the mode label at West, the message label at Center and the user
       	// label at East.
       	JPanel3.setLayout(new java.awt.BorderLayout(0,0));
		getContentPane().add("South", JPanel3);
		JPanel4.setAlignmentY(0.466667F);
		JPanel4.setBorder(bevelBorder1);
		JPanel4.setLayout(new BoxLayout(JPanel4, BoxLayout.X_AXIS));
		JPanel3.add("West", JPanel4);
		
		// setStatusModeMsg later replaces this text and pads short mode codes on the left to six
		// characters.
		status_mode_msg.setText("  Idle  ");
		status_mode_msg.setToolTipText("<html>Shows the current mode of operation</html>");
		JPanel4.add(status_mode_msg);
		status_mode_msg.setForeground(java.awt.Color.black);
		status_mode_msg.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		JPanel5.setAlignmentY(0.466667F);
		JPanel5.setBorder(bevelBorder1);
		JPanel5.setLayout(new BoxLayout(JPanel5, BoxLayout.X_AXIS));
		
		JPanel3.add("Center", JPanel5);
		JPanel5.setBackground(new Color(204, 204, 204));
		
		regular_status_msg.setToolTipText("<html>Displays messages from the system</html>");
		JPanel5.add(regular_status_msg);
		regular_status_msg.setForeground(java.awt.Color.black);
		regular_status_msg.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		loggedInUserPanel.setAlignmentY(0.466667F);
		loggedInUserPanel.setBorder(bevelBorder1);
                loggedInUserPanel.setToolTipText("<html>Shows the user that is logged in to ASSET Manager</html>");
		loggedInUserPanel.setLayout(new BoxLayout(loggedInUserPanel, BoxLayout.X_AXIS));
		
		JPanel3.add("East", loggedInUserPanel);
                current_user.setText("Alex Sample");
		loggedInUserPanel.add(current_user);
		current_user.setForeground(java.awt.Color.black);
		current_user.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		current_user.setHorizontalTextPosition(SwingConstants.LEFT);
		current_user.setHorizontalAlignment(SwingConstants.LEFT);
		// This caption is what the label shows until setPrimaryAssessor replaces it with the
		// assessor's full name.
		current_user.setText("NIST ASSET Administration");
		current_user.setForeground(java.awt.Color.black);
		
		// SymWindow forwards windowClosing to exitApplication, so closing this frame ends the
		// whole process.
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		
		// One SymMouse instance is attached to three labels, but it only reacts to events whose
		// source is import_assessment_label; enter and exit on the other two labels do nothing.
		SymMouse aSymMouse = new SymMouse(this);
		import_assessment_label.addMouseListener(aSymMouse);
		search_assessments_label.addMouseListener(aSymMouse);
		customize_label.addMouseListener(aSymMouse);
                
		// Every internal frame (search, reporting and assessment windows) is added to this desktop
		// pane.
		workspace.setBackground(java.awt.Color.white);
		right_panel.add(workspace);
				
		/** Adds a mouse listener to the JTree menu that
		opens the window for the clicked menu entry.
		*/
		menuTree.addMouseListener(new MouseAdapter() {
	    	
		public void mouseClicked(MouseEvent e) {
    				int selRow = menuTree.getRowForLocation(e.getX(), e.getY());
        			TreePath tp = menuTree.getPathForLocation(e.getX(), e.getY());
        			// selRow is -1 when the click misses every row, and the path is null in that
        			// case too, so this check also protects the cast below.
        			if( selRow != -1) {
        				// The node's user object is the display text that rebuildMenu gave it,
        				// which is the key displayWindow matches on.
        				DefaultMutableTreeNode ques = (DefaultMutableTreeNode) tp.getLastPathComponent();
						// The wait cursor brackets the call; displayWindow catches its own
						// exceptions, so the default cursor is restored even after one occurs
						// there.
						internal_setCursor("wait");
						displayWindow((String) ques.getUserObject());
						internal_setCursor("default");
					}
	   			}
	   		});
	    	
    	}	//end CONSTRUCTOR	

	/** Returns the JFrame object for the Assessment Frame to AssessmentTrackingFrames */
	public Object getSearchFrame() { return aFrame; }
     
        // prints debugging output when enabled
        public void debug(String e) {
            // Prints to standard output only when sat.do_debug enabled debugging in the
            // constructor.
            if(this.do_debug) {
                System.out.println(e);
            }
        }

        // needed for the ASSET interface: the log is the debug output
        public void log(String e) {
            debug(e);
        }

        public void setServiceName(String name) {
        }

	/**
	 * Builds a closable, maximizable AssessmentWindow, loads the stored assessment named by the id
	 * and system name into it, adds it to the workspace and maximizes it. The new window replaces
	 * the assessment field, so displayWindow can later hide only this latest one. Any exception,
	 * including one from extraction, is printed and the window may be left out of the workspace.
	 */
	public void openOldAssessment(String assessment_id, String system_name) {
		
		try {
			assessment = new AssessmentWindow(this);
			assessment.setClosable(true);
			assessment.setMaximizable(true);
			// The value passed is whatever setPrimaryAssessor last stored, which is null before
			// that method has run.
			assessment.setSecondaryAssessor(primary_assessor);
			
			//initiate the extraction process here...
			assessment.extractFromDatabase(assessment_id, system_name);
			workspace.add(assessment);
			
			assessment.setMaximum(true);
			assessment.setVisible(true);
		} catch (Exception e) { e.printStackTrace(); }
	} 

    /** Returns a reference to the property manager */
    public ASSETPropertyManager getPropertyManager() {
        return props;
    }

	/** Opens a new assessment by creating a new instance of the AssessmentWindow class. */
	public void startNewAssessment() { 

        try {

            // Shows the AIP mode, then builds a closable AssessmentWindow seeded with the
            // logged-in assessor and its data vector, adds it to the workspace and maximizes it.
            assessment = null; // reset assessment

            setStatusModeMsg(" AIP ");
            setStatusMsg("Creating new assessment window now, please hold.");
            assessment = new AssessmentWindow(this);
            assessment.setClosable(true);

            // getDataVector is called on primary_assessor directly, so before setPrimaryAssessor
            // runs this throws NullPointerException; the catch only prints it and the window is
            // never added.
            assessment.setPrimaryAssessor(primary_assessor, primary_assessor.getDataVector());
            workspace.add(assessment);
            assessment.setMaximum(true);
            assessment.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/** Creates a new instance of SATAdmin 
	@param sTitle the String that sets the JFrame's title
	*/
	public SATAdmin(String sTitle) {
		// Runs the full default setup first, then overrides the default title.
		this();
		setTitle(sTitle);
	}

    /**
     * Opens a new connection from the sat.data connection string, username and password on every
     * call; the caller owns it and has to close it. On any failure it shows error D0285 and ends
     * the JVM with status 1, so it never returns null to a caller.
     */
    public Connection connectionGenerator() {
        Connection theConnection = null;

        try {
            theConnection = DriverManager.getConnection(props.getProperty("sat.data.connstring"), props.getProperty("sat.data.username"),
                                                                props.getProperty("sat.data.password"));
        } catch (Exception e) {
            e.printStackTrace();
            displayErrorDialog("D0285: Cannot connect to ASSET Manager database! ASSET Manager will now exit.");
            System.exit(1);
        }

        return theConnection;
    }

        /** Displays a dialog to the use to provide some error information */
    public void displayErrorDialog(String msg) {
        try {
            // The dialog is modal and blocks the calling thread until dismissed; passing this
            // frame as parent positions the dialog over it.
            javax.swing.JOptionPane.showMessageDialog(this, //the ASSET Admin Frame
                                                msg,
                                                "Error:",
                                                javax.swing.JOptionPane.ERROR_MESSAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Displays a dialog to the use to provide some status information */
    public void displayStatusDialog(String msg) {
        try {
            javax.swing.JOptionPane.showMessageDialog(this, //the ASSET Admin Frame
                                                msg,
                                                "System Message:",
                                                javax.swing.JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void defineAction(String reference) {
        String commandline = "";
        // getFullPath returns an empty string on failure, so the command would then be just the
        // fragment. For reference step3 the result is the document URL followed by #step3.
        commandline += getFullPath(props.getProperty("sat.help.actiondocument"));
        commandline += "#";
        commandline += reference;
        execute(commandline);
    }

    /**
     * Opens the document named by sat.manager.help.defaultdocument through execute, so a missing
     * browser setting starts the chooser wizard instead of showing the D0349 error that
     * openDefaultHelpFile shows.
     */
    public void openManagerHelp() {
        String commandline = "";
        commandline += getFullPath(props.getProperty("sat.manager.help.defaultdocument"));
        execute(commandline);
    }

    public void defineTerm(String reference) {
        String commandline = "";
        // Same as defineAction, but against the definitions document named by
        // sat.help.definitiondocument.
        commandline += getFullPath(props.getProperty("sat.help.definitiondocument"));
        commandline += "#";
        commandline += reference;
        execute(commandline);
    }

    /**
     * Starts the default browser on the document URL; the two arrive as two arguments, spaces
     * and all.
     */
    private void execute(String document) {

        try {

            Runtime subsystem = Runtime.getRuntime();

            // When no browser is configured the chooser wizard opens and this document is not
            // shown; the user must repeat the request after choosing.
            if (checkDefaultBrowserSet()) {
                subsystem.exec(new String[] {props.getProperty("sat.help.defaultbrowser"), document});
            } else {
                ChooseBrowserWizard.spawnNewChooseBrowserWizard(this, props);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Returns whether a default browser has been set */
    public boolean checkDefaultBrowserSet() {
        // Only a missing sat.help.defaultbrowser entry gives false; no dialog is shown, unlike
        // verifyDefaultBrowserSet.
        boolean defaultBrowserDefined = true;
        
        try {

            if (props.getProperty("sat.help.defaultbrowser") == null) {
                //This means we haven't set up a default browser
                defaultBrowserDefined = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultBrowserDefined;
    }

    /** Shows an error and returns false if no default browser has been set */
    public boolean verifyDefaultBrowserSet() {
        
        try {

            if (props.getProperty("sat.help.defaultbrowser") == null) {
                
                displayErrorDialog("D0349: You have not specified a default browser!");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An exception while reading the property is printed and the method still returns true.
        return true;
    }

    /** Runs a ChooseBrowserWizard class that presents the user user with a dialog 
    to use in selecting the default browser */
    public void setNewDefaultBrowser() {
        try {
            // The wizard is given this frame and the shared property manager.
            ChooseBrowserWizard.spawnNewChooseBrowserWizard(this, props);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Returns the full path for files */
    public String getFullPath(String local_path) {
        // Resolves the path with RelativeURL and returns its URL text; on any exception the stack
        // trace is printed and an empty string is returned.
        StringBuffer file_name = new StringBuffer("");

        try {
            file_name.append(RelativeURL.getURL(local_path).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file_name.toString();
    }

    /** Returns the path of a file below the working directory */
    public String getAbsolutePath(String local_path) {
        StringBuffer file_name = new StringBuffer("");

        try {
            // Joins the working directory and the given path with the platform separator, for
            // example /home/app and data/x.db give /home/app/data/x.db on Unix-like systems; the
            // result is not checked or normalized.
            file_name.append(System.getProperty("user.dir") + File.separator + local_path);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file_name.toString();
    }

    /** Opens the default help file for ASSETManager... */
    public void openDefaultHelpFile() {
        
        try {
            Runtime subsystem = Runtime.getRuntime();

            // verifyDefaultBrowserSet shows error D0349 when no browser is set; nothing opens
            // then, and the else branch only reads the property again with no visible effect.
            if (verifyDefaultBrowserSet()) {
                // Like execute, the array form keeps the browser path and document URL as two
                // separate arguments.
                subsystem.exec(new String[] {props.getProperty("sat.help.defaultbrowser"), getFullPath(props.getProperty("sat.help.defaultdocument"))});
            } else {
                checkDefaultBrowserSet();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setActiveTextComponent(javax.swing.text.JTextComponent component) {
        //not used at this time...
    }

    /**
     * The cache file at admin.menu.path holds a serialized Vector whose element 0 is the tree
     * model, the format rebuildMenu writes. While the file exists, its model is used as stored, so
     * changes to rebuildMenu show only after the file is deleted. A file that cannot be read is
     * closed and the menu is rebuilt over it.
     */
    public void buildMenu() {
        java.util.Vector cache_data = null;
        java.io.FileInputStream fis = null;

        try {

            // The cache path comes from admin.menu.path; if that property is missing, the File
            // constructor throws and the catch below rebuilds the menu.
            debug("checking to see if menu data already exists...");
                //get a reference to the data file
            File check_exists = new File(props.getProperty("admin.menu.path"));

            if(check_exists.exists()) {
                    //if the file exists, load the cached menu
                debug("menu data exists, using pre-cached menu data to speed computation");
                fis = new java.io.FileInputStream(props.getProperty("admin.menu.path"));
                java.io.ObjectInputStream ois = new java.io.ObjectInputStream(fis);

                // Element 0 must be a DefaultTreeModel; any other object throws
                // ClassCastException, which the catch turns into a rebuild.
                cache_data = (java.util.Vector) ois.readObject();

                menu_model = (DefaultTreeModel) cache_data.elementAt(0);
                // The custom renderer is set on both paths so cached and rebuilt menus look alike.
                menuTree.setCellRenderer(custom_renderer);
                menuTree.setModel(menu_model);

                // Closing the ObjectInputStream also closes the underlying fis.
                ois.close();
                debug("completed building assessment map, please hold");
            } else {

                debug("map menu does not exist, rebuilding map from scratch");
                rebuildMenu();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Closes the input stream, if it was opened, before rebuildMenu writes to the same
            // path.
            try { if (fis != null) fis.close(); } catch (Exception ex) { ex.printStackTrace(); }
            rebuildMenu();
        }
    }

    /**
     * Builds a root with four top-level entries in this order: search, create, reports, help; Help
     * gets two children, change browser and about. Each node's text is also the key that
     * displayWindow matches, so a label changed here needs the same change there, and the old
     * cache file must be removed before buildMenu will show it.
     */
    public void rebuildMenu() {

        DefaultMutableTreeNode new_assessment_node = null;
        DefaultMutableTreeNode assessment_node = null;
        DefaultMutableTreeNode rpt_node = null;
        DefaultMutableTreeNode help_node = null;
        DefaultMutableTreeNode brws_node = null;
        DefaultMutableTreeNode about_node = null;

        int node_count = 0;
        int help_count = 0;

        java.util.Vector cache_data = new java.util.Vector();
        java.io.FileOutputStream fos = null;

        try {

            root_node = new DefaultMutableTreeNode("ASSET Manager Actions");
            menu_model = new DefaultTreeModel(root_node);
            menuTree.setCellRenderer(custom_renderer);

            assessment_node = new DefaultMutableTreeNode("Search for assessments");
            new_assessment_node = new DefaultMutableTreeNode("Create new assessment");
            rpt_node = new DefaultMutableTreeNode("Generate reports");
            help_node = new DefaultMutableTreeNode("Help");
            brws_node = new DefaultMutableTreeNode("Change default browser");
            about_node = new DefaultMutableTreeNode("About ASSET Manager");

            // node_count is the next child index under the root and takes the values 0, 1, 2, 3
            // for the four entries; help_count does the same under Help with 0 and 1.
            menu_model.insertNodeInto(assessment_node, (DefaultMutableTreeNode) menu_model.getRoot(), node_count);
            node_count++;

            menu_model.insertNodeInto(new_assessment_node, (DefaultMutableTreeNode) menu_model.getRoot(), node_count);
            node_count++;

            menu_model.insertNodeInto(rpt_node, (DefaultMutableTreeNode) menu_model.getRoot(), node_count);
            node_count++;

            menu_model.insertNodeInto(help_node, (DefaultMutableTreeNode) menu_model.getRoot(), node_count);
            node_count++;
            menu_model.insertNodeInto(brws_node, help_node, help_count);
            help_count++;
            menu_model.insertNodeInto(about_node, help_node, help_count);
            help_count++;

            // The model is wrapped in a Vector at element 0, the format buildMenu reads back.
            cache_data.addElement(menu_model);
            // The tree gets the new model before the cache is written, so a write failure leaves
            // the menu usable and only loses the cache.
            menuTree.setModel(menu_model);

            // Writing replaces any existing cache file at admin.menu.path.
            fos = new java.io.FileOutputStream(props.getProperty("admin.menu.path"));
            java.io.ObjectOutputStream oos = new java.io.ObjectOutputStream(fos);
            oos.writeObject(cache_data);

            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
            try { if (fos != null) fos.close(); } catch (Exception ex) { ex.printStackTrace(); }
        }
    }
    /** Main entry point
    @param	args	String[]	Incoming command line arguments
    */
	public static void main(String[] args) {
		// Start-up order: build the frame (which loads props), set the look and feel, show the
		// splash screen, open the assessment search window, wait four seconds, then show the login
		// dialog.
		try {
			SATAdmin admin = new SATAdmin();

			try {
				// The class name comes from sat.display.defaultplaf; if it cannot be set, an error
				// dialog appears and the process exits with status 1.
				UIManager.setLookAndFeel(new String(props.getProperty("sat.display.defaultplaf")));
			} catch (Exception e) {
				admin.displayErrorDialog("D0508: ERROR: cannot set user interface to Metal look");
				e.printStackTrace();
				System.exit(1);
			}

			// splash is a static field so main can reach it; the About entry in displayWindow
			// creates its own local splash instead.
			splash = new AdminSplashScreen();
			admin.internal_setCursor("wait");
                        splash.setImageLocation(props.getProperty("sat.splashscreen.imagepath"));
                        
			splash.center();
			splash.setVisible(true);
			
                        // The search window is added to the workspace while the splash shows; main
                        // never makes the frame itself visible, so it is still hidden when the
                        // login dialog opens.
                        admin.openAssessmentWindow();
			try {
				// The four-second sleep keeps the splash on screen for a fixed time, however long
				// loading took.
				Thread.sleep(4000);
			} catch (Exception e) { e.printStackTrace(); }
				
                        splash.setVisible(false);
                        splash.dispose();
                        
            admin.login = new AdminLoginDialog(admin);
            admin.login.setVisible(true);
            
            admin.internal_setCursor("hand");
		} catch (Throwable t) {
			t.printStackTrace();
			System.exit(1);
		}
	}			

                /** Changes the frame cursor to the named predefined cursor */
    final void internal_setCursor(String cursor_type) {
        try {
            // Only wait, hand and default are recognized, and any other name leaves the cursor
            // unchanged; a null name throws NullPointerException, which is caught and sent to
            // debug.
            if(cursor_type.equals("wait")) {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            } else if(cursor_type.equals("hand")) {
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            } else if(cursor_type.equals("default")) {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            
        } catch (Exception e) {
            debug(e.toString()); 
        }
    }

                /** Shows a message in the status bar and repaints it immediately */
    public void setStatusMsg(String msg) {
        // Prefixes two spaces to the message, then clears the label area and calls update directly
        // so the text is drawn at once, even while a long task on the event thread would delay a
        // normal repaint.
        StringBuffer message_buffer = new StringBuffer();

        try {

            regular_status_msg.setText(" ");

		    message_buffer.append("  ");
		    message_buffer.append(msg);

            regular_status_msg.setText(message_buffer.toString());

            // getGraphics returns null while the label is not displayable, for example before the
            // frame is shown; the new text then appears with the next normal repaint.
            Graphics g = regular_status_msg.getGraphics();

            if (g != null) {
                Rectangle rv = regular_status_msg.getBounds();

                if (rv != null) {
                    g.clearRect(0, 0, rv.width, rv.height);
                }

                regular_status_msg.update(g);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

                /** Shows the current mode, right-aligned to six characters, and repaints it immediately */
    public void setStatusModeMsg(String msg) {
        StringBuffer message_buffer = new StringBuffer();
        int length = 0;
        int i = 0;

        try {

            status_mode_msg.setText("      ");

            // Pads on the left with spaces up to six characters: SEARCH has six and gets none,
            // RPRT gets two and the five-character AIP code with its spaces gets one. Longer text
            // such as Idle... (seven characters) gets no padding and is shown whole. A null msg
            // throws NullPointerException, which the catch prints.
            length = msg.length();

            for (i = 0; i < (6 - length); i++) {
                message_buffer.append(" ");
            }

            message_buffer.append(msg);
            status_mode_msg.setText(message_buffer.toString());

            Graphics g = status_mode_msg.getGraphics();

            if (g != null) {
                Rectangle rv = status_mode_msg.getBounds();

                if (rv != null) {
                    g.clearRect(0, 0, rv.width, rv.height);
                }

                status_mode_msg.update(g);
            }

        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the assessor that new assessments, reopened assessments and reports use, and shows
     * its full name with one space on each side in the status bar. A null argument is stored first
     * and then throws NullPointerException at getFullName, which is not caught here.
     */
    public void setPrimaryAssessor(Assessor primary) {

        primary_assessor = primary;
        current_user.setText(" " + primary.getFullName() + " ");

    }
    
    /////////////////////////////////////////////////////////////////////////////
    //  Window and mouse event handling

    static class SymWindow extends java.awt.event.WindowAdapter {
		private final SATAdmin admin;
		
		SymWindow(SATAdmin adaptee) {
			this.admin = adaptee;
		}
		
		public void windowDeiconified(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			// Only events from this frame are forwarded; deiconify goes to a handler that does
			// nothing.
			if (object == admin) {
				admin.SATAdmin_windowDeiconified(event);
			}
		}
		
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == admin) {
				admin.SATAdmin_windowClosing(event);
			}
		}
    }
    
    /**
     * Closing the window ends the JVM through exitApplication; any exception there is swallowed
     * without output in the Interaction1 method.
     */
    void SATAdmin_windowClosing(java.awt.event.WindowEvent event) {
        SATAdmin_windowClosing_Interaction1(event);
    }
    
    void SATAdmin_windowClosing_Interaction1(java.awt.event.WindowEvent event) {
        try {
            exitApplication();
        } catch (Exception e) {
        }
    }

    /**
     * Forwards enter and exit events from import_assessment_label to the rollover handlers, which
     * change the frame cursor and the label's rollover state; events from other sources are
     * ignored.
     */
    static class SymMouse extends java.awt.event.MouseAdapter {
		private final SATAdmin admin;
		
		SymMouse(SATAdmin adaptee) {
			this.admin = adaptee;
		}
		
		public void mouseExited(java.awt.event.MouseEvent event) {
			Object object = event.getSource();
			if (object == admin.import_assessment_label) {
				admin.importAssessmentLabel_mouseExited(event);
			}
		}
		
		public void mouseEntered(java.awt.event.MouseEvent event) {
			Object object = event.getSource();
			if (object == admin.import_assessment_label) {
				admin.importAssessmentLabel_mouseEntered(event);
			}
		}
    }

    /**
     * Entering sets the hand cursor and then starts the label rollover; exiting undoes both in
     * reverse order, ending on the default cursor.
     */
    void importAssessmentLabel_mouseEntered(java.awt.event.MouseEvent event) {
        import_assessment_label_mouseEntered_Interaction1(event);
    }

    void import_assessment_label_mouseEntered_Interaction1(java.awt.event.MouseEvent event) {
        try {
            internal_setCursor("hand");
            import_assessment_label.rollover_enter();
        } catch (Exception e) {
        }
    }

    void importAssessmentLabel_mouseExited(java.awt.event.MouseEvent event) {
        import_assessment_label_mouseExited_Interaction1(event);
    }

    void import_assessment_label_mouseExited_Interaction1(java.awt.event.MouseEvent event) {
        try {
            import_assessment_label.rollover_exit();
            internal_setCursor("default");
        } catch (Exception e) {
        }
    }
    
    /**
     * Deiconify events reach this handler but have no effect.
     */
    void SATAdmin_windowDeiconified(java.awt.event.WindowEvent event) {
    }

    /**
     * Beeps, hides and disposes the frame, then ends the JVM with status 0, taking any open
     * internal frames and dialogs with it; nothing is saved here.
     */
    void exitApplication() {
        try {
			java.awt.Toolkit.getDefaultToolkit().beep();
		    setVisible(false);
		    dispose();
            System.exit(0);
	    } catch (Exception e) { e.printStackTrace(); }		
    }
    
    //  End of event handling
    /////////////////////////////////////////////////////////////////////////////
    
    public void openReportingFrame() 
    {
    	try
    	{
    		// Has the same effect as choosing Generate reports in the menu tree.
    		displayWindow("Generate reports");
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }

    public void saveLogOnException() {
    }

	private void openAssessmentWindow() 
    {
		try 
		{
			// The first call creates the search frame and aFrameopened stops a second one from
			// being added to the workspace; later calls only show and maximize it again. Unlike
			// the reshow path in displayWindow, this one does not hide the reporting or assessment
			// frames.
			if( !aFrameopened )		
			{
				setStatusModeMsg("SEARCH");
				setStatusMsg("Opening assessments window now...");
				
				aFrame = new AssessmentFrame(this);
				aFrameopened = true;
				
				workspace.add(aFrame);
				
				aFrame.setVisible(true);
				aFrame.setMaximum(true);
				
				setStatusMsg("");
			}
			else 
			{
	   			aFrame.setVisible(true);
	   			aFrame.setMaximum(true);
			}
		
		} 
		catch(Exception e) 
		{ 
			e.printStackTrace();
			// Error D0724 is shown after the stack trace, and aFrameopened may already be true if
			// the failure came after construction.
			displayErrorDialog("D0724: ERROR: cannot open assessment search window!");
		}
	} // end openAssessmentWindow

    /** Displays the window belonging to the given menu entry */
	public void displayWindow(String win) {

		try {
			// win is compared with the node texts from rebuildMenu in a series of separate if
			// statements, and text that matches none of them does nothing. A null win throws
			// NullPointerException, which the outer catch prints.
			if(win.equals("Search for assessments")) {
				// The first request creates and registers the search frame; later requests bring
				// it back and hide the reporting and assessment frames, while the first open
				// leaves them as they are.
				if( !aFrameopened )	{
						setStatusModeMsg("SEARCH");
						setStatusMsg("Opening assessments window now...");							
						aFrame = new AssessmentFrame(this);
						aFrameopened = true;
						workspace.add(aFrame);							
						aFrame.setVisible(true);
						aFrame.setMaximum(true);							
						setStatusMsg("");						
				} else {
						setStatusModeMsg("SEARCH");							
						aFrame.setMaximum(true);
				   		aFrame.setVisible(true);
				   		if(rFrame != null)
							rFrame.setVisible(false);
				   		if(assessment != null)
							assessment.setVisible(false);
				}
			}
			if(win.equals("Generate reports")) {
				// The first request spawns a non-closable reporting frame; later ones reuse it,
				// switch to its first tab and clear the results. The inner null branch spawns a
				// new frame if rFrame is null while the flag is still set.
				if( !rFrameopened )	{
						setStatusModeMsg("RPRT");
						rFrame = ReportingFrame.spawnReportingWindow(this);
						rFrameopened = true;
						// The reporting frame gets the logged-in assessor as report creator, which
						// is null before setPrimaryAssessor runs.
						rFrame.setReportCreator(primary_assessor);
						workspace.add(rFrame);
						rFrame.setClosable(false);
						rFrame.setVisible(true);
						rFrame.setMaximum(true);
						// clearResultsTable runs every time the frame is shown, so results from an
						// earlier query are not kept.
						rFrame.clearResultsTable();
						setStatusMsg("");
				} else {	
						if( rFrame != null) {
							setStatusModeMsg("RPRT");
							rFrame.setMaximum(true);
						  	rFrame.setVisible(true);
						  	rFrame.JTabbedPane1.setSelectedIndex(0);
							rFrame.clearResultsTable();
						} else {
							setStatusModeMsg("RPRT");		
							rFrame = ReportingFrame.spawnReportingWindow(this);
							rFrameopened = true;
							rFrame.setClosable(false);							
							rFrame.setReportCreator(primary_assessor);
							workspace.add(rFrame);					
							rFrame.setVisible(true);
							rFrame.setMaximum(true);
							setStatusMsg("");
							rFrame.clearResultsTable();
						}
						  		// Only this reuse path hides the search and assessment frames; the
						  		// first open above leaves them visible behind the maximized
						  		// reporting frame.
						  		if(aFrame != null)
									aFrame.setVisible(false);
						  		if(assessment != null)
									assessment.setVisible(false);
					}
				}
				
			if(win.equals("Change default browser"))
				setNewDefaultBrowser();
			if(win.equals("Help")) {
							// The HELP mode shows while the browser is launched, then the
							// seven-character Idle... replaces it without padding.
							setStatusModeMsg("HELP");
							setStatusMsg("Opening ASSET Manager Help files now...");
							openManagerHelp();
							setStatusModeMsg("Idle...");
							setStatusMsg("");
			}
			if(win.equals("Create new assessment")) {
							setStatusModeMsg(" AIP ");
							setStatusMsg("Creating new assessment now, please hold...");
							// startNewAssessment sets its own mode and message; the empty message
							// afterwards clears the status text once the window is built.
							startNewAssessment();
							setStatusMsg("");
			}				
			if(win.equals("About ASSET Manager")) {
					// Each About request creates and shows a new splash screen, which is not
					// hidden or disposed here.
					AdminSplashScreen splash = new AdminSplashScreen();
					splash.setImageLocation(props.getProperty("sat.splashscreen.imagepath"));
					splash.center();
					splash.setVisible(true);
			}
		} catch (Exception e) { e.printStackTrace(); }
	}

	// Opens the window belonging to the newly selected tree node
    public void valueChanged(javax.swing.event.TreeSelectionEvent tse) {
        // Uses the same path as a mouse click: the text of the last node on the new lead path goes
        // to displayWindow, with a wait cursor around the call. A cleared selection gives a null
        // path and is ignored.
        workspace.setVisible(true);
        try {
            TreePath tp = tse.getNewLeadSelectionPath();
            if (tp != null) {
                DefaultMutableTreeNode ques = (DefaultMutableTreeNode) tp.getLastPathComponent();
                internal_setCursor("wait");
                displayWindow((String) ques.getUserObject());
                internal_setCursor("default");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * getInsets reports real border sizes only after super.addNotify has created the native peer,
     * so the requested size is saved first. Then, once only because of frameSizeAdjusted, the
     * frame grows so the saved size becomes the content area: 753 by 574 with insets 4 left, 4
     * right, 23 top, 4 bottom and no menu bar becomes 761 by 601.
     */
    public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		java.awt.Dimension size = getSize();

		super.addNotify();

		if( frameSizeAdjusted )
			return;

		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets and menu bar
		javax.swing.JMenuBar menuBar = getRootPane().getJMenuBar();

		int menuBarHeight = 0;
		if( menuBar != null )
			menuBarHeight = menuBar.getPreferredSize().height;

		java.awt.Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight);
	}

	// Used by addNotify
	boolean frameSizeAdjusted = false;
	ImageIcon newIcon = new ImageIcon();
	ImageIcon openIcon = new ImageIcon();
	ImageIcon saveIcon = new ImageIcon();
	ImageIcon cutIcon = new ImageIcon();
	ImageIcon copyIcon = new ImageIcon();
	ImageIcon pasteIcon = new ImageIcon();
	ImageIcon aboutIcon = new ImageIcon();
	/**
	 * JPanel2 is the empty panel at North; JPanel1 holds the split pane at Center.
	 */
	JPanel JPanel2 = new JPanel();
	JPanel JPanel1 = new JPanel();
	JSplitPaneWrapper JSplitPaneWrapper1 = new JSplitPaneWrapper();
	JScrollPane JScrollPane1 = new JScrollPane();
	JTree menuTree = new JTree();
	JPanel right_panel = new JPanel();
	BevelBorder bevelBorder1 = new BevelBorder();
	EtchedBorder etchedBorder1 = new EtchedBorder();
	EmptyBorder emptyBorder1 = new EmptyBorder();
	ImageIcon importIcon = new ImageIcon();
	ImageIcon searchIcon = new ImageIcon();
	ImageIcon questionIcon = new ImageIcon();
	ImageIcon imageIcon4 = new ImageIcon();
	JPanel JPanel3 = new JPanel();
	JPanel JPanel4 = new JPanel();
	JLabel status_mode_msg = new JLabel();
	JPanel JPanel5 = new JPanel();
	JLabel regular_status_msg = new JLabel();
	JPanel loggedInUserPanel = new JPanel();
	JLabel current_user = new JLabel();
	JLabel JLabel1 = new JLabel();
	JPanel JPanel7 = new JPanel();
	JPanel JPanel9 = new JPanel();
	JLabel JLabel2 = new JLabel();
	JPanel JPanel10 = new JPanel();
	JLabel JLabel4 = new JLabel();
	JPanel JPanel11 = new JPanel();
	JLabel JLabel7 = new JLabel();
	JPanel JPanel8 = new JPanel();
	JPanel JPanel6 = new JPanel();
	HTMLLabel import_assessment_label = new HTMLLabel();
	HTMLLabel search_assessments_label = new HTMLLabel();
	HTMLLabel customize_label = new HTMLLabel();
	/**
	 * The most recently created assessment window; displayWindow hides only this one when it
	 * switches to the search or reporting frame.
	 */
	AssessmentWindow assessment = null;
	JDesktopPane workspace = new JDesktopPane();
    Assessor primary_assessor = null;
    /**
     * Static so main can reach it; it holds the start-up splash only, not the ones made for About.
     */
    static AdminSplashScreen splash = null;
    AdminLoginDialog login = null;
    /**
     * The model menuTree shows, either read from the cache file or built by rebuildMenu.
     */
    DefaultTreeModel menu_model = null;
    MenuCellRenderer custom_renderer = new MenuCellRenderer();
    /**
     * Static so main can read properties; each constructor call reassigns it, so a second SATAdmin
     * would replace the properties for every user of this field.
     */
    static ASSETManagerPropertyManager props = null;
    /**
     * In this class only rebuildMenu sets it, so a menu loaded from the cache leaves it null.
     */
    DefaultMutableTreeNode root_node = null;
    AssessmentFrame aFrame = null;
    ReportingFrame rFrame = null;
    /**
     * These flags record that each frame was created; this class only ever sets them to true, and
     * displayWindow checks rFrame for null separately.
     */
    boolean aFrameopened = false;
    boolean rFrameopened = false;
}
