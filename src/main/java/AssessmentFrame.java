/*
 * Builds and runs the window for searching saved assessments. The constructor lays out a toolbar,
 * a search tab and a results tab, then routes every button, menu item and key to the Sym* listener
 * classes. A search clears the table, calls a stored procedure and passes its rows through
 * crawlResultSet into resultsModel, recording each row's assessment id in results_cache. Refresh
 * narrows the view to the ticked rows in resultsModel_clone, and while that model is non-null
 * every action reads rows from it instead of resultsModel. Refresh, select-all, export and the
 * delete button need operation_mode, which a search sets, and reporting stores the ticked ids as
 * the database's active set before opening the reporting frame.
 */
import com.symantec.itools.javax.swing.JToolBarSeparator;
import com.symantec.itools.javax.swing.borders.EmptyBorder;
import com.symantec.itools.javax.swing.borders.EtchedBorder;
import com.symantec.itools.javax.swing.icons.ImageIcon;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;
import com.symantec.itools.javax.swing.models.StringListModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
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
import java.util.IdentityHashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.table.DefaultTableModel;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;

import symantec.itools.net.RelativeURL;

/**
 * Internal frame that searches saved assessments, lists them in a results table and hands the rows
 * the user ticks to the open, delete, export and reporting actions. Every row keeps its selection
 * flag as a Boolean in column 5, and results_cache holds the assessment id of each row, keyed by
 * the row itself, so the id stays with its row through sorting and refresh.
 */
public class AssessmentFrame extends JInternalFrame
{
	
	
	
	/**
	 * Builds the complete UI and its listeners but never touches parent, so it can run before
	 * parent is assigned; only the ASSET constructor goes on to query the database.
	 */
	public AssessmentFrame()
	{
		super();

		setIconifiable(true);
		setTitle("Search Assessments");
		setAlignmentY(Component.TOP_ALIGNMENT);
		setAlignmentX(Component.LEFT_ALIGNMENT);
		setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout(0,0));
		getContentPane().setBackground(java.awt.Color.lightGray);
		// A fixed starting size; addNotify later grows it by the insets and the heights of the
		// non-root children.
		setSize(618,508);
		setVisible(false);
		// JPanel6 holds only the toolbar. Its one-cell GridLayout stretches the toolbar across the
		// top edge.
		JPanel6.setBorder(etchedBorder1);
		JPanel6.setLayout(new GridLayout(1,1,0,0));
		getContentPane().add("North", JPanel6);
		JToolBar1.setAlignmentY(0.478261F);
		JPanel6.add(JToolBar1);
		// Each toolbar button names the next one as its focus successor, so Tab walks the toolbar
		// left to right. setDefaultCapable(false) stops any of them from becoming the root pane
		// default button that Enter would fire.
		newAssessmentButton.setNextFocusableComponent(import_assessment_button);
		newAssessmentButton.setDefaultCapable(false);
		newAssessmentButton.setToolTipText("<html>Start new assessment</html>");
		newAssessmentButton.setMnemonic((int)'N');
		JToolBar1.add(newAssessmentButton);
		import_assessment_button.setNextFocusableComponent(viewButton);
		import_assessment_button.setDefaultCapable(false);
		import_assessment_button.setToolTipText("<html>Import new assessment information</html>");
		import_assessment_button.setMnemonic((int)'I');
		JToolBar1.add(import_assessment_button);
		viewButton.setNextFocusableComponent(deleteButton);
		viewButton.setDefaultCapable(false);
		viewButton.setToolTipText("<html>Open selected assessment</html>");
		viewButton.setMnemonic((int)'V');
		JToolBar1.add(viewButton);
		deleteButton.setNextFocusableComponent(refreshButton);
		deleteButton.setDefaultCapable(false);
		deleteButton.setToolTipText("<html>Delete the selected assessment</html>");
		deleteButton.setMnemonic((int)'D');
		JToolBar1.add(deleteButton);
		JToolBar1.add(JToolBarSeparator2);
		refreshButton.setNextFocusableComponent(toggleButton);
		refreshButton.setDefaultCapable(false);
		refreshButton.setToolTipText("<html>Refresh original assessment data</html>");
		refreshButton.setMnemonic((int)'R');
		JToolBar1.add(refreshButton);
		toggleButton.setNextFocusableComponent(exportButton);
		toggleButton.setDefaultCapable(false);
		toggleButton.setToolTipText("<html>Select all results</html>");
		toggleButton.setMnemonic((int)'T');
		JToolBar1.add(toggleButton);
		exportButton.setNextFocusableComponent(open_reports_button);
		exportButton.setDefaultCapable(false);
		exportButton.setToolTipText("<html>Save/export results to your hard drive</html>");
		exportButton.setMnemonic((int)'E');
		JToolBar1.add(exportButton);
		open_reports_button.setNextFocusableComponent(helpButton);
		open_reports_button.setDefaultCapable(false);
		open_reports_button.setToolTipText("<html>Opens reporting only on those assessments you set as active</html>");
		open_reports_button.setMnemonic((int)'G');
		JToolBar1.add(open_reports_button);
		JToolBar1.add(JToolBarSeparator1);
		helpButton.setDefaultCapable(false);
		helpButton.setToolTipText("<html>Open help files</html>");
		helpButton.setMnemonic((int)'H');
		JToolBar1.add(helpButton);
		assessment_parent_panel.setLayout(new BorderLayout(0,0));
		getContentPane().add("Center", assessment_parent_panel);
		// The tabbed pane has two tabs: search criteria at index 0 and results at index 1. Their
		// titles are set at the end of this layout block.
		assessment_parent_panel.add("Center", searchAssessmentPane);
		search_parameters_parent_panel.setBorder(etchedBorder1);
		search_parameters_parent_panel.setLayout(new BorderLayout(0,0));
		searchAssessmentPane.add(search_parameters_parent_panel);
		// The bounds and hidden state set here are overridden once the pane manages these panels
		// as tabs.
		search_parameters_parent_panel.setBounds(2,24,613,450);
		search_parameters_parent_panel.setVisible(false);
		JPanel4.setBorder(search_label_border);
		JPanel4.setLayout(new BoxLayout(JPanel4, BoxLayout.X_AXIS));
		search_parameters_parent_panel.add("North", JPanel4);
		searchInstructionsPane.setText("Enter your search criteria:");
		JPanel4.add(searchInstructionsPane);
		searchInstructionsPane.setBackground(new Color(204, 204, 204));
		search_query_and_parameters_panel.setBorder(criteriaBorder);
		search_query_and_parameters_panel.setLayout(new BorderLayout(0,15));
		search_parameters_parent_panel.add("Center", search_query_and_parameters_panel);
		searchQueryPanel.setAlignmentY(0.473684F);
		searchQueryPanel.setLayout(new BoxLayout(searchQueryPanel, BoxLayout.X_AXIS));
		search_query_and_parameters_panel.add("North", searchQueryPanel);
		searchQuery.setToolTipText("<html>Enter the keywords you wish to search the assessment database<br>with in this field</html>");
		searchQueryPanel.add(searchQuery);
		JPanel1.setAlignmentY(0.497382F);
		JPanel1.setBorder(etchedBorder1);
		JPanel1.setLayout(new BoxLayout(JPanel1, BoxLayout.X_AXIS));
		// JPanel1 and the basic_pane date grid it contains are built here but are never added to
		// any visible container in this constructor.
		JPanel1.setBounds(2,24,514,128);
		JPanel1.setVisible(false);
		basic_pane.setBorder(search_params_border);
		// basic_pane starts as a 4 by 3 grid with no vertical gap.
		// AssessmentFrame_componentResized switches it between 0 and 15 pixel gaps.
		basic_pane.setLayout(new GridLayout(4,3,10,0));
		JPanel1.add(basic_pane);
		basic_pane.add(JLabel2);
		JLabel2.setForeground(java.awt.Color.black);
		JPanel11.setLayout(new BorderLayout(0,0));
		basic_pane.add(JPanel11);
		JPanel11.add("Center", first_date);
		JPanel21.setLayout(new FlowLayout(FlowLayout.CENTER,5,0));
		basic_pane.add(JPanel21);
		basic_pane.add(JLabel6);
		JPanel20.setLayout(new FlowLayout(FlowLayout.CENTER,5,0));
		basic_pane.add(JPanel20);
		basic_pane.add(JLabel7);
		basic_pane.add(JLabel8);
		JPanel27.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		JPanel7.setLayout(new BorderLayout(0,0));
		search_parameters_parent_panel.add("South", JPanel7);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		JPanel7.add("South", buttonPanel);
		all_assessments.setText("All Assessments");
		// Both search buttons share the action command "Search". SymAction tells them apart by
		// event source, not by command.
		all_assessments.setActionCommand("Search");
		all_assessments.setToolTipText("<html>Retrieve all assessments from the database</html>");
		all_assessments.setMnemonic((int)'A');
		buttonPanel.add(all_assessments);
		search_button.setText("Search");
		search_button.setActionCommand("Search");
		search_button.setToolTipText("<html>Submit a search query to the database</html>");
		search_button.setMnemonic((int)'S');
		buttonPanel.add(search_button);
		searchResultsPanel.setLayout(new BorderLayout(0,0));
		searchAssessmentPane.add(searchResultsPanel);
		searchResultsPanel.setBounds(2,24,613,450);
		searchResultsPanel.setVisible(false);
		JPanel5.setLayout(new BoxLayout(JPanel5, BoxLayout.X_AXIS));
		searchResultsPanel.add("Center", JPanel5);
		results_scroll_pane.setOpaque(true);
		results_scroll_pane.setToolTipText("<html>Displays summary of all assessments you are examining</html>");
		JPanel5.add(results_scroll_pane);
		// Each result row is 65 pixels tall. The table starts with zero height and grows as rows
		// are added.
		results_table.setRowHeight(65);
		results_scroll_pane.getViewport().add(results_table);
		results_table.setBounds(0,0,610,0);
		// Selecting the results tab here only sets up its title. The constructor switches back to
		// the search tab near its end.
		searchAssessmentPane.setSelectedIndex(1);
		searchAssessmentPane.setSelectedComponent(searchResultsPanel);
		searchAssessmentPane.setTitleAt(0, "Search Assessments");
		searchAssessmentPane.setTitleAt(1, "Results");

		


