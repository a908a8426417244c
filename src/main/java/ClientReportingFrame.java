import com.symantec.itools.javax.swing.JSplitPaneWrapper;
import com.symantec.itools.javax.swing.JWrappingLabel;
import com.symantec.itools.javax.swing.borders.EmptyBorder;
import com.symantec.itools.javax.swing.borders.EtchedBorder;
import com.symantec.itools.javax.swing.icons.ImageIcon;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;
import com.symantec.itools.javax.swing.models.StringTableModel;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.io.File;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

/**
 * A child window of the ASSET application. Connections, status-bar text, help and debug output all
 * go through the parent field, which only the ASSET constructor sets, so methods that use it
 * require that constructor to have been used.
 */
public class ClientReportingFrame extends javax.swing.JInternalFrame implements ASSETChild
{
	// CONSTANTS
	private static final String E_SYSTEM_SUMMARY_REPORT	= "System Summary Report [Excel]";
	/**
	 * These titles are keys of report_map, and they are also the values buildSummaryReport
	 * compares with equals. A click passes the label's getPlainText() result, so the literal
	 * captions given to the HTMLLabels in the constructor must stay identical to these constants,
	 * or no report branch matches. The spreadsheet title above has no map entry; its label is
	 * handled directly in SymMouse.mouseClicked.
	 */
	private	static final String SYSTEM_SUMMARY_REPORT	= "System Summary";
	private	static final String LOE_REPORT				= "Summary of Topic Areas by Levels of Effectiveness";
	private static final String RBD_REPORT				= "List of Risk Based Decisions";
	private static final String NA_REPORT				= "List of Non-Applicable Questions";

