/*
 * Provides a one-window tool that changes the database login password used by two configuration
 * files, ASSET System and ASSET Manager. At startup the constructor looks for osql and both
 * configuration files, loads a property manager for each file it finds and records that file's
 * current password. changePassword takes the new password either typed twice or from the
 * generator. executePasswordChange then runs osql for each ticked application, stores the new
 * password in that property manager and test-logs in over JDBC. A failed test login stores the old
 * password again, and the process exits after every attempt. Inner listener classes route each
 * event to a handler by comparing the event source.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Standalone Swing frame that changes the files' database user password through osql. It then
 * writes the new password into the ASSET System and/or ASSET Manager configuration files and
 * checks it by logging in over JDBC. The ASSET interface methods that only matter inside the full
 * application are left as no-ops or return null or "".
 */
public class ChangePassword extends JFrame implements ASSET {
    /**
     * Builds the window with absolute positioning, wires every listener, centres the frame,
     * creates the password generator, then locates osql and the configuration files, in that
     * order.
     */
    public ChangePassword() {
        // The field initializer is replaced here, before the label is added at the Advanced tab,
        // so the label on screen and the one the mouse listener checks are the same object.
        reload_config_label = HTMLLabel.createNewHTMLLabel("Reload configuration files now...");
        setTitle("NIST ASSET Database Password Utility");
        setResizable(false);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.X_AXIS));
        // The 396 by 404 size is treated as the content size; addNotify later grows the frame by
        // its insets.
        setSize(396,404);
        // The frame stays hidden until main shows it.
        setVisible(false);
        JPanel1.setBorder(bevelBorder1);
        // With no layout manager, every child below is placed only by its setBounds call.
        JPanel1.setLayout(null);
        getContentPane().add(JPanel1);
        JPanel1.add(JTabbedPane1);
        JTabbedPane1.setBounds(12,2,372,370);
        password_pane.setBorder(etchedBorder1);
        password_pane.setLayout(null);
        JTabbedPane1.add(password_pane);
        password_pane.setBounds(2,24,367,343);
        password_pane.setVisible(false);
        // JWrappingLabel.setText declares PropertyVetoException, so the call must be wrapped; a
        // veto is ignored and the label keeps its previous text.
        try {
           JWrappingLabel1.setText("Please choose a password to secure the ASSET database. The password you choose must be greater than 7 characters in length. It is reccomended that you choose the \"Suggest a Password\" option.");
        }
        catch (java.beans.PropertyVetoException e) {
        }
        password_pane.add(JWrappingLabel1);
        JWrappingLabel1.setBounds(10,22,336,73);
        new_password_field.setToolTipText("Enter the password you choose here");
        password_pane.add(new_password_field);
        new_password_field.setBounds(11,113,347,24);
        password_pane.add(error_msg);
        error_msg.setForeground(Color.red);
        error_msg.setBounds(10,88,348,26);
        // The error label stays hidden until changePassword has something to report.
        error_msg.setVisible(false);
        advanced_pane.setBorder(etchedBorder1);
        advanced_pane.setLayout(null);
        JTabbedPane1.add(advanced_pane);
        advanced_pane.setBounds(2,24,367,343);
        advanced_pane.setVisible(false);
        JLabel1.setText("Choose ASSET application(s) to secure:");
        advanced_pane.add(JLabel1);
        JLabel1.setForeground(Color.black);
        JLabel1.setBounds(8,10,300,24);
        asset_system_checkbox.setText("ASSET System");
        asset_system_checkbox.setActionCommand("ASSET System");
        asset_system_checkbox.setToolTipText("Toggle this box to save the password to the ASSET System configuration file");
        advanced_pane.add(asset_system_checkbox);
        asset_system_checkbox.setBounds(8,34,312,24);
        // Both checkboxes start hidden and are shown only by checkConfigFileExistence when their
        // file exists, so a missing file's application cannot be ticked.
        asset_system_checkbox.setVisible(false);
        asset_manager_checkbox.setText("ASSET Manager");
        asset_manager_checkbox.setActionCommand("ASSET Manager");
        asset_manager_checkbox.setToolTipText("Toggle this box to save the password to the ASSET Manager configuration file");
        advanced_pane.add(asset_manager_checkbox);
        asset_manager_checkbox.setBounds(8,106,316,24);
        asset_manager_checkbox.setVisible(false);
        advanced_pane.add(system_config_file_location);
        system_config_file_location.setBounds(8,58,254,27);
        system_choose_configfile_button.setText("Browse");
        system_choose_configfile_button.setActionCommand("Browse");
        system_choose_configfile_button.setToolTipText("Locate the ASSET System configuration file");
        system_choose_configfile_button.setMnemonic((int)'R');
        advanced_pane.add(system_choose_configfile_button);
        system_choose_configfile_button.setBounds(272,58,84,27);
        advanced_pane.add(manager_config_file);
        manager_config_file.setBounds(8,130,254,27);
        manager_choose_configfile_button.setText("Browse");
        manager_choose_configfile_button.setActionCommand("Browse");
        manager_choose_configfile_button.setToolTipText("Locate the ASSET Manager configuration file");
        manager_choose_configfile_button.setMnemonic((int)'B');
        advanced_pane.add(manager_choose_configfile_button);
        manager_choose_configfile_button.setBounds(272,130,84,27);
        JLabel2.setText("Password Length:");
        advanced_pane.add(JLabel2);
        JLabel2.setForeground(Color.black);
        JLabel2.setBounds(10,214,108,24);
        password_length_field.setToolTipText("Set the password length requirement ");
        advanced_pane.add(password_length_field);
        password_length_field.setBounds(10,238,96,27);
        length_apply_button.setText("Apply");
        length_apply_button.setActionCommand("Apply");
        length_apply_button.setToolTipText("Apply the new password length requirement");
        length_apply_button.setMnemonic((int)'A');
        advanced_pane.add(length_apply_button);
        length_apply_button.setBounds(130,238,84,27);
        JLabel3.setText("Path to OSQL Utility:");
        advanced_pane.add(JLabel3);
        JLabel3.setForeground(Color.black);
        JLabel3.setBounds(10,286,140,25);
        osql_path_textbox.setToolTipText("Shows the location of the osql.exe MSDE utility");
        advanced_pane.add(osql_path_textbox);
        osql_path_textbox.setBounds(10,310,252,24);
        find_osql_button.setText("Find");
        find_osql_button.setActionCommand("Find");
        find_osql_button.setToolTipText("Locate the osql.exe utility");
        find_osql_button.setMnemonic((int)'F');
        advanced_pane.add(find_osql_button);
        find_osql_button.setBounds(286,310,76,24);
        JLabel4.setText("Echo Character:");
        advanced_pane.add(JLabel4);
        JLabel4.setForeground(Color.black);
        JLabel4.setBounds(238,214,120,24);
        // The model is attached now but filled only later from echo_chars, after the rest of the
        // layout is built.
        echoCharacterChoiceBox.setModel(echoCharactersModel);
        echoCharacterChoiceBox.setToolTipText("Change the echo character that is displayed instead of the password you enter");
        advanced_pane.add(echoCharacterChoiceBox);
        echoCharacterChoiceBox.setBounds(238,238,96,27);
        advanced_pane.add(reload_config_label);
        reload_config_label.setForeground(Color.black);
        reload_config_label.setFont(new Font("Dialog", Font.PLAIN, 12));
        reload_config_label.setBounds(92,166,182,24);
        JTabbedPane1.setSelectedIndex(0);
        JTabbedPane1.setSelectedComponent(password_pane);
        // Tab titles follow the order of adding: index 0 is the password pane and index 1 the
        // Advanced pane, which findOSQL and checkConfigFileExistence switch to when something is
        // missing.
        JTabbedPane1.setTitleAt(0, "Change Password");
        JTabbedPane1.setTitleAt(1, "Advanced");
        JPanel3.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
        JPanel1.add(JPanel3);
        JPanel3.setBounds(2,372,392,35);
        JButton1.setText("Change Password");
        JButton1.setActionCommand("Change Password");
        JButton1.setToolTipText("Press this button to change the password of the ASSET database");
        JButton1.setMnemonic((int)'P');
        JPanel3.add(JButton1);
        JButton2.setText("Cancel");
        JButton2.setActionCommand("Cancel");
        JButton2.setToolTipText("Press this button to cancel");
        JButton2.setMnemonic((int)'C');
        JPanel3.add(JButton2);
        bevelBorder1.setBevelType(1);
        system_cutMenuItem.setText("Cut");
        system_cutMenuItem.setActionCommand("Cut");
        // These accelerators only show in the right-click menu; the menu items reach their
        // handlers through SymAction.
        system_cutMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X, java.awt.event.KeyEvent.CTRL_MASK));
        system_filename_popup.add(system_cutMenuItem);
        system_copyMenuItem.setText("Copy");
        system_copyMenuItem.setActionCommand("Copy");
        system_copyMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, java.awt.event.KeyEvent.CTRL_MASK));
        system_filename_popup.add(system_copyMenuItem);
        system_pasteMenuItem.setText("Paste");
        system_pasteMenuItem.setActionCommand("Paste");
        system_pasteMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V, java.awt.event.KeyEvent.CTRL_MASK));
        system_filename_popup.add(system_pasteMenuItem);
        system_filename_popup.add(JSeparator1);
        system_SelectAllMenuItem.setText("Select All");
        system_SelectAllMenuItem.setActionCommand("Select All");
        system_filename_popup.add(system_SelectAllMenuItem);
        manager_cutMenuItem.setText("Cut");
        manager_cutMenuItem.setActionCommand("Cut");
        manager_cutMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X, java.awt.event.KeyEvent.CTRL_MASK));
        manager_filename_popup.add(manager_cutMenuItem);
        manager_copyMenuItem.setText("Copy");
        manager_copyMenuItem.setActionCommand("Copy");
        manager_copyMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, java.awt.event.KeyEvent.CTRL_MASK));
        manager_filename_popup.add(manager_copyMenuItem);
        manager_pasteMenuItem.setText("Paste");
        manager_pasteMenuItem.setActionCommand("Paste");
        manager_pasteMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V, java.awt.event.KeyEvent.CTRL_MASK));
        manager_filename_popup.add(manager_pasteMenuItem);
        manager_filename_popup.add(JSeparator2);
        manager_SelectAllMenuItem.setText("Select All");
        manager_SelectAllMenuItem.setActionCommand("Select All");
        manager_filename_popup.add(manager_SelectAllMenuItem);
        // echo characters offered for the password field
        String[] echo_chars = new String[5];
        echo_chars[0] = "*";
        echo_chars[1] = "@";
        echo_chars[2] = "&";
        echo_chars[3] = "^";
        echo_chars[4] = "#";
        echoCharactersModel.setItems(echo_chars);
        // The combo's action listener is added only later, so this first selection does not call
        // setEchoCharacter, and the password field keeps its own default echo character until the
        // user picks one.
        echoCharacterChoiceBox.setSelectedIndex(0);

        // One SymMouse serves both link labels; it decides what to do by comparing the event
        // source.
        SymMouse aSymMouse = new SymMouse(this);
        HTMLLabel1 = HTMLLabel.createNewHTMLLabel("Suggest a password");
        HTMLLabel1.setBackground(Color.blue);
        HTMLLabel1.addMouseListener(aSymMouse);
        password_pane.add(HTMLLabel1);
        HTMLLabel1.setBounds(11,130,156,24);
        reload_config_label.addMouseListener(aSymMouse);
        reload_config_label.setVisible(true);
        // A single SymAction receives every button, menu item and combo event and dispatches by
        // source identity.
        SymAction lSymAction = new SymAction();
        JButton2.addActionListener(lSymAction);
        JButton1.addActionListener(lSymAction);
        // Only JButton1 gets the key listener, so Enter triggers the change only while that button
        // has focus.
        SymKey aSymKey = new SymKey(this);
        JButton1.addKeyListener(aSymKey);
        system_cutMenuItem.addActionListener(lSymAction);
        system_copyMenuItem.addActionListener(lSymAction);
        system_pasteMenuItem.addActionListener(lSymAction);
        manager_cutMenuItem.addActionListener(lSymAction);
        manager_pasteMenuItem.addActionListener(lSymAction);
        manager_copyMenuItem.addActionListener(lSymAction);
        // The window-closing handler ends the whole process.
        addWindowListener(new SymWindow(this));
        system_SelectAllMenuItem.addActionListener(lSymAction);
        manager_SelectAllMenuItem.addActionListener(lSymAction);
        length_apply_button.addActionListener(lSymAction);
        find_osql_button.addActionListener(lSymAction);
        echoCharacterChoiceBox.addActionListener(lSymAction);
        system_choose_configfile_button.addActionListener(lSymAction);
        manager_choose_configfile_button.addActionListener(lSymAction);
        //set the display in the center of the screen
        Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
        // getSize still returns the pre-addNotify size, so centring uses 396 by 404; on a 1024 by
        // 768 screen the frame goes to (314, 182).
        Dimension dimFrame = this.getSize();
        setLocation( (dimScreen.width/2) - (dimFrame.width/2),
                     (dimScreen.height/2) - (dimFrame.height/2) );
        //check right mouse clicks in the text boxes for the file selectors
        system_config_file_location.addMouseListener(new MouseAdapter() {
            // Only right clicks open the popup, placed at the click point inside the path field.
            public void mouseClicked(MouseEvent evt) {
                if ( SwingUtilities.isRightMouseButton ( evt ) )
                    system_filename_popup.show(system_config_file_location, evt.getX(), evt.getY());
            }
        } );
        manager_config_file.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if ( SwingUtilities.isRightMouseButton ( evt ) )
                    manager_filename_popup.show(manager_config_file, evt.getX(), evt.getY());
            }
        } );
        // The error label starts empty and hidden.
        setErrorMsg("");
        error_msg.setVisible(false);
        // If SHA1PRNG cannot be obtained, the generator stays null and the length field stays
        // blank; the generator calls later fall into their own catch blocks.
        try {
            random = SecureRandom.getInstance("SHA1PRNG");
            password_robot = new PasswordGenerator(random);
            // The length field starts out showing the generator's own default length.
            password_length_field.setText(new Integer(password_robot.getDefaultPasswordLength()).toString());
        }
        catch (Exception ex) { ex.printStackTrace(); }
        // findOSQL must run before checkConfigFileExistence: both may switch to the Advanced tab,
        // and the path it checks is the one executePasswordChange later runs.
        findOSQL();
        // This loads client_props, admin_props and the old passwords that executePasswordChange
        // and the test logins depend on.
        checkConfigFileExistence();
        //setup the file chooser for the Manager configuration file
        adminFinder.setDialogTitle("Locate ASSET Manager Configuration File");
        // adminFinder browses for the Manager file and systemFinder for the System file; each gets
        // its own ConfFilter.
        adminFinder.addChoosableFileFilter( new ConfFilter() );
        //setup the file chooser for the System configuration file
        systemFinder.setDialogTitle("Locate ASSET System Configuraiton File");
        systemFinder.addChoosableFileFilter( new ConfFilter() );
    }

    // Loads the JDBC driver named in the loaded configuration;
    // the client properties are tried first.
    private void loadDatabaseDriver() {
        // When both files were loaded, only the driver class named by the System file is loaded.
        // When neither was, the null property manager throws here and the exception is printed.
        try
        {
          // Class.forName loads the driver class, the usual way a JDBC driver registers itself
          // with DriverManager before getConnection.
          if (client_props != null)
            Class.forName(client_props.getProperty("sat.data.driver"));
          else Class.forName(admin_props.getProperty("sat.data.driver"));
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the full window through the no-argument constructor, then replaces its title.
     */
    public ChangePassword(String sTitle) {
        this();
        setTitle(sTitle);
    }

    /**
     * Runs after client_props already holds the new password, so a successful connection confirms
     * osql changed it.
     */
    private void testASSETSystemLogin() {
        Connection system_conn = null;
        try {
            // The connect string, user and password all come from the System property manager, so
            // a failure may come from any of them, not only the password.
            system_conn = DriverManager.getConnection(client_props.getProperty("sat.data.connstring"),
                    client_props.getProperty("sat.data.username"), client_props.getProperty("sat.data.password"));
        }
        catch (Exception ex) {
            ex.printStackTrace();
            displayErrorDialog("ASSET System database password change failed! Old password "+
                    "resaved, please try again.");
            // Writes the password that was read at startup back into the System properties,
            // undoing the change made just before the test.
            client_props.addProperty("sat.data.password", getOldSystemPassword());
        }
        // A null connection means the catch block has already reported the failure, so only
        // success is reported here.
        if (system_conn != null) {
            displayStatusDialog("ASSET System database password changed successfully!");
            try {
                system_conn.close();
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Same check as testASSETSystemLogin, but for the Manager properties and the old Manager
     * password.
     */
    private void testASSETManagerLogin() {
        Connection admin_conn = null;
        try {
            admin_conn = DriverManager.getConnection(admin_props.getProperty("sat.data.connstring"),
                    admin_props.getProperty("sat.data.username"), admin_props.getProperty("sat.data.password"));
        }
        catch (Exception ex) {
            ex.printStackTrace();
            displayErrorDialog("ASSET Manager database password change failed! Old password "+
                    "resaved, please try again.");
            // Writes the Manager password read at startup back into admin_props.
            admin_props.addProperty("sat.data.password", getOldAdminPassword());
        }
        if (admin_conn != null) {
            displayStatusDialog("ASSET Manager database password changed successfully!");
            try {
                admin_conn.close();
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Uses the first character of the chosen string; every entry loaded in the constructor is one
     * character long.
     */
    public void setEchoCharacter() {
        new_password_field.setEchoChar(((String)echoCharacterChoiceBox.getSelectedItem()).toCharArray()[0]);
    }

    /**
     * Changes only the stored path and the text field. The Manager properties are reloaded only
     * when the reload label calls checkConfigFileExistence, which reads this path.
     */
    public void locateManagerConfigFile() {
        try {
            // A cancelled dialog leaves the path and text field unchanged.
            if (adminFinder.showOpenDialog(this)==JFileChooser.APPROVE_OPTION) {
               asset_manager_config_file = adminFinder.getSelectedFile().toString();
               manager_config_file.setText(asset_manager_config_file);
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Same as locateManagerConfigFile for the System file; text typed into the path field is never
     * read back, so Browse is the only way to change asset_system_config_file.
     */
    public void locateSystemConfigFile() {
        try {
            if (systemFinder.showOpenDialog(this)==JFileChooser.APPROVE_OPTION) {
               asset_system_config_file = systemFinder.getSelectedFile().toString();
               system_config_file_location.setText(asset_system_config_file);
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * The chosen file becomes the program that executePasswordChange runs; it is not checked to be
     * osql.
     */
    public void locateOSQLManually() {
        File tmp_file = null;
        try {
            if (osqlFinder.showOpenDialog(this)==JFileChooser.APPROVE_OPTION) {
               tmp_file = osqlFinder.getSelectedFile();
               setOSQLPath(tmp_file.toString());
               osql_path_textbox.setText(tmp_file.toString());
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Rebuilds osqlFinder with the EXE filter and checks only that the default path exists.
     */
    private void findOSQL() {
        File os_file = null;
        try {
            osqlFinder = new JFileChooser();
            osqlFinder.setDialogTitle("Locate OSQL Utility");
            osqlFinder.addChoosableFileFilter( new EXEFilter() );
            os_file = new File(getOSQLPath());
            // The path shown is for display only; osql_path changes only through
            // locateOSQLManually.
            if (os_file.exists()) osql_path_textbox.setText(this.getOSQLPath());
            else {
                osql_path_textbox.setText("Unable to find!!");
                // On a missing osql the Advanced tab is brought forward with the warning selected
                // so the user sees where to fix it.
                JTabbedPane1.setSelectedIndex(1);
                osql_path_textbox.selectAll();
                osql_path_textbox.requestFocus();
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Creates a fresh SecureRandom and generator, then applies the length from the field, capped
     * at 128. For example 200 gives an error dialog and a length of 128, while 12 is used as it
     * is.
     */
    private void reinitializePasswordGenerator() {
        try {
            random = SecureRandom.getInstance("SHA1PRNG");
            password_robot = new PasswordGenerator(random);
            // The field is parsed twice; a non-numeric value throws here and is only printed, but
            // the Apply handler rejects such text before calling this.
            if (Integer.parseInt(password_length_field.getText())<=128){
                password_robot.setDefaultPasswordLength(Integer.parseInt(password_length_field.getText()));
            }
            else {
                displayErrorDialog("The maximum password length is 128! The limit has been reset to "+
                        "this value.");
                password_robot.setDefaultPasswordLength(128);
            }
            // Rewrites the field from the generator so it shows the length actually in force, 128
            // after a capped entry.
            password_length_field.setText(new Integer(password_robot.getDefaultPasswordLength()).toString());
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Called at startup and again from the reload label, and reads the current path fields each
     * time. For each file that exists it shows and ticks the checkbox, shows the path, loads the
     * property manager and remembers the current password. A missing file only switches to the
     * Advanced tab and writes a notice in its text field.
     */
    public void checkConfigFileExistence() {
        File system_file = null;
        File manager_file = null;
        try {
            system_file = new File(getASSETSystemConfigFile());
            manager_file = new File(getASSETManagerConfigFile());
            if (system_file.exists()) {
                asset_system_checkbox.setVisible(true);
                // The checkbox is ticked just before its property manager is loaded, which
                // executePasswordChange relies on when it reads client_props for a ticked System
                // box.
                asset_system_checkbox.setSelected(true);
                system_config_file_location.setVisible(true);
                system_config_file_location.setText(system_file.toString());
                system_choose_configfile_button.setVisible(true);
                // The frame is passed as the ASSET host, which is why this class implements that
                // interface.
                client_props = ASSETClientPropertyManager.initializePropertyManager(this,
                     getASSETSystemConfigFile());
                // Without a stored password the old password stays as before (empty at startup),
                // so the osql login for this file would use that value.
                if (client_props.getProperty("sat.data.password")!=null)
                    setOldSystemPassword(client_props.getProperty("sat.data.password"));
                else displayErrorDialog("Could not access current ASSET System database password!");
            }
            else {
                // On the missing branch the checkbox, client_props and old password keep whatever
                // an earlier call set.
                JTabbedPane1.setSelectedIndex(1);
                system_config_file_location.setText("Unable to find!");
            }
            if (manager_file.exists()) {
                asset_manager_checkbox.setVisible(true);
                asset_manager_checkbox.setSelected(true);
                manager_config_file.setVisible(true);
                manager_config_file.setText(manager_file.toString());
                manager_choose_configfile_button.setVisible(true);
                admin_props = ASSETManagerPropertyManager.initializePropertyManager(this,
                        getASSETManagerConfigFile());
                if (admin_props.getProperty("sat.data.password")!=null)
                    setOldAdminPassword(admin_props.getProperty("sat.data.password"));
                else displayErrorDialog("Could not access current ASSET Manager database password!");
            }
            else {
                JTabbedPane1.setSelectedIndex(1);
                manager_config_file.setText("Unable to find!");
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Builds the frame, which already runs the file checks and may show dialogs, then shows it.
     */
    static public void main(String args[]) {
        (new ChangePassword()).setVisible(true);
    }

    /**
     * Sets only the text; callers decide whether the label is visible.
     */
    private void setErrorMsg(String error_message) { error_msg.setText(error_message); }

    /**
     * A two-step state machine held in entered_once and password. Fewer than 7 characters is
     * rejected with no state change, so 6 is refused and 7 is accepted. A first valid entry is
     * stored and the field cleared for retyping. A second entry equal to the stored one starts the
     * change, and a differing one resets to the first step.
     */
    public void changePassword() {
        try {
            JTabbedPane1.setSelectedIndex(0);
            // JPasswordField.getText returns the typed characters as a String, the same form the
            // stored password keeps.
            if (new_password_field.getText().length()<7) {
                   setErrorMsg("Password is not greater than 7 characters");
                   error_msg.setVisible(true);
                   new_password_field.selectAll();
            }
            else if (!entered_once) {
               // After this the next valid entry is compared with the stored password instead of
               // being stored.
               entered_once = true;
               setPassword(new_password_field.getText());
               new_password_field.setText("");
               setErrorMsg("Please type again to confirm");
               error_msg.setVisible(true);
               setVisible(true);
            }
            else {
               setErrorMsg("");
               // After a match nothing resets entered_once, because executePasswordChange always
               // ends the process.
               if (getPassword().equals(new_password_field.getText())) executePasswordChange();
               else {
                  setErrorMsg("Passwords do not match, please try again");
                  // Resetting the flag makes the next entry count as a new first entry.
                  entered_once = false;
                  new_password_field.setText("");
               }
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Hides the frame, loads the driver, then for each ticked application runs osql, stores the
     * new password and test-logs in. Any exception is reported in a dialog, and the process exits
     * in every case.
     */
    private void executePasswordChange() {
        try {
            setVisible(false);
            loadDatabaseDriver();
            Runtime rt = Runtime.getRuntime();
            if (asset_system_checkbox.isSelected()) {
                // The command is passed as an argument array, so no shell parses it and the
                // passwords reach osql as single arguments. osql logs in as the file's user with the
                // old password and runs sp_password with the old password, the new one and that
                // user. The values go through sqlLiteral so that a quote inside them cannot end the
                // T-SQL string early. osql is waited for, so the test login below sees its result.
                rt.exec(new String[] { getOSQLPath(), "-U", client_props.getProperty("sat.data.username"), "-P", getOldSystemPassword(),
                        "-Q", "sp_password "+sqlLiteral(getOldSystemPassword())+", "+
                        sqlLiteral(getPassword())+", "+sqlLiteral(client_props.getProperty("sat.data.username")) }).waitFor();
                // The new password is stored only after osql has finished, so the test login reads
                // it from client_props.
                client_props.addProperty("sat.data.password", getPassword());
                testASSETSystemLogin();
            }
            if (asset_manager_checkbox.isSelected()) {
                // Same sequence as the System block, using the Manager user and old Manager
                // password from admin_props.
                rt.exec(new String[] { getOSQLPath(), "-U", admin_props.getProperty("sat.data.username"), "-P", getOldAdminPassword(),
                        "-Q", "sp_password "+sqlLiteral(getOldAdminPassword())+", "+
                        sqlLiteral(getPassword())+", "+sqlLiteral(admin_props.getProperty("sat.data.username")) }).waitFor();
                admin_props.addProperty("sat.data.password", getPassword());
                testASSETManagerLogin();
            }
        }
        catch (Exception ex) {
            displayErrorDialog("An error has occurred while trying to secure the ASSET database."+
                   "\n The text of the error is: "+ex.toString());
        }
        // Reached after both the success and the error paths, so the tool always ends after one
        // attempt.
        exitApplication();
    }

    /**
     * Holds the first typed entry or the generated password until the confirmation is compared.
     */
    private String getPassword() { return password; }
    private void setPassword(String password) { this.password = password; }

    // Quotes a value as a T-SQL string literal for the osql query.
    private static String sqlLiteral(String value) {
        // Doubling each single quote keeps the value one T-SQL string, so O'Neil becomes
        // 'O''Neil'. A null value throws here, and executePasswordChange catches and reports it.
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * Grows the frame once by its insets and any menu bar height so the content keeps the size
     * given in the constructor. For example 396 by 404 with insets of 23 on top and 4 elsewhere
     * becomes 404 by 431.
     */
    public void addNotify()
    {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();

        super.addNotify();

        // addNotify can run again when the peer is recreated; the flag keeps the insets from being
        // added twice.
        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;

        // Adjust size of frame according to the insets
        Insets insets = getInsets();
        javax.swing.JMenuBar menuBar = getRootPane().getJMenuBar();
        int menuBarHeight = 0;
        if(menuBar != null) {
            menuBarHeight = menuBar.getPreferredSize().height;
        }
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height + menuBarHeight);
    }

    // Used by addNotify
    boolean frameSizeAdjusted = false;

    javax.swing.JPanel JPanel1 = new javax.swing.JPanel();
    javax.swing.JTabbedPane JTabbedPane1 = new javax.swing.JTabbedPane();
    javax.swing.JPanel password_pane = new javax.swing.JPanel();
    com.symantec.itools.javax.swing.JWrappingLabel JWrappingLabel1 = new com.symantec.itools.javax.swing.JWrappingLabel();
    javax.swing.JPasswordField new_password_field = new javax.swing.JPasswordField();
    javax.swing.JLabel error_msg = new javax.swing.JLabel();
    javax.swing.JPanel advanced_pane = new javax.swing.JPanel();
    javax.swing.JLabel JLabel1 = new javax.swing.JLabel();
    javax.swing.JCheckBox asset_system_checkbox = new javax.swing.JCheckBox();
    javax.swing.JCheckBox asset_manager_checkbox = new javax.swing.JCheckBox();
    javax.swing.JTextField system_config_file_location = new javax.swing.JTextField();
    javax.swing.JButton system_choose_configfile_button = new javax.swing.JButton();
    javax.swing.JTextField manager_config_file = new javax.swing.JTextField();
    javax.swing.JButton manager_choose_configfile_button = new javax.swing.JButton();
    javax.swing.JLabel JLabel2 = new javax.swing.JLabel();
    javax.swing.JTextField password_length_field = new javax.swing.JTextField();
    javax.swing.JButton length_apply_button = new javax.swing.JButton();
    javax.swing.JLabel JLabel3 = new javax.swing.JLabel();
    javax.swing.JTextField osql_path_textbox = new javax.swing.JTextField();
    javax.swing.JButton find_osql_button = new javax.swing.JButton();
    javax.swing.JLabel JLabel4 = new javax.swing.JLabel();
    javax.swing.JComboBox echoCharacterChoiceBox = new javax.swing.JComboBox();
    HTMLLabel reload_config_label = new HTMLLabel();
    javax.swing.JPanel JPanel3 = new javax.swing.JPanel();
    /**
     * JButton1 is Change Password and JButton2 is Cancel; both sit in JPanel3 below the tabs.
     */
    javax.swing.JButton JButton1 = new javax.swing.JButton();
    javax.swing.JButton JButton2 = new javax.swing.JButton();
    com.symantec.itools.javax.swing.borders.BevelBorder bevelBorder1 = new com.symantec.itools.javax.swing.borders.BevelBorder();
    com.symantec.itools.javax.swing.borders.EtchedBorder etchedBorder1 = new com.symantec.itools.javax.swing.borders.EtchedBorder();
    javax.swing.JPopupMenu system_filename_popup = new javax.swing.JPopupMenu();
    javax.swing.JMenuItem system_cutMenuItem = new javax.swing.JMenuItem();
    javax.swing.JMenuItem system_copyMenuItem = new javax.swing.JMenuItem();
    javax.swing.JMenuItem system_pasteMenuItem = new javax.swing.JMenuItem();
    javax.swing.JSeparator JSeparator1 = new javax.swing.JSeparator();
    javax.swing.JMenuItem system_SelectAllMenuItem = new javax.swing.JMenuItem();
    javax.swing.JPopupMenu manager_filename_popup = new javax.swing.JPopupMenu();
    javax.swing.JMenuItem manager_cutMenuItem = new javax.swing.JMenuItem();
    javax.swing.JMenuItem manager_copyMenuItem = new javax.swing.JMenuItem();
    javax.swing.JMenuItem manager_pasteMenuItem = new javax.swing.JMenuItem();
    javax.swing.JSeparator JSeparator2 = new javax.swing.JSeparator();
    javax.swing.JMenuItem manager_SelectAllMenuItem = new javax.swing.JMenuItem();
    com.symantec.itools.javax.swing.models.StringComboBoxModel echoCharactersModel = new com.symantec.itools.javax.swing.models.StringComboBoxModel();
    // file choosers
    JFileChooser osqlFinder = new JFileChooser();
    JFileChooser systemFinder = new JFileChooser();
    JFileChooser adminFinder = new JFileChooser();
    /**
     * Both old passwords start empty and are set from the configuration files. They are the osql
     * login password and the value restored after a failed test login.
     */
    private String old_admin_password = "";
    private String old_system_password = "";
    // property managers
    ASSETManagerPropertyManager admin_props = null;
    /**
     * Stays null while the System file is missing, and the System checkbox then stays hidden and
     * unticked.
     */
    ASSETClientPropertyManager client_props = null;

    /**
     * Null if SHA1PRNG was unavailable in the constructor.
     */
    PasswordGenerator password_robot = null;
    SecureRandom random = null;
    HTMLLabel HTMLLabel1 = null;
    /**
     * Set by the first typed entry or by a generated password; cleared only when a confirmation
     * does not match.
     */
    boolean entered_once = false;
    private String password = "";
    /**
     * Default locations checked at startup; Browse replaces the first two and Find the third.
     */
    private String asset_system_config_file = "C:\\Program Files\\NISTASSET\\ASSET System\\sat.conf";
    private String asset_manager_config_file = "C:\\Program Files\\NISTASSET\\ASSET Manager\\admin.conf";
    private String osql_path =  "C:\\MSSQL7\\binn\\osql.exe";

    private void setOSQLPath(String path) { osql_path = path; }
    private String getOSQLPath() { return osql_path; }
    private String getOldAdminPassword() { return old_admin_password; }
    private String getOldSystemPassword() { return old_system_password; }
    private void setOldSystemPassword(String old_pass) { old_system_password = old_pass; }
    private void setOldAdminPassword(String old_pass) { old_admin_password = old_pass; }

    /**
     * Puts a generated password in the field and marks it as already entered, so the next Change
     * Password compares the field with itself and goes straight to executePasswordChange unless
     * the user edits it.
     */
    private void generatePassword() {
        try {
            new_password_field.setText(password_robot.getPass());
            setPassword(new_password_field.getText());
            entered_once = true;
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    private String getASSETManagerConfigFile() { return asset_manager_config_file; }
    private String getASSETSystemConfigFile() { return asset_system_config_file; }

    /**
     * Compares the event source by identity against each component. A source that matches nothing
     * is ignored.
     */
    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == JButton2)
                JButton2_actionPerformed(event);
            else if (object == JButton1)
                JButton1_actionPerformed(event);
            // The second chain is separate from the first, but a button never matches its tests,
            // so each event runs at most one handler.
            if (object == system_cutMenuItem)
                systemCutMenuItem_actionPerformed(event);
            else if (object == system_copyMenuItem)
                systemCopyMenuItem_actionPerformed(event);
            else if (object == system_pasteMenuItem)
                systemPasteMenuItem_actionPerformed(event);
            else if (object == manager_cutMenuItem)
                managerCutMenuItem_actionPerformed(event);
            else if (object == manager_pasteMenuItem)
                managerPasteMenuItem_actionPerformed(event);
            else if (object == manager_copyMenuItem)
                managerCopyMenuItem_actionPerformed(event);
            else if (object == system_SelectAllMenuItem)
                systemSelectAllMenuItem_actionPerformed(event);
            else if (object == manager_SelectAllMenuItem)
                managerSelectAllMenuItem_actionPerformed(event);
            else if (object == length_apply_button)
                lengthApplyButton_actionPerformed(event);
            else if (object == find_osql_button)
                findOsqlButton_actionPerformed(event);
            else if (object == echoCharacterChoiceBox)
                echoCharacterChoiceBox_actionPerformed(event);
            else if (object == system_choose_configfile_button)
                systemChooseConfigfileButton_actionPerformed(event);
            else if (object == manager_choose_configfile_button)
                managerChooseConfigfileButton_actionPerformed(event);
        }
    }

    void JButton2_actionPerformed(java.awt.event.ActionEvent event) {
        JButton2_actionPerformed_Interaction1(event);
    }

    /**
     * Cancel ends the process at once, leaving the database and the configuration files untouched;
     * an exception from exit is ignored.
     */
    void JButton2_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
        try {
            System.exit(0);
        } catch (Exception e) {
        }
    }

    void JButton1_actionPerformed(java.awt.event.ActionEvent event) {
        JButton1_actionPerformed_Interaction1(event);
    }

    /**
     * Focus goes back to the password field first, so after the first entry the user can retype
     * straight away.
     */
    void JButton1_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
        try {
            new_password_field.requestFocus();
            changePassword();
        } catch (Exception e) {
        }
    }

    /**
     * Holds its frame so the static class can reach the button and handlers.
     */
    static class SymKey extends java.awt.event.KeyAdapter {
        SymKey(ChangePassword aTarget) {
            target = aTarget;
        }
        public void keyTyped(java.awt.event.KeyEvent event) {
            Object object = event.getSource();
            if (object == target.JButton1)
                target.JButton1_keyTyped(event);
        }
        ChangePassword target;
    }

    void JButton1_keyTyped(java.awt.event.KeyEvent event) {
        JButton1_keyTyped_Interaction1(event);
    }

    void JButton1_keyTyped_Interaction1(java.awt.event.KeyEvent event) {
        try {
            new_password_field.requestFocus();
            proceedKeyEnterPressed(event);
        } catch (Exception e) {
        }
    }

    /**
     * Only Enter, which is typed as '\n', starts changePassword; any other key only moves focus to
     * the password field.
     */
    private void proceedKeyEnterPressed(java.awt.event.KeyEvent event) {
        try {
           if (event.getKeyChar()=='\n') changePassword();
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Ends the JVM with status 0 whether or not the change succeeded.
     */
    private void exitApplication() { System.exit(0); }

    private void showAboutBox() {
        try {
            JOptionPane.showMessageDialog(this,"National Institute of Standards and Technology\n"+
                    "NIST ASSET Database Password Utility 1.00",
                    "About NIST ASSET Database Password Utility",JOptionPane.INFORMATION_MESSAGE);
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    void systemCutMenuItem_actionPerformed(java.awt.event.ActionEvent event) {
        system_cutMenuItem_actionPerformed_Interaction1(event);
    }

    void system_cutMenuItem_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
        try {
            // cut, copy and paste go through the system clipboard and change only the text shown;
            // the stored path changes only through Browse.
            system_config_file_location.cut();
        } catch (Exception e) {
        }
    }

    void systemCopyMenuItem_actionPerformed(java.awt.event.ActionEvent event) {
        system_copyMenuItem_actionPerformed_Interaction1(event);
    }

    void system_copyMenuItem_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
        try {
            system_config_file_location.copy();
        } catch (Exception e) {
        }
    }

    void systemPasteMenuItem_actionPerformed(java.awt.event.ActionEvent event) {
        system_pasteMenuItem_actionPerformed_Interaction1(event);
    }

    void system_pasteMenuItem_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
        try {
            system_config_file_location.paste();
        } catch (Exception e) {
        }
    }

    void managerCutMenuItem_actionPerformed(java.awt.event.ActionEvent event) {
        manager_cutMenuItem_actionPerformed_Interaction1(event);
    }

    void manager_cutMenuItem_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
        try {
            manager_config_file.cut();
        } catch (Exception e) {
        }
    }

    void managerPasteMenuItem_actionPerformed(java.awt.event.ActionEvent event) {
        manager_pasteMenuItem_actionPerformed_Interaction1(event);
    }

    void manager_pasteMenuItem_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
        try {
            manager_config_file.paste();
        } catch (Exception e) {
        }
    }

    void managerCopyMenuItem_actionPerformed(java.awt.event.ActionEvent event) {
        manager_copyMenuItem_actionPerformed_Interaction1(event);
    }

    void manager_copyMenuItem_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
        try {
            manager_config_file.copy();
        } catch (Exception e) {
        }
    }

    /**
     * Drives rollover highlighting on both link labels and maps a click on the suggest label to
     * generatePassword and on the reload label to checkConfigFileExistence.
     */
    static class SymMouse extends java.awt.event.MouseAdapter {
        SymMouse(ChangePassword aTarget) {
            target = aTarget;
        }
        public void mouseExited(java.awt.event.MouseEvent event) {
            Object object = event.getSource();
            if (object == target.HTMLLabel1)
                target.HTMLLabel1.rollover_exit();
            if (object == target.reload_config_label)
                target.reload_config_label.rollover_exit();
        }
        public void mouseEntered(java.awt.event.MouseEvent event) {
            Object object = event.getSource();
            if (object == target.HTMLLabel1)
                target.HTMLLabel1.rollover_enter();
            if (object == target.reload_config_label)
                target.reload_config_label.rollover_enter();
        }
        public void mouseClicked(java.awt.event.MouseEvent event) {
            Object object = event.getSource();
             // The two tests are independent ifs, but a source is only one of the labels, so one
             // action runs.
             if (object == target.HTMLLabel1)
                target.generatePassword();
            if (object == target.reload_config_label)
                target.checkConfigFileExistence();
        }
        ChangePassword target;
    }

    /**
     * Only window-closing is handled; the handler exits the process.
     */
    static class SymWindow extends java.awt.event.WindowAdapter {
        SymWindow(ChangePassword aTarget) {
            target = aTarget;
        }
        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == target)
                target.ChangePassword_windowClosing(event);
        }
        ChangePassword target;
    }

    void ChangePassword_windowClosing(java.awt.event.WindowEvent event) {
        System.exit(0);
    }

    void systemSelectAllMenuItem_actionPerformed(java.awt.event.ActionEvent event) {
        system_SelectAllMenuItem_actionPerformed_Interaction1(event);
    }

    void system_SelectAllMenuItem_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
        try {
            // Selects the whole path so it can be copied or replaced.
            system_config_file_location.selectAll();
        } catch (Exception e) {
        }
    }

    void managerSelectAllMenuItem_actionPerformed(java.awt.event.ActionEvent event) {
        manager_SelectAllMenuItem_actionPerformed_Interaction1(event);
    }

    void manager_SelectAllMenuItem_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
        try {
            manager_config_file.selectAll();
        } catch (Exception e) {
        }
    }

    // needed for the ASSET interface,
    // note: not being implemented in this class
    // since it is just a tool!!!
    public void log(String s) {
    }

    public void setServiceName(String s) {
    }

    public Object getSearchFrame() {
        return null;
    }

    public void debug(String s) {
    }

    public void saveLogOnException() {
    }

    public void setStatusModeMsg(String s) {
    }

    public void setStatusMsg(String s) {
    }

    /**
     * Both dialog methods are modal, so the calling code waits until the user closes the box; they
     * also serve the property managers as the ASSET host.
     */
    public void displayErrorDialog(String error_message) {
        JOptionPane.showMessageDialog(this,error_message,"Error:",JOptionPane.ERROR_MESSAGE);
    }

    public void displayStatusDialog(String status_message) {
        JOptionPane.showMessageDialog(this,status_message,"System Message:",JOptionPane.INFORMATION_MESSAGE);
    }

    public java.sql.Connection connectionGenerator() {
        return null;
    }

    public void openDefaultHelpFile() {
    }

    public String getAbsolutePath(String name) {
        return "";
    }

    public void defineAction(String command) {
    }

    public void defineTerm(String term) {
    }

    public void setActiveTextComponent(javax.swing.text.JTextComponent text_comp) {
    }

    public void startNewAssessment() {
    }

    public ASSETPropertyManager getPropertyManager() {
        return null;
    }

    public void openOldAssessment(String path, String name) {
    }

    public void openReportingFrame() {
    }

    void lengthApplyButton_actionPerformed(java.awt.event.ActionEvent event) {
        length_apply_button_actionPerformed_Interaction1(event);
    }

    /**
     * Parsing here only checks that the text is an integer. For example "abc" shows the dialog and
     * leaves the generator unchanged; a valid value is parsed again inside
     * reinitializePasswordGenerator.
     */
    void length_apply_button_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
        try {
            int password_length = Integer.parseInt(password_length_field.getText());
            reinitializePasswordGenerator();
        } catch (Exception e) {
            displayErrorDialog("This is not a valid password length! Please try again.");
        }
    }

    void findOsqlButton_actionPerformed(java.awt.event.ActionEvent event) {
        find_osql_button_actionPerformed_Interaction1(event);
    }

    /**
     * Any exception from the chooser is printed inside locateOSQLManually; nothing further is
     * reported here.
     */
    void find_osql_button_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
        try {
            locateOSQLManually();
        } catch (Exception e) {
        }
    }

    void echoCharacterChoiceBox_actionPerformed(java.awt.event.ActionEvent event) {
        echoCharacterChoiceBox_actionPerformed_Interaction1(event);
    }

    /**
     * The combo fires on every selection, so the echo character changes at once.
     */
    void echoCharacterChoiceBox_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
        try {
            setEchoCharacter();
        } catch (Exception e) {
        }
    }

    void systemChooseConfigfileButton_actionPerformed(java.awt.event.ActionEvent event) {
        system_choose_configfile_button_actionPerformed_Interaction1(event);
    }

    /**
     * Opens the System file chooser; the new path takes effect only after the reload label is
     * clicked.
     */
    void system_choose_configfile_button_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
        try {
            locateSystemConfigFile();
        } catch (Exception e) {
        }
    }

    void managerChooseConfigfileButton_actionPerformed(java.awt.event.ActionEvent event) {
        manager_choose_configfile_button_actionPerformed_Interaction1(event);
    }

    /**
     * Opens the Manager file chooser; like the System button, the properties are reloaded only
     * through the reload label.
     */
    void manager_choose_configfile_button_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
        try {
            locateManagerConfigFile();
        } catch (Exception e) {
        }
    }

}