		// Each icon loads from a path relative to the application. A malformed URL is ignored and
		// leaves that icon without an image.
		try	{
			imageIcon1.setImageLocation(RelativeURL.getURL("images/refresh.gif"));}
		catch (MalformedURLException e){}

		try	{
			deleteAssessmentIcon.setImageLocation(RelativeURL.getURL("images/delete.gif"));}
		catch (MalformedURLException e){}

		
		try	{
			newIcon.setImageLocation(RelativeURL.getURL("images/new.gif"));}
		catch (MalformedURLException e){}

		
		try	{
			imageIcon4.setImageLocation(RelativeURL.getURL("images/print.gif"));}
		catch (MalformedURLException e){}

		
		try	{
			imageIcon2.setImageLocation(RelativeURL.getURL("images/checkbox.gif"));}
		catch (MalformedURLException e){}

		
		// viewButton is registered as the image observer so it repaints once the examine icon has
		// finished loading.
		imageIcon3.setImageObserver(viewButton);
		
		try	{
			imageIcon3.setImageLocation(RelativeURL.getURL("images/examine.gif"));}
		catch (MalformedURLException e){}

		
		try	{
			helpIcon.setImageLocation(RelativeURL.getURL("images/about.gif"));}
		catch (MalformedURLException e){}

		
		try	{
			importIcon.setImageLocation(RelativeURL.getURL("images/open.gif"));}
		catch (MalformedURLException e){}

		
		// Entry 0 is a prompt, not a usable choice.
		String[] dateTypes = new String[4];
		dateTypes[0]="Choose type";
		dateTypes[1]="Before";
		dateTypes[2]="After";
		dateTypes[3]="Between";
		((StringListModel)date_type_model).setItems(dateTypes);
		asmntShowInfoDialog.setText("Show Info");
		asmntShowInfoDialog.setActionCommand("Show Info");
		assessmentTablePopup.add(asmntShowInfoDialog);
		asmntSaveResultsMenuItem.setText("Export Results");
		asmntSaveResultsMenuItem.setActionCommand("Print Results");
		assessmentTablePopup.add(asmntSaveResultsMenuItem);
		assessmentTablePopup.add(JSeparator1);
		asmntDeleteMenuItem.setText("Delete assessment");
		asmntDeleteMenuItem.setActionCommand("Delete assessment");
		assessmentTablePopup.add(asmntDeleteMenuItem);
		try	{
			saveIcon.setImageLocation(RelativeURL.getURL("images/save.gif"));}
		catch (MalformedURLException e){}

		
		// Wide side insets keep the search field from running the full width of the frame.
		criteriaBorder.setInsets(new java.awt.Insets(0,45,0,45));
		search_label_border.setInsets(new java.awt.Insets(30,30,0,0));
		// The display names at indexes 1 to 4 are the keys that setConversionTables maps to
		// database column names. Index 0, "All fields", gets no mapping.
		String[] fieldNames = new String[5];
		fieldNames[0]="All fields";
		fieldNames[1]="System Name";
		fieldNames[2]="System Number";
		fieldNames[3]="Location";
		fieldNames[4]="Primary Assessor";
		((StringListModel)resultsFieldsModel).setItems(fieldNames);
		String[] limitTypes = new String[3];
		limitTypes[0]="Leave alone";
		limitTypes[1]="Less Than";
		limitTypes[2]="Greater Than";
		((StringListModel)result_limit_choose_type).setItems(limitTypes);
		search_params_border.setInsets(new java.awt.Insets(25,10,25,10));
		try	{
			reportIcon.setImageLocation(RelativeURL.getURL("images/report.gif"));}
		catch (MalformedURLException e){}

		
		// Icons are assigned only after all their image locations are set, so each button gets its
		// finished icon object.
		import_assessment_button.setIcon(importIcon);
		toggleButton.setIcon(imageIcon2);
		refreshButton.setIcon(imageIcon1);
		viewButton.setIcon(imageIcon3);
		helpButton.setIcon(helpIcon);
		open_reports_button.setIcon(reportIcon);
		newAssessmentButton.setIcon(newIcon);
		exportButton.setIcon(saveIcon);
		deleteButton.setIcon(deleteAssessmentIcon);
		editor.setHorizontalAlignment(SwingConstants.CENTER);
	 // A single instance of each listener class serves all of its sources. Each one dispatches on
	 // event.getSource().
	 SymInternalFrame lSymInternalFrame = new SymInternalFrame();
 addInternalFrameListener(lSymInternalFrame);
 SymAction lSymAction = new SymAction();
 refreshButton.addActionListener(lSymAction);
 viewButton.addActionListener(lSymAction);
 toggleButton.addActionListener(lSymAction);
 import_assessment_button.addActionListener(lSymAction);
 SymMouse aSymMouse = new SymMouse();
 // The table and its header share one mouse listener: right-click on the body opens the popup, and
 // a click on the header sorts.
 results_table.addMouseListener(aSymMouse);
 results_table.getTableHeader().addMouseListener(aSymMouse);
 // header_renderer draws the header cells and remembers the sort direction of each column.
 results_table.getTableHeader().setDefaultRenderer(header_renderer);
 exportButton.addActionListener(lSymAction);
 all_assessments.addActionListener(lSymAction);
 search_button.addActionListener(lSymAction);
 asmntShowInfoDialog.addActionListener(lSymAction);
 open_reports_button.addActionListener(lSymAction);
 deleteButton.addActionListener(lSymAction);
 newAssessmentButton.addActionListener(lSymAction);
 asmntSaveResultsMenuItem.addActionListener(lSymAction);
 asmntDeleteMenuItem.addActionListener(lSymAction);
 helpButton.addActionListener(lSymAction);
 SymKey aSymKey = new SymKey();
 newAssessmentButton.addKeyListener(aSymKey);
 viewButton.addKeyListener(aSymKey);
 import_assessment_button.addKeyListener(aSymKey);
 deleteButton.addKeyListener(aSymKey);
 SymComponent aSymComponent = new SymComponent();
 addComponentListener(aSymComponent);
 SymMouseMotion aSymMouseMotion = new SymMouseMotion();
 addMouseMotionListener(aSymMouseMotion);
 search_button.addKeyListener(aSymKey);
 all_assessments.addKeyListener(aSymKey);
 searchQuery.addKeyListener(aSymKey);