	/**
	 * Lays out the whole window and wires its listeners. Tab 0, JPanel14, splits the active-system
	 * panel JPanel17 from the report link list JPanel2. Tab 1, JPanel15, stacks the header grid
	 * JPanel20 over the scrollable report_table. Field initializers such as aSymMouse,
	 * report_model and renderer have already run when this body starts, which is why the labels
	 * can register aSymMouse here.
	 */
	public ClientReportingFrame()
	{
		setIconifiable(true);
		setMaximizable(true);
		setTitle("ASSET Reporting");
		setResizable(true);
		setAlignmentY(0.0F);
		setAlignmentX(0.0F);
		// A listener can veto setSelected. The PropertyVetoException is ignored and the frame
		// simply stays unselected.
		try {
			setSelected(true);
		} catch (java.beans.PropertyVetoException e) {}
		setClosable(true);
		setToolTipText("<html>ASSET System Reporting Window</html>");
		setDefaultCloseOperation(javax.swing.JInternalFrame.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.X_AXIS));
		setSize(725,473);
		try {
			// Each image is resolved relative to the application's base location. A
			// MalformedURLException is swallowed, so the icon is left without an image instead of
			// construction failing.
			reportIcon.setImageLocation(symantec.itools.net.RelativeURL.getURL("images/report.gif"));
		} catch (java.net.MalformedURLException e) {}
		JPanel1.setLayout(new java.awt.BorderLayout(0,0));
		getContentPane().add(JPanel1);
		JScrollPane1.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		JScrollPane1.setOpaque(true);
		JPanel1.add("Center", JScrollPane1);
		JPanel3.setAlignmentY(0.0F);
		JPanel3.setLayout(new java.awt.BorderLayout(0,0));
		JScrollPane1.getViewport().add(JPanel3);
		JPanel3.setBounds(0,0,722,470);
		JPanel16.setAlignmentY(0.444444F);
		JPanel16.setLayout(new javax.swing.BoxLayout(JPanel16, javax.swing.BoxLayout.X_AXIS));
		JPanel3.add("North", JPanel16);
		JToolBar1.setAlignmentY(0.478261F);
		JPanel16.add(JToolBar1);
		saveResultsBtn.setDefaultCapable(false);
		saveResultsBtn.setToolTipText("<html>Save results to file</html>");
		JToolBar1.add(saveResultsBtn);
		setActiveAssmntBtn.setDefaultCapable(false);
		setActiveAssmntBtn.setToolTipText("<html>Set active assessment</html>");
		JToolBar1.add(setActiveAssmntBtn);
		reportHelpBtn.setActionCommand("creatingreports");
		reportHelpBtn.setDefaultCapable(false);
		reportHelpBtn.setToolTipText("<html>Open help on reporting</html>");
		JToolBar1.add(reportHelpBtn);
		JPanel3.add("Center", JTabbedPane1);
		JPanel14.setAlignmentY(0.0F);
		JPanel14.setBorder(etchedBorder1);
		JPanel14.setLayout(new javax.swing.BoxLayout(JPanel14, javax.swing.BoxLayout.X_AXIS));
		// Insertion fixes the tab order: JPanel14 becomes tab 0 and JPanel15, added later, becomes
		// tab 1. The setTitleAt calls and buildSummaryReport's setSelectedIndex(1) rely on this
		// order.
		JTabbedPane1.add(JPanel14);
		JPanel14.setVisible(false);
		JPanel14.add(JSplitPaneWrapper1);
		JPanel17.setAlignmentX(0.497143F);
		JPanel17.setLayout(new javax.swing.BoxLayout(JPanel17, javax.swing.BoxLayout.Y_AXIS));
		((java.awt.Container) JSplitPaneWrapper1).add(JPanel17);
		JPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT,5,0));
		JPanel17.add(JPanel10);
		JLabel6.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
		JLabel6.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		JLabel6.setText("Active System Information:");
		JPanel10.add(JLabel6);
		JLabel6.setForeground(java.awt.Color.black);
		// Each 2x1 grid puts a caption above its value label. The same pattern repeats for the
		// number, date and identifier.
		JPanel11.setLayout(new java.awt.GridLayout(2,1,0,0));
		JPanel17.add(JPanel11);
		JLabel4.setText("System Name:");
		JPanel11.add(JLabel4);
		JLabel4.setForeground(java.awt.Color.black);
		JLabel4.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
		system_name_label.setText("No active system specified");
		JPanel11.add(system_name_label);
		system_name_label.setForeground(java.awt.Color.black);
		system_name_label.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		JPanel25.setLayout(new java.awt.GridLayout(2,1,0,0));
		JPanel17.add(JPanel25);
		JLabel14.setText("System Number:");
		JPanel25.add(JLabel14);
		JLabel14.setForeground(java.awt.Color.black);
		system_number_field.setText("No number specified");
		JPanel25.add(system_number_field);
		system_number_field.setForeground(java.awt.Color.black);
		system_number_field.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		JPanel12.setLayout(new java.awt.GridLayout(2,1,0,0));
		JPanel17.add(JPanel12);
		JLabel7.setText("Assessment Start Date:");
		JPanel12.add(JLabel7);
		JLabel7.setForeground(java.awt.Color.black);
		JLabel7.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
		system_date_label.setText("No date specified");
		JPanel12.add(system_date_label);
		system_date_label.setForeground(java.awt.Color.black);
		system_date_label.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		JPanel18.setLayout(new java.awt.GridLayout(2,1,0,0));
		JPanel17.add(JPanel18);
		JLabel8.setText("System Identifier:");
		JPanel18.add(JLabel8);
		JLabel8.setForeground(java.awt.Color.black);
		JLabel8.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
		// setText on the wrapping label declares PropertyVetoException, so it needs its own try. A
		// veto leaves the label's previous text.
		try {
			system_id_label.setText("No identifier specified");
		} catch (java.beans.PropertyVetoException e) {}
		JPanel18.add(system_id_label);
		JPanel19.setBorder(emptyBorder1);
		JPanel19.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER,5,5));
		JPanel17.add(JPanel19);
		chngActiveSysBtn.setText("Change Active System");
		chngActiveSysBtn.setActionCommand("Change Active System");
		JPanel19.add(chngActiveSysBtn);
		JPanel33.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER,5,5));
		JPanel17.add(JPanel33);
		JPanel35.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER,5,5));
		JPanel17.add(JPanel35);
		JPanel34.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER,5,5));
		JPanel17.add(JPanel34);
		JPanel2.setBorder(report_pane_border);
		JPanel2.setLayout(new javax.swing.BoxLayout(JPanel2, javax.swing.BoxLayout.X_AXIS));
		((java.awt.Container) JSplitPaneWrapper1).add(JPanel2);
		JPanel2.setBounds(182,1,530,410);
		// The grid has ten fixed rows with a 20-pixel gap, but only six are filled (the caption
		// and five link rows). The rest stay empty, which keeps every row the same height.
		JPanel4.setLayout(new java.awt.GridLayout(10,1,0,20));
		JPanel2.add(JPanel4);
		JLabel1.setText("Available Reports:");
		JPanel4.add(JLabel1);
		JLabel1.setForeground(java.awt.Color.black);
		JPanel9.setLayout(new java.awt.BorderLayout(0,0));
		JPanel4.add(JPanel9);
		JPanel9.add("West", JLabel5);
		JPanel8.setLayout(new java.awt.BorderLayout(0,0));
		JPanel4.add(JPanel8);
		JPanel8.add("West", JLabel2);
		JPanel6.setLayout(new java.awt.BorderLayout(0,0));
		JPanel4.add(JPanel6);
		JPanel6.add("West", JLabel3);
		JPanel13.setLayout(new java.awt.BorderLayout(0,0));
		JPanel4.add(JPanel13);
		JPanel13.add("West", JLabel9);
		JPanel7.setLayout(new java.awt.GridLayout(2,1,0,0));
		JPanel4.add(JPanel7);
		JPanel7.add(JLabel12);
		JPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER,5,5));
		JPanel2.add(JPanel5);
		JPanel15.setLayout(new java.awt.BorderLayout(0,0));
		JTabbedPane1.add(JPanel15);
		JPanel15.setBounds(2,24,717,416);
		JPanel15.setVisible(false);
		JPanel20.setBorder(report_header_border);
		JPanel20.setToolTipText("<html>Report headers are listed here</html>");
		// GridLayout fills row by row. Of the ten panels added below, the left column receives
		// Report, System Name, System Number, Primary Assessor and Today's Date, and the right
		// column receives Confidentiality, Integrity, Availability, Location and Totals. The last
		// row of the 6x2 grid stays empty. saveFile writes the same pairs on each line in that
		// order.
		JPanel20.setLayout(new java.awt.GridLayout(6,2,0,5));
		JPanel15.add("North", JPanel20);
		JPanel21.setLayout(new java.awt.BorderLayout(0,0));
		JPanel20.add(JPanel21);
		JLabel11.setText("Report: ");
		JPanel21.add("West", JLabel11);
		JLabel11.setForeground(java.awt.Color.black);
		JPanel21.add("Center", report_name);
		report_name.setForeground(java.awt.Color.black);
		report_name.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		JPanel28.setLayout(new java.awt.BorderLayout(0,0));
		JPanel20.add(JPanel28);
		JLabel16.setText("Confidentiality:");
		JPanel28.add("West", JLabel16);
		JLabel16.setForeground(java.awt.Color.black);
		JPanel28.add("Center", confidentiality_field);
		confidentiality_field.setForeground(java.awt.Color.black);
		confidentiality_field.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		JPanel26.setLayout(new java.awt.BorderLayout(0,0));
		JPanel20.add(JPanel26);
		JLabel17.setText("System Name: ");
		JPanel26.add("West", JLabel17);
		JLabel17.setForeground(java.awt.Color.black);
		JPanel26.add("Center", system_name);
		system_name.setForeground(java.awt.Color.black);
		system_name.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		JPanel29.setLayout(new java.awt.BorderLayout(0,0));
		JPanel20.add(JPanel29);
		JLabel19.setText("Integrity: ");
		JPanel29.add("West", JLabel19);
		JLabel19.setForeground(java.awt.Color.black);
		JPanel29.add("Center", integrity_field);
		integrity_field.setForeground(java.awt.Color.black);
		integrity_field.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		JPanel27.setLayout(new java.awt.BorderLayout(0,0));
		JPanel20.add(JPanel27);
		JLabel18.setText("System Number: ");
		JPanel27.add("West", JLabel18);
		JLabel18.setForeground(java.awt.Color.black);
		JPanel27.add("Center", system_number);
		system_number.setForeground(java.awt.Color.black);
		system_number.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		JPanel30.setLayout(new java.awt.BorderLayout(0,0));
		JPanel20.add(JPanel30);
		JLabel20.setText("Availability: ");
		JPanel30.add("West", JLabel20);
		JLabel20.setForeground(java.awt.Color.black);
		JPanel30.add("Center", availability_field);
		availability_field.setForeground(java.awt.Color.black);
		availability_field.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		JPanel24.setLayout(new java.awt.BorderLayout(0,0));
		JPanel20.add(JPanel24);
		JLabel15.setText("Primary Assessor: ");
		JPanel24.add("West", JLabel15);
		JLabel15.setForeground(java.awt.Color.black);
		JPanel24.add("Center", primary_assessor);
		primary_assessor.setForeground(java.awt.Color.black);
		primary_assessor.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		JPanel31.setLayout(new java.awt.BorderLayout(0,0));
		JPanel20.add(JPanel31);
		JLabel21.setText("Location: ");
		JPanel31.add("West", JLabel21);
		JLabel21.setForeground(java.awt.Color.black);
		JPanel31.add("Center", location_field);
		location_field.setForeground(java.awt.Color.black);
		location_field.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		JPanel22.setLayout(new java.awt.BorderLayout(0,0));
		JPanel20.add(JPanel22);
		JLabel13.setText("Today's Date:  ");
		JPanel22.add("West", JLabel13);
		JLabel13.setForeground(java.awt.Color.black);
		JPanel22.add("Center", report_generated_date);
		report_generated_date.setForeground(java.awt.Color.black);
		report_generated_date.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		JPanel23.setLayout(new java.awt.BorderLayout(0,0));
		JPanel20.add(JPanel23);
		JLabel10.setText("Totals: ");
		JPanel23.add("West", JLabel10);
		JLabel10.setForeground(java.awt.Color.black);
		// The source literal is an escaped backslash, so the label shows one backslash character
		// until a build replaces it with the record count.
		totals_label.setText("\\");
		JPanel23.add("Center", totals_label);
		totals_label.setForeground(java.awt.Color.black);
		totals_label.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		JPanel32.setLayout(new javax.swing.BoxLayout(JPanel32, javax.swing.BoxLayout.X_AXIS));
		JPanel15.add("Center", JPanel32);
		JScrollPane2.setOpaque(true);
		JScrollPane2.setToolTipText("<hmtl>Shows the results of the report you chose</html>");
		JPanel32.add(JScrollPane2);
		report_table.setPreferredScrollableViewportSize(new java.awt.Dimension(250,200));
		JScrollPane2.getViewport().add(report_table);
		report_table.setBounds(0,0,714,0);
		// The frame opens on the Choose Report tab. Selecting by index and by component both point
		// to JPanel14.
		JTabbedPane1.setSelectedIndex(0);
		JTabbedPane1.setSelectedComponent(JPanel14);
		JTabbedPane1.setTitleAt(0, "Choose Report");
		JTabbedPane1.setTitleAt(1, "Tabular Output");
		JPanel17.setBounds(1,1,171,410);
		JPanel14.setBounds(2,24,717,416);
		report_title_label_border.setInsets(new java.awt.Insets(10,10,0,0));
		report_pane_border.setInsets(new java.awt.Insets(0,15,0,0));
		try {
			saveIcon.setImageLocation(symantec.itools.net.RelativeURL.getURL("images/save.gif"));
		} catch (java.net.MalformedURLException e) {}
		report_header_border.setInsets(new java.awt.Insets(10,10,0,0));
		try {
			helpIcon.setImageLocation(symantec.itools.net.RelativeURL.getURL("images/about.gif"));
		} catch (java.net.MalformedURLException e) {}
		try {
			imageIcon1.setImageLocation(symantec.itools.net.RelativeURL.getURL("images/preview.gif"));
		} catch (java.net.MalformedURLException e) {}
		String tempString[] = new String[2];
		tempString[0] = "Bar Graph";
		tempString[1] = "Pie Chart";
		((com.symantec.itools.javax.swing.models.StringListModel) graphic_report_style).setItems(tempString);
		try {
			imageIcon2.setImageLocation(symantec.itools.net.RelativeURL.getURL("images/open.gif"));
		} catch (java.net.MalformedURLException e) {}
		emptyBorder1.setInsets(new java.awt.Insets(0,4,4,0));
		reportHelpBtn.setIcon(helpIcon);
		JLabel5.setIcon(reportIcon);
		JLabel3.setIcon(reportIcon);
		saveResultsBtn.setIcon(saveIcon);
		JLabel2.setIcon(reportIcon);
		JLabel9.setIcon(reportIcon);
		setActiveAssmntBtn.setIcon(imageIcon2);
		// Each report link is an HTMLLabel whose caption is the report title. The shared aSymMouse
		// listener highlights it on hover and builds the report on click.
		na_summary = HTMLLabel.createNewHTMLLabel("List of Non-Applicable Questions");
		na_summary.addMouseListener(aSymMouse);
		JPanel8.add("Center",na_summary);
		assessment_summary = HTMLLabel.createNewHTMLLabel("List of Risk Based Decisions");
		assessment_summary.addMouseListener(aSymMouse);
		JPanel6.add("Center",assessment_summary);
		topic_summary = HTMLLabel.createNewHTMLLabel("Summary of Topic Areas by Levels of Effectiveness");
		topic_summary.addMouseListener(aSymMouse);
		JPanel9.add("Center",topic_summary);
		system_summary = HTMLLabel.createNewHTMLLabel("System Summary");
		system_summary.addMouseListener(aSymMouse);
		JPanel13.add("Center",system_summary);
		// The spreadsheet link sits in the 2x1 JPanel7 below JLabel12 instead of in a West/Center
		// pair, and it shares the same mouse listener.
		eSystemIDReport = HTMLLabel.createNewHTMLLabel(E_SYSTEM_SUMMARY_REPORT);
		eSystemIDReport.addMouseListener(aSymMouse);
		JPanel7.add(eSystemIDReport);
		// Both lookup tables must be filled before any click can reach buildSummaryReport.
		buildReportMap();
		buildITSAFMap();
		// One progress dialog per frame is reused by every build, and buildSummaryReport clears it
		// at the start of each run.
		prgMonitor = new ProgressDialog();
		// Frame-level listeners. Iconifying and restoring change the parent's status mode text,
		// and closing offers to save the active report.
		SymInternalFrame lSymInternalFrame = new SymInternalFrame();
		addInternalFrameListener(lSymInternalFrame);
		SymAction lSymAction = new SymAction();
		setActiveAssmntBtn.addActionListener(lSymAction);
		saveResultsBtn.addActionListener(lSymAction);
		chngActiveSysBtn.addActionListener(lSymAction);
		reportHelpBtn.addActionListener(lSymAction);
		// This is a second SymMouse, bound to the frame itself. Its mouseClicked sees the frame as
		// the event source and forces a repaint.
		SymMouse aSymMouse = new SymMouse(ClientReportingFrame.this);
		addMouseListener(aSymMouse);
		// The save chooser starts with a text-file filter and a proposed file name, and saveFile
		// reuses this same chooser.
		fileSaver.addChoosableFileFilter(new TXTFilter());
		fileSaver.setSelectedFile(new File("Untitled.txt"));
		// Clicking a column header sorts report_model through HeaderListener. The listener and
		// every column header renderer, installed after each build, share the single renderer
		// instance, so the pressed and selected column are drawn from one state.
		report_table.getTableHeader().addMouseListener(new HeaderListener(this, report_table.getTableHeader(), renderer));
	}

	/**
	 * Forwards the fixed action command creatingreports, set on reportHelpBtn in the constructor,
	 * to parent.defineAction.
	 */
	public void openHelp()
	{
		parent.defineAction(reportHelpBtn.getActionCommand());
	}

	/**
	 * Prompts only while report_active is true. A Yes runs saveFile, which shows its own chooser.
	 * Any exception is printed, so closing continues.
	 */
	public void parentApplicationClosing() {
		try {
			if (isReportActive()) {
				int reply = ConfirmDialog.showConfirmDialog(this,"Do you want to save your active report?","Save Active Report?",javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.QUESTION_MESSAGE);
				if(reply == javax.swing.JOptionPane.YES_OPTION) saveFile(); // save active report
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean getSupportsSave() {
		return true;
	}

	/**
	 * There is nothing for this window to write to the database, so this always shows error C0390
	 * and changes nothing.
	 */
	public void store() {
		parent.displayErrorDialog("C0390: There is no data to store in the database");
	}

	/**
	 * Local saving is the tab-separated export done by saveFile.
	 */
	public void saveLocally() {
		saveFile();
	}

	/**
	 * Keys 1 to 5 name the levels of effectiveness in ascending order. buildSummaryReport looks
	 * them up by the highest level reached. A result below level 1 is written as None without
	 * using the map.
	 */
	private void buildITSAFMap()
	{
		try {
			itsaf_map.put(new Integer(1), "Policy");
			itsaf_map.put(new Integer(2), "Procedures");
			itsaf_map.put(new Integer(3), "Implemented");
			itsaf_map.put(new Integer(4), "Tested");
			itsaf_map.put(new Integer(5), "Integrated");
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Maps each report title to the stored procedure that returns its rows. buildSummaryReport
	 * splices the name into a {call name(?)} escape, with the active assessment as the only
	 * parameter. Only the four titles have entries.
	 */
	private void buildReportMap()
	{
		try {
			report_map.put(LOE_REPORT,				"get_policy_results_and_text");
			report_map.put(NA_REPORT,				"get_na_questions");
			report_map.put(RBD_REPORT,				"get_rbdm_questions");
			report_map.put(SYSTEM_SUMMARY_REPORT,	"get_summary_question_results");
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Nine columns, in the order each system summary row appends its cells: number, text, level,
	 * N/A, decision flag, comments, answerer, completion and refer-to. Changing either side
	 * requires changing the other, because saveFile and the header renderer loop both walk
	 * table_headers.
	 */
	private void setReportHeadersToSystemSummary ()
	{
		try {
			table_headers = new java.util.Vector();
			table_headers.addElement("Question #");
			table_headers.addElement("Question Text");
			table_headers.addElement("Level Reached");
			table_headers.addElement("N/A");
			table_headers.addElement("Risk Based Decision?");
			table_headers.addElement("Comments");
			table_headers.addElement("Answered By");
			table_headers.addElement("Completed?");
			table_headers.addElement("Refer To");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Three columns, matching the number, text and level cells of each topic row.
	 */
	private void setReportHeadersToTopicAreaSummary ()
	{
		try {
			table_headers = new java.util.Vector();
			table_headers.addElement("Topic #");
			table_headers.addElement("Topic Area");
			table_headers.addElement("Level");
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Three columns, matching the number, text and comments cells of each non-applicable row.
	 */
	private void setReportHeadersToNAQuestionsSummary ()
	{
		try {
			table_headers = new java.util.Vector();
			table_headers.addElement("Question #");
			table_headers.addElement("Question Text");
			table_headers.addElement("Comments");
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Same three-column shape as the non-applicable list, with the first header spelled out.
	 */
	private void setReportHeadersToRiskBasedQuestionsSummary ()
	{
		try {
			table_headers = new java.util.Vector();
			table_headers.addElement("Question Number");
			table_headers.addElement("Question Text");
			table_headers.addElement("Comments");
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Passing empty vectors for both the data and the identifiers drops all rows and all columns.
	 * The previous report's rows are therefore gone before new headers are set.
	 */
	private void clearResultsTable () {
		try {
			report_model.setDataVector(new java.util.Vector(), new java.util.Vector());
			report_table.setModel(report_model); // Loads the model into the table
		} catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * buildSummaryReport also calls this, with the full_name column of the first assessor row.
	 */
	public void setPrimaryAssessor (String assessor_name) {
		try {
			primary_assessor.setText(assessor_name);
		} catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * Only wait or default are acted on; any other string leaves the cursor unchanged. A null
	 * argument throws inside the try, and the error text goes to parent.debug.
	 */
	private void internal_setCursor(String cursor_type)
	{
		try {
			if(cursor_type.equals("wait"))	this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
			else if(cursor_type.equals("default"))	this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
		} catch (Exception e) {
			parent.debug(e.toString());
		}
	}

	/**
	 * Runs one report for the active assessment. It shows progress, clears the table, fetches the
	 * primary assessor and the component details into the header labels, then runs the report's
	 * stored procedure and appends one row per result. Each query uses a connection from
	 * parent.connectionGenerator that is closed once its rows are read. On success it installs the
	 * header renderer on each column, shows the record count and selects tab 1.
	 */
	public void buildSummaryReport(String report_type) 	{

		java.sql.CallableStatement query = null;
		java.sql.ResultSet query_result = null;
		// This connection is obtained before the try, so a failure to connect here is not handled
		// by this method's catch or finally.
		java.sql.Connection conn = parent.connectionGenerator();
		java.util.Vector table_row = new java.util.Vector();
		StringBuffer number = new StringBuffer("");
		String text = "";

		// Every failure, including SQL errors or a missing first row, ends up in the single catch
		// at the bottom, which shows an error, hides the progress dialog, resets the cursor and
		// status and marks no report active. The finally closes the connection last opened.
		try{
			// Progress is reported on a 0 to 100 scale: mostly 20 before the report query runs, 50
			// after it returns, and 90 and 100 while finishing.
			prgMonitor.clear();
			prgMonitor.setProgressMax (100);
			prgMonitor.setVisible(true);
			internal_setCursor("wait");
			// Sets operation_mode permanently. The save button checks this flag, so after the
			// first build attempt it no longer refuses to save.
			toggleOperationMode();							// Report is in operation, so set a flag here
			clearResultsTable();
			parent.setStatusMsg("Building report now, please hold");

			//SET PRIMARY ASSESSOR INFORMATION
			query = conn.prepareCall("{call get_primary_assessor(?)}");
			// The primary assessor and component queries each read only their first row.
			query.setString(1,getActiveAssessment());
			query_result = query.executeQuery();
			// Assumes the procedure returns at least one row. With no row, the getString call
			// throws and the build stops here with an error.
			query_result.next();
			setPrimaryAssessor(query_result.getString("full_name"));
			// Each procedure call gets its own connection, closed right after its first row is
			// read.
			conn.close();

			//SET COMPONENT INFORMATION
			conn = parent.connectionGenerator();
			query = conn.prepareCall("{call get_all_component_information(?, ?)}");
			// The component lookup is keyed by the text of system_number_field, as last set by
			// setActiveNumber, together with the assessment id. While the placeholder text is
			// still showing, the procedure receives that placeholder.
			query.setString(1, system_number_field.getText());
			query.setString(2, getActiveAssessment());
			query_result = query.executeQuery();
			query_result.next();
			location_field.setText(query_result.getString("location"));
			confidentiality_field.setText(query_result.getString("confidentiality"));
			integrity_field.setText(query_result.getString("integrity"));
			availability_field.setText(query_result.getString("availability"));
			conn.close();
			// The output tab's name and number labels are copied from the active-system labels on
			// the first tab.
			system_name.setText (system_name_label.getText());
			system_number.setText (system_number_field.getText());

			// Make the connection and prepare the call for the database operation
			conn = parent.connectionGenerator();
			// Only the topic-area branch uses this statement. The other three branches close this
			// connection and prepare the same call again on a new one.
			query = conn.prepareCall("{call "+(String)report_map.get(report_type)+"(?)}");
			// Date.toString uses the JVM's default format and time zone, and saveFile writes the
			// result verbatim.
			report_generated_date.setText((new java.util.Date()).toString());
			// The report is marked active before its rows are fetched. From then on, closing the
			// frame offers to save it, unless the build fails.
			setReportActive(true);

			// Each result row is one topic. A topic whose level1 column is 0 is written as None.
			// Otherwise the questions in its major section are fetched and summed to find the
			// highest level that every applicable question reached.
			if (report_type.equals (LOE_REPORT)) {
				prgMonitor.setStatusBusyMessage("Building summary of topics areas report now, please hold");
				java.sql.CallableStatement subr_ques = null;
				java.sql.ResultSet subordinate_ques_results = null;
				report_name.setText (LOE_REPORT);
				query.setString(1,getActiveAssessment());
				setReportHeadersToTopicAreaSummary();
				report_model.setColumnIdentifiers(table_headers);
				report_table.setModel(report_model);		// Loads the model into the table
				prgMonitor.setNormalizedProgress(20);
				query_result = query.executeQuery();
				prgMonitor.setNormalizedProgress(50);
				int major = 0, minor = 0, num = 0, policy_level1 = 0;

				while (query_result.next()) {
					// A second connection is opened for every topic row. Only the per-topic
					// question query uses it, and it is closed at the end of both branches below.
					java.sql.Connection conn2 = parent.connectionGenerator ();
					table_row = new java.util.Vector();
					number = new StringBuffer("");
					text = query_result.getString("question_text");
					major = query_result.getInt("major_section");
					minor = query_result.getInt("minor_section");
					num = query_result.getInt("question_number");
					// The number has the form major.minor.question. For example, major 3, minor 0
					// and question 1 give 3.0.1.
					number.append(major).append(".").append(minor).append(".").append(num);
					table_row.addElement(number.toString());
					table_row.addElement(text);
					policy_level1 = query_result.getInt("level1");

					// THIS CALCULATES THE SUBORDINATE QUESTIONS ONLY
					if (policy_level1 != 0) {
						// The subquery is keyed only by the major section, so every question of
						// that section counts toward the topic's level.
						subr_ques = conn2.prepareCall("{call get_question_results_per_policy(?, ?)}");
						subr_ques.setString (1, getActiveAssessment());
						subr_ques.setInt(2, major);
						subordinate_ques_results = subr_ques.executeQuery();
						// The totals are per topic and restart at zero for each row.
						int level1_total = 0, level2_total = 0, level3_total = 0, level4_total = 0, level5_total = 0, na = 0, question_count = 0;

						while (subordinate_ques_results.next()) {
							level1_total = level1_total + subordinate_ques_results.getInt("level1");
							level2_total = level2_total + subordinate_ques_results.getInt("level2");
							level3_total = level3_total + subordinate_ques_results.getInt("level3");
							level4_total = level4_total + subordinate_ques_results.getInt("level4");
							level5_total = level5_total + subordinate_ques_results.getInt("level5");
							na = na + subordinate_ques_results.getInt("na");
							question_count++;
						}

						// This subtracts from the question count to account for N/A questions. A
						// topic whose questions are all N/A counts as reaching Policy.
						if (question_count != na) question_count = question_count - na;
						else { question_count = 1; level1_total = 1; }

						// The following statements display the highest policy level attained
						if (level1_total >= question_count) {
							// A level counts only when its total reaches the number of applicable
							// questions. Example: five questions with one N/A give question_count
							// 4. If level1_total and level2_total are 4 but level3_total is 2, the
							// row gets key 2, Procedures. With no question rows at all, na and
							// question_count are both 0, so the branch above sets both counts to 1
							// and the topic shows Policy.
							if (level2_total >= question_count) {
								if (level3_total >= question_count) {
									if (level4_total >= question_count) {
										if (level5_total >= question_count){
											table_row.addElement((String) itsaf_map.get (new Integer (5)));
										} else table_row.addElement((String) itsaf_map.get (new Integer (4)));
									} else table_row.addElement((String) itsaf_map.get (new Integer (3)));
								} else table_row.addElement((String) itsaf_map.get (new Integer (2)));
							} else table_row.addElement((String) itsaf_map.get (new Integer (1)));
						} else table_row.addElement("None");

						// Only this row is appended here. Topic rows whose level1 is 0 are
						// appended in the else branch without running a subquery.
						report_model.addRow(table_row);
						conn2.close();
					} else { table_row.addElement ("None"); report_model.addRow (table_row); conn2.close();}
				}
			}

			// Each row is one question. The level shown is the top of an unbroken run of nonzero
			// flags starting at level 1. An N/A question shows None whatever its flags are.
			if (report_type.equals (SYSTEM_SUMMARY_REPORT))	{
				int level1 = 0, level2 = 0, level3 = 0, level4 = 0, level5 = 0, na = 0, rbdm = 0, ar = 0, completed = 0;
				String cmnts = "", full_name = "", reviewer = "N/A", txt = "";

				// Wire up the results stored procedure
				conn.close();
				// The statement prepared before the branches is discarded with its connection, and
				// the same procedure is prepared again here.
				conn = parent.connectionGenerator();
				query=conn.prepareCall("{call " + (String) report_map.get (report_type) + "(?)}");
				query.setString (1,getActiveAssessment());
				report_name.setText (SYSTEM_SUMMARY_REPORT);
				prgMonitor.setStatusBusyMessage("Build system summary report now, please hold");
				setReportHeadersToSystemSummary();
				report_model.setColumnIdentifiers(table_headers);
				report_table.setModel(report_model); 		// Loads the model into the table
				prgMonitor.setNormalizedProgress(20);
				query_result = query.executeQuery();		// Execute the SQL statement in the database
				prgMonitor.setNormalizedProgress(50);

				while (query_result.next()) {
					full_name = "";
					number = new StringBuffer("");
					table_row = new java.util.Vector();
					txt = query_result.getString("question_text");
					number.append(query_result.getInt("major_section")).append(".").append(query_result.getInt("minor_section")).append(".").append(query_result.getInt("question_number"));
					table_row.addElement(number.toString());
					// A null question_text makes trim throw, which ends the build through the
					// catch. The comment, reviewer and name columns below are mapped from null to
					// an empty string first.
					table_row.addElement(txt.trim());
					level1 = query_result.getInt("level1");
					level2 = query_result.getInt("level2");
					level3 = query_result.getInt("level3");
					level4 = query_result.getInt("level4");
					level5 = query_result.getInt("level5");
					rbdm = query_result.getInt("rbdm");
					// A null comment, reviewer or full_name is taken as an empty string.
					cmnts = java.util.Objects.toString(query_result.getString("cmnts"), "").trim();

					// This sets the refer to column
					ar = query_result.getInt("ar");
					na = query_result.getInt("na");
					// The refer-to cell shows the reviewer only when ar is exactly 1; any other
					// value gives N/A.
					if (ar == 1) reviewer = java.util.Objects.toString(query_result.getString("reviewer"), "").trim(); else reviewer = "N/A";

					// This sets a flag to if the assessment has been completed
					completed = query_result.getInt("completed");
					full_name = java.util.Objects.toString(query_result.getString("full_name"), "").trim();

					// The following statements display the highest Level of Effectiveness
					if (level1 != 0 && na == 0) {
						// Example: level flags 1, 1, 0, 1, 1 stop at the first zero, so the row
						// shows key 2, Procedures, even though levels 4 and 5 are set.
						if (level2 != 0) {
							if (level3 != 0){
								if (level4 != 0){
									if (level5 != 0){
										// Output that the highest level reached is 'integrated'
										table_row.addElement((String) itsaf_map.get (new Integer (5)));
									} else table_row.addElement((String) itsaf_map.get (new Integer (4)));
								} else table_row.addElement((String) itsaf_map.get (new Integer (3)));
							} else table_row.addElement((String) itsaf_map.get (new Integer (2)));
						} else table_row.addElement((String) itsaf_map.get (new Integer (1)));
					} else table_row.addElement ("None");

					// Flags are compared with exactly 1, so a value of 2 displays No. Cells are
					// appended in the same order as the nine headers.
					if (na == 1)				table_row.addElement ("Yes");	else table_row.addElement ("No");
					if (rbdm == 1)				table_row.addElement ("Yes");	else table_row.addElement ("No");
					table_row.addElement (cmnts);
					table_row.addElement (full_name);
					if (completed == 1)			table_row.addElement ("Yes");	else table_row.addElement ("No");
					table_row.addElement (reviewer);
					report_model.addRow  (table_row); // Add the data vector to the model
				}
			}

			// Rows are listed as the procedure returns them. The comment cell is stored as read,
			// so it can be null, and saveFile writes a null cell as an empty field.
			if (report_type.equals (NA_REPORT)) 	{
				conn.close();
				conn=parent.connectionGenerator();
				query=conn.prepareCall("{call "+(String)report_map.get(report_type)+"(?)}");
				query.setString (1,getActiveAssessment());
				report_name.setText (NA_REPORT);
				prgMonitor.setStatusBusyMessage("Build summary report of non-applicable questions now, please hold");
				setReportHeadersToNAQuestionsSummary();
				report_model.setColumnIdentifiers(table_headers);
				report_table.setModel(report_model);		// Loads the model into the table
				prgMonitor.setNormalizedProgress(20);
				query_result = query.executeQuery();		// Execute the SQL statement in the database
				prgMonitor.setNormalizedProgress(50);
				while (query_result.next()) {
					number = new StringBuffer("");
					table_row = new java.util.Vector();
					text = query_result.getString("question_text").trim();
					number.append(query_result.getInt("major_section")).append(".").append(query_result.getInt("minor_section")).append(".").append(query_result.getInt("question_number"));
					table_row.addElement(number.toString());
					table_row.addElement(text);
					table_row.addElement (query_result.getString ("cmnts"));
					report_model.addRow (table_row);
				}
				prgMonitor.setNormalizedProgress(70);
			}

			// Same row layout as the non-applicable list. This branch reports only the 20 percent
			// progress step before its query.
			if (report_type.equals (RBD_REPORT)) {
				// Wire up this report with the stored procedure
				conn.close();
				conn=parent.connectionGenerator();
				query=conn.prepareCall("{call "+(String)report_map.get(report_type)+"(?)}");
				query.setString (1,getActiveAssessment());
				prgMonitor.setStatusBusyMessage("Build summary report of all risk based decisions now, please hold");
				report_name.setText (RBD_REPORT);
				setReportHeadersToRiskBasedQuestionsSummary();
				report_model.setColumnIdentifiers(table_headers);
				report_table.setModel(report_model);		// Loads the model into the table
				prgMonitor.setNormalizedProgress(20);
				query_result = query.executeQuery();		// Execute the SQL statement in the database
				while (query_result.next()) {
					number = new StringBuffer("");
					table_row = new java.util.Vector();
					text = query_result.getString("question_text").trim();
					number.append (query_result.getInt("major_section")).append(".").append(query_result.getInt("minor_section")).append(".").append(query_result.getInt("question_number"));
					table_row.addElement(number.toString());
					table_row.addElement(text);
					table_row.addElement(query_result.getString("cmnts"));
					report_model.addRow(table_row);
				}
			}

			// Reached only if every query above succeeded. The finally closes this connection
			// again, which JDBC treats as a no-op on an already closed connection.
			conn.close();
			internal_setCursor("default");
			parent.setStatusMsg("");
			// Counts the rows in the model; for example, 12 rows show 12 records returned.
			// saveFile later writes this text as the Totals value.
			totals_label.setText(report_model.getDataVector().size()+" records returned");
			report_table.setModel(report_model);		// Loads the model into the table
			// Installs the shared sort renderer on each column header. table_headers must have
			// exactly as many entries as the model has columns, because getColumn throws for an
			// index past the last column.
			for (int i = 0; i < table_headers.size(); i++) report_table.getColumnModel().getColumn(i).setHeaderRenderer(renderer);
			prgMonitor.setNormalizedProgress(90);
			// Moves to the Tabular Output tab so the finished report is shown.
			JTabbedPane1.setSelectedIndex(1);
			prgMonitor.setNormalizedProgress(100);
			prgMonitor.setVisible(false);
		} catch (Exception e) {
			// The table keeps whatever rows were added before the failure. operation_mode stays
			// set, so the save button still writes that partial table.
			e.printStackTrace();
			setReportActive(false);
			prgMonitor.setVisible(false);
			internal_setCursor("default");
			parent.setStatusMsg("");
			displayErrorDialog("C0770: An error occurred while building the report!");
		} finally { try { conn.close(); } catch (Exception e) { e.printStackTrace(); } }
	}

	/**
	 * Paints the frame immediately through update with its current Graphics, instead of queueing a
	 * repaint.
	 */
	private void forceRepaint () {
		java.awt.Graphics g = this.getGraphics();
		update(g);
	}

	public void renderReport(String html) {}
	/**
	 * Sets the parent's status mode text before creating the frame. The parent-taking constructor
	 * used here also makes the new frame visible.
	 */
	public static ClientReportingFrame spawnReportingWindow(ASSET parent) {
		parent.setStatusModeMsg(" RPRT ");
		return new ClientReportingFrame(parent);
	}

	/**
	 * Builds the window with a custom title. parent stays null on this instance.
	 */
	public ClientReportingFrame(String sTitle) {
		this ();
		setTitle(sTitle);
	}

	/**
	 * Builds the full layout through this(), then stores the parent and shows the frame.
	 */
	public ClientReportingFrame(ASSET parent) {
		this();
		try {
			this.parent = parent;
			setVisible(true);
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Grows the frame once, the first time it gets a native peer, so that the design size set in
	 * the constructor becomes the content size. Example: a 725x473 design with 4-pixel insets on
	 * every side, no menu bar and no extra children becomes 733x481.
	 */
	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		java.awt.Dimension size = getSize();

		// The size is read before super.addNotify, because the insets obtained afterwards are
		// added on top of that design size.
		super.addNotify();

		// Later addNotify calls, such as after the frame is removed and added again, skip the
		// adjustment so it is not applied twice.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		java.awt.Insets insets = getInsets();
		javax.swing.JMenuBar menuBar = getRootPane().getJMenuBar();
		int menuBarHeight = 0;
		if (menuBar != null) {
			menuBarHeight = menuBar.getPreferredSize().height;
		}
		int offset = 0;
		// Every child other than the root pane adds its preferred height, for example a title bar
		// component if the look and feel adds one to the frame.
		java.awt.Component[] comp = getComponents ();
		for (int i = 0; i < comp.length; i++) {
			if (!(comp[i] instanceof javax.swing.JRootPane)) {
				offset = offset + comp[i].getPreferredSize().height;
			}
		}
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight + offset);
	}

	/**
	 * Guards addNotify so the size adjustment runs only once per frame.
	 */
	boolean frameSizeAdjusted = false;

	/**
	 * Sorts the table's model when a header is pressed. Its only state is the header and the
	 * shared renderer, both set at construction.
	 */
	static class HeaderListener extends MouseAdapter	{
		HeaderListener(ClientReportingFrame frame, javax.swing.table.JTableHeader header, SortButtonRenderer renderer) {
			this.header = header;
			this.renderer = renderer;
		}

		public void mousePressed(java.awt.event.MouseEvent e) {
			int col = header.columnAtPoint(e.getPoint());
			// Columns can be dragged into a new order. The clicked view column is therefore
			// converted to the model column for sorting, while the renderer is told the view
			// column it paints.
			int sortCol = header.getTable().convertColumnIndexToModel(col);
			renderer.setPressedColumn(col);
			renderer.setSelectedColumn(col);
			header.repaint();

			// Any edit in progress is committed before the rows move. report_model makes every
			// cell read-only, so normally there is nothing to stop.
			if (header.getTable().isEditing()) {
				header.getTable().getCellEditor().stopCellEditing();
			}

			// The sort direction comes from the renderer's state for the clicked column, read
			// after setSelectedColumn has run.
			boolean isAscent;
			// Any state other than ascending sorts descending.
			if (SortButtonRenderer.ASCENDING == renderer.getState(col))
				isAscent = true;
			else
				isAscent = false;
			((SortableTableModel) header.getTable().getModel()).sortByColumn(sortCol, isAscent);
		}

		/**
		 * Releasing clears the pressed look by passing -1, which is not a valid column index.
		 */
		public void mouseReleased(java.awt.event.MouseEvent e) {
			renderer.setPressedColumn(-1);
			header.repaint();
		}

		JTableHeader header;
		SortButtonRenderer renderer;
	}

	ImageIcon	reportIcon = new ImageIcon();
	JPanel		JPanel1 = new JPanel();
	JScrollPane	JScrollPane1 = new JScrollPane();
	JPanel		JPanel3 = new JPanel();
	JPanel		JPanel16 = new JPanel();
	JToolBar	JToolBar1 = new JToolBar();
	JButton		saveResultsBtn = new JButton();
	JButton		setActiveAssmntBtn = new JButton();
	JButton		reportHelpBtn = new JButton();
	JTabbedPane	JTabbedPane1 = new JTabbedPane();
	JPanel		JPanel14 = new JPanel();
	JSplitPaneWrapper JSplitPaneWrapper1 = new JSplitPaneWrapper();
	JPanel		JPanel17 = new JPanel();
	JPanel		JPanel10 = new JPanel();
	JLabel		JLabel6 = new JLabel();
	JPanel		JPanel11 = new JPanel();
	JLabel		JLabel4 = new JLabel();
	/**
	 * Active-system labels on the first tab, filled by setActiveName, setActiveNumber and
	 * setActiveDate. Until then they show placeholder text.
	 */
	JLabel		system_name_label = new JLabel();
	JPanel		JPanel25 = new JPanel();
	JLabel		JLabel14 = new JLabel();
	/**
	 * Its text is the system number that is passed to the component query and written to the
	 * spreadsheet data file.
	 */
	JLabel		system_number_field = new JLabel();
	JPanel		JPanel12 = new JPanel();
	JLabel		JLabel7 = new JLabel();
	JLabel		system_date_label = new JLabel();
	JPanel		JPanel18 = new JPanel();
	JLabel		JLabel8 = new JLabel();
	/**
	 * Shows the active assessment id set by setActiveAssessment.
	 */
	JWrappingLabel		system_id_label = new JWrappingLabel();
	JPanel		JPanel19 = new JPanel();
	JButton		chngActiveSysBtn = new JButton();
	JPanel		JPanel33 = new JPanel();
	JPanel		JPanel35 = new JPanel();
	JPanel		JPanel34 = new JPanel();
	JPanel		JPanel2 = new JPanel();
	JPanel		JPanel4 = new JPanel();
	JLabel		JLabel1 = new JLabel();
	JPanel		JPanel9 = new JPanel();
	JLabel		JLabel5 = new JLabel();
	JPanel		JPanel8 = new JPanel();
	JLabel		JLabel2 = new JLabel();
	JPanel		JPanel6 = new JPanel();
	JLabel		JLabel3 = new JLabel();
	JPanel		JPanel13 = new JPanel();
	JLabel		JLabel9 = new JLabel();
	JPanel		JPanel7 = new JPanel();
	JLabel		JLabel12 = new JLabel();
	JPanel		JPanel5 = new JPanel();
	JPanel		JPanel15 = new JPanel();
	JPanel		JPanel20 = new JPanel();
	JPanel		JPanel21 = new JPanel();
	JLabel		JLabel11 = new JLabel();
	/**
	 * Header labels of the output tab, filled by buildSummaryReport and read back by saveFile.
	 */
	JLabel		report_name = new JLabel();
	JPanel		JPanel28 = new JPanel();
	JLabel		JLabel16 = new JLabel();
	JLabel		confidentiality_field = new JLabel();
	JPanel		JPanel26 = new JPanel();
	JLabel		JLabel17 = new JLabel();
	JLabel		system_name = new JLabel();
	JPanel		JPanel29 = new JPanel();
	JLabel		JLabel19 = new JLabel();
	JLabel		integrity_field = new JLabel();
	JPanel		JPanel27 = new JPanel();
	JLabel		JLabel18 = new JLabel();
	JLabel		system_number = new JLabel();
	JPanel		JPanel30 = new JPanel();
	JLabel		JLabel20 = new JLabel();
	JLabel		availability_field = new JLabel();
	JPanel		JPanel24 = new JPanel();
	JLabel		JLabel15 = new JLabel();
	JLabel		primary_assessor = new JLabel();
	JPanel		JPanel31 = new JPanel();
	JLabel		JLabel21 = new JLabel();
	JLabel		location_field = new JLabel();
	JPanel		JPanel22 = new JPanel();
	JLabel		JLabel13 = new JLabel();
	JLabel		report_generated_date = new JLabel();
	JPanel		JPanel23 = new JPanel();
	JLabel		JLabel10 = new JLabel();
	JLabel		totals_label = new JLabel();
	JPanel		JPanel32 = new JPanel();
	JScrollPane	JScrollPane2 = new JScrollPane();
	JTable		report_table = new JTable();

	EmptyBorder  report_title_label_border = new EmptyBorder();
	EmptyBorder  report_pane_border = new EmptyBorder();
	ImageIcon	saveIcon = new ImageIcon();
	EmptyBorder  report_header_border = new EmptyBorder();
	ImageIcon	helpIcon = new ImageIcon();
	ImageIcon	imageIcon1 = new ImageIcon();
	EtchedBorder  etchedBorder1 = new EtchedBorder();
	StringComboBoxModel graphic_report_style = new StringComboBoxModel();
	StringTableModel chart_data_model = new StringTableModel();
	ImageIcon	imageIcon2 = new ImageIcon();
	EmptyBorder emptyBorder1 = new EmptyBorder();

	/**
	 * Only sets the flag; nothing in this class clears it again.
	 */
	public void toggleOperationMode()	{ operation_mode = true; }
	public boolean getOperationMode() 	{ return operation_mode; }

	public void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * The chooser is created on first use, receiving this frame, and is reused afterwards.
	 */
	public void showAssessmentChooserDialog() {
		try {
			if (chooser == null) chooser = ClientAssessmentChooser.spawnNewClientAssessmentChooser (this);
			chooser.setVisible(true);
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * True from the point a build starts fetching its report rows until a build fails.
	 * parentApplicationClosing reads it to decide whether to offer a save.
	 */
	boolean report_active = false;
	Hashtable itsaf_map = new Hashtable();
	boolean operation_mode = false;
	javax.swing.JFileChooser fileSaver = new javax.swing.JFileChooser();
	/**
	 * Empty until setActiveAssessment runs. Every report link requires more than one character, so
	 * both the empty string and a one-character id are refused with an error.
	 */
	String active_assessment = "";
	SymAction lSymAction = new SymAction();
	ProgressDialog prgMonitor = null;
	/**
	 * Shared by every report; each build clears it and sets new column identifiers. Its cells are
	 * read-only, so the table only displays and sorts.
	 */
	SortableTableModel report_model = new SortableTableModel()
	{
		public boolean isCellEditable(int row, int column) { return false;}
	};
	/**
	 * Each header setter replaces this with a new vector. saveFile and the header renderer loop
	 * read whatever the last build set.
	 */
	java.util.Vector table_headers = new java.util.Vector(); // Vector to hold the headers for all tables
	/**
	 * Listener for the five report links. It is created during field initialization, so it exists
	 * before the constructor body registers it.
	 */
	SymMouse aSymMouse = new SymMouse(ClientReportingFrame.this);

	javax.swing.JFileChooser savedDialog = new javax.swing.JFileChooser();
	HTMLLabel component_summary = null;
	HTMLLabel area_summary = null;
	HTMLLabel na_summary = null;
	HTMLLabel primary_summary = null;
	HTMLLabel assessment_summary = null;
	HTMLLabel type_summary = null;
	HTMLLabel sensitivity_summary = null;
	HTMLLabel topic_summary = null;
	HTMLLabel accountability_summary = null;
	HTMLLabel system_summary = null;
	HTMLLabel eSystemSummaryReport = null;
	HTMLLabel eSystemIDReport = null;

	/**
	 * Set only by the ASSET constructor. It supplies connections, status text, help and debug
	 * output.
	 */
	ASSET parent = null;
	ClientAssessmentChooser chooser = null;
	/**
	 * Filled by buildReportMap with report titles mapped to stored procedure names.
	 */
	Hashtable report_map = new Hashtable();
	/**
	 * A single renderer shared by every column header and by HeaderListener, so pressed, selected
	 * and sort-direction state live in one place.
	 */
	SortButtonRenderer renderer = new SortButtonRenderer();

	/**
	 * Routes button events by comparing the event source with each button. The assessment button
	 * and the change-system button both open the chooser.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == setActiveAssmntBtn)
				setActiveAssmntBtn_actionPerformed(event);
			else if (object == saveResultsBtn)
				saveResultsBtn_actionPerformed(event);
			else if (object == chngActiveSysBtn)
				chngActiveSysBtn_actionPerformed(event);
			else if (object == reportHelpBtn)
				reportHelpBtn_actionPerformed(event);
		}
	}

	class SymInternalFrame implements javax.swing.event.InternalFrameListener {
		public void internalFrameOpened(javax.swing.event.InternalFrameEvent event) {}
		public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent event) {
			Object object = event.getSource();
			if (object == ClientReportingFrame.this)
				ClientReportingFrame_internalFrameDeiconified(event);
		}
		public void internalFrameIconified(javax.swing.event.InternalFrameEvent event) {
			Object object = event.getSource();
			if (object == ClientReportingFrame.this)
				ClientReportingFrame_internalFrameIconified(event);
		}
		public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent event) {}
		public void internalFrameClosed(javax.swing.event.InternalFrameEvent event) {}
		/**
		 * Runs before the frame is disposed, so the save prompt can still read the report table.
		 */
		public void internalFrameClosing(javax.swing.event.InternalFrameEvent event) {
			parentApplicationClosing();											// Offer to save the active report.
			parent.setStatusModeMsg("Idle...");
		}
		public void internalFrameActivated(javax.swing.event.InternalFrameEvent event) {}
	}

	/**
	 * Status text while iconified; restoring sets the reporting mode text again.
	 */
	void ClientReportingFrame_internalFrameIconified(javax.swing.event.InternalFrameEvent event) {
		parent.setStatusModeMsg("Idle...");
	}

	void ClientReportingFrame_internalFrameDeiconified(javax.swing.event.InternalFrameEvent event) {
		parent.setStatusModeMsg(" RPT ");
	}

	public String getActiveAssessment () {
		return active_assessment;
	}

	/**
	 * Exceptions are discarded here and in the other button handlers, with no message.
	 */
	void setActiveAssmntBtn_actionPerformed(ActionEvent event)	{
		try {
			showAssessmentChooserDialog();
		}
		catch (Exception e){}
	}

	/**
	 * Saving is allowed once operation_mode is set, which happens when any build starts, even if
	 * that build later fails. Before that, error C1307 is shown.
	 */
	void saveResultsBtn_actionPerformed(ActionEvent event) {
		try {
			if (getOperationMode ()) saveFile ();
			else displayErrorDialog ("C1307: You must generate a report before saving it to the file!");
		}
		catch (Exception e){}
	}

	void chngActiveSysBtn_actionPerformed(ActionEvent event) {
		try {
			showAssessmentChooserDialog();
		}
		catch (Exception e){}
	}

	void reportHelpBtn_actionPerformed(ActionEvent event) {
		try {
			openHelp();
		}
		catch (Exception e){}
	}

	/**
	 * Newline, carriage return and tab each become " <> " so that a cell stays on one
	 * tab-separated line. For example, "a\r\nb" becomes "a <>  <> b". A null cell becomes "".
	 */
	String ReplaceParagraphMarks (String in) {
		String out = "";
		for (int i = 0; in != null && i < in.length(); i++) {
			if ((in.charAt (i) == '\n')
					|| (in.charAt (i) == '\r')
					|| (in.charAt (i) == '\t'))
				out = out + " <> ";
			else
				out = out + in.charAt (i);
		}
		return out;
	}

	/**
	 * Writes the current report as tab-separated text to a file chosen in fileSaver, and does
	 * nothing if the dialog is cancelled. The file holds five header lines of two label and value
	 * pairs each, a blank line, the column headers, then one line per table row, with each cell
	 * passed through ReplaceParagraphMarks.
	 */
	void saveFile () 	{
		File save_target = null;
		java.io.PrintWriter out = null;

		try {
			fileSaver.setDialogTitle ("Save Summary Results File");
			int choice = fileSaver.showSaveDialog (ClientReportingFrame.this);
			if (choice == javax.swing.JFileChooser.APPROVE_OPTION) {
				save_target	= fileSaver.getSelectedFile ();
				// FileWriter replaces any existing file of that name, and the chooser does not ask
				// for confirmation.
				out = new java.io.PrintWriter (new java.io.BufferedWriter (new java.io.FileWriter (save_target)));
				// Requires the table model to be a DefaultTableModel. Every cell is cast to String
				// below, which holds for all rows the builders add.
				DefaultTableModel test_model = (DefaultTableModel) report_table.getModel ();
				java.util.Vector temp_row = null;
				StringBuffer output = new StringBuffer ("");

				out.println ("Report Name\t" + report_name.getText () + "\t" + "Confidentiality\t" + confidentiality_field.getText ());
				out.println ("System Name\t" + system_name.getText () + "\t" + "Integrity\t" + integrity_field.getText ());
				out.println ("System Number\t" + system_number.getText () + "\t" + "Availability\t" + availability_field.getText ());
				out.println ("Primary Assessor\t" + primary_assessor.getText () + "\t" + "Location\t" + location_field.getText());
				out.println ("Today's Date\t " + report_generated_date.getText () + "\t" + "Totals\t" + totals_label.getText());
				out.println ("");

				// Create the column headers
				String nl = System.getProperty("line.separator");
				for (int n = 0; n < table_headers.size (); n++) {
					output.append ((String) table_headers.elementAt (n));
					if (n < (table_headers.size () - 1)) output.append ("\t");
				}
				// output already ends with the line separator and println adds another, so the
				// header line and every data line are each followed by an empty line.
				output.append (nl);

				// Print out the column headers to the text file
				out.println (output.toString ());

				// Step through each row to print out the entire table
				for (int i = 0; i < test_model.getDataVector ().size (); i++) {
					temp_row = (java.util.Vector) test_model.getDataVector ().elementAt (i);
					output = new StringBuffer ("");
					for (int j = 0; j < temp_row.size (); j++) {
						// Tabs go only between cells, not after the last one. A cell containing a
						// tab or a line break is flattened by ReplaceParagraphMarks, so it cannot
						// split the row.
						output.append (ReplaceParagraphMarks ((String) temp_row.elementAt(j)));
						if (j < (temp_row.size () - 1)) output.append ("\t");
					}
					output.append (nl);
					out.println (output.toString ());
				}
				// Closing here flushes the buffered writer before the success message. The finally
				// closes it again, which a PrintWriter ignores. A failure while writing prints the
				// trace only, with no dialog.
				out.close ();
				displayStatusDialog ("Results exported successfully!");
			}
		} catch (Exception e) { e.printStackTrace(); }
		finally { if (out != null) out.close (); }
	}

	public void setReportActive (boolean flag) { report_active = flag; }

	public boolean isReportActive () { return report_active; }

	private void displayStatusDialog (String msg) {
		try {
			javax.swing.JOptionPane.showMessageDialog(this,msg,"System Message:",javax.swing.JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Modal error box parented to this frame. Any exception while showing it is printed instead of
	 * thrown.
	 */
	private void displayErrorDialog (String msg) {
		try {
			javax.swing.JOptionPane.showMessageDialog(this,msg,"Error:",javax.swing.JOptionPane.ERROR_MESSAGE);
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Stores the id used by every stored procedure call and shows it on the first tab. The stored
	 * value changes even if the label rejects the new text.
	 */
	public void setActiveAssessment (String new_active){
		active_assessment = new_active;
		try {
			system_id_label.setText(active_assessment);
		} catch (Exception e) { e.printStackTrace();}
	}

	/**
	 * buildSummaryReport reads these labels back: the name is copied into the report header, and
	 * the number becomes a procedure parameter.
	 */
	public void setActiveName (String name) { system_name_label.setText (name); }
	public void setActiveNumber (String number) { system_number_field.setText (number); }
	public void setActiveDate (String date) { system_date_label.setText (date); }

	void ClientReportingFrame_mouseClicked(java.awt.event.MouseEvent event)	{
		try {
			forceRepaint ();
		}
		catch (Exception e){}
	}

	/**
	 * Static nested listener with an explicit outer reference. One instance serves the five report
	 * links (rollover and click), and a second serves the frame itself (click to repaint).
	 */
	static class SymMouse extends java.awt.event.MouseAdapter {
		/**
		 * Highlights whichever report link the pointer entered; events from any other source match
		 * no branch.
		 */
		public void mouseEntered(java.awt.event.MouseEvent event)	{
			Object object = event.getSource();

			if (object == outer.na_summary) outer.na_summary.rollover_enter();
			if (object == outer.assessment_summary) outer.assessment_summary.rollover_enter();
			if (object == outer.topic_summary) outer.topic_summary.rollover_enter();
			if (object == outer.system_summary) outer.system_summary.rollover_enter();
			if (object == outer.eSystemIDReport) outer.eSystemIDReport.rollover_enter();
		}

		/**
		 * Each link checks the active assessment first. The four report links pass their caption
		 * to buildSummaryReport, while the spreadsheet link writes a data file and starts a
		 * template instead.
		 */
		public void mouseClicked(java.awt.event.MouseEvent event)	{
			Object object = event.getSource();

			if (object == outer.na_summary) {
				if (outer.getActiveAssessment().length() > 1) outer.buildSummaryReport (outer.na_summary.getPlainText());
				else outer.displayErrorDialog ("C0933: You must select an active assessment first!");
			}

			if (object == outer.assessment_summary) {
				if (outer.getActiveAssessment().length() > 1) outer.buildSummaryReport (outer.assessment_summary.getPlainText());
				else outer.displayErrorDialog ("C0940: You must select an active assessment first!");
			}

			if (object == outer.topic_summary) {
				if (outer.getActiveAssessment().length() > 1)	outer.buildSummaryReport (outer.topic_summary.getPlainText());
				else outer.displayErrorDialog ("C0947: You must select an active assessment first!");
			}

			if (object == outer.system_summary)	{
				if (outer.getActiveAssessment().length() > 1) outer.buildSummaryReport (outer.system_summary.getPlainText());
				else outer.displayErrorDialog ("C0954: You must select an active assessment first!");
			}

			if (object == outer.eSystemIDReport) {
				if (outer.getActiveAssessment().length() > 1)	{
					try {
						// The relative name puts the file in the process's current working
						// directory, and FileWriter replaces its previous contents. The file
						// therefore holds one line: the assessment id, a comma, then the system
						// number.
						java.io.PrintWriter dataWriter = new java.io.PrintWriter (new java.io.BufferedWriter (new java.io.FileWriter (new java.io.File("ASSETSystemReportRecords.txt"))));
						dataWriter.println (outer.getActiveAssessment() + "," + outer.system_number_field.getText());
						dataWriter.close();
					} catch (Exception e) {
						outer.displayErrorDialog("C0999: Error occured while writing to report data file!");
						e.toString();
						e.printStackTrace();
					}

					// The template is started whether or not the write above succeeded. The frame
					// does not wait for the started program.
					execute("cmd /q /c start C:\\Progra~1\\NISTAS~1\\Reports\\SystemID(S)_Report_Template.xlt");
				} else {
					outer.displayErrorDialog ("C0954: You must select an active assessment first!");
				}
			}

			// Clicks on the frame itself, delivered to the second SymMouse instance, force a
			// repaint.
			if (object == outer) outer.ClientReportingFrame_mouseClicked(event);
		}

		/**
		 * Removes the rollover highlight that mouseEntered added.
		 */
		public void mouseExited(java.awt.event.MouseEvent event)		{
			Object object = event.getSource();

			if (object == outer.na_summary) outer.na_summary.rollover_exit();
			if (object == outer.assessment_summary) outer.assessment_summary.rollover_exit();
			if (object == outer.topic_summary) outer.topic_summary.rollover_exit();
			if (object == outer.system_summary) outer.system_summary.rollover_exit();
			if (object == outer.eSystemIDReport) outer.eSystemIDReport.rollover_exit();
		}

		/**
		 * Launches the command as a separate process and returns without waiting for it or reading
		 * its output. A failure to start is printed.
		 */
		private void execute(String cmd)	{
			try {
				Runtime subsystem = Runtime.getRuntime();
				subsystem.exec (cmd);
			}
			catch (Exception e) { e.printStackTrace(); }
		}
		SymMouse(ClientReportingFrame adaptee) {
			outer = adaptee;
		}
		ClientReportingFrame outer;
	}
}
