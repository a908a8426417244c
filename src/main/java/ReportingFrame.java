import com.symantec.itools.javax.swing.JSplitPaneWrapper;
import com.symantec.itools.javax.swing.JWrappingLabel;
import com.symantec.itools.javax.swing.borders.EtchedBorder;
import com.symantec.itools.javax.swing.icons.ImageIcon;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;
import com.symantec.itools.javax.swing.models.StringTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import symantec.itools.net.RelativeURL;

/**
* The visual display for the reporting portion of ASSET Manager
* @see ASSETChild
*/
public class ReportingFrame extends JInternalFrame implements ASSETChild
{
    /**
     * Each title is shown as the label text of a report link, and mouseClicked passes that plain
     * text back as the report type. buildSummaryReport and launchExcelReport compare it with these
     * constants, and it is the key into report_map, so a title change must keep label, comparison
     * and map key in step.
     */
    private final static String ORGANIZATION_SUMMARY = "Summary of Systems by Organization";
    private final static String SENSITIVITY_SUMMARY = "Summary of Systems by Sensitivity";
    private final static String TYPES_SUMMARY = "Summary of System Types";
    private final static String SYSTEM_SUMMARY = "Summary of All Systems";
    private final static String E_SYSTEM_REPORT = "Single System Summary  [Excel]";
    private final static String NA_REPORT = "List of Non-Applicable Questions";
    private final static String RBD_REPORT = "List of Risk Based Decisions";
    private final static String LOE_REPORT = "Summary of Topic Areas by Levels of Effectiveness";
    private final static String SUMMARY_REPORT = "System Summary";
    private final static String E_RBD_REPORT = "List of Risk Based Decisions [Excel]";
    private final static String E_NA_REPORT = "List of Non-Applicable Questions [Excel]";
    private final static String E_LOE_REPORT = "Summary of Topic Areas by Level of Effectiveness [Excel]";
    private final static String E_SUMMARY_REPORT = "System Summary [Excel]";

    /**
    * Internal function to add a listenable report type to the report type pane.  Any type added
    * is automatically set-up with the appropriate listeners to give it a rollover effect and to respond
    * to user interaction.
    * @param where the panel to add the report type to
    * @param description the descriptive text to display beside the type icon
    * @param icon the icon to display next to the description
    */
    public Object AddReportType(JPanel where,String description,Icon icon) {
        // Builds one row: an icon cell on the west and a clickable HTML label in the center. The
        // label, not the row panel, is returned because mouseClicked compares event sources
        // against the returned objects to pick the report.
        JPanel internal_panel = new JPanel();
        HTMLLabel temp_label = null;

        //set-up the panel we will use to hold each row of information
        internal_panel.setLayout(new BorderLayout(0,0));
        where.add(internal_panel);

        //create the html label that will hold the description
        temp_label = HTMLLabel.createNewHTMLLabel(description);
        //now add the mouse listener
        temp_label.addMouseListener(aSymMouse);

        //ok, now add the components to the panel
        internal_panel.add("West",new JLabel(" ",icon,SwingConstants.LEFT));
        internal_panel.add("Center",temp_label);

        // Returned as Object, so callers must hold it and compare by identity;
        // SymMouse.mouseClicked matches on these references.
        return temp_label;
    }

    /**
    * Internal function to add a tool-tip enabled button to the tool bar.
    * @param where the toolbar to add the button to
    * @param description the tool-tip text for the button
    * @param icon the icon to display on the button
    */
    public JButton AddToolbarButton(JToolBar where,String description,Icon icon) {
        // Every toolbar button shares lSymAction and aSymKey, which dispatch on the event source.
        // The returned button must be stored in the matching field or its clicks and key presses
        // are ignored.
        JButton temp_button = new JButton(icon);

        temp_button.setToolTipText(description);
        // Not default-capable, so pressing Enter in the frame does not fire this button through
        // the root pane; Enter is handled by aSymKey instead.
        temp_button.setDefaultCapable(false);
        temp_button.addActionListener(lSymAction);
        // The key listener lets a typed Enter ('\n') on a focused button act like a click; see the
        // *EnterKeyPressed methods.
        temp_button.addKeyListener(aSymKey);
        where.add(temp_button);

        return temp_button;
    }