		// The progress dialog is created before any search can run. crawlResultSet and
		// executeDynamicSearch both use it.
		prgMonitor = new ProgressDialog();
		// The headers must be in place before prepareResultsTable, which looks up the "Select"
		// column by name.
		setTableColumnHeaders();
		// The progress maximum is taken from assessment_count, which is still 0 at this point;
		// computeAssessmentCount, run by the ASSET constructor after this one, sets it to the count.
		prgMonitor.setProgressMax(assessment_count);
		fileChooser.setDialogTitle("Choose XML Assessment Results File");
		// The import chooser starts in the parent directory of the working directory.
		fileChooser.setCurrentDirectory(new File(System.getProperty("user.dir")).getParentFile());
		fileChooser.addChoosableFileFilter(new XMLFilter());
		// The frame opens on the search criteria tab.
		searchAssessmentPane.setSelectedIndex(0);
		// The combo models have their items by now, so the conversion table can read them by
		// index.
		setConversionTables();
		prepareResultsTable();
		
	} //constructor AssessmentFrame()


	/**
	 * Returns the absolute URL text for a path relative to the application. If the URL cannot be
	 * built, the trace is printed and an empty string is returned.
	 */
	public String getFullPath(String local_path)
	{
		StringBuffer file_name = new StringBuffer("");

		try
		{
			file_name.append((RelativeURL.getURL(local_path)).toString());
		}
		catch (Exception e)	{e.printStackTrace();}

		return file_name.toString();
	} //getFullPath(String local_path)

	/**
	 * Runs cmd as an external process, but only if a default browser has been configured.
	 * Otherwise the browser-choosing wizard opens instead, and the command is dropped rather than
	 * queued.
	 */
	private void execute(String[] cmd)
	{
		try
		{
			Runtime subsystem = Runtime.getRuntime();

			if (checkDefaultBrowserSet())
			{
				subsystem.exec(cmd);
			}
			else
			{
				/* spawn the ChooseBrowserWizard class */				
				ChooseBrowserWizard.spawnNewChooseBrowserWizard(parent, parent.getPropertyManager());
			}
		}
		catch (Exception e)	{e.printStackTrace();}
		
	} //execute(String[] cmd)


	/**
	 * Reports whether the help browser property is set. It returns false only when the property is
	 * null, so a failure to read the properties leaves the answer true.
	 */
	public boolean checkDefaultBrowserSet()
	{
		boolean flag = true;

		try
		{
			if (parent.getPropertyManager().getProperty("sat.help.defaultbrowser")== null)
			{
				flag = false;
			}

		}
		catch (Exception e)	{e.printStackTrace();}
			
		return flag;

	} //checkDefaultBrowserSet
	
	
	
	public void openAssessmentHelp()
	{
		// The command is the browser path, then the full URL of the help document, as separate
		// arguments, so a browser path that contains spaces stays whole.
		execute(new String[] {parent.getPropertyManager().getProperty("sat.help.defaultbrowser"), getFullPath(parent.getPropertyManager().getProperty("sat.manager.help.assessmentdocument"))});
		
	} //openAssessmentHelp()


	/**
	 * Delegates to the parent frame; any exception is printed and swallowed.
	 */
	private void openNewAssessment()
	{
		try
		{
			parent.startNewAssessment();
		}
		catch (Exception e)	{e.printStackTrace();}
		
	} //openNewAssessment()



	/**
	 * Opens every ticked row, not just the first, passing its assessment id and its System column
	 * value. Rows come from the refreshed clone when one exists. If nothing is ticked, an error
	 * dialog appears.
	 */
	private void openOldAssessment()
	{
		boolean assessment_selected = false;
		
		try
		{
			if (resultsModel_clone==null)
			{
				// The tick lives in model column 5, so the loop reads it by model index whatever
				// the column order on screen.
				for (int i=0; i<resultsModel.getDataVector().size();i++)
				{
					Boolean selected = (Boolean)resultsModel.getValueAt(i, 5);
					if (selected)
					{
						assessment_selected = true;
						parent.setStatusMsg("Opening selected assessment now, please hold.");
						parent.openOldAssessment((String)results_cache.get(resultsModel.getDataVector().elementAt(i)),(String)((Vector)resultsModel.getDataVector().elementAt(i)).elementAt(0));
					}
				}
			}	
			else
			{
				for (int i=0; i<resultsModel_clone.getDataVector().size();i++)
				{
					Boolean selected = (Boolean)resultsModel_clone.getValueAt(i, 5);
					if (selected)
					{
						assessment_selected = true;
						parent.setStatusMsg("Opening selected assessment now, please hold.");
						parent.openOldAssessment((String)results_cache.get(resultsModel_clone.getDataVector().elementAt(i)),(String)((Vector)resultsModel_clone.getDataVector().elementAt(i)).elementAt(0));
						
					}
				}
			}
			
			if (!assessment_selected)
			{
					parent.displayErrorDialog("F0487: You must select at least one assessment to open!");
			}
			
		}
		catch (Exception e)	{e.printStackTrace();}
				
	} //openOldAssessment()


	/**
	 * Looks up the column by its header name "Select", so it depends on setTableColumnHeaders
	 * having run.
	 */
	void setColumnWidths()
	{
		try
		{
			results_table.getColumn("Select").setWidth(30);

		}
		catch (Exception e)	{e.printStackTrace();}
			
	} //setColumnWidths()


	/**
	 * Builds SQL-style lists of the ticked assessment ids and system numbers, stores them through
	 * two stored procedures as the active set, and then opens the reporting frame. For example,
	 * ticked ids a1 and b2 become the string ('a1', 'b2'). If no subset is chosen, the active set
	 * is reset instead, so reporting covers every assessment.
	 */
	public void openReportingFrame()
	{
		StringBuffer assessment_ids = new StringBuffer("");
		StringBuffer component_numbers = new StringBuffer("");
		// The connection is opened up front and is closed again in the finally block whichever
		// branch runs.
		Connection conn = parent.connectionGenerator();
		CallableStatement update_query = null;
		Vector selected_ids = new Vector();
		Vector selected_num = new Vector();
		int subset_count = 0;

		try
		{
			parent.setStatusModeMsg("RPRT");
			parent.setStatusMsg("Opening reporting frame now.");
			assessment_ids.append("(");
			component_numbers.append("(");
			// Before any search has run, both lists stay as "()" and the active set is reset
			// below, unless a subset flag is still set from earlier.
			if (getOperationMode() == true)
			{
				if (resultsModel_clone==null)
				{
					for (int i=0; i<resultsModel.getDataVector().size();i++)
					{
						Boolean selected = (Boolean)resultsModel.getValueAt(i, 5);
						if (selected)
						{
							setSubSetSelected(true);
							subset_count++;
							selected_ids.addElement((String)results_cache.get(resultsModel.getDataVector().elementAt(i)));
							selected_num.addElement((String)resultsModel.getValueAt(i, 1));
						}
					}
				}
				else
				{
					for (int i=0; i<resultsModel_clone.getDataVector().size();i++)
					{
						Boolean selected = (Boolean)resultsModel_clone.getValueAt(i, 5);
						if (selected)
						{
							setSubSetSelected(true);
							subset_count++;
							selected_ids.addElement((String)results_cache.get(resultsModel_clone.getDataVector().elementAt(i)));
							selected_num.addElement((String)resultsModel_clone.getValueAt(i, 1));
						}
					}
				}
				// With nothing ticked on the full result list, the subset flag is cleared and
				// reporting falls back to all assessments. On a refreshed list, every shown row is
				// ticked and reported instead.
				if (subset_count==0)
				{
					setSubSetSelected(false);
					if (resultsModel_clone != null)
					{
						setSubSetSelected(true);
						parent.displayStatusDialog("Because you previously refreshed your search results data set, and" +"\n"+
						                           "have not selected any subset now to report on, all assessments"     +"\n"+
						                           "shown will be set as active for reporting. To reset the search"     +"\n"+
						                           "window to its default state  execute"                               +"\n"+
						                           "another search.");
						for (int i=0; i<resultsModel_clone.getDataVector().size();i++)
						{
							resultsModel_clone.setValueAt(new Boolean(true),i,5);
							setSubSetSelected(true);
							selected_ids.addElement((String)results_cache.get(resultsModel_clone.getDataVector().elementAt(i)));
							selected_num.addElement((String)resultsModel_clone.getValueAt(i,1));
						
						}
					}
				}
								
				// The separator goes before every element except the first. For two ids the list
				// builds as (, 'a1', then ", 'b2'", then ).
				for (int i=0;i<selected_ids.size();i++)
				{
				  if (i>0) 
					{
						assessment_ids.append(", "); 
						component_numbers.append(", ");
					}
					assessment_ids.append("'"+(String)selected_ids.elementAt(i)+"'");
					component_numbers.append("'"+(String)selected_num.elementAt(i)+"'");
				}
			}
		
			assessment_ids.append(")");
			component_numbers.append(")");

			if (getSubsetSelected() == true)
			{
				internal_setCursor("wait");
				parent.setStatusModeMsg("BUSY");
				parent.setStatusMsg("Creating assessment data subset for reporting now, please hold");
				// The procedure takes the whole parenthesised list as one string parameter.
				update_query = conn.prepareCall("{call set_active_assessments (?)}");
				update_query.setString(1, assessment_ids.toString());
				update_query.executeUpdate();
				// Each procedure call gets its own connection. The first is closed and a new one
				// is made for the component list.
				conn.close();
				parent.setStatusMsg("Almost completed creating assessment data subset for reporting");
				conn = parent.connectionGenerator();
				update_query = conn.prepareCall("{call set_active_components (?)}");
				update_query.setString(1, component_numbers.toString());
				update_query.executeUpdate();
				conn.close();
				internal_setCursor("default");
				parent.setStatusModeMsg("");
				parent.setStatusMsg("");
			}
			else
			{
				// With no subset chosen, the active set is cleared instead of being written.
				resetActiveAssessments();
			}
			
			parent.openReportingFrame();
		} //try()
		catch (Exception e)
		{
			// Any failure here, including the database calls, shows the error text and puts the
			// status bar back into assessment mode.
			parent.displayErrorDialog("F0604: ERROR while setting active assessments! The text of the error is:"+"\n"+e.toString());
			parent.setStatusModeMsg("ASMNT");
			parent.setStatusMsg("");
			e.printStackTrace();
		}
		finally
		{
			try { conn.close(); } catch (Exception e) {e.printStackTrace();}
		}
	} //openReportingFrame()



	/**
	 * Maps the display names at indexes 1 to 4 of resultsFieldsModel to their database column
	 * names in result_fields.
	 */
	private void setConversionTables()
	{
		try
		{
			result_fields.put(resultsFieldsModel.get(1),"component_name");
			result_fields.put(resultsFieldsModel.get(2),"component_num");
			result_fields.put(resultsFieldsModel.get(3),"location");
			result_fields.put(resultsFieldsModel.get(4),"primary_assessor");
		}
		catch (Exception e)	{e.printStackTrace();}
		
	} //setConversionTables()


	/**
	 * Resets the table to the empty model. Installing a new data vector makes the table rebuild
	 * its columns, which drops any custom renderer, so the checkbox renderer and editor are put
	 * back on "Select" afterwards.
	 */
	private void prepareResultsTable()
	{
		try
		{
			resultsModel.setColumnIdentifiers(result_table_headers);
			resultsModel.setDataVector(new Vector(), result_table_headers);
			results_table.setModel(resultsModel);
			results_table.getColumn("Select").setCellRenderer(new CheckBoxRenderer());
	    results_table.getColumn("Select").setCellEditor(new DefaultCellEditor(editor));

		}
		catch (Exception e)	{e.printStackTrace();}
		
	} //prepareResultsTable()


	/**
	 * Like prepareResultsTable but keeps the rows already in resultsModel. crawlResultSet calls it
	 * once all rows are added.
	 */
	private void initializeResultsTable()
	{
		try
		{
			resultsModel.setColumnIdentifiers(result_table_headers);
			results_table.setModel(resultsModel);
			results_table.getColumn("Select").setCellRenderer(new CheckBoxRenderer());
			results_table.getColumn("Select").setCellEditor(new DefaultCellEditor(editor));

		}
		catch (Exception e)	{e.printStackTrace();}
		
	} //initializeResultsTable()



	/**
	 * Asks for an XML file and, after confirmation, imports it. A name with no dot or without
	 * ".xml", or a file that does not exist, reopens the chooser by recursion. Cancelling ends the
	 * loop.
	 */
	void showImportDialog()
	{
		File assessment_file;
		int reply;
		StringTokenizer parser = null;
		
		try
		{
			int ret_val = fileChooser.showOpenDialog(this);
			
			if (ret_val==JFileChooser.APPROVE_OPTION)
			{
				assessment_file = fileChooser.getSelectedFile();
				// The name must split into more than one token on "." and contain ".xml". For
				// example, "a/b.xml" passes, while "a/b" gives one token and reopens the chooser.
				parser = new StringTokenizer(assessment_file.toString(), ".");
				if ((parser.countTokens()>1)&&(assessment_file.toString().indexOf(".xml")!=-1))
				{
					if (assessment_file.exists())
					{
						reply = ConfirmDialog.showConfirmDialog(this,"Do you want to import the information"+"\n"+"in "+assessment_file.toString()+"\n"+"into the assessment database?"+"\n"+"Please be aware that this operation may take a few minutes.", "Import Assessments", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
						if (reply==JOptionPane.YES_OPTION)
						{
							AssessmentImporter import_thread = AssessmentImporter.spawnAssessmentImporter(parent, assessment_file.toString());
							// run is called directly, so this method continues only after it
							// returns.
							import_thread.run();
						}
						// Repaints the frame right away so the closed dialogs leave no trace
						// before control returns.
						Graphics g = this.getGraphics();
						update(g);
					}
					else
					{
						parent.displayErrorDialog("F0680: The file you have specified: "+assessment_file.toString()+" does not exist!");
						showImportDialog();
					}
				
				} // if
				else
				{
					showImportDialog();
				}
			}
		} // try()
		catch (Exception e)	{e.printStackTrace();}
		
	} //showImportDialog()


	/**
	 * Rebuilds a path by walking up from file to the root, prefixing each name and a separator
	 * onto the buffer. For /a/b with an empty buffer, it yields b, then a/b, then the root's name
	 * followed by a/b. It returns null if anything throws.
	 */
	static String getFullFileName(File file, StringBuffer filename_buffer)
	{
		try
		{
			// A buffer of length one or less is treated as empty, so the first call starts the
			// buffer with just the file's name.
			if ((filename_buffer.toString().length()>1)&&(file.getParent()!=null))
			{
				filename_buffer = new StringBuffer((file.getName()+File.separator+filename_buffer.toString()));
			}
			else
			{
				filename_buffer = new StringBuffer(file.getName());
			}

			if (file.getParent()==null)
			{				
				return filename_buffer.toString();
			}
			else
			{
				return getFullFileName(file.getParentFile(), filename_buffer);
			}
		} // try()
		catch (Exception e)	{e.printStackTrace();}
	
		return null;
		
	} //getFullFileName(File, StringBuffer)


	/**
	 * Deletes each ticked assessment after asking per row by system name, removing the row and its
	 * cache entry as it goes, then shows a summary of the rows deleted. A row whose deletion is
	 * declined stays in the table.
	 */
	public void deleteSavedAssessment()
	{		
		CallableStatement delete_sp = null;
		Connection conn = null;
		String system_name = "";
		String timestamp = "";
		String assessment_id = "";
		WarningDialog warn = new WarningDialog((Frame)parent, "Deleting Assessment", "You are about to delete the assessment", "Are you sure?");
		warn.restart();
		OperationSummary summary = new OperationSummary((Frame)parent, "The following assessments were deleted");
		int original_vector_size = 0;
		boolean assessments_selected = false;
		boolean reply = false;
		Boolean selected = null;

		try
		{
			// The row count is read once and then decreased by hand as rows are removed, since the
			// loop bound would otherwise be stale.
			if (resultsModel_clone==null)
			{
				original_vector_size = resultsModel.getDataVector().size();
			}
			else
			{
				original_vector_size = resultsModel_clone.getDataVector().size();
			}
			for (int i=0; i<original_vector_size;i++)
			{
				if (resultsModel_clone==null)
				{
					selected = (Boolean)resultsModel.getValueAt(i, 5);
				}
				else
				{
					selected = (Boolean)resultsModel_clone.getValueAt(i, 5);
				}
				if (selected)
				{
					assessments_selected = true;
					if (resultsModel_clone==null)
					{
						system_name = (String)((Vector)resultsModel.getDataVector().elementAt(i)).elementAt(0);
						// Column 3 holds the start timestamp. The procedure gets it together with
						// the id and the system name.
						timestamp = (String)((Vector)resultsModel.getDataVector().elementAt(i)).elementAt(3);
						assessment_id = (String)results_cache.get(resultsModel.getDataVector().elementAt(i));
					}
					else
					{
						system_name = (String)((Vector)resultsModel_clone.getDataVector().elementAt(i)).elementAt(0);
						timestamp = (String)((Vector)resultsModel_clone.getDataVector().elementAt(i)).elementAt(3);
						assessment_id = (String)results_cache.get(resultsModel_clone.getDataVector().elementAt(i));
					}
					reply = warn.askConfirmation(system_name);
					if (reply)
					{
						NotifyBox note = new NotifyBox((Frame)parent);
						note.AddText("Deleting Assessment");
						note.AddText(assessment_id);
						note.show();
						note.redraw();
						conn = parent.connectionGenerator();
						delete_sp = conn.prepareCall("{call delete_saved_assessment (?, ?, ?)}");
						delete_sp.setString(1, assessment_id);
						delete_sp.setString(2, system_name);
						delete_sp.setString(3, timestamp);
						delete_sp.executeUpdate();
		
					
						// After a row is removed, the next row moves into index i. i-- and the
						// smaller size make the loop check it. Example: with rows A and C ticked
						// and B not, removing A turns i into -1, B is checked at 0, and C is
						// removed at 1.
						if (resultsModel_clone==null)
						{
							resultsModel.removeRow(i);
						}
						else
						{
							resultsModel_clone.removeRow(i);
						}
						// Removes the first cache entry whose value equals this id.
						results_cache.values().remove(assessment_id);
						conn.close();
						i--;
						original_vector_size--;
						summary.addAssessment(system_name);
						note.dispose();
					}
				}
			}
			// The summary appears only if at least one row was ticked, even when every
			// confirmation was declined.
			if (!assessments_selected)
			{
				parent.displayErrorDialog("F0794: You must select one or more assessments to delete first!");
			}
			else
			{
				summary.show();
			}

		} // try()
		catch (Exception e)
		{
			e.printStackTrace();
			parent.displayErrorDialog("F0798: ERROR cannot delete selected assessment!");
		}
		
	} //deleteSavedAssessment()


	/**
	 * Writes one "id,system number" line per ticked row, using the refreshed clone when one
	 * exists. The caller owns the writer and must close it.
	 */
	public void writeActiveAssessments(PrintWriter writer)
	{
		Vector data;

		if (resultsModel_clone==null)
		{
			data = resultsModel.getDataVector();
		}
		else
		{
			data = resultsModel_clone.getDataVector();
		}

		for (int i=0; i<data.size();i++)
		{
			Boolean selected = (Boolean)((Vector)data.elementAt(i)).elementAt(5);
			if (selected)
			{
				writer.println((String)results_cache.get(data.elementAt(i))+","+(String)((Vector)data.elementAt(i)).elementAt(1));
			}
		}
		
	} //writeActiveAssessments(PrintWriter)


	/**
	 * Appends the six headers in display order and records each one's model index. "Select" is
	 * index 5, which every tick lookup in this class hard-codes.
	 */
	public void setTableColumnHeaders()
	{
		try
		{
			result_table_headers.addElement("System");
			result_table_column_map.put("System", new Integer(0));
			result_table_headers.addElement("System Number");
			result_table_column_map.put("System Number", new Integer(1));
			result_table_headers.addElement("Location");
			result_table_column_map.put("Location", new Integer(2));
			result_table_headers.addElement("Start Date");
			result_table_column_map.put("Start Date", new Integer(3));
			result_table_headers.addElement("Primary Assessor");
			result_table_column_map.put("Primary Assessor", new Integer(4));
			result_table_headers.addElement("Select");
			result_table_column_map.put("Select", new Integer(5));
			resultsModel.setColumnIdentifiers(result_table_headers);

		}
		catch (Exception e)	{e.printStackTrace();}
			
	} //setTableColumnHeaders()


	/**
	 * Ticks every shown row. It never unticks, so pressing it again changes nothing.
	 */
	void toggleSelectedAssessments()
	{
		try
		{
			if (resultsModel_clone==null)
			{
				for (int i=0; i<resultsModel.getDataVector().size();i++)
				{
					resultsModel.setValueAt(new Boolean(true), i, 5);
				}
			}	
			else
			{
				for (int i=0; i<resultsModel_clone.getDataVector().size();i++)
				{
					resultsModel_clone.setValueAt(new Boolean(true), i, 5);
				}
			}
		}
		catch (Exception e)	{e.printStackTrace();}
		
	} //toggleSelectedAssessments()


	/**
	 * Narrows the view to the ticked rows and clears their ticks. The first refresh copies the
	 * ticked rows of resultsModel into a new clone. Later refreshes remove the unticked rows from
	 * the clone in place. Example: a clone of 4 rows with rows 1 and 3 ticked loses rows 0 and 2
	 * and keeps 2 unticked rows.
	 */
	void analyzeAssessments()
	{
		int size;
		Boolean selected = null;

		try
		{
			setSubSetSelected(false);
			// When a clone exists, emptiness is tested on the model the table shows, which is the
			// clone.
			if (((resultsModel_clone != null)&&(((DefaultTableModel)results_table.getModel()).getDataVector().size()>0))||
			    ((resultsModel_clone == null)&&(resultsModel.getDataVector().size()>0)))
			{
				if (resultsModel_clone==null)
				{
					resultsModel_clone = new DefaultSortableTableModel(); 
					resultsModel_clone.setColumnIdentifiers(result_table_headers);
					for (int i=0; i<resultsModel.getDataVector().size();i++)
					{
						selected = (Boolean)resultsModel.getValueAt(i, 5);
						if (selected)
						{
							// The row Vector itself is passed, so the results_cache lookups by row
							// object still find its id.
							resultsModel_clone.addRow((Vector)(resultsModel.getDataVector().elementAt(i)));
							resultsModel.setValueAt(new Boolean(false), i, 5);
						}
					}
				}
				else
				{
					size = resultsModel_clone.getDataVector().size();
					for (int i=0; i<size;i++)
					{
						selected = (Boolean)resultsModel_clone.getValueAt(i, 5);
						if (!selected)
						{
							// Removing a row shifts the next one into index i, so i and size both
							// drop by one to check it.
							resultsModel_clone.removeRow(i);
							i--;
							size--;
						}
						else
						{
							resultsModel_clone.setValueAt(new Boolean(false), i, 5);
						}
					}
				}
				// Switching the model rebuilds the columns, so the checkbox renderer and editor
				// must be installed again.
				results_table.setModel(resultsModel_clone);
				results_table.getColumn("Select").setCellRenderer(new CheckBoxRenderer());
		    results_table.getColumn("Select").setCellEditor(new DefaultCellEditor(editor));

			}
			else
			{
				parent.displayErrorDialog("F0887: There are no search results to remove!");
			}
		}
		catch (Exception e)	{e.printStackTrace();}

	} //analyzeAssessments()


	/**
	 * Sends each action to its handler by comparing the event source with each component.
	 */
	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == refreshButton)
				refreshButton_actionPerformed(event);
			else if (object == toggleButton)
				toggleButton_actionPerformed(event);
			else if (object == import_assessment_button)
				importAssessmentButton_actionPerformed(event);
			else if (object == exportButton)
				exportButton_actionPerformed(event);
			else if (object == search_button)
				search_button_actionPerformed(event);
			else if (object == all_assessments)
				all_assessments_actionPerformed(event);
			else if (object == asmntShowInfoDialog)
				asmntShowInfoDialog_actionPerformed(event);
			// This chain starts a new if, so a source matched in the first chain is also tested
			// here. No component appears in both.
			if (object == open_reports_button)
				openReportsButton_actionPerformed(event);
			else if (object == deleteButton)
				deleteButton_actionPerformed(event);
			else if (object == newAssessmentButton)
				newAssessmentButton_actionPerformed(event);
			else if (object == viewButton)
				viewButton_actionPerformed(event);
			else if (object == asmntSaveResultsMenuItem)
				asmntSaveResultsMenuItem_actionPerformed(event);
			else if (object == asmntDeleteMenuItem)
				asmntDeleteMenuItem_actionPerformed(event);
			else if (object == helpButton)
				helpButton_actionPerformed(event);

		} //actionPerformed(ActionEvent)

	} //class SymAction



	class SymInternalFrame implements InternalFrameListener
	{
		/**
		 * Runs when the frame first opens and clears the database's active assessment set, the
		 * same procedure that resetActiveAssessments calls.
		 */
		public void internalFrameOpened(InternalFrameEvent event)
		{
			CallableStatement query = null;
			Connection conn = parent.connectionGenerator();
			
			try
			{
				internal_setCursor("wait");
				parent.setStatusMsg("Reseting active assessments now, please hold");
				// Opening the frame clears the active assessment set, so reporting starts from all
				// assessments.
				query = conn.prepareCall("{call rpt_reset_active_assessments}");
				query.executeUpdate();
				parent.setStatusMsg("");
				internal_setCursor("default");
			}	
			catch (Exception e)	{e.printStackTrace();}
			finally
			{
				try { conn.close(); } catch (Exception e) {e.printStackTrace();}
			}

		} //internalFrameOpened(InternalFrameEvent)

		/**
		 * Shows the search mode in the status bar, then restores the frame maximised through
		 * AssessmentFrame_internalFrameDeiconified.
		 */
		public void internalFrameDeiconified(InternalFrameEvent event)
		{
			parent.setStatusModeMsg("SEARCH");
			AssessmentFrame_internalFrameDeiconified(event);

			AssessmentFrame_internalFrameDeiconified(event);

		} //internalFrameDeiconified(InternalFrameEvent)

		public void internalFrameIconified(InternalFrameEvent event)
		{
			parent.setStatusModeMsg("Idle...");

		}

		
		/**
		 * Closing only hides the frame here. DISPOSE_ON_CLOSE, set in the constructor, governs
		 * what happens next.
		 */
		public void internalFrameClosing(InternalFrameEvent event)
		{
			Object object = event.getSource();
			if (object == AssessmentFrame.this)
				AssessmentFrame_internalFrameClosing(event);

		} //internalFrameClosing(InternalFrameEvent)


		public void internalFrameActivated(InternalFrameEvent event) {}
		public void internalFrameDeactivated(InternalFrameEvent event) {}
		public void internalFrameClosed(InternalFrameEvent event) {}

	} //class SymInternalFrame


	void AssessmentFrame_internalFrameClosing(InternalFrameEvent event)
	{
		setVisible(false);

	} //AssessmentFrame_internalFrameClosing(InternalFrameEvent)


	

	public void finalize() throws Throwable
	{
		super.finalize();

	} //finalize()


	
	class SymMouse extends MouseAdapter
	{
		/**
		 * A right-click on the table body opens the popup at the pointer. A click of any button on
		 * the header sorts.
		 */
		public void mouseClicked(MouseEvent event)
		{
			Object object = event.getSource();
			if (object == results_table)
				if (SwingUtilities.isRightMouseButton(event))
					assessmentTablePopup.show(results_table, event.getX(), event.getY());
			if (object == results_table.getTableHeader())
				resultsHeader_mouseClicked(event);
		} //mouseClicked(MouseEvent)

	} //class SymMouse


	/**
	 * Sorts the rows on screen by the clicked column, ascending first and flipping on each
	 * further click of the same column.
	 */
	void resultsHeader_mouseClicked(MouseEvent event)
	{
		try
		{
			int col = results_table.getTableHeader().columnAtPoint(event.getPoint());
			header_renderer.setSelectedColumn(col);
			// Commits a pending checkbox edit before the rows move, so the tick is stored on the
			// row the user clicked.
			if (results_table.isEditing()) results_table.getCellEditor().stopCellEditing();
			((SortableTableModel)results_table.getModel()).sortByColumn(results_table.convertColumnIndexToModel(col), header_renderer.getState(col)==SortButtonRenderer.ASCENDING);
			results_table.getTableHeader().repaint();
		}
		catch (Exception e)	{e.printStackTrace();}

	} //resultsHeader_mouseClicked(MouseEvent)


	/**
	 * Clears the active assessment set in the database and always closes its connection in
	 * finally. Errors are only printed.
	 */
	private void resetActiveAssessments()
	{
		CallableStatement query = null;
		Connection conn = parent.connectionGenerator();
		
		try
		{
			internal_setCursor("wait");
			parent.setStatusMsg("Reseting active assessments now, please hold");
			query = conn.prepareCall("{call rpt_reset_active_assessments}");
			query.executeUpdate();
			parent.setStatusMsg("");
			internal_setCursor("default");
		}	
		catch (Exception e)	{e.printStackTrace();}
		finally
		{
			try { conn.close(); } catch (Exception e) {e.printStackTrace();}
		}
	
	} //resetActiveAssessments()


	/**
	 * Returns the window to its state before any search: operation mode off, no subset, no clone,
	 * an empty table, cleared fields and a reset active set.
	 */
	public void resetSearchPanel()
	{
		try
		{
			internal_setCursor("wait");
			parent.setStatusModeMsg("BUSY");
			parent.setStatusMsg("Reseting search parameters now, please hold");
			setOperationMode(false);
			setSubSetSelected(false);
			resultsModel_clone = null;
			prepareResultsTable();
			first_date.setText("");
			searchQuery.setText("");
			searchQuery.setEnabled(true);
			resetActiveAssessments();
			parent.setStatusModeMsg("SEARCH");
			parent.setStatusMsg("");
		}
		catch (Exception e)	{e.printStackTrace();}

	} //resetSearchPanel()


	/**
	 * Same as resetSearchPanel but keeps operation mode and the results table. It runs after each
	 * search, so the new results stay on screen.
	 */
	public void resetSearchPanelDuringSearch()
	{
		try
		{
			internal_setCursor("wait");
			parent.setStatusModeMsg("BUSY");
			parent.setStatusMsg("Reseting search parameters now, please hold");
			setSubSetSelected(false);
			resultsModel_clone = null;
			first_date.setText("");
			searchQuery.setText("");
			searchQuery.setEnabled(true);
			resetActiveAssessments();
			parent.setStatusModeMsg("SEARCH");
			parent.setStatusMsg("");
		}
		catch (Exception e)	{e.printStackTrace();}

	} //resetSearchPanelDuringSearch()


	/**
	 * Grows the frame once, the first time it gains a native peer, by the insets, the menu bar
	 * height and the preferred heights of the non-root children. Later calls return early through
	 * frameSizeAdjusted.
	 */
	public void addNotify()
	{
		// Record the size of the window prior to calling parent's addNotify.
		Dimension size = getSize();

		// Insets are only accurate once the peer exists, so the size is recorded first and
		// adjusted after this call.
		super.addNotify();

		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets, menu bar and other components
		Insets insets = getInsets();
		JMenuBar menuBar = getRootPane().getJMenuBar();
		int menuBarHeight = 0;
		
		if (menuBar != null)
		{
			menuBarHeight = menuBar.getPreferredSize().height;
		}
		int offset = 0;
		Component[] comp = getComponents();
		for (int i=0; i< comp.length; i++)
		{
			if (!(comp[i] instanceof JRootPane))
			{
				offset += comp[i].getPreferredSize().height;
			}
		}
	
		setSize(insets.left + insets.right + size.width, 
			insets.top + insets.bottom + size.height + menuBarHeight + offset);

	} //addNotify()
	
	
	
	

	/**
	 * Opens the info dialog for the one highlighted table row, looking up its id in results_cache
	 * by that row's Vector. With no row highlighted, an error dialog appears.
	 */
	public void showInfoDialog()
	{
		try
		{
			// The picked row of the model on screen is the key into results_cache.
			int row = results_table.getSelectedRow();
			if (row != -1)
			{
				parent.setStatusMsg("Opening assessment information dialog now, please hold.");
				AssessmentInfoDialog diag = AssessmentInfoDialog.showInfoDialog((String)results_cache.get(((DefaultTableModel)results_table.getModel()).getDataVector().elementAt(row)), this);
				diag.setVisible(true);
				parent.setStatusMsg("");
			}	
			else
			{
				parent.displayErrorDialog("F1859: You must select an assessment before you can open it!");
			}
			
		}
		catch (Exception e)	{e.printStackTrace();}

	} //showInfoDialog()


	/**
	 * Hover style: blue text and a hand cursor for the whole frame. unpaintLabel reverses both.
	 */
	public void paintLabel(JComponent checkbox)
	{
		try
		{
			Font f = new Font("Dialog", Font.PLAIN, 12);
			checkbox.setForeground(java.awt.Color.blue);
			checkbox.setFont(f);
			setCursor(new Cursor(Cursor.HAND_CURSOR));
			checkbox.repaint();
		}
		catch (Exception e)	{parent.debug(e.toString());}

	} //paintLabel(JComponent)


	public void unpaintLabel(JComponent box)
	{
		try
		{
			box.setFont(new Font("Dialog", Font.PLAIN, 12));
			box.setForeground(java.awt.Color.black);
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			box.repaint();
		}
		catch (Exception e)
		{
			parent.debug("Can't unpaint the label");
			parent.debug(e.toString());
		}
		 
	} //unpaintLabel(JComponent)


	

	void refreshButton_actionPerformed(ActionEvent event)
	{
		refreshButton_actionPerformed_Interaction1(event);
	}

	/**
	 * Refresh narrows the list to the ticked rows through analyzeAssessments. It is refused until
	 * a search has set operation mode.
	 */
	void refreshButton_actionPerformed_Interaction1(ActionEvent event)
	{
		try
		{
			if (getOperationMode() == true)
			{
				analyzeAssessments();
				resultsModel.setColumnIdentifiers(result_table_headers);
				results_table.getColumn("Select").setCellRenderer(new CheckBoxRenderer());
		    results_table.getColumn("Select").setCellEditor(new DefaultCellEditor(editor));

				}
			else
			{
				parent.displayErrorDialog("You must submit search query before you can execute this action!");
		}
			
		}
		catch (Exception e)	{e.printStackTrace();}

	} //refreshButton_actionPerformed_Interaction1(ActionEvent)


	void toggleButton_actionPerformed(ActionEvent event)
	{
		toggleButton_actionPerformed_Interaction1(event);
	}

	/**
	 * Ticks all results, but only after a search has run.
	 */
	void toggleButton_actionPerformed_Interaction1(ActionEvent event)
	{
		try
		{
			if (getOperationMode() == true)
			{
				toggleSelectedAssessments();

			}
			else
			{
				parent.displayErrorDialog("F1934: You must submit search query before you can execute this action!");
			}
			
		}
		catch (Exception e)	{e.printStackTrace();}

	} //toggleButton_actionPerformed_Interaction1(ActionEvent)


	void importAssessmentButton_actionPerformed(ActionEvent event)
	{
		import_assessment_button_actionPerformed_Interaction1(event);
	}

	void import_assessment_button_actionPerformed_Interaction1(ActionEvent event)
	{
		try
		{
			showImportDialog();
		}
		catch (Exception e)	{e.printStackTrace();}
	
	} //import_assessment_button_actionPerformed_Interaction1(ActionEvent)


	void exportButton_actionPerformed(ActionEvent event)
	{
		exportButton_actionPerformed_Interaction1(event);
	}

	/**
	 * The export button checks operation mode here, and saveFile checks it again itself.
	 */
	void exportButton_actionPerformed_Interaction1(ActionEvent event)
	{
		try
		{
			if (getOperationMode() == true) saveFile();
			else
			{
				parent.displayErrorDialog("F1969: You must submit search query before you can execute this action!");
			}
		}
		catch (Exception e)	{e.printStackTrace();}
		
	} //exportButton_actionPerformed_Interaction1(ActionEvent)


	/**
	 * Runs the unfiltered search. Its exceptions are handled inside displayAllAssessments.
	 */
	void all_assessments_actionPerformed(ActionEvent event)
	{
		displayAllAssessments();

	} //all_assessments_actionPerformed(ActionEvent)


	void search_button_actionPerformed(ActionEvent event)
	{
		try
		{
			processSearchParameters();
		}
		catch (Exception e)	{e.printStackTrace();}

	} //search_button_actionPerformed(ActionEvent)


	/**
	 * This and the handlers below discard any exception that escapes their callee, so a failure
	 * here shows nothing to the user.
	 */
	void asmntShowInfoDialog_actionPerformed(ActionEvent event)
	{
		try
		{
			showInfoDialog();
		
		}
		catch (Exception e)	{}

	} //asmntShowInfoDialog_actionPerformed(ActionEvent)


	void openReportsButton_actionPerformed(ActionEvent event)
	{
		try
		{
			openReportingFrame();
			
		}
		catch (Exception e)	{}

	} //openReportsButton_actionPerformed(ActionEvent)


	/**
	 * Only the toolbar button checks operation mode. The popup menu item calls
	 * deleteSavedAssessment directly.
	 */
	void deleteButton_actionPerformed(ActionEvent event)
	{
		try
		{
		if (getOperationMode() == true)
		{
			internal_setCursor("wait");
			parent.setStatusMsg("Deleting selected assessment now, please hold.");
			deleteSavedAssessment();
			parent.setStatusMsg("");
			internal_setCursor("default");
		}
		else
		{
			parent.displayErrorDialog("F2059: You must select an assessment before you attempt to delete it!");
		}
		}
		catch (Exception e)	{}

	} //deleteButton_actionPerformed(ActionEvent)


	void newAssessmentButton_actionPerformed(ActionEvent event)
	{
		try
		{
			openNewAssessment();
			
		}
		catch (Exception e)	{}

	} //newAssessmentButton_actionPerformed(ActionEvent)


	void viewButton_actionPerformed(ActionEvent event)
	{
		try
		{
			openOldAssessment();
			
		}
		catch (Exception e)	{}

	} //viewButton_actionPerformed(ActionEvent)


	/**
	 * Reaches saveFile without a mode check here; saveFile applies its own.
	 */
	void asmntSaveResultsMenuItem_actionPerformed(ActionEvent event)
	{
		try
		{
			saveFile();
			
		}
		catch (Exception e)	{}

	} //asmntSaveResultsMenuItem_actionPerformed(ActionEvent)


	void asmntDeleteMenuItem_actionPerformed(ActionEvent event)
	{
		try
		{
			deleteSavedAssessment();
			
		}
		catch (Exception e)	{}

	} //asmntDeleteMenuItem_actionPerformed(ActionEvent)


	void helpButton_actionPerformed(ActionEvent event)
	{
		try
		{
			openAssessmentHelp();
			
		}
		catch (Exception e)	{}

	} //helpButton_actionPerformed(ActionEvent)




	/**
	 * Restores the frame visible and maximised. setMaximum can throw PropertyVetoException, which
	 * is printed.
	 */
	void AssessmentFrame_internalFrameDeiconified(InternalFrameEvent event)
	{
		try
		{
			setVisible(true);
			setMaximum(true);
			// Setting the flag to true here decides which grid gap the next resize event picks.
			setWindowResized(true);
		}
		catch (Exception e)	{e.printStackTrace();}

	} //AssessmentFrame_internalFrameDeiconified(InternalFrameEvent)


	/**
	 * Enter arrives as the key char '\n'. This and the methods below act only on that key and
	 * ignore every other one.
	 */
	private void newAssessmentButtonEnterKeyPressed(java.awt.event.KeyEvent event)
	{
		try
		{
			if (event.getKeyChar() == '\n') openNewAssessment();
		}
		catch (Exception e)	{e.printStackTrace();}
		
	} //newAssessmentButtonEnterKeyPressed(KeyEvent)


	private void importAssessmentButtonEnterKeyPressed(java.awt.event.KeyEvent event)
	{
		try
		{
			if (event.getKeyChar() == '\n') showImportDialog();
		}
		catch (Exception e)	{e.printStackTrace();}
		
	} //importAssessmentButtonEnterKeyPressed(KeyEvent)


	private void resetButtonEnterKeyPressed(java.awt.event.KeyEvent event)
	{
		try
		{
			if (event.getKeyChar() == '\n') resetSearchPanel();
		}
		catch (Exception e)	{e.printStackTrace();}
		
	} //resetButtonEnterKeyPressed(KeyEvent)


	private void deleteAssessmentButtonEnterKeyPressed(java.awt.event.KeyEvent event)
	{
		try
		{
			if (event.getKeyChar() == '\n') deleteSavedAssessment();
		}
		catch (Exception e)	{e.printStackTrace();}
	
	} //deleteAssessmentButtonEnterKeyPressed(KeyEvent)


	private void viewAssessmentButtonEnterKeyPressed(java.awt.event.KeyEvent event)
	{
		try
		{
			if (event.getKeyChar() == '\n') openOldAssessment();
		}
		catch (Exception e)	{e.printStackTrace();}
		
	} //viewAssessmentButtonEnterKeyPressed(KeyEvent)


	/**
	 * Only keyTyped is handled, so the Enter checks compare key characters, not key codes.
	 */
	class SymKey extends KeyAdapter
	{
		public void keyTyped(KeyEvent event)
		{
			Object object = event.getSource();
			if (object == newAssessmentButton)
				newAssessmentButton_keyTyped(event);
			else if (object == viewButton)
				viewButton_keyTyped(event);
			else if (object == import_assessment_button)
				importAssessmentButton_keyTyped(event);
			else if (object == deleteButton)
				deleteButton_keyTyped(event);
			else if (object == search_button)
				searchButton_keyTyped(event);
			else if (object == all_assessments)
				allAssessments_keyTyped(event);
			else if (object == searchQuery)
				searchQuery_keyTyped(event);

		} //keyTyped(KeyEvent)

	} //class SymKey


	void newAssessmentButton_keyTyped(KeyEvent event)
	{
		try
		{
			newAssessmentButtonEnterKeyPressed(event);
		}
		catch (Exception e)	
		{}

	} //newAssessmentButton_keyTyped(KeyEvent)


	void viewButton_keyTyped(KeyEvent event)
	{
		try
		{
			viewAssessmentButtonEnterKeyPressed(event);
		}
		catch (Exception e)	
		{}

	} //viewButton_keyTyped(KeyEvent)


	void importAssessmentButton_keyTyped(KeyEvent event)
	{
		try
		{
			importAssessmentButtonEnterKeyPressed(event);
		}
		catch (Exception e)	
		{}

	} //importAssessmentButton_keyTyped(KeyEvent)


	void deleteButton_keyTyped(KeyEvent event)
	{
		try
		{
			deleteAssessmentButtonEnterKeyPressed(event);
		}
		catch (Exception e)	
		{}

	} //deleteButton_keyTyped(KeyEvent)


	/**
	 * window_resized alternates with every resize event; it is not a record of whether one
	 * happened.
	 */
	private boolean getWindowResized()
	{
		return window_resized;
	
	} //getWindowResized()


	private void setWindowResized(boolean flag)
	{
		window_resized = flag;
	
	} //setWindowResized(boolean)


	class SymComponent extends ComponentAdapter
	{
		public void componentResized(ComponentEvent event)
		{
			Object object = event.getSource();
			if (object == AssessmentFrame.this)
				AssessmentFrame_componentResized(event);

		} //componentResized(ComponentEvent)

	} // SymComponent


	/**
	 * Each resize flips the flag and swaps basic_pane between a 0 and a 15 pixel vertical gap, so
	 * consecutive resizes alternate the spacing.
	 */
	void AssessmentFrame_componentResized(ComponentEvent event)
	{
		if (getWindowResized() == false)
		{
			setWindowResized(true);
			basic_pane.setLayout(new GridLayout(4,3,10,0));
		}
		else
		{
			setWindowResized(false);
			basic_pane.setLayout(new GridLayout(4,3,10,15));
		}

	} //AssessmentFrame_componentResized(ComponentEvent)


	/**
	 * Pressing Enter in the query field runs the same search as the Search button.
	 */
	void searchQuery_keyTyped(KeyEvent event)
	{
		try
		{
			if (event.getKeyChar() == '\n') processSearchParameters();
		}
		catch (Exception e) {e.printStackTrace();}

	} //searchQuery_keyTyped(KeyEvent)


	private void allAssessmentsButtonEnterKeyPressed(java.awt.event.KeyEvent event)
	{
		try
		{
			if (event.getKeyChar() == '\n') displayAllAssessments();
		}
		catch (Exception e)	{e.printStackTrace();}
	
		
	} //allAssessmentsButtonEnterKeyPressed(KeyEvent)


	private void searchKeyEnterPressed(java.awt.event.KeyEvent event)
	{
		try
		{
			if (event.getKeyChar() == '\n') processSearchParameters();
		}
		catch (Exception e)	{e.printStackTrace();}

	} //searchKeyEnterPressed(KeyEvent)
	
	
	private void resetKeyEnterPressed(java.awt.event.KeyEvent event)
	{
		try
		{
			if (event.getKeyChar() == '\n') resetSearchPanel();
		}
		catch (Exception e)	{e.printStackTrace();}
		 
	} //resetKeyEnterPressed(KeyEvent)


	void resetButton_keyTyped(KeyEvent event)
	{
		try
		{
			resetKeyEnterPressed(event);
		}
		catch (Exception e)	{}

	} //resetButton_keyTyped(KeyEvent)


	class SymMouseMotion extends MouseMotionAdapter
	{
		public void mouseMoved(MouseEvent event)
		{
			Object object = event.getSource();
			if (object == AssessmentFrame.this)
				AssessmentFrame_mouseMoved(event);

		} //mouseMoved(MouseEvent)

	} //class SymMouseMotion


	/**
	 * Receives mouse moves over the frame itself and does nothing with them.
	 */
	void AssessmentFrame_mouseMoved(MouseEvent event)
	{
	} //AssessmentFrame_mouseMoved(MouseEvent)


	void searchButton_keyTyped(KeyEvent event)
	{
		try
		{
			searchKeyEnterPressed(event);
		}
		catch (Exception e)	
		{}

	} //searchButton_keyTyped(KeyEvent)


	void allAssessments_keyTyped(KeyEvent event)
	{
		try
		{
			allAssessmentsButtonEnterKeyPressed(event);
		}
		catch (Exception e)	
		{}

	} //allAssessments_keyTyped(KeyEvent)


	void reset_button_keyTyped_Interaction2(KeyEvent event)
	{
		try
		{
			resetButtonEnterKeyPressed(event);
		}
		catch (Exception e)	
		{}

	} //reset_button_keyTyped_Interaction2(KeyEvent)


	/**
	 * Main constructor. parent must be set before computeAssessmentCount, which opens a connection
	 * through it.
	 */
	public AssessmentFrame(ASSET parent_frame)
	{
		// Builds the whole UI before parent is known. parent must be set before any handler that
		// uses it can run.
		this();
		
		parent = parent_frame;
		computeAssessmentCount();
	
	} //public constructor(ASSET)


	public AssessmentFrame(String sTitle)
	{
		// parent stays null with this constructor, and the assessment count is never read, so the
		// progress maximum stays 0.
		this();
		setTitle(sTitle);
	
	} //public constructor(String) 


	
	
	/**
	 * Loads every saved assessment. Operation mode is set first so the other toolbar actions work
	 * on the results. The reset and the switch to the Results tab run even when loading failed,
	 * and the reset also clears the active set.
	 */
	public void displayAllAssessments() throws IllegalArgumentException
	{
		try
		{
			setOperationMode(true);
			clearResultsTable();
			searchQuery.setText("");
			fillTable();
			// Forces an immediate repaint of the results panel instead of waiting for the event
			// queue.
			Graphics g = searchResultsPanel.getGraphics();
			searchResultsPanel.update(g);
		}
		catch (Exception e)	{e.printStackTrace();}
	
		resetSearchPanelDuringSearch();
		searchAssessmentPane.setSelectedIndex(1);

	} //displayAllAssessments() throws IllegalArgumentException 


	/**
	 * Runs the typed query. An empty field raises IllegalArgumentException, which is turned into
	 * an error dialog. A lone "*" loads every assessment, the same as displayAllAssessments. Any
	 * other text goes to the search procedure. Operation mode is set before validation, so it
	 * stays on even when the query is rejected.
	 */
	public void processSearchParameters() throws IllegalArgumentException
	{
		try
		{
			setOperationMode(true);
			clearResultsTable();
			if (searchQuery.getText().length()<1)
			{	
				throw new IllegalArgumentException("No search query defined!");
			}
			else
			{
				if (searchQuery.getText().equals("*"))
				{
					searchQuery.setText("");
					fillTable();
					Graphics g = searchResultsPanel.getGraphics();
					searchResultsPanel.update(g);
				}
				else
				{
					executeDynamicSearch();
					Graphics g = searchResultsPanel.getGraphics();
					searchResultsPanel.update(g);
					searchQuery.setText("");
				}
			}
			
			resetSearchPanelDuringSearch();
			searchAssessmentPane.setSelectedIndex(1);
		}
		catch (NumberFormatException e)
		{
			parent.displayErrorDialog("F1000: You have defined an invalid limit on your result set!");
		}
		catch (IllegalArgumentException e)
		{
			parent.displayErrorDialog("F1002: You must enter information to search on! The text of the error is:"+"\n"+e.toString());
		}
		catch (Exception e)	{e.printStackTrace();}
		
	} //processSearchParameters() throws IllegalArgumentException 


	/**
	 * Reads the total from the AssessmentCount column of the procedure's first row and makes it
	 * the progress maximum. On failure the trace is printed and both stay as they were.
	 */
	public void computeAssessmentCount()
	{
		CallableStatement current_count = null;
		ResultSet count = null;
		Connection conn = null;
		
		try
		{
			conn = parent.connectionGenerator();
			internal_setCursor("wait");
			current_count = conn.prepareCall("{call get_assessment_count}");
			count = current_count.executeQuery();
			count.next();
			assessment_count = count.getInt("AssessmentCount");
			prgMonitor.setProgressMax(assessment_count);
			conn.close();
			internal_setCursor("default");
		}
		catch (Exception e)	{e.printStackTrace();}

	} //computeAssessmentCount()


	/**
	 * Empties the results and starts a new id map. It also clears the header sort states so no
	 * stale arrow shows.
	 */
	private void clearResultsTable()
	{
		try
		{
			results_cache = new IdentityHashMap();
			header_renderer.states.clear();
			resultsModel.setDataVector(new Vector(), result_table_headers);
			results_table.getColumn("Select").setCellRenderer(new CheckBoxRenderer());
	    results_table.getColumn("Select").setCellEditor(new DefaultCellEditor(editor));

		}
		catch (Exception e)	{e.printStackTrace();}

	} //clearResultsTable()


	/**
	 * Passes the trimmed query text to the search procedure and fills the table from its result
	 * set. An SQLException is treated as a badly formed query: the field is cleared and the view
	 * goes back to the search tab.
	 */
	private void executeDynamicSearch()
	{
		Connection conn = parent.connectionGenerator();

		try
		{
			internal_setCursor("wait");
			results_cache = new IdentityHashMap();
			clearResultsTable();
			parent.setStatusModeMsg("SEARCH");
			parent.setStatusMsg("Please hold, connecting to database for information regarding all gathered assessments");
			prgMonitor.setVisible(true);
			CallableStatement dynamic_search = null;
			ResultSet search_results = null;
			// The first argument is a fixed literal in the call text. Only the query text is bound
			// as a parameter.
			dynamic_search = conn.prepareCall("{call search_saved_assessments('assessment_id', ?)}");
			dynamic_search.setString(1, searchQuery.getText().trim());
			search_results = dynamic_search.executeQuery();
			crawlResultSet(search_results);
			conn.close();
			prgMonitor.setVisible(false);
			parent.setStatusMsg("");
			internal_setCursor("default");
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			prgMonitor.setVisible(false);
			internal_setCursor("default");
			parent.displayErrorDialog("F1092: Your search query was improperly formatted! Please try again.");
			searchQuery.setText("");
			parent.setStatusMsg("");
			searchAssessmentPane.setSelectedIndex(0);
		}
		catch (Exception e)	{e.printStackTrace();}
		finally
		{
			try { conn.close(); } catch (Exception e) {e.printStackTrace();}
		}
		
	} //executeDynamicSearch()


	/**
	 * Turns each result row into a table row with the same column order as the headers and keeps
	 * the id in results_cache under the row. The new row starts unticked. Each field is
	 * trimmed, so a null column throws, and rows already added stay in the table.
	 */
	private void crawlResultSet(ResultSet results)
	{
		// progress counts the rows read, and setNormalizedProgress compares it with the maximum
		// taken from assessment_count.
		int progress = 0;
		String component_name = "";
		String component_num = "";
		String component_location = "";
		String assessment_id = "";
		String start_timestamp = "";
		String primary_assessor = "";
		java.util.Vector table_row = null;
		int result_count = 0;

		try
		{
			prgMonitor.setStatusBusyMessage("Please hold, accessing completed assessment list");
			prgMonitor.setVisible(true);
			// A failure partway through stops the loop. The rows added so far stay in the model,
			// and initializeResultsTable is skipped.
			while (results.next())
			{
				table_row = new Vector();
				component_name = results.getString("component_name").trim();
				component_num = results.getString("component_num").trim();
				component_location = results.getString("component_location").trim();
				assessment_id = results.getString("id").trim();
				// The id is kept under the row object itself, which sorting and refresh move
				// but never copy.
				results_cache.put(table_row, assessment_id);
				start_timestamp = results.getString("start_timestamp").trim();
				primary_assessor = results.getString("primary_assessor").trim();
				table_row.addElement(component_name);
				table_row.addElement(component_num);
				table_row.addElement(component_location);
				table_row.addElement(start_timestamp);
				table_row.addElement(primary_assessor);
				// New rows start unticked, in column 5.
				table_row.addElement(new Boolean(false));
				resultsModel.addRow(table_row);
				result_count++;
				progress++;
				prgMonitor.setNormalizedProgress(progress);
			}
			prgMonitor.setVisible(false);
			// The progress dialog is disposed here and shown again by the next search.
			prgMonitor.dispose();
			initializeResultsTable();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			parent.setStatusMsg("");
		}
		
	} //crawlResultSet(ResultSet)


	/**
	 * Loads every saved assessment through the get_saved_assessments procedure and crawlResultSet.
	 * Errors are shown with their text.
	 */
	private void fillTable()
	{
		CallableStatement saved_assessments_query = null;
		ResultSet saved_assessments = null;
		Connection conn = parent.connectionGenerator();

		try
		{
			internal_setCursor("wait");
			// clearResultsTable, called next, also replaces results_cache, so this earlier
			// assignment is overwritten straight away.
			results_cache = new IdentityHashMap();
			clearResultsTable();
			parent.setStatusModeMsg("SEARCH");
			parent.setStatusMsg("Please hold, connecting to database for information regarding all gathered assessments");
			saved_assessments_query = conn.prepareCall("{call get_saved_assessments}");
			saved_assessments = saved_assessments_query.executeQuery();
			crawlResultSet(saved_assessments);
			conn.close();
			parent.setStatusMsg("");
			internal_setCursor("default");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			internal_setCursor("default");
			parent.displayErrorDialog("F2190: ERROR cannot load the saved assessments! The text of the error is:"+"\n"+e.toString());
		}
		finally
		{
			try { conn.close(); } catch (Exception e) {e.printStackTrace();}
		}
		
	} //fillTable()


	/**
	 * Maps "wait", "hand" and "default" to the predefined cursors. Any other string leaves the
	 * cursor unchanged.
	 */
	private void internal_setCursor(String cursor_type)
	{
		try
		{		
			if (cursor_type.equals("wait"))
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
			else if (cursor_type.equals("hand"))
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
			else if (cursor_type.equals("default"))
			{
				
			  setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
		catch (Exception e)	{e.printStackTrace();}

	} //internal_setCursor(String)


	/** set once addNotify has adjusted the frame size */
	boolean frameSizeAdjusted = false; 

	/**
	 * The fields below are the UI components that the no-argument constructor lays out and wires.
	 */
	JPanel JPanel6 = new JPanel();
	JToolBar JToolBar1 = new JToolBar();
	JButton newAssessmentButton = new JButton();
	JButton import_assessment_button = new JButton();
	JButton viewButton = new JButton();
	JButton deleteButton = new JButton();
	JToolBarSeparator JToolBarSeparator2 = new JToolBarSeparator();
	JButton refreshButton = new JButton();
	JButton toggleButton = new JButton();
	JButton exportButton = new JButton();
	JButton open_reports_button = new JButton();
	JToolBarSeparator JToolBarSeparator1 = new JToolBarSeparator();
	JButton helpButton = new JButton();
	JPanel assessment_parent_panel = new JPanel();
	/**
	 * Tab 0 is the search criteria and tab 1 the results. searchAssessmentPane.setSelectedIndex
	 * switches between them.
	 */
	JTabbedPane searchAssessmentPane = new JTabbedPane();
	JPanel search_parameters_parent_panel = new JPanel();
	JPanel JPanel4 = new JPanel();
	JTextPane searchInstructionsPane = new JTextPane();
	JPanel search_query_and_parameters_panel = new JPanel();
	JPanel searchQueryPanel = new JPanel();
	/**
	 * The query text. It is cleared after each search and also when a search fails to parse.
	 */
	JTextField searchQuery = new JTextField();
	JPanel JPanel1 = new JPanel();
	JPanel basic_pane = new JPanel();
	JLabel JLabel5 = new JLabel();
	JLabel JLabel2 = new JLabel();
	JPanel JPanel11 = new JPanel();
	JTextField first_date = new JTextField();
	JPanel JPanel21 = new JPanel();
	JLabel JLabel6 = new JLabel();
	JPanel JPanel20 = new JPanel();
	JLabel JLabel7 = new JLabel();
	JLabel JLabel8 = new JLabel();
	JPanel JPanel27 = new JPanel();
	JPanel JPanel7 = new JPanel();
	JPanel buttonPanel = new JPanel();
	JButton search_button = new JButton();
	JButton all_assessments = new JButton();
	JPanel searchResultsPanel = new JPanel();
	JPanel JPanel5 = new JPanel();
	JScrollPane results_scroll_pane = new JScrollPane();
	/**
	 * Shows whichever of resultsModel or resultsModel_clone is current, so code that needs the
	 * model on screen reads it from here.
	 */
	JTable results_table = new JTable();
	ImageIcon imageIcon1 = new ImageIcon();
	EtchedBorder etchedBorder1 = new EtchedBorder();
	ImageIcon deleteAssessmentIcon = new ImageIcon();
	ImageIcon newIcon = new ImageIcon();
	ImageIcon imageIcon4 = new ImageIcon();
	ImageIcon imageIcon2 = new ImageIcon();
	ImageIcon imageIcon3 = new ImageIcon();
	ImageIcon helpIcon = new ImageIcon();
	ImageIcon importIcon = new ImageIcon();
	StringComboBoxModel date_type_model = new StringComboBoxModel();
	JPopupMenu assessmentTablePopup = new JPopupMenu();
	JMenuItem asmntShowInfoDialog = new JMenuItem();
	JMenuItem asmntSaveResultsMenuItem = new JMenuItem();
	JSeparator JSeparator1 = new JSeparator();
	JMenuItem asmntDeleteMenuItem = new JMenuItem();
	ImageIcon saveIcon = new ImageIcon();
	EmptyBorder criteriaBorder = new EmptyBorder();
	EmptyBorder search_label_border = new EmptyBorder();
	StringComboBoxModel resultsFieldsModel = new StringComboBoxModel();
	StringComboBoxModel result_limit_choose_type = new StringComboBoxModel();
	EmptyBorder search_params_border = new EmptyBorder();
	ImageIcon reportIcon = new ImageIcon();
	/**
	 * Tracks the sort state of each column. clearResultsTable empties its states map between
	 * searches.
	 */
	SortButtonRenderer header_renderer = new SortButtonRenderer();


	/** used for storing value to see if subset of components has been selected for reporting */
	boolean subset_selected = false;

	
	/** holds value that checks to see if window has been resized */
	boolean window_resized = false;


	/** holds value that checks to see if the result set limit has been set */
	boolean limit_set = false;


  /** holds boolean flag for the operation mode of the form 
	 ** false indicates that no searches have been performed while
	 ** true indicates that a search has been performed */
	boolean operation_mode = false;


	/** holds the assessment id of each row displayed in search results, keyed by the row */
	IdentityHashMap results_cache = new IdentityHashMap();


	/** reporting frame */
	ReportingFrame rFrame = null;


	/** hold data for search results properties table */
	SortableTableModel resultsModel = new DefaultSortableTableModel();


	/** table model for view properties pane */
	SortableTableModel showFieldsModel = new DefaultSortableTableModel();
 	
	
	/** holds table headers for table */
	Vector result_table_headers = new Vector();


	/** holds mapping between table headers and internal logic values for same */
	Hashtable result_table_column_map = new Hashtable();
	
	
	/** clone of resultsModel */
	DefaultTableModel resultsModel_clone = null;
	
	
	/**
	 * subset_selected decides whether openReportingFrame writes an active set or resets it.
	 */
	private boolean getSubsetSelected()
	{
		return subset_selected;

	} //getSubsetSelected()


	private void setSubSetSelected(boolean flag)
	{
		subset_selected = flag;

	} //setSubSetSelected(boolean)
	
	
	/** holds root frame */
	ASSET parent = null;


	/** holds value for total number of assessments in the database*/
	int assessment_count = 0;


	/** used for tracking the progress of various actions*/
	ProgressDialog prgMonitor = null;


	/** DOMParser for XML assessment data */
	DOMParser parser = new DOMParser();


	/** used for creating new table row */
	Vector table_row = new Vector();


	/** Document for holding XML data from an assessment import file */
	Document imported_assessment = null;


	/** JFileChooser for assessment import file */
	JFileChooser fileChooser = new JFileChooser();


	/** JFileChooser for csv save file */
	JFileChooser fileSaver = new JFileChooser();


	/** holds editor instance for checkbox table input cells */
	JCheckBox editor = new JCheckBox();


	/** Hashtable for holding conversion values to go between user friendly values and internal nomenclature */
	Hashtable result_fields = new Hashtable();


	/** holds result set limit value */
	int result_set_limit = 0;


	/**
	 * Only stores the limit. Nothing in this class reads it back.
	 */
	public void setResultSetLimit(int new_limit)
	{
		result_set_limit = new_limit;
	
	} //setResultSetLimit(int)


	public int getResultSetLimit()
	{
		return result_set_limit;
	
	} //getResultSetLimit()
	
	
	/**
	 * Must be true for refresh, select-all, export and the delete button to act. Searches set it,
	 * and only resetSearchPanel clears it.
	 */
	public void setOperationMode(boolean flag)
	{
		operation_mode = flag;
	
	} //setOperationMode(boolean)
	
	
	public boolean getOperationMode()
	{
		return operation_mode;
	
	} //getOperationMode()
	
	
	/**
	 * Saves the table on screen, whether full or refreshed, as comma-separated text, leaving out
	 * the last column, "Select". With six headers, the header loop writes indexes 0 to 4 and puts
	 * ", " after each index below 4. Cells are cast to String, so only text cells are written.
	 */
	void saveFile()
	{
		int choice;
		File save_target = null;

		try
		{
			if (getOperationMode()==true)
			{	
				fileSaver.setDialogTitle("Save Summary Results File");
				// A new CSV filter is added each time the dialog opens.
				fileSaver.addChoosableFileFilter(new CSVFilter());
				
				choice = fileSaver.showSaveDialog(this);
				
				if (choice==JFileChooser.APPROVE_OPTION)
				{
					save_target = fileSaver.getSelectedFile();
					// FileWriter replaces any existing file at the chosen path.
					PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(save_target)));
					DefaultTableModel test_model = (DefaultTableModel)results_table.getModel();
					Vector temp_row = null;
					StringBuffer output = new StringBuffer("");
					String nl = System.getProperty("line.separator");
					for (int n=0; n<result_table_headers.size()-1; n++)
					{
						output.append((String)result_table_headers.elementAt(n));
						if (n<result_table_headers.size()-2) output.append(", ");
					}
					output.append(nl);
					// The text already ends with a line separator, and println adds one more.
					out.println(output.toString());
			
					for (int i=0; i<test_model.getDataVector().size();i++)
					{
						temp_row = (Vector)test_model.getDataVector().elementAt(i);
						output = new StringBuffer("");
						for (int j=0; j<temp_row.size()-1;j++)
						{
							output.append((String)temp_row.elementAt(j));
							if (j<temp_row.size()-2) output.append(", ");
							
						}
						output.append(nl);
						out.println(output.toString());
					}
					out.close();
					parent.displayStatusDialog("Results exported successfully!");
				}
			}
			else
			{
				parent.displayErrorDialog("F1646: You need to perform a search on assessment results in order to save them!");
			}
	
		}
		catch (Exception e)	{e.printStackTrace();}
		
	} // saveFile()


} // class AssessmentFrame