    //The constructor for a ReportingFrame
    public ReportingFrame() {
        super();

        setIconifiable(true);
        this.setTitle("ASSET Reporting");
        setAlignmentY(Component.TOP_ALIGNMENT);
        // The frame may veto selection; that is ignored and construction continues.
        try { this.setSelected(true);
        } catch (java.beans.PropertyVetoException e) {
        }
        this.setClosable(true);
        setToolTipText("<html>ASSET System Reporting Window</html>");
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // The content pane lays out left to right, but it holds only mainPanel, which fills it.
        this.getContentPane().setLayout(new BoxLayout(this.getContentPane(),BoxLayout.X_AXIS));
        setSize(725,473);
        
        //load up the images for toolbar and report use
		try
		{
		    // A malformed image URL leaves the report icon empty; the report rows are still built
		    // without an image.
		    reportIcon.setImageLocation(RelativeURL.getURL("images/report.gif"));
	    } catch (MalformedURLException e) {}

	    //build up the frame's component hierarchy
	    mainPanel.setLayout(new BorderLayout(0,0));
	    getContentPane().add(mainPanel);
	    // The outer scroll pane never scrolls vertically; vertical scrolling of results happens in
	    // JScrollPane2 instead.
	    JScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
	    JScrollPane1.setOpaque(true);
	    mainPanel.add("Center",JScrollPane1);
	    JPanel3.setAlignmentY(Component.TOP_ALIGNMENT);
	    JPanel3.setLayout(new BorderLayout(0,0));
	    JScrollPane1.getViewport().add(JPanel3);
	    JPanel3.setBounds(0,0,722,470);
	    JPanel16.setAlignmentY(0.444444F);
	    JPanel16.setLayout(new BoxLayout(JPanel16,BoxLayout.X_AXIS));
	    JPanel3.add("North",JPanel16);
	    JToolBar1.setAlignmentY(0.478261F);
	    JPanel16.add(JToolBar1);
	    exportResultsButton = AddToolbarButton(JToolBar1,"<html>Save results to file</html>",saveIcon);
	    setActiveAssessmentButton = AddToolbarButton(JToolBar1,"<html>Set active assessment</html>",openIcon);
	    helpButton = AddToolbarButton(JToolBar1,"<html>Open help on reporting</html>",helpIcon);
	    JPanel3.add("Center",JTabbedPane1);
	    adminReports.setBorder(etchedBorder1);
	    adminReports.setToolTipText("<html>Shows the manager reports you can execute</html>");
	    adminReports.setLayout(new BoxLayout(adminReports,BoxLayout.X_AXIS));
	    // Tabs are added in the order manager, system and results, giving indexes 0, 1 and 2.
	    // setTitleAt and setSelectedIndex below rely on that order.
	    JTabbedPane1.add(adminReports);
	    adminReports.setBounds(2,24,717,416);
	    adminReports.setVisible(false);
	    // Ten grid rows: one for the heading label plus one per report row. adminRepBox receives
	    // eight report rows, so two more fit before the grid starts adding columns.
	    adminRepBox.setLayout(new GridLayout(10,1,0,0));
	    adminReports.add(adminRepBox);
	    JLabel label = new JLabel("Available Reports");
	    label.setForeground(Color.black);
	    adminRepBox.add(label);
	    JLabel26.setText(" ");
	    report4_panel.add("West",JLabel26);
	    JPanel34.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
	    adminReports.add(JPanel34);
	    clientReports.setAlignmentY(0.0F);
	    clientReports.setBorder(etchedBorder1);
	    clientReports.setLayout(new BoxLayout(clientReports,BoxLayout.X_AXIS));
	    JTabbedPane1.add(clientReports);
	    clientReports.setBounds(2,24,717,416);
	    clientReports.setVisible(false);
	    clientReports.add(JSplitPaneWrapper1);
	    JPanel17.setAlignmentY(0.497959F);
	    JPanel17.setLayout(new BoxLayout(JPanel17,BoxLayout.X_AXIS));
	    JSplitPaneWrapper1.add(JPanel17);
	    JPanel17.setBounds(1,1,171,410);
	    JPanel14.setLayout(new GridLayout(7,1,0,0));
	    JPanel17.add(JPanel14);
	    JPanel10.setLayout(new FlowLayout(FlowLayout.LEFT,0,9));
	    JPanel14.add(JPanel10);
	    JLabel6.setHorizontalTextPosition(SwingConstants.LEFT);
	    JLabel6.setHorizontalAlignment(SwingConstants.LEFT);
	    JLabel6.setText("Active System Information:");
	    JPanel10.add(JLabel6);
	    JLabel6.setForeground(Color.black);
	    JPanel11.setLayout(new GridLayout(2,1,0,0));
	    JPanel14.add(JPanel11);
	    JLabel4.setText("System Name:");
	    JPanel11.add(JLabel4);
	    JLabel4.setForeground(Color.black);
	    JLabel4.setFont(new Font("Dialog",Font.BOLD,12));
	    system_name_label.setText("No active system specified");
	    JPanel11.add(system_name_label);
	    system_name_label.setForeground(Color.black);
	    system_name_label.setFont(new Font("Dialog",Font.PLAIN,12));
	    JPanel25.setLayout(new GridLayout(2,1,0,0));
	    JPanel14.add(JPanel25);
	    JLabel14.setText("System Number:");
	    JPanel25.add(JLabel14);
	    JLabel14.setForeground(Color.black);
	    system_number_field.setText("No number specified");
	    JPanel25.add(system_number_field);
	    system_number_field.setForeground(Color.black);
	    system_number_field.setFont(new Font("Dialog",Font.PLAIN,12));
	    JPanel12.setLayout(new GridLayout(2,1,0,0));
	    JPanel14.add(JPanel12);
	    JLabel7.setText("Assessment Start Date:");
	    JPanel12.add(JLabel7);
	    JLabel7.setForeground(Color.black);
	    JLabel7.setFont(new Font("Dialog",Font.BOLD,12));
	    system_date_label.setText("No date specified");
	    JPanel12.add(system_date_label);
	    system_date_label.setForeground(Color.black);
	    system_date_label.setFont(new Font("Dialog",Font.PLAIN,12));
	    JPanel18.setLayout(new GridLayout(2,1,0,0));
	    JPanel14.add(JPanel18);
	    JLabel8.setText("System Identifier:");
	    JPanel18.add(JLabel8);
	    JLabel8.setForeground(Color.black);
	    JLabel8.setFont(new Font("Dialog",Font.BOLD,12));
	    // JWrappingLabel.setText declares PropertyVetoException, so it must be caught here and in
	    // setActiveAssessment.
	    try { system_id_label.setText("No identifier specified");
	    } catch (java.beans.PropertyVetoException e) {
	    }
	    JPanel18.add(system_id_label);
	    change_active_system_button_panel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
	    JPanel14.add(change_active_system_button_panel);
	    choseAssBtn.setText("Change Active System");
	    choseAssBtn.setActionCommand("Change Active System");
	    change_active_system_button_panel.add(choseAssBtn);
	    JPanel2.setBorder(report_pane_border);
	    JPanel2.setToolTipText("<html>Shows the system reports you can execute</html>");
	    JPanel2.setLayout(new BoxLayout(JPanel2,BoxLayout.X_AXIS));
	    JSplitPaneWrapper1.add(JPanel2);
	    JPanel2.setBounds(182,1,530,410);
	    // Same ten-row grid as adminRepBox. It holds the heading plus five system report rows.
	    sysReports.setLayout(new GridLayout(10,1,0,0));
	    JPanel2.add(sysReports);
	    JLabel label1 = new JLabel("Available Reports");
	    label1.setForeground(Color.black);
	    sysReports.add(label1);
	    results_panel.setLayout(new BorderLayout(0,0));
	    JTabbedPane1.add(results_panel);
	    results_panel.setBounds(2,24,717,416);
	    results_panel.setVisible(false);
	    JPanel20.setBorder(report_header_border);
	    JPanel20.setToolTipText("<html>Report headers are listed here</html>");
	    // A 2x2 grid, filled row by row: report name, today's date, totals, generated by.
	    JPanel20.setLayout(new GridLayout(2,2,0,5));
	    results_panel.add("North",JPanel20);
	    JPanel21.setLayout(new BorderLayout(0,0));
	    JPanel20.add(JPanel21);
	    JLabel11.setText("Report:  ");
	    JPanel21.add("West",JLabel11);
	    JLabel11.setForeground(Color.black);
	    JPanel21.add("Center",report_name);
	    report_name.setForeground(Color.black);
	    report_name.setFont(new Font("Dialog",Font.PLAIN,12));
	    JPanel28.setLayout(new BorderLayout(0,0));
	    JPanel20.add(JPanel28);
	    JLabel16.setText("Today's Date:  ");
	    JPanel28.add("West",JLabel16);
	    JLabel16.setForeground(Color.black);
	    JPanel28.add("Center",report_generated_date);
	    report_generated_date.setForeground(Color.black);
	    report_generated_date.setFont(new Font("Dialog",Font.PLAIN,12));
	    JPanel29.setLayout(new BorderLayout(0,0));
	    JPanel20.add(JPanel29);
	    JLabel19.setText("Totals:  ");
	    JPanel29.add("West",JLabel19);
	    JLabel19.setForeground(Color.black);
	    JPanel29.add("Center",totals_label);
	    totals_label.setForeground(Color.black);
	    totals_label.setFont(new Font("Dialog",Font.PLAIN,12));
	    JPanel26.setLayout(new BorderLayout(0,0));
	    JPanel20.add(JPanel26);
	    JLabel17.setText("Generated By:  ");
	    JPanel26.add("West",JLabel17);
	    JLabel17.setForeground(Color.black);
	    JPanel26.add("Center",primary_assessor);
	    primary_assessor.setForeground(Color.black);
	    primary_assessor.setFont(new Font("Dialog",Font.PLAIN,12));
	    JScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
	    JScrollPane2.setOpaque(true);
	    JScrollPane2.setToolTipText("<html>Shows the results of the report you chose</html>");
	    results_panel.add("Center",JScrollPane2);
	    report_table.setPreferredScrollableViewportSize(new Dimension(450,300));
	    JScrollPane2.getViewport().add(report_table);
	    // A zero height leaves the table's size to its model rows and the viewport.
	    report_table.setBounds(0,0,699,0);
	    JTabbedPane1.setSelectedIndex(1);
	    JTabbedPane1.setSelectedComponent(clientReports);
	    // Titles are set by tab index, so they must follow the add order above.
	    JTabbedPane1.setTitleAt(0,"Manager Reports");
	    JTabbedPane1.setTitleAt(1,"System Reports");
	    JTabbedPane1.setTitleAt(2,"Tabular Output");
	    report_title_label_border.setInsets(new Insets(10,10,0,0));
	    report_pane_border.setInsets(new Insets(0,15,0,0));

	    //attempt to load the images needed for the toolbars
	    try
	    {
		    // Any malformed URL stops the remaining icons in this block from loading. Icons
		    // already set keep their images.
		    saveIcon.setImageLocation(RelativeURL.getURL("images/save.gif"));
		    helpIcon.setImageLocation(RelativeURL.getURL("images/about.gif"));
		    imageIcon1.setImageLocation(RelativeURL.getURL("images/preview.gif"));
		    openIcon.setImageLocation(RelativeURL.getURL("images/open.gif"));
	    } catch (MalformedURLException e) {}

	    report_header_border.setInsets(new Insets(10,10,0,0));
	    emptyBorder1.setInsets(new Insets(0,4,4,0));
	    //end designer support code

	    admin_system_summary = AddReportType(adminRepBox,SYSTEM_SUMMARY,reportIcon);
	    admin_type_summary = AddReportType(adminRepBox,TYPES_SUMMARY,reportIcon);
	    admin_sensitivity_summary = AddReportType(adminRepBox,SENSITIVITY_SUMMARY,reportIcon);
	    admin_org_summary = AddReportType(adminRepBox,ORGANIZATION_SUMMARY,reportIcon);
	    na_summary = AddReportType(sysReports,NA_REPORT,reportIcon);
	    assessment_summary = AddReportType(sysReports,RBD_REPORT,reportIcon);
	    topic_summary = AddReportType(sysReports,LOE_REPORT,reportIcon);
	    system_summary = AddReportType(sysReports,SUMMARY_REPORT,reportIcon);
	    eSystem_Summary = AddReportType(adminRepBox,E_SUMMARY_REPORT,reportIcon);
	    eSummary_LOE = AddReportType(adminRepBox,E_LOE_REPORT,reportIcon);
	    eNonApplicable = AddReportType(adminRepBox,E_NA_REPORT,reportIcon);
	    eRiskBasedDcs = AddReportType(adminRepBox,E_RBD_REPORT,reportIcon);
	    eIndividualSys = AddReportType(sysReports,E_SYSTEM_REPORT,reportIcon);

	    //
	    //PERFORM INITIALIZATION OF VARIABLES
	    //
	    buildReportMap();
	    buildITSAFMap();

	    prgMonitor = new ProgressDialog();

	    {
	        // One listener handles iconify, deiconify and closing for this frame only; its
	        // handlers compare the event source with ReportingFrame.this.
	        SymInternalFrame lSymInternalFrame = new SymInternalFrame();
			//register the internal frame listener for the entire reporting frame
	        this.addInternalFrameListener(lSymInternalFrame);
	    }
	    //register the listener for the button on the JSPlit pane on the client portion of the window
	    choseAssBtn.addActionListener(lSymAction);
	    {
	        SymChange lSymChange = new SymChange();
	        // Every tab change triggers forceRepaint through SymChange.
	        JTabbedPane1.addChangeListener(lSymChange);
	    }

	    // Opens on the manager tab even though the system tab was selected earlier in the
	    // constructor.
	    JTabbedPane1.setSelectedIndex(0);
	    fileSaver.addChoosableFileFilter(new TXTFilter());
    }

    /**
     * Resolves a path relative to the application's base URL and returns it as text. On any
     * failure the stack trace is printed and an empty string is returned, so callers get "" rather
     * than an exception.
     */
    public String getFullPath(String local_path) {
	    StringBuffer file_name = new StringBuffer("");

	    try
	    {
		    file_name.append(RelativeURL.getURL(local_path).toString());
	    } catch (Exception e) {
		    e.printStackTrace();
	    }

	    return file_name.toString();
    }

    /**
     * Runs cmd as an operating-system command, the help browser and the Excel launch commands
     * alike. Exceptions from exec are printed and swallowed.
     */
    private void execute(String[] cmd) {
        try {
            Runtime subsystem = Runtime.getRuntime();
            subsystem.exec(cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true unless the "sat.help.defaultbrowser" property is null. If reading the property
     * throws, the flag stays true.
     */
    public boolean checkDefaultBrowserSet()
    {
        boolean flag = true;
        try {
            if (parent.getPropertyManager().getProperty("sat.help.defaultbrowser") == null)
            {
                flag = false;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * The command is the browser path and the full URL of the reporting help document, as two
     * arguments. Without a default browser property the browser wizard opens instead.
     */
    public void openAssessmentHelp() {
        if (checkDefaultBrowserSet())
            execute(new String[] {parent.getPropertyManager().getProperty("sat.help.defaultbrowser"), getFullPath(parent.getPropertyManager().getProperty("sat.manager.help.reportingdocument"))});
        else
            ChooseBrowserWizard.spawnNewChooseBrowserWizard(parent,parent.getPropertyManager());
    }

    /**
    * A function that forces a full screen update for the entire ReportingFrame.  This code is used
    * in the event that an operation is executed that leaves the window quite ugly due to redraw issues.
    */
    private void forceRepaint()
    {
        // getGraphics returns null while the frame is not displayable, so update is skipped then
        // rather than failing.
        try
        {
            Graphics g = getGraphics();

            if ( g != null )
                update( g );
        } catch (Exception e) { e.printStackTrace();}
    }

    /**
    * Function called when this frame is closing and gives the user a chance
    * to write a changed report to disk before everything is destroyed.
    * @see #parent
    */
	public void parentApplicationClosing()
	{
		// Before the frame goes away, this offers to save an active report and then calls the
		// stored procedure that resets every user's active assessment. The frame is disposed only
		// if all of that finishes without an exception.
		CallableStatement query = null;
		Connection conn = parent.connectionGenerator();

		try
		{
			int reply = 0;
		    if (isReportActive())
		    {
                reply = ConfirmDialog.showConfirmDialog(this,"Do you want to save your active report?","Save Active Report?",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
		        // ConfirmDialog is asked for YES_NO_OPTION. Any other reply skips the save.
		        if (reply == JOptionPane.YES_OPTION)
	  		        saveFile();
			}

			//now call the stored procedure that resets all user's active assessment flag
			internal_setCursor("wait");
			parent.setStatusMsg("Reseting active assessments now, please hold");
			// JDBC escape syntax for a stored procedure call with no parameters.
			query = conn.prepareCall("{call rpt_reset_active_assessments}");

			//actually execute the call
			query.executeUpdate();
			parent.setStatusMsg("");
			internal_setCursor("default");
			this.dispose();
		} catch (Exception e) { e.printStackTrace();}
		finally { try { conn.close(); } catch (Exception e) { e.printStackTrace(); } }
	}

    /**
    * Tell classes implementing this interface that the object implementing this interface will support a
    * save to file or exportation or something.
    * @return boolean true means that the object supports saving
    * @see #saveLocally
    */
    public boolean getSupportsSave() {
        // Always true; saving from outside goes through saveLocally, and store only reports an
        // error.
        return true;
    }

	/**
	* This function just pops-up an error about the user wanting to store reporting results,
	* as there is no data to store in the database.
	* @see #saveLocally
	*/
	public void store()
	{
		// Reports have nothing to persist to the database, so store only reports an error.
		parent.displayErrorDialog("R0466: There is no data to store in the database.");
	}

	/**
	* Save the contents of this frame to disk, skipping running the store command.
	* @see #store
	*/
	public void saveLocally()
	{
	    saveFile();
	}

	/**
	* Build the hashtable that contains the mapping between the
	* ITSAF rating numbers 1 to 5 and their textual descriptions.
	* @see #itsaf_map
	*/
	private void buildITSAFMap()
	{
		// Maps rating 1..5 to the level text placed in report cells. Lookups for any other key
		// return null.
		try
		{
		    itsaf_map.put(new Integer(1),"Policy");
		    itsaf_map.put(new Integer(2),"Procedures");
		    itsaf_map.put(new Integer(3),"Implemented");
			itsaf_map.put(new Integer(4),"Tested");
			itsaf_map.put(new Integer(5),"Integrated");
		} catch (Exception e) { e.printStackTrace();}
	}

	/**
	* Build the hashtable of mapped stored procedure names to
	* the various types of report that can be run.
	* @see #report_map
	*/
	private void buildReportMap()
	{
		try
		{
		    // Each entry maps a report title to its stored procedure name. The Excel titles are
		    // absent on purpose, since they go through launchExcelReport, never
		    // buildSummaryReport.
		    report_map.put(LOE_REPORT,"get_policy_results_and_text");
		    report_map.put(NA_REPORT,"get_na_questions");
		    report_map.put(RBD_REPORT,"get_rbdm_questions");
		    report_map.put(SUMMARY_REPORT,"get_summary_question_results");
		    report_map.put(SYSTEM_SUMMARY,"get_all_assessment_information");
		    report_map.put(TYPES_SUMMARY,"get_systems_by_type");
		    report_map.put(SENSITIVITY_SUMMARY,"get_system_sensitivity");
		    report_map.put(ORGANIZATION_SUMMARY,"get_system_organization");
		} catch (Exception e) { e.printStackTrace();}
	}

	/**
	* Set the headers of the result table to match the summary of all systems
	* report the database will return.
	* @see #setReportHeadersToAdminSystemType
	* @see #setReportHeadersToAdminSystemSensitivity
	* @see #setReportHeadersToAdminSystemOrganization
	* @see #setReportHeadersToTopicAreaSummary
	* @see #setReportHeadersToNAQuestionsSummary
	* @see #setReportHeadersToRiskBasedQuestionsSummary
	* @see #setReportHeadersToSystemSummary
	*/
	private void setReportHeadersToAdminSystemSummary()
	{
		// Column order must match the order buildSummaryReport adds cells for SYSTEM_SUMMARY:
		// eight system fields, one level per topic area, then the completed flag.
		table_headers = new Vector();

		table_headers.addElement("Name");
		table_headers.addElement("Number");
		table_headers.addElement("Type");
		table_headers.addElement("Organization");
		table_headers.addElement("Primary Assessor");
		table_headers.addElement("Confidentiality");
		table_headers.addElement("Integrity");
		table_headers.addElement("Availability");
		table_headers.addElement("Risk Management");
		table_headers.addElement("Review of Security Controls");
		table_headers.addElement("Life Cycle");
		table_headers.addElement("Authorize Processing (Certification and Accreditation)");
		table_headers.addElement("System Security Plan");
		table_headers.addElement("Personnel Security");
		table_headers.addElement("Physical Security");
		table_headers.addElement("Production, Input/Output Controls");
		table_headers.addElement("Contingency Planning");
		table_headers.addElement("Hardware and Systems Software Maintenance");
		table_headers.addElement("Data Integrity");
		table_headers.addElement("Documentation");
		table_headers.addElement("Security Awareness, Training, and Education");
		table_headers.addElement("Incident Response Capability");
		table_headers.addElement("Identification and Authentication");
		table_headers.addElement("Logical Access Controls");
		table_headers.addElement("Audit Trails");
		table_headers.addElement("Completed?");
	}

	/**
	* Internal function that provides a method to set the headers to the
	* correct format associated with a given report type.
	*/
	private void setReportHeadersToAdminSystemType()
	{
		// Three columns, matching the cells added per row for TYPES_SUMMARY.
		table_headers = new Vector();

		table_headers.addElement("Name");
		table_headers.addElement("Number");
		table_headers.addElement("Type");
	}

	/**
	* Internal function that provides a method to set the headers to the
	* correct format associated with a given report type.
	*/
	private void setReportHeadersToAdminSystemSensitivity()
	{
		// Five columns, matching the cells added per row for SENSITIVITY_SUMMARY.
		table_headers = new Vector();

		table_headers.addElement("Name");
		table_headers.addElement("Number");
		table_headers.addElement("Confidentiality");
		table_headers.addElement("Integrity");
		table_headers.addElement("Availability");
	}

	/**
	* Internal function that provides a method to set the headers to the
	* correct format associated with a given report type.
	*/
	private void setReportHeadersToAdminSystemOrganization()
	{
		// Three columns, matching the cells added per row for ORGANIZATION_SUMMARY.
		table_headers = new Vector();

		table_headers.addElement("Name");
		table_headers.addElement("Number");
		table_headers.addElement("Organization");
	}

	/**
	* Internal function that provides a method to set the headers to the
	* correct format associated with a given report type.
	*/
	private void setReportHeadersToSystemSummary()
	{
		try
		{
			// Nine columns, in the order the SUMMARY_REPORT loop adds cells.
			table_headers = new Vector();

			table_headers.addElement("Question #");
			table_headers.addElement("Question Text");
			table_headers.addElement("Level Reached");
			table_headers.addElement("N/A");
			table_headers.addElement("Risk Based Decision?");
			table_headers.addElement("Comments");
			table_headers.addElement("Answered By");
			table_headers.addElement("Completed?");
			table_headers.addElement("Refer To");
		} catch (Exception e) { e.printStackTrace();}
	}

	/**
	* Internal function that provides a method to set the headers to the
	* correct format associated with a given report type.
	*/
	private void setReportHeadersToTopicAreaSummary()
	{
		try
		{
			// Three columns: the topic number, its text and the computed level.
			table_headers = new Vector();

			table_headers.addElement("Topic #");
			table_headers.addElement("Topic Area");
			table_headers.addElement("Level");
		} catch (Exception e) { e.printStackTrace();}
	}

	/**
	* Internal function that provides a method to set the headers to the
	* correct format associated with a given report type.
	*/
	private void setReportHeadersToNAQuestionsSummary()
	{
		try
		{
			// Three columns: question number, text and comments.
			table_headers = new Vector();

			table_headers.addElement("Question #");
			table_headers.addElement("Question Text");
			table_headers.addElement("Comments");
		} catch (Exception e) { e.printStackTrace();}
	}

	/**
	* Internal function that provides a method to set the headers to the
	* correct format associated with a given report type.
	*/
	private void setReportHeadersToRiskBasedQuestionsSummary()
	{
		try
		{
			// Same shape as the N/A report, with a longer first heading.
			table_headers = new Vector();

			table_headers.addElement("Question Number");
			table_headers.addElement("Question Text");
			table_headers.addElement("Comments");
		} catch (Exception e) { e.printStackTrace();}
	}

	/**
	* Internal function that clears any data displayed in the top half of the frame
	* regarding report header information.
	*/
	private void clearReportHeaders()
	{
		try
		{
			// The primary assessor label is not cleared here; buildSummaryReport sets it afresh
			// for each report.
			report_name.setText("");
			report_generated_date.setText("");
			totals_label.setText("");
		} catch (Exception e) { e.printStackTrace();}
	}

	/**
	* Function that clears all the display elements being reported on in this window.
	* Provides a convenient way to "dump the tank" without having to do a lot of fancy work.
	* @see #clearReportHeaders
	* @see #prepareResultsTable
	*/
	public void clearResultsTable()
	{
		try
		{
			clearReportHeaders();
			// Drops all rows but keeps the current headers. Those headers belong to the previous
			// report until a setReportHeadersTo* method runs.
			report_model.setDataVector(new Vector(),table_headers);
			prepareResultsTable();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setPrimaryAssessor(String assessor_name)
	{
		try
		{
		    primary_assessor.setText(assessor_name);
		} catch (Exception e) { e.printStackTrace();}
	}


	/**
	* Set the cursor for this reporting window.
	* @param cursor_type a string that describes the type of cursor to set the display to.
	* Valid cursor types are "wait", "default"
	*/
	private void internal_setCursor(String cursor_type)
	{
		try
		{
			// Only "wait" and "default" change the cursor; any other string leaves it as it is.
			if (cursor_type.equals("wait"))
				setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
			else if (cursor_type.equals("default"))
				setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
		} catch (Exception e) { parent.debug(e.toString());}
	}

	/**
	* Simply take the current contents of the table_headers vector and set the
	* column identifiers of the results table to the contents of that vector.
	* @see #clearResultsTable
	* @see #table_headers
	*/
	public void prepareResultsTable()
	{
		try
		{
			// Column identifiers come straight from table_headers, so the setReportHeadersTo*
			// methods must run first.
			report_model.setColumnIdentifiers(table_headers);
			report_table.setModel(report_model);
		} catch (Exception e) { e.printStackTrace();}
	}

	/** This function assumes that we are on the Windows platform and that
	* Excel is properly configured on the client machine.  It writes the report
	* data file and then opens the matching Excel report template.
	* @param type a string that describes the type of report to launch
	*/
	public void launchExcelReport(String type)
	{
		// The single-system Excel report writes one line, "assessmentId,systemNumber", to a fixed
		// data file and then opens its template. The other Excel reports are handled after this
		// block.
		if (type.equals(E_SYSTEM_REPORT))
		{
			try
			{
				// The Excel templates read their input from this file in the working directory.
				// FileWriter replaces the file on each run.
				PrintWriter dataWriter = new PrintWriter(new BufferedWriter(new FileWriter(new File("ASSETManagerReportRecords.txt"))));
				dataWriter.println(getActiveAssessment()+","+system_number_field.getText());
				dataWriter.close();
			} catch (Exception e)
			{
				displayErrorDialog("C0999: Error occured while writing to report data file!");
				e.toString();
				e.printStackTrace();
			}

			// The template is opened even when writing the data file failed, so it may read stale
			// data.
			execute(new String[] {"cmd", "/c", "start", "C:\\Progra~1\\NISTAS~1\\Reports\\SystemID(M)_Report_Template.xlt"});
			return;
		}

		try
		{
			PrintWriter dataWriter = new PrintWriter(new BufferedWriter(new FileWriter(new File("ASSETManagerReportRecords.txt"))));

			// The other Excel reports take their rows from the search frame.
			// parent.getSearchFrame() must return an AssessmentFrame or the cast fails.
			AssessmentFrame frm = (AssessmentFrame)parent.getSearchFrame();

			frm.writeActiveAssessments(dataWriter);

			//ok at this point all of the records in our set are written out to file
			dataWriter.close();
		} catch (Exception e)
		{
			displayErrorDialog("C0999: Error occured while writing to report data file!");
			e.toString();
			e.printStackTrace();
		}

		//now we need to construct the string we will use to launch the correct excel report
		String template = null;
	    if (type.equals(E_SUMMARY_REPORT))
            template = "SystemSummary_Report_Template";
	    if (type.equals(E_LOE_REPORT))
	        template = "LOE_Report_Template";
	    if (type.equals(E_NA_REPORT))
	        template = "NAQuestions_Report_Template";
	    if (type.equals(E_RBD_REPORT))
	        template = "RBD_Report_Template";

		//at this point just execute the program call
		execute(new String[] {"cmd", "/c", "start", "C:\\Progra~1\\NISTAS~1\\Reports\\"+template+".xlt"});
	}

	/**
	* Call a stored procedure using the current active assessment id that
	* will generate a certain offline report.  The passed in String is
	* a textual description of what the report is to act being.  String
	* should match one of the keys in the hashtable generated from buildReportMap.
	* @param report_type a string that describes what type of report we want generated
	* @see #buildReportMap
	*/
	public void buildSummaryReport(String report_type)
	{
		CallableStatement query = null;
		CallableStatement second_query = null;
		ResultSet query_result = null;
		ResultSet second_query_result = null;
		//variables used for the TOA summary query
		CallableStatement subr_ques = null;
		ResultSet subordinate_ques_results = null;
		Connection conn = null;

		// Working variables shared by all report branches. Only one branch runs for a given
		// report_type because the titles are distinct.
		Vector table_row = new Vector();
		StringBuffer id = new StringBuffer("");
		StringBuffer number = new StringBuffer("");
		StringBuffer temp = new StringBuffer("");
		StringBuffer temp2 = new StringBuffer("");
		String text = "";
		int major = 0;
		int minor = 0;
		int num = 0;
		int completed = 0;
		int policy_level1=0;
		int level1_total = 0;
		int level2_total = 0;
		int level3_total = 0;
		int level4_total = 0;
		int level5_total = 0;
		int question_count=0;

		try
		{
			//start out with all columns resized to fit the table
			report_table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

			//start the progress bar whenever we build a report
			prgMonitor.clear();
			// Progress is reported on a 0..100 scale through setNormalizedProgress.
			prgMonitor.setProgressMax(100);
			prgMonitor.setVisible(true);

			//we need to set the cursor to be a wait cursor
			internal_setCursor("wait");
			// This sets the operation mode permanently. From here on, export is allowed even if
			// the report fails.
			toggleOperationMode();

			//well before we do anything clear the results table
			clearResultsTable();
			parent.setStatusMsg("Building report now, please hold");
			conn = parent.connectionGenerator();
			if (conn!= null)
			{
				// Prepared with one parameter placeholder. LOE_REPORT binds it and runs it, while
				// the admin reports replace it with a call that has no parameter, and the other
				// system reports prepare their own.
				query = conn.prepareCall("{call "+report_map.get(report_type)+"(?)}");
			} else
			{
				parent.setStatusModeMsg("ERROR");
				parent.setStatusMsg("Cannot connect to ASSET Manager database, destroying report now!");
				parent.displayErrorDialog("R0714: Could not establish a valid connection to the database!\n ASSET Manager will now terminate.");
				parent.setStatusModeMsg("Idle...");
				parent.setStatusMsg("");
				// A missing connection ends the whole application, not just the report.
				System.exit(1);
			}
			report_generated_date.setText(new java.util.Date().toString());
			// Marks the report active before any query runs, so closing the frame after a failed
			// build still offers to save.
			setReportActive(true);
			// creator must have been set through setReportCreator before a report runs, or this
			// line throws.
			primary_assessor.setText(creator.getFullName());
			if (report_type.equals(SYSTEM_SUMMARY))
			{
				parent.setStatusMsg("Building report now, please hold!!");
				prgMonitor.setStatusBusyMessage("Building summary of all systems now, please hold.");
				report_name.setText(SYSTEM_SUMMARY);
				query = conn.prepareCall("{call "+report_map.get(report_type)+"}");

				setReportHeadersToAdminSystemSummary();
				prepareResultsTable();
				query = conn.prepareCall("{call "+report_map.get(report_type)+"}");
				prgMonitor.setNormalizedProgress(20);
				query_result = query.executeQuery();
				prgMonitor.setNormalizedProgress(37);
				Connection conn2 = null;

				while (query_result.next())
				{
					table_row = new Vector();
					number = new StringBuffer("");
					// The assessment id keys the per-topic queries below, and it is trimmed
					// because the columns come back padded.
					id = new StringBuffer(query_result.getString("assessment_id").trim());
					if ( query_result.getInt("completed") == 1)
						text = "Yes";
					else
			        	text = "No";
					 number.append(query_result.getString("primary_assessor").trim());
					 temp = new StringBuffer(query_result.getString("component_num").trim());
					 temp2 = new StringBuffer(query_result.getString("location").trim());
					 table_row.addElement(query_result.getString("component_name").trim());
					 table_row.addElement(temp.toString());
					 table_row.addElement(query_result.getString("component_type").trim());
					 // Cells are added as name, number, type, organization, assessor,
					 // confidentiality, integrity, availability. That follows the header order
					 // even though the fields are read in another order.
					 table_row.addElement(temp2.toString());
					 table_row.addElement(number.toString());
					 table_row.addElement(query_result.getString("confidentiality").trim());
					 table_row.addElement(query_result.getString("integrity").trim());
					 table_row.addElement(query_result.getString("availability").trim());

					 //now set-up the topic area columns for this assessment ID
					 conn2 = parent.connectionGenerator();
					 second_query = conn2.prepareCall("{call get_policy_results_and_text (?)}");
					 second_query.setString(1,id.toString());
					 second_query_result = second_query.executeQuery();

					 while (second_query_result.next())
					 {
					 	// A third connection is opened for every topic row and closed once the row is scored.
					 	Connection conn3 = parent.connectionGenerator();

						number = new StringBuffer("");
						major = second_query_result.getInt("major_section");
						minor = second_query_result.getInt("minor_section");
						num = second_query_result.getInt("question_number");
						// The question number is shown as major.minor.number, for example 3, 1 and
						// 2 give "3.1.2".
						number.append(major+"."+minor+"."+num);

						policy_level1 = second_query_result.getInt("level1");

						// A zero level1 on the topic's policy row means the topic scores "None"
						// without looking at its questions.
						if (policy_level1!=0)
						{
							// Totals each level flag over all questions under control objective
							// "major" for this assessment.
							subr_ques = conn3.prepareCall("{call get_question_results_per_policy(?, ?)}");
							subr_ques.setString(1,id.toString());
							subr_ques.setInt(2,major);
							subordinate_ques_results = subr_ques.executeQuery();

							//reset all the total variables to zero
							level1_total=0;
							level2_total=0;
							level3_total=0;
							level4_total=0;
							level5_total=0;
							int na = 0;
							question_count = 0;

							while (subordinate_ques_results.next())
							{
								level1_total += subordinate_ques_results.getInt("level1");
								level2_total += subordinate_ques_results.getInt("level2");
								level3_total += subordinate_ques_results.getInt("level3");
								level4_total += subordinate_ques_results.getInt("level4");
								level5_total += subordinate_ques_results.getInt("level5");
								na += subordinate_ques_results.getInt("na");
								question_count++;
							}

							// N/A answers count as satisfied, so they are removed from the number
							// of questions that must reach each level. If every question is N/A,
							// or there are no rows at all, the count becomes 1. Example: 5
							// questions with 2 N/A need each level total to be at least 3.
							if (question_count != na)
								question_count = question_count - na;
							else
								question_count = 1;

							//ok at this point we just have to examine the AND conditions, starting with
							//level1 and working our way up
							if ( level1_total >= question_count)
							{
								if ( level2_total >= question_count)
								{
									if ( level3_total >= question_count)
									{
										if ( level4_total >= question_count)
										{
											if ( level5_total >= question_count)
												table_row.addElement((String)itsaf_map.get(new Integer(5)));
											else
												table_row.addElement((String)itsaf_map.get(new Integer(4)));
										}else
											table_row.addElement((String)itsaf_map.get(new Integer(3)));
									}else
										table_row.addElement((String)itsaf_map.get(new Integer(2)));
								}else
									table_row.addElement((String)itsaf_map.get(new Integer(1)));
							} else
							if (question_count > 1)
							{
								table_row.addElement("None");
							} else
							{
							//question_count == 1, this is the "oh crud" situation in that the topic area is being scored aggaist one
							//question and it is registered a N/A as N/A = 100% satisfied, this means around here we need to
							//score this as level 1 by default
								table_row.addElement((String)itsaf_map.get(new Integer(1)));
							}
						} else
						{
							//            level 1 achievement incomplete for this topic area, force a "none" setting
							table_row.addElement("None");
						}
						conn3.close();

		            }

		            // Closes only the per-assessment connection; the completed flag then becomes
		            // the row's last cell.
		            conn2.close();

					//now pull out the closing element
					table_row.addElement(text);

					report_model.addRow(table_row);

					//programatically turn off the autoResizeMode for the result table now that
					//we have generated some number of entries into the table
					report_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				}
				prgMonitor.setNormalizedProgress(70);
			}

			if (report_type.equals(TYPES_SUMMARY))
			{
				prgMonitor.setStatusBusyMessage("Building summary of system types, please hold.");
				report_name.setText(TYPES_SUMMARY);
				setReportHeadersToAdminSystemType();
				prepareResultsTable();
				query = conn.prepareCall("{call "+report_map.get(report_type)+"}");
				prgMonitor.setNormalizedProgress(20);
				query_result = query.executeQuery();
				prgMonitor.setNormalizedProgress(37);

				while (query_result.next())
				{
				   table_row = new Vector();
				   number = new StringBuffer("");
				   number.append(query_result.getString("component_num").trim());
				   text = query_result.getString("component_name").trim();
				   table_row.addElement(text);
				   table_row.addElement(number.toString());
				   table_row.addElement(query_result.getString("component_type"));
				   report_model.addRow(table_row);
				}
				prgMonitor.setNormalizedProgress(70);
			}
			if (report_type.equals(SENSITIVITY_SUMMARY))
			{
				prgMonitor.setStatusBusyMessage("Building summary of system sensitivities now, please hold.");
				report_name.setText(SENSITIVITY_SUMMARY);
				setReportHeadersToAdminSystemSensitivity();
				prepareResultsTable();
				query = conn.prepareCall("{call "+report_map.get(report_type)+"}");
				prgMonitor.setNormalizedProgress(20);
				query_result = query.executeQuery();
				prgMonitor.setNormalizedProgress(40);

				while (query_result.next())
				{
					table_row = new Vector();
					number = new StringBuffer("");
					number.append(query_result.getString("component_num").trim());
					text = query_result.getString("component_name").trim();
					table_row.addElement(text);
					table_row.addElement(number.toString());
					table_row.addElement(query_result.getString("confidentiality"));
					table_row.addElement(query_result.getString("integrity"));
					table_row.addElement(query_result.getString("availability"));
					report_model.addRow(table_row);
				}
				prgMonitor.setNormalizedProgress(70);
			}
			if (report_type .equals(ORGANIZATION_SUMMARY))
			{
				prgMonitor.setStatusBusyMessage("Building summary of topics areas report now, please hold");
				report_name.setText(ORGANIZATION_SUMMARY);
				setReportHeadersToAdminSystemOrganization();
				prepareResultsTable();
				query = conn.prepareCall("{call "+report_map.get(report_type)+"}");
				prgMonitor.setNormalizedProgress(20);
				query_result = query.executeQuery();
				prgMonitor.setNormalizedProgress(35);

				while (query_result.next())
				{
					table_row = new Vector();
					number = new StringBuffer("");
	               	number.append(query_result.getString("component_num").trim());
	               	text = query_result.getString("component_name").trim();
					table_row.addElement(text);
					table_row.addElement(number.toString());
					table_row.addElement(query_result.getString("location").trim());
					report_model.addRow(table_row);
				}
				prgMonitor.setNormalizedProgress(70);
			}
			if (report_type.equals(LOE_REPORT))
			{
				prgMonitor.setStatusBusyMessage("Building summary of topics areas report now, please hold");
				report_name.setText("Summary of topic areas by level of effectiveness");
				// Reuses the single-parameter call prepared at the start and binds the active
				// assessment id to it.
				query.setString(1,getActiveAssessment());

				setReportHeadersToTopicAreaSummary();
                report_model.setColumnIdentifiers(table_headers);
                report_table.setModel(report_model);
                //this is for the header render replacement
                TableColumnModel model = report_table.getColumnModel();
                // Every column gets the sort-button header renderer. table_headers must match the
                // model's column count or getColumn fails.
                for (int i = 0; i < table_headers.size(); i++) {
                    model.getColumn(i).setHeaderRenderer(renderer);
                }
                JTableHeader header = report_table.getTableHeader();
                // The one HeaderListener is added by the first of these reports that runs.
                if (header_listener == null) header.addMouseListener(header_listener = new HeaderListener(header,renderer));
                //end JTable header renderer details
				prgMonitor.setNormalizedProgress(20);
				query_result = query.executeQuery();
				prgMonitor.setNormalizedProgress(50);

				while (query_result.next())
				{
					// A separate connection per topic row keeps query_result open while the
					// subordinate query runs. It is closed once the row is added.
					Connection conn2 = parent.connectionGenerator();
					table_row = new Vector();
	               	number = new StringBuffer("");
	               	text = query_result.getString("question_text");
	               	major = query_result.getInt("major_section");
	               	minor = query_result.getInt("minor_section");
	               	num = query_result.getInt("question_number");
	               	number.append(major+"."+minor+"."+num);

	               	//now we need to begin putting together the vector of all the "rolled" results the DBMS does not
	               	// automatically supply to us
					table_row.addElement(number.toString());
					table_row.addElement(text);

					// The level scoring below repeats the SYSTEM_SUMMARY rule, except that it uses
					// the active assessment instead of each row's id.
					policy_level1 = query_result.getInt("level1");

					if (policy_level1!=0)
					{
						parent.debug("NOw examining question results for control objective #"+major);
						subr_ques = conn2.prepareCall("{call get_question_results_per_policy(?, ?)}");
						subr_ques.setString(1,getActiveAssessment());
						subr_ques.setInt(2,major);
						subordinate_ques_results = subr_ques.executeQuery();

						//reset all the total variables to zero
						level1_total=0;
						level2_total=0;
						level3_total=0;
						level4_total=0;
						level5_total=0;
						int na = 0;
						question_count = 0;

						while (subordinate_ques_results.next())
						{
							level1_total += subordinate_ques_results.getInt("level1");
							level2_total += subordinate_ques_results.getInt("level2");
							level3_total += subordinate_ques_results.getInt("level3");
							level4_total += subordinate_ques_results.getInt("level4");
							level5_total += subordinate_ques_results.getInt("level5");
							na += subordinate_ques_results.getInt("na");
							question_count++;
						}

						System.out.println("Count before"+question_count);

						//ok we know have the number of NA responses, if that NA response
						//happens to be the total number of questions for this topic area, then
						//hold at it and give an automatic result of level1
						if (question_count != na)
						{
							question_count = question_count - na;
							System.out.println("Count after"+question_count);
						} else
						{
							question_count = 1;
						}

						//ok at this point we just have to examine the AND conditions, starting with
						//level1 and working our way up
						if ( level1_total >= question_count)
						{
							if ( level2_total >= question_count)
							{
								if ( level3_total >= question_count)
								{
									if ( level4_total >= question_count)
									{
										if ( level5_total >= question_count)
											table_row.addElement((String)itsaf_map.get(new Integer(5)));
										else
											table_row.addElement((String)itsaf_map.get(new Integer(4)));
									}else
										table_row.addElement((String)itsaf_map.get(new Integer(3)));
								}else
									table_row.addElement((String)itsaf_map.get(new Integer(2)));
							}else
								table_row.addElement((String)itsaf_map.get(new Integer(1)));
						} else
						if (question_count > 1)
						{
							table_row.addElement("None");
						} else
						{
						//question_count == 1, this is the "oh crud" situation in that the topic area is being scored aggaist one
						//question and it is registered a N/A as N/A = 100% satisfied, this means around here we need to
						//score this as level 1 by default
							table_row.addElement((String)itsaf_map.get(new Integer(1)));
						}

						report_model.addRow(table_row);
					} else
					{
						//            level 1 achievement incomplete for this topic area, force a "none" setting
						table_row.addElement("None");

						report_model.addRow(table_row);
					}
					conn2.close();
				}
			}
			if (report_type.equals(SUMMARY_REPORT))
			{
			    // These system reports each close the connection from the start of the method and
			    // open their own, which is closed at the end.
			    conn.close();
			    conn = parent.connectionGenerator();
			    query = conn.prepareCall("{call "+report_map.get(report_type)+"(?)}");
			    query.setString(1,getActiveAssessment());

				report_name.setText(SUMMARY_REPORT);
				prgMonitor.setStatusBusyMessage("Build system summary report now, please hold");
				setReportHeadersToSystemSummary();
	            report_model.setColumnIdentifiers(table_headers);
	            report_table.setModel(report_model);
	            //this is for the header render replacement
	            TableColumnModel model = report_table.getColumnModel();
	            for (int i = 0; i < table_headers.size(); i++) {
	                model.getColumn(i).setHeaderRenderer(renderer);
	            }
	            JTableHeader header = report_table.getTableHeader();
	            if (header_listener == null) header.addMouseListener(header_listener = new HeaderListener(header,renderer));
	            //end JTable header renderer details
				prgMonitor.setNormalizedProgress(20);
				query_result = query.executeQuery();
				prgMonitor.setNormalizedProgress(50);

				String full_name = "";
				String txt = "";
				String cmnts = "";
				int level1 = 0;
            	int level2 = 0;
            	int level3 = 0;
				int level4 = 0;
            	int level5 = 0;
            	int na = 0;
            	int rbdm = 0;
            	int ar = 0;
            	// Shows "N/A" unless the question was reviewed (ar == 1).
            	String reviewer = "N/A";

				while (query_result.next())
				{
					number = new StringBuffer("");
					table_row = new Vector();
					txt = query_result.getString("question_text");
					number.append(query_result.getInt("major_section")+"."+query_result.getInt("minor_section")+"."+query_result.getInt("question_number"));
					table_row.addElement(number.toString());
					table_row.addElement(txt.trim());

					//drag each of the binary level flags out of the query
	            	level1 	= query_result.getInt("level1");
	            	level2	= query_result.getInt("level2");
	            	level3	= query_result.getInt("level3");
	            	level4	= query_result.getInt("level4");
	            	level5 	= query_result.getInt("level5");
	            	rbdm 	= query_result.getInt("rbdm");
	            	cmnts 	= java.util.Objects.toString(query_result.getString("cmnts"), "").trim();
	            	ar 		= query_result.getInt("ar");
	            	na		= query_result.getInt("na");
					if (ar == 1)
					{
						reviewer = java.util.Objects.toString(query_result.getString("reviewer"), "").trim();
					} else
					{
						reviewer = "N/A";
					}
					completed 	= query_result.getInt("completed");
					full_name 	= java.util.Objects.toString(query_result.getString("full_name"), "").trim();

					//add the remaining columns and do all the funky cross-binary coversions that are
					//required
					if (((level1 != 0) && (na==0)))
					{
						if (level2 != 0)
						{
							if (level3 != 0)
							{
								if (level4 !=0)
								{
									if (level5 !=0)
										table_row.addElement((String)itsaf_map.get(new Integer(5)));
									else
										table_row.addElement((String)itsaf_map.get(new Integer(4)));
								} else
								table_row.addElement((String)itsaf_map.get(new Integer(3)));
							}else
							table_row.addElement((String)itsaf_map.get(new Integer(2)));
						}else
						table_row.addElement((String)itsaf_map.get(new Integer(1)));
					}else
					table_row.addElement("None");

					// Flags equal to 1 show as "Yes"; any other value shows as "No".
					if (na == 1)
						table_row.addElement("Yes");
					else
						table_row.addElement("No");

					if (rbdm == 1)
						table_row.addElement("Yes");
					else
						table_row.addElement("No");

					table_row.addElement(cmnts);
					table_row.addElement(full_name);

					if (completed == 1)
					{
						table_row.addElement("Yes");
					} else
					{
						table_row.addElement("No");
					}
					table_row.addElement(reviewer);

					report_model.addRow(table_row);
				}
			}
			if (report_type.equals(NA_REPORT))
			{
			    conn.close();
			    conn = parent.connectionGenerator();
			    query = conn.prepareCall("{call "+report_map.get(report_type)+"(?)}");
			    query.setString(1,getActiveAssessment());
			    // Brackets the id with "end of string" in the log so trailing spaces can be seen.
			    System.out.println("active assessment is "+getActiveAssessment()+"end of string");

				report_name.setText(NA_REPORT);
				prgMonitor.setStatusBusyMessage("Build summary report of non-applicable questions now, please hold");
				setReportHeadersToNAQuestionsSummary();
				report_model.setColumnIdentifiers(table_headers);
	            report_table.setModel(report_model);
	            //this is for the header render replacement
	            TableColumnModel model = report_table.getColumnModel();
	            for (int i = 0; i < table_headers.size(); i++) {
	                model.getColumn(i).setHeaderRenderer(renderer);
	            }
	            JTableHeader header = report_table.getTableHeader();
	            if (header_listener == null) header.addMouseListener(header_listener = new HeaderListener(header,renderer));
	            //end JTable header renderer details
				prgMonitor.setNormalizedProgress(20);
				query_result = query.executeQuery();
				prgMonitor.setNormalizedProgress(50);

				while (query_result.next())
				{
					number = new StringBuffer("");
					table_row = new Vector();
	               	text = query_result.getString("question_text").trim();
					number.append(query_result.getInt("major_section")+"."+query_result.getInt("minor_section")+"."+query_result.getInt("question_number"));
					table_row.addElement(number.toString());
					table_row.addElement(text);
					table_row.addElement(query_result.getString("cmnts"));

					report_model.addRow(table_row);
				}
				prgMonitor.setNormalizedProgress(70);
			}
			if (report_type .equals(RBD_REPORT))
			{
			    conn.close();
			    conn = parent.connectionGenerator();
			    query = conn.prepareCall("{call "+report_map.get(report_type)+"(?)}");
			    query.setString(1,getActiveAssessment());

				prgMonitor.setStatusBusyMessage("Build summary report of all risk based decisions now, please hold");
				report_name.setText("Summary of risk based decisions");
				setReportHeadersToRiskBasedQuestionsSummary();
	            report_model.setColumnIdentifiers(table_headers);
	            report_table.setModel(report_model);
	            //this is for the header render replacement
	            TableColumnModel model = report_table.getColumnModel();
	            for (int i = 0; i < table_headers.size(); i++) {
	                model.getColumn(i).setHeaderRenderer(renderer);
	            }
	            JTableHeader header = report_table.getTableHeader();
	            if (header_listener == null) header.addMouseListener(header_listener = new HeaderListener(header,renderer));
	            //end JTable header renderer details
				prgMonitor.setNormalizedProgress(20);
				query_result = query.executeQuery();

				while (query_result.next())
				{
					number = new StringBuffer("");
					table_row = new Vector();
	               	text = query_result.getString("question_text").trim();
					number.append(query_result.getInt("major_section")+"."+query_result.getInt("minor_section")+"."+query_result.getInt("question_number"));
					table_row.addElement(number.toString());
					table_row.addElement(text);
					table_row.addElement(query_result.getString("cmnts"));
					report_model.addRow(table_row);
				}
			}

			//close the connection to the database before parting
			conn.close();
			internal_setCursor("default");
			parent.setStatusMsg("");
			// The total counts the model rows, including rows left by a branch that did not match
			// the report type.
			totals_label.setText(report_model.getDataVector().size()+" records returned");
			report_table.setModel(report_model);
			prgMonitor.setNormalizedProgress(90);
			// Switches to the results tab, index 2, to show the output.
			JTabbedPane1.setSelectedIndex(2);
			prgMonitor.setNormalizedProgress(100);
			prgMonitor.setVisible(false);
		} catch (SQLException e)
		{
			e.printStackTrace();
			internal_setCursor("default");
			prgMonitor.setVisible(false);
			parent.displayErrorDialog("R1194: ERROR in building report! ASSET Manager could not connect to the database. The text of the error is:\n"+e.toString());
		} catch (Exception e)
		{
			e.printStackTrace();
			internal_setCursor("default");
			prgMonitor.setVisible(false);
			parent.displayErrorDialog("R1197: ERROR in building report! The text of the error is:\n"+e.toString());
		}
	}

	/**
	* Placeholder for rendering a report from marked-up text; currently does nothing.
	* @param html a string holding the marked-up report text
	*/
	public void renderReport(String html)
	{
	}

   /**
   * Spawns a new instance of the reporing window and returns a link to it.
   * @param parent of type ASSET that affords the reporting window some access
   * to shared functions of the application
   */
    public static ReportingFrame spawnReportingWindow(ASSET parent) {
		// Shows the reporting mode in the main window's status bar before the frame is built.
		parent.setStatusModeMsg(" RPRT ");
        return new ReportingFrame(parent);
	}

	///CONSTRUCTOR & BASIC INITIALIZATION//////////////////////////////

	public ReportingFrame(String sTitle) {
		this();
		setTitle(sTitle);
	}

	/**
	 * this() builds the full UI, so parent is still null during construction. Nothing there may
	 * call parent.
	 */
	public ReportingFrame(ASSET parent) {
		this();
		try
		{
			this.parent = parent;
			setVisible(true);

		} catch (Exception e) { e.printStackTrace(); }
	}

	/** Overriden so the frame size is adjusted for its insets and menu bar the first time it is shown */
    public void addNotify() {
		//record the size of the window prior to calling the super's addNotify
		Dimension size = getSize();

		super.addNotify();

		// Runs only on the first addNotify; later re-adds leave the size alone.
		if (frameSizeAdjusted)
           return;

		frameSizeAdjusted = true;

        // Adjust size of frame according to the insets
        Insets insets = getInsets();

        //compute how much extra space is required to add in the menu bar's height to the sum
        JMenuBar menuBar = getRootPane().getJMenuBar();
        int menuBarHeight = 0;

        if ( menuBar != null )
            menuBarHeight = menuBar.getPreferredSize().height;

		//now tot up how much we have to add to the default calculated values based on the bevies of
		//components that sit on this frame right now
        int offset = 0;

        Component[] comp = getComponents();

        for (int i = 0; i < comp.length; i++)
        {
            //do not take the previously calculated menu height into account!
            if ( !(comp[i] instanceof JRootPane) )
                offset += comp[i].getPreferredSize().height;
        }

        setSize(insets.left + insets.right + size.width,insets.top + insets.bottom + size.height + menuBarHeight + offset);
    }

	//flag set once the window size has been adjusted to fit default widgets
	boolean frameSizeAdjusted = false;
	ImageIcon reportIcon = new ImageIcon();
	JPanel mainPanel = new JPanel();
	JScrollPane JScrollPane1 = new JScrollPane();
	JPanel JPanel3 = new JPanel();
	JPanel JPanel16 = new JPanel();
	JToolBar JToolBar1 = new JToolBar();
	JButton exportResultsButton = new JButton();
	JButton setActiveAssessmentButton = new JButton();
	JButton helpButton = new JButton();
	JButton choseAssBtn = new JButton();
	JTabbedPane JTabbedPane1 = new JTabbedPane();
	JPanel adminReports = new JPanel();
	JPanel adminRepBox = new JPanel();
	JPanel report2_panel = new JPanel();
	JLabel JLabel24 = new JLabel();
	JPanel report3_panel = new JPanel();
	JLabel JLabel25 = new JLabel();
	JPanel report4_panel = new JPanel();
	JLabel JLabel26 = new JLabel();
	JPanel JPanel34 = new JPanel();
	JPanel clientReports = new JPanel();
	JSplitPaneWrapper JSplitPaneWrapper1 = new JSplitPaneWrapper();
	JPanel JPanel17 = new JPanel();
	JPanel JPanel14 = new JPanel();
	JPanel JPanel10 = new JPanel();
	JLabel JLabel6 = new JLabel();
	JPanel JPanel11 = new JPanel();
	JLabel JLabel4 = new JLabel();
	JLabel system_name_label = new JLabel();
	JPanel JPanel25 = new JPanel();
	JLabel JLabel14 = new JLabel();
	JLabel system_number_field = new JLabel();
	JPanel JPanel12 = new JPanel();
	JLabel JLabel7 = new JLabel();
	JLabel system_date_label = new JLabel();
	JPanel JPanel18 = new JPanel();
	JLabel JLabel8 = new JLabel();
	JWrappingLabel system_id_label = new JWrappingLabel();
	JPanel change_active_system_button_panel = new JPanel();
	JPanel JPanel2 = new JPanel();
	JPanel sysReports = new JPanel();
	JPanel JPanel9 = new JPanel();
	JPanel JPanel8 = new JPanel();
	JLabel JLabel3 = new JLabel();
	JPanel JPanel13 = new JPanel();
	JLabel JLabel9 = new JLabel();
	JPanel results_panel = new JPanel();
	JPanel JPanel20 = new JPanel();
	JPanel JPanel21 = new JPanel();
	JLabel JLabel11 = new JLabel();
	JLabel report_name = new JLabel();
	JPanel JPanel28 = new JPanel();
	JLabel JLabel16 = new JLabel();
	JLabel report_generated_date = new JLabel();
	JPanel JPanel29 = new JPanel();
	JLabel JLabel19 = new JLabel();
	JLabel totals_label = new JLabel();
	JPanel JPanel26 = new JPanel();
	JLabel JLabel17 = new JLabel();
	JLabel primary_assessor = new JLabel();
	JScrollPane JScrollPane2 = new JScrollPane();
	JTable report_table = new JTable();
	//spicing up the border for the table title label and panel
	com.symantec.itools.javax.swing.borders.EmptyBorder report_title_label_border = new com.symantec.itools.javax.swing.borders.EmptyBorder();
	com.symantec.itools.javax.swing.borders.EmptyBorder report_pane_border = new com.symantec.itools.javax.swing.borders.EmptyBorder();
	ImageIcon saveIcon = new ImageIcon();
	com.symantec.itools.javax.swing.borders.EmptyBorder report_header_border = new com.symantec.itools.javax.swing.borders.EmptyBorder();
	ImageIcon helpIcon = new ImageIcon();
	ImageIcon imageIcon1 = new ImageIcon();
	EtchedBorder etchedBorder1 = new EtchedBorder();
	StringComboBoxModel graphic_report_style = new StringComboBoxModel();
	StringTableModel chart_data_model = new StringTableModel();
	ImageIcon openIcon = new ImageIcon();
	com.symantec.itools.javax.swing.borders.EmptyBorder emptyBorder1 = new com.symantec.itools.javax.swing.borders.EmptyBorder();
	//the assessor representing the owner of this window
    Assessor creator = null;
    SortButtonRenderer renderer = new SortButtonRenderer();
    HeaderListener header_listener = null;			// the report table header's one sort listener
    boolean report_active = false;
    /**
    * Hashtable used to map 1, 2, 3, etc. with a certain textual description
    * for that ITSAF rating
    * @see #buildITSAFMap
    */
    Hashtable itsaf_map = new Hashtable();
    boolean operation_mode = false;
    //this is the object to the save file dialog used when the user wants to put their results
    //on paper
    JFileChooser fileSaver = new JFileChooser();
    //a string that holds the active assessment for this reporting window right now
    String active_assessment = "";
    SymAction lSymAction = new SymAction();
    ProgressDialog prgMonitor = null;
	//table model whose cells cannot be edited
	SortableTableModel report_model = new SortableTableModel() {
	    // Report cells are read-only, so the header's stopCellEditing check normally finds nothing
	    // to stop.
	    public boolean isCellEditable(int row,int column) {
		    return false;
		}
	};

	//vector holding the column headers of the JTable
	Vector table_headers = new Vector();

	//listeners for the report labels and the toolbar buttons
	SymMouse aSymMouse = new SymMouse(this);
	SymKey aSymKey = new SymKey(this);
	JFileChooser savedDialog = new JFileChooser();
	//holds a bunch of HTMLLabels for the adminReports JPanel
	Object admin_system_summary = null;
	Object admin_type_summary = null;
	Object admin_sensitivity_summary = null;
	Object admin_org_summary = null;

	//holds all the HTMLLabels used on the JPanel sysReports
	Object na_summary = null;
	Object assessment_summary = null;
	Object topic_summary = null;
	Object system_summary = null;

	//vars holding Excel report descriptions for admin and user block area
	Object eSystem_Summary = null;
	Object eSummary_LOE = null;
	Object eNonApplicable = null;
	Object eRiskBasedDcs = null;
	Object eIndividualSys = null;

	//have a link to the hosting Application frame for handy reference
	ASSET parent = null;
	AssessmentChooser chooser = null;
	//a map to hold all the store procedure names
	Hashtable report_map = new Hashtable();

   /**
   * Method to set the creator that is associated with this frame.
   * @param creator an instance of the Assessor object representing the
   * person that owns this frame.
   */
	public void setReportCreator(Assessor creator) {
		this.creator = creator;
		System.out.println("set report creator");
	}

	/**
	* Internal function used to determine the operation mode of this window.
	* This mode basically answers the question "has the user executed a report, has data
	* been pulled into this thing or is it empty in the mind of the computer?".  Noting
	* this sort of operating modality allows you to do things like prohibit saving or
	* exporting, etc.
	* @see #operation_mode
	*/
	public void toggleOperationMode()
	{
		// Operation mode only ever becomes true. Once any report has started, export stays allowed
		// for the life of the frame.
		operation_mode = true;
	}

	/**
	* Return the current operation mode used by this window.  See toggleOperationMode
	* for more details on what this mode does and why anyone would want it.
	* @see #toggleOperationMode
	*/
	public boolean getOperationMode()
	{
		return operation_mode;
	}

	public void finalize() throws Throwable {
		super.finalize();
	}

   /**
   * Function called to show the custom built assessment chooser widget so we can
   * set or clear the system chosen for this window.
   */
	public void showAssessmentChooserDialog()
	{
		try
		{
			// The chooser is created on first use and reused afterwards.
			if (chooser == null)
			{
				chooser = AssessmentChooser.spawnNewAssessmentChooser(this);
			}
			chooser.setVisible(true);
		} catch (Exception e) { e.printStackTrace();}
	}


	//provide a low visibility class to handle the menu and toolbar events
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			// Dispatches by identity, so the fields must still hold the buttons that were
			// registered.
			if (object == setActiveAssessmentButton)
		    	setActiveAssessmentButton_actionPerformed(event);
			else if (object == exportResultsButton)
			    exportResultsButton_actionPerformed(event);
			else if (object == choseAssBtn)
			    choseAssBtn_actionPerformed(event);
		    else if (object == helpButton)
		        helpButton_actionPerformed(event);
		}
	}

	//create a low visibility class to handle all internal frame duties for reporting window
	//call over to other functions if needed
	class SymInternalFrame implements javax.swing.event.InternalFrameListener
	{
		public void internalFrameOpened(javax.swing.event.InternalFrameEvent event)
		{
		}
		public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent event)
		{
			Object object  = event.getSource();
			if (object == ReportingFrame.this)
				ReportingFrame_internalFrameDeiconified(event);
		}

		public void internalFrameIconified(javax.swing.event.InternalFrameEvent event)
		{
			Object object  = event.getSource();
			if (object == ReportingFrame.this)
				ReportingFrame_internalFrameIconified(event);
		}

		public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent event)
		{
		}

		public void internalFrameClosed(javax.swing.event.InternalFrameEvent event)
		{
		}

        /**
		* Handle the internal frame event so we can adjust the main windows's status bar for this thang once closed.
		*/
		public void internalFrameClosing(javax.swing.event.InternalFrameEvent event)
		{
			// Closing runs the save prompt and the reset procedure before the status bar returns
			// to idle.
			parentApplicationClosing();
			parent.setStatusModeMsg("Idle...");
		}

		public void internalFrameActivated(javax.swing.event.InternalFrameEvent event)
		{
		}
	}

    /**
	* Handle the internal frame event so we can adjust the main windows's status bar once iconified.
	*/
	void ReportingFrame_internalFrameIconified(javax.swing.event.InternalFrameEvent event)
	{
		try
		{
			//fix the maximum hack for iconifying ther frame inside another frame
			setMaximum(false);
		} catch (Exception e) { e.printStackTrace();}
		//do an "idle" status update
		parent.setStatusModeMsg("Idle...");
	}

    /**
	* Handle the internal frame event so we can adjust the main windows's status bar once deiconified.
	*/
	void ReportingFrame_internalFrameDeiconified(javax.swing.event.InternalFrameEvent event)
	{
		//ok, first thing, toggle the main window's status bar
		parent.setStatusModeMsg("RPRT");

		try
		{
			//fix the maximum hack for iconifying ther frame inside another frame
			setMaximum(true);
			//default to the manager tab, the first one
			JTabbedPane1.setSelectedIndex(0);
		} catch (Exception e) { e.printStackTrace();}
	}

    
    void setActiveAssessmentButton_actionPerformed(java.awt.event.ActionEvent event)
    {
    	setActiveAssessmentButton_actionPerformed_Interaction1(event);
    }
    
    void setActiveAssessmentButton_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
    {
    	try {
    		// chose a new active assessment for this reporting frame
        	showAssessmentChooserDialog();
    	} catch (Exception e) {
    	}
    }
    
    void exportResultsButton_actionPerformed(java.awt.event.ActionEvent event)
    {
    	exportResultsButton_actionPerformed_Interaction1(event);
    }
    
    
    void exportResultsButton_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
    {
    	try {
    		// save current contents of the report table to a flat file
        	if (getOperationMode())
    	  	    saveFile();
    	    else
    		    displayErrorDialog("You must generate report results before you can export anything to a flat file!");
    	} catch (Exception e) {
    	}
    }
    
    
    void choseAssBtn_actionPerformed(java.awt.event.ActionEvent event)
    {
    	try {
    		// User clicked the client version of the set active assessment JButton...call up the same function as the toolbar call
    	    showAssessmentChooserDialog();
    	} catch (Exception e) {
    	}
    }
    
    
    void helpButton_actionPerformed(java.awt.event.ActionEvent event)
    {
    	helpButton_actionPerformed_Interaction1(event);
    }
    
    void helpButton_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
    {
    	try {
    		// Open help documentation on the Reporting window
            parent.setStatusMsg("Opening reporting window now, please hold");
    	    openAssessmentHelp();
            parent.setStatusMsg("");
    	} catch (Exception e) {
    	}
    }
    // class to handle changes of the selected tab
    class SymChange implements javax.swing.event.ChangeListener
    {
    	public void stateChanged(javax.swing.event.ChangeEvent event)
    	{
    		Object object = event.getSource();
    		if (object == JTabbedPane1)
    	       JTabbedPane1_stateChanged(event);
    	}
    }
    
    
    void JTabbedPane1_stateChanged(javax.swing.event.ChangeEvent event)
    {
    	JTabbedPane1_stateChanged_Interaction1(event);
    }
    
    
    void JTabbedPane1_stateChanged_Interaction1(javax.swing.event.ChangeEvent event)
    {
    	try {
    		// Something changed in displayed JTabbedPane, force a repaint
            forceRepaint();
            // end JTabbedPane1_stateChanged_Interaction1
    	} catch (Exception e) {
    	}
    }
    
	private void exportButtonEnterKeyPressed(java.awt.event.KeyEvent event)
	{
		try
		{
			// keyTyped reports Enter as '\n', so this fires on Enter and on nothing else.
			if ( event.getKeyChar() == '\n' )
		    {
                // save current contents of the report table to a flat file
                // a check to make sure that we are in a state where it is okay to run a query
                if ( getOperationMode() )
                	saveFile();
                else
                	displayErrorDialog("You must generate report results before you can export anything to a flat file!");
			}
		} catch (Exception e) { e.printStackTrace();}
	}

	private void setActiveAssessmentButtonEnterKeyPressed(java.awt.event.KeyEvent event)
	{
		try
		{
			if ( event.getKeyChar() == '\n' )
		    {
        	    showAssessmentChooserDialog();
			}
		} catch (Exception e) { e.printStackTrace();}
	}

	private void openHelpButtonEnterKeyPressed(java.awt.event.KeyEvent event)
	{
		try
		{
			if ( event.getKeyChar() == '\n' )
		    {
                openAssessmentHelp();
			}
		} catch (Exception e) { e.printStackTrace();}
	}
    // class to handle all of the keyboard listener events in this window
    static class SymKey extends java.awt.event.KeyAdapter
    {
		public void keyTyped(java.awt.event.KeyEvent event)
		{
			Object object = event.getSource();
			// Static class, so the frame is reached through outer and not through an implicit
			// outer reference.
			if (object == outer.exportResultsButton)
			    outer.exportResultsButton_keyTyped(event);
			else if (object == outer.setActiveAssessmentButton)
			    outer.setActiveAssessmentButton_keyTyped(event);
		    else if (object == outer.helpButton)
			    outer.helpButton_keyTyped(event);
		}
		
		SymKey(ReportingFrame adaptee) {
			outer = adaptee;
		}
		private final ReportingFrame outer;
	}
	
	
	void exportResultsButton_keyTyped(java.awt.event.KeyEvent event)
	{
		exportResultsButton_keyTyped_Interaction1(event);
	}
	
	
	void exportResultsButton_keyTyped_Interaction1(java.awt.event.KeyEvent event)
	{
		try {
			// save current contents of the report table to a flat file
		    exportButtonEnterKeyPressed(event);
		} catch (Exception e) {
		}
	}
	
	
	void setActiveAssessmentButton_keyTyped(java.awt.event.KeyEvent event)
	{
		setActiveAssessmentButton_keyTyped_Interaction1(event);
	}
	
	
	void setActiveAssessmentButton_keyTyped_Interaction1(java.awt.event.KeyEvent event)
	{
		try {
			// chose a new active assessment for this reporting frame
	        setActiveAssessmentButtonEnterKeyPressed(event);
		} catch (Exception e) {
		}
	}
	
	
	void helpButton_keyTyped(java.awt.event.KeyEvent event)
	{
		helpButton_keyTyped_Interaction1(event);
	}
	
	
	void helpButton_keyTyped_Interaction1(java.awt.event.KeyEvent event)
	{
		try {
			// open help documentation on the Reporting window
		    openHelpButtonEnterKeyPressed(event);
		} catch (Exception e) {
		}
	}
	
    /**
	* Specialized class that affords some type of basic rollover functionality for HTMLLabels.
	* @see HTMLLabel
	*/
	static class SymMouse extends java.awt.event.MouseAdapter
	{
		public void mouseExited(java.awt.event.MouseEvent event)
		{
			// Every source is assumed to be an HTMLLabel; attaching this listener to anything else
			// causes a ClassCastException.
			HTMLLabel hm = (HTMLLabel)event.getSource();
		   	hm.rollover_exit();
		}

		public void mouseEntered(java.awt.event.MouseEvent event)
		{
			HTMLLabel hm = (HTMLLabel)event.getSource();
		   	hm.rollover_enter();
		}

		public void mouseClicked(java.awt.event.MouseEvent event)
		{
			Object object = event.getSource();

			//check for the case that a certain report was selected and that
			//report requires an active assessment to work properly
			if ((object == outer.na_summary) ||
			    (object == outer.assessment_summary) ||
    			(object == outer.topic_summary) ||
    			(object == outer.system_summary) ||
    			(object == outer.eIndividualSys))
			{
			    // System reports need an active assessment. An empty id means none has been
			    // chosen.
			    if (outer.getActiveAssessment().length() < 1)
			    {
    				outer.displayErrorDialog("You must select an active assessment first!");
	    			return;
    			}
    		}

			//now build the correct report we need here, keyed off the readable
			//label text of the report
			if ((object == outer.eIndividualSys) ||
			    (object == outer.eSummary_LOE) ||
			    (object == outer.eSystem_Summary) ||
			    (object == outer.eNonApplicable) ||
			    (object == outer.eRiskBasedDcs))
    		    outer.launchExcelReport(((HTMLLabel)object).getPlainText());
    		else
    			outer.buildSummaryReport(((HTMLLabel)object).getPlainText());
		}

		SymMouse(ReportingFrame outer)
		{
			this.outer = outer;
		}

		ReportingFrame outer;
	}

	/**
	* Function used by the forms in ASSET Manager to determine the currently
	* active assessment.  The active assessment is the one that actions performed
	* in this frame will by default be biased to affect.
	*/
	public String getActiveAssessment()
	{
		// Empty until setActiveAssessment is called.
		return active_assessment;
	}

    // class to handle header clicking events on table
    static class HeaderListener extends MouseAdapter {
        JTableHeader header;
        SortButtonRenderer renderer;

        HeaderListener(JTableHeader header, SortButtonRenderer renderer) {
            this.header = header;
            this.renderer = renderer;
        }

        public void mousePressed(MouseEvent e) {
            // columnAtPoint returns a view index, and it is -1 outside any column.
            int col = header.columnAtPoint(e.getPoint());

            //calculate the model column position for the clicked table header
            int sortCol = header.getTable().convertColumnIndexToModel(col);

            renderer.setPressedColumn(col);
            renderer.setSelectedColumn(col);
            header.repaint();

            // Any edit in progress is committed so it is not lost when rows move.
            if (header.getTable().isEditing()) {
                header.getTable().getCellEditor().stopCellEditing();
            }

            boolean isAscent;
            // Any state other than ascending sorts descending.
            if (SortButtonRenderer.ASCENDING == renderer.getState(col)) {
                isAscent = true;
            } else {
                isAscent = false;
            }
            ((SortableTableModel)header.getTable().getModel()).sortByColumn(sortCol, isAscent);
        }

        public void mouseReleased(MouseEvent e) {
            // -1 clears the pressed look on release; the selected column stays marked.
            renderer.setPressedColumn(-1);
            header.repaint();
        }
    }


	/**
	* Function used to block any saves of the current reporting contents
	* until the user presses on export results button.  This will actually
	* write out the data via a JFileChooser.
	* @see #getOperationMode
	*/
	void saveFile()
	{
		File save_target = null;

		try
		{
			//put up the file chooser widget for the text save location
			fileSaver.setDialogTitle("Save Summary Results File");
			// Only an approved choice writes anything; cancel writes nothing and only logs a
			// message.
			int choice = fileSaver.showSaveDialog(this);

			if (choice == JFileChooser.APPROVE_OPTION)
			{
				save_target = fileSaver.getSelectedFile();

				//the file name is selected, write out contents of the result set
				//(dumb as nails as possible is good here)
				PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter (save_target)));
				//report_model is actually an instance of DefaultTableModel
				DefaultTableModel test_model = ((DefaultTableModel)report_table.getModel());
				Vector temp_row = null;
				StringBuffer output = new StringBuffer("");

				//ok make sure we include the various header rows in this thing as well (NOT the column
				//headers thoe)
				out.println("Report Name\t"+report_name.getText()+"\tToday's Date\t"+report_generated_date.getText());
				out.println("Totals\t"+totals_label.getText()+"\t"+"Primary Assessor\t"+primary_assessor.getText());
				out.println("");//put a blank row in so things don't run together so quickly

				//write the column headers out to file
				String tab = "\t";
            	String nl = System.getProperty("line.separator");
				for (int n=0;n<table_headers.size();n++)
				{
					output.append((String)table_headers.elementAt(n));
					// A tab goes between fields but none after the last one.
					if (n<table_headers.size()-1)
		                output.append(tab);
	            }
				out.println(output.toString());

				//pull the data out of the JTable
				for (int i=0;i<test_model.getDataVector().size();i++)
				{
					temp_row = (Vector)test_model.getDataVector().elementAt(i);
					output = new StringBuffer("");

					for (int j=0;j<temp_row.size();j++)
					{
						// Every cell is cast to String, so the model must hold only strings. A
						// null cell is written as an empty field.
						output.append(ReplaceParagraphMarks(temp_row.elementAt(j) == null ? "" : (String)temp_row.elementAt(j)));

						if (j<temp_row.size()-1)
			                output.append(tab);
		            }
		            // The line separator is added and then println ends the line again, so each
		            // data row is followed by an empty line.
		            output.append(nl);
					out.println(output.toString());
                }

    		    out.close();
                displayStatusDialog("Results exported successfully!");
	  	    } else
	  	    {
	  	    	//user pressed Cancel to this thing, might as well do something happy
	  	    	System.out.println("user pressed cancel when trying to export results");
            }
		} catch (Exception e) { e.printStackTrace();}
	}

	/**
	* Internal function to set the mode of the report that currently isactive, as
	* some reports have a "null" meaning when they are "created" or are otherwise in
	* not display anything when you drag them out of the database.
	* @param flag a boolean that is true when we are working with an "active" report
	* or false when someone has asked us to create a new report from the landing pad
	* @see #isReportActive
	*/
	public void setReportActive(boolean flag)
	{
		// Set true by buildSummaryReport; parentApplicationClosing reads it to decide whether to
		// offer a save.
		report_active = flag;
	}

	/**
	* A getter function used to determine if this frame is holding an active report
	* or if it is in some other state.
	* @see #setReportActive
	*/
	public boolean isReportActive()
	{
		return report_active;
	}

	/**
	* Show an information message to the user.
	* @param msg a string that holds some type of fact, jetsome, information or something
	* else the user should care about
	* @see #displayErrorDialog
	*/
	private void displayStatusDialog(String msg)
	{
		try
		{
			JOptionPane.showMessageDialog(this,msg,"System Message:",JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) { e.printStackTrace();}
	}

	/**
	* Show an error message to the user.
	* @param msg a string that holds some type of error message.
	* @see #displayStatusDialog
	*/
	private void displayErrorDialog(String msg)
	{
		try
		{
			JOptionPane.showMessageDialog(this,msg,"Error:",JOptionPane.ERROR_MESSAGE);
		} catch (Exception e) { e.printStackTrace();}
	}

	/*
	* Internal function used to handle the replace of paragraph marks in things like
	* the assessment questions, in the event that someone pukes in some of those nasty
	* paragaphs.
	* @param in a string that is meant to hold one or more paragraphs separated by
	* carriage returns or new lines that is going into MS Excel
	*/
    String ReplaceParagraphMarks(String in)
    {
    	// Newlines, carriage returns and tabs would break the tab-separated rows, so each is
    	// replaced with " <> ". Example: "a\r\nb" becomes "a <>  <> b".
    	String out= "";
        for (int i=0;i<in.length();i++)
        {
        	if ((in.charAt(i) == '\n') || (in.charAt(i) == '\r') || (in.charAt(i) == '\t'))
            	out = out + " <> ";
			else
        		out = out+in.charAt(i);
        }
        return out;
    }

	/**
	* A method used to set the text on the frame that displays the active assessment's
	* ID field.
	* @param new_active a string that represents the active assessment's unqiue ID
	* @see #getActiveAssessment
	*/
	public void setActiveAssessment(String new_active)
	{
		// The id is stored before the label is updated, so a label failure still leaves the new id
		// active.
		active_assessment = new_active;
 		try
 		{
 		    system_id_label.setText(active_assessment);
		} catch (Exception e) { e.printStackTrace();}
	}

    /**
	* Another setter function that is used to load up the
	* system name associated with a particular assessment ID.
	* @param name a String that holds the full system name of this particular
	* system.
	*/
	public void setActiveName(String name)
	{
		system_name_label.setText(name);
	}

    /**
	* Another setter function that is used to load up the
	* system number associated with a particular assessment ID.
	* @param number a String that holds the system number of this particular
	* system.
	*/
	public void setActiveNumber(String number)
	{
		system_number_field.setText(number);
	}

    /**
	* Another setter function that is used to load up the
	* start date associated with a particular assessment ID.
	* @param date a String that holds assessment start date to load into the
	* the text field.
	*/
	public void setActiveDate(String date)
	{
		system_date_label.setText(date);
	}
}
