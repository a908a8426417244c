/*
 * Holds one assessment in memory and moves it between the screen, the database and .dat files. The
 * ASSET constructor gets a connection from the parent, stamps the start time and fills the
 * question tree from the database. Choosing a tree node first saves the answer being edited, then
 * shows the answer kept for the new node. Answers are kept in the responses table under their
 * question number. store() writes the system page, the assessors and the kept answers through
 * stored procedures. writeAssessmentFile and loadAssessment use a serialized Vector, while
 * extractFromDatabase and the XML import read the answers back; the answer_changed and
 * unsaved_answers flags track edits that have not yet been kept or saved.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Internal frame in which an assessment is made. The first tab holds the system page (assessment
 * id, system, objective, criticalities, assessors), the second the questionnaire as a tree of
 * HybridTreeNode with the answer of the chosen question beside it. Answers are kept as one
 * QuestionResponse per question number; the answer on screen is taken into that table when
 * another node is chosen and before any save.
 */
public class AssessmentWindow extends javax.swing.JInternalFrame implements ASSETChild
{
	/**
	 * Builds the component tree only; parent and conn are still null here.
	 */
	public AssessmentWindow()
	{
		setIconifiable(true);
		setMaximizable(true);
		setClosable(true);
		setResizable(true);
		setTitle("ASSET Assessment");
		setDefaultCloseOperation(javax.swing.JInternalFrame.DO_NOTHING_ON_CLOSE);			// parentApplicationClosing disposes it
		getContentPane().setLayout(new BorderLayout(0,0));
		setSize(725,473);
		// BorderLayout's "Center" constraint lets the tab pane fill the whole frame.
		getContentPane().add("Center", JTabbedPane1);

		// System page: the fields on top, objective and assessors below
		system_panel.setLayout(new BorderLayout(0,5));
		JTabbedPane1.add(system_panel);
		system_fields_panel.setLayout(new GridLayout(8,2,5,5));
		system_panel.add("North", system_fields_panel);
		system_fields_panel.add(new JLabel("Assessment ID:"));
		system_fields_panel.add(assessment_id_field);
		system_fields_panel.add(new JLabel("System Name:"));
		system_fields_panel.add(system_name_field);
		system_fields_panel.add(new JLabel("System Number:"));
		system_fields_panel.add(system_number_field);
		system_fields_panel.add(new JLabel("Agency / Group / Division:"));
		system_fields_panel.add(location_field);
		system_fields_panel.add(new JLabel("System Type:"));
		system_fields_panel.add(system_type_field);
		system_fields_panel.add(new JLabel("Confidentiality:"));
		system_fields_panel.add(confidentiality_combo);
		system_fields_panel.add(new JLabel("Integrity:"));
		system_fields_panel.add(integrity_combo);
		system_fields_panel.add(new JLabel("Availability:"));
		system_fields_panel.add(availability_combo);
		system_lower_panel.setLayout(new GridLayout(1,2,5,0));
		system_panel.add("Center", system_lower_panel);
		objective_panel.setLayout(new BorderLayout(0,0));
		system_lower_panel.add(objective_panel);
		objective_panel.add("North", new JLabel("Assessment Objective:"));
		objective_area.setLineWrap(true);
		objective_area.setWrapStyleWord(true);
		objective_panel.add("Center", new JScrollPane(objective_area));
		assessors_panel.setLayout(new BorderLayout(0,0));
		system_lower_panel.add(assessors_panel);
		assessors_panel.add("North", new JLabel("Assessors (the first is the primary assessor):"));
		assessors_panel.add("Center", new JScrollPane(assessor_list));
		add_assessor_button.setText("Add Assessor");
		add_assessor_button.setMnemonic((int)'A');
		add_assessor_button.setToolTipText("<html>Add a new or an existing assessor to this assessment</html>");
		assessors_panel.add("South", add_assessor_button);

		// Questionnaire page: the tree on the left, the answer of the chosen question on the right
		JTabbedPane1.add(questions_split);
		// The tree sits in a scroll pane so a long questionnaire can be scrolled. The answer panel
		// on the right is refilled by showQuestion for each node that is chosen.
		questions_split.setLeftComponent(new JScrollPane(question_tree));
		questions_split.setRightComponent(answer_panel);
		questions_split.setDividerLocation(300);
		question_tree.setModel(tree_model);
		// With single selection there is one lead path at a time, which SymTreeSelection treats as
		// the current question.
		question_tree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
		answer_panel.setLayout(new BorderLayout(0,5));
		question_text_area.setEditable(false);
		question_text_area.setLineWrap(true);
		question_text_area.setWrapStyleWord(true);
		question_text_area.setRows(3);
		// Taking the panel's background makes the read-only question text look like a label rather
		// than an input field.
		question_text_area.setBackground(answer_panel.getBackground());
		answer_panel.add("North", question_text_area);
		answer_controls_panel.setLayout(new BorderLayout(0,0));
		answer_panel.add("Center", answer_controls_panel);
		answer_fields_panel.setLayout(new javax.swing.BoxLayout(answer_fields_panel, javax.swing.BoxLayout.Y_AXIS));
		answer_controls_panel.add("North", answer_fields_panel);
		levels_panel.setLayout(new GridLayout(0,3,5,0));						// two rows, so a narrow window shows all five
		levels_panel.setAlignmentX(LEFT_ALIGNMENT);
		answer_fields_panel.add(levels_panel);
		levels_panel.add(policy_box);
		levels_panel.add(procedures_box);
		levels_panel.add(implemented_box);
		levels_panel.add(tested_box);
		levels_panel.add(integrated_box);
		flags_panel.setLayout(new GridLayout(0,2,5,0));
		flags_panel.setAlignmentX(LEFT_ALIGNMENT);
		answer_fields_panel.add(flags_panel);
		flags_panel.add(na_box);
		flags_panel.add(rbdm_box);
		flags_panel.add(completed_box);
		reviewer_panel.setLayout(new BorderLayout(0,0));						// the combo below its label, so it keeps its height
		reviewer_panel.setAlignmentX(LEFT_ALIGNMENT);
		answer_fields_panel.add(reviewer_panel);
		reviewer_panel.add("North", new JLabel("Responsibility assigned to:"));
		reviewer_combo.setModel(reviewer_model);
		// The blank first entry means nobody is responsible. storeCurrentAnswer assigns
		// responsibility only when the index is above 0, and showQuestion goes back to index 0 for
		// an answer with no assigned responsibility.
		reviewer_model.addElement("");
		reviewer_panel.add("Center", reviewer_combo);
		comments_label.setAlignmentX(LEFT_ALIGNMENT);
		answer_fields_panel.add(comments_label);
		comments_area.setLineWrap(true);
		comments_area.setWrapStyleWord(true);
		answer_controls_panel.add("Center", new JScrollPane(comments_area));

		// Titles can only be set once both tabs exist, because setTitleAt fails for an index that
		// has not been added.
		JTabbedPane1.setSelectedIndex(0);
		JTabbedPane1.setTitleAt(0, "System");
		JTabbedPane1.setTitleAt(1, "Questionnaire");

		//{{REGISTER_LISTENERS
		SymAction lSymAction = new SymAction();
		// One SymAction serves the button and every answer control. It tells them apart by event
		// source, so any source other than the button counts as an edit to the answer.
		add_assessor_button.addActionListener(lSymAction);
		policy_box.addActionListener(lSymAction);
		procedures_box.addActionListener(lSymAction);
		implemented_box.addActionListener(lSymAction);
		tested_box.addActionListener(lSymAction);
		integrated_box.addActionListener(lSymAction);
		na_box.addActionListener(lSymAction);
		rbdm_box.addActionListener(lSymAction);
		completed_box.addActionListener(lSymAction);
		reviewer_combo.addActionListener(lSymAction);
		// Listening to the document rather than to keys catches typing, pasting and setText alike.
		// That is why showQuestion has to clear answer_changed after it fills the area.
		comments_area.getDocument().addDocumentListener(new SymDocument());
		// These fields report focus so the parent's Cut/Copy/Paste act on whichever one was last
		// focused.
		SymFocus aSymFocus = new SymFocus();
		comments_area.addFocusListener(aSymFocus);
		objective_area.addFocusListener(aSymFocus);
		assessment_id_field.addFocusListener(aSymFocus);
		system_name_field.addFocusListener(aSymFocus);
		system_number_field.addFocusListener(aSymFocus);
		location_field.addFocusListener(aSymFocus);
		system_type_field.addFocusListener(aSymFocus);
		question_tree.addTreeSelectionListener(new SymTreeSelection());
		addInternalFrameListener(new SymInternalFrame());
		//}}
		file_saver.setFileFilter(new DATFilter());
		file_saver.setSelectedFile(new File("Untitled.dat"));
	}

	public AssessmentWindow(ASSET parent)
	{
		// Runs the no-argument constructor first, so every component exists before the tree is
		// filled and the first question is selected.
		this();
		try {
			// parent must be set before fillQuestionTree, which uses it to show the error dialog
			// if the questionnaire cannot be read.
			this.parent = parent;
			// This one connection is used for every later query and save in this window.
			conn = parent.connectionGenerator();
			// The pattern gives year-month-day hour:minute:second. The value is kept as a String
			// and goes unchanged to save_assessment as the start time.
			start_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			fillQuestionTree();
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Reads the questionnaire through get_questions: one node per topic, under it one node per
	 * question, and shows the first question.
	 */
	void fillQuestionTree()
	{
		// Rows are grouped into topics by comparing each row's topic with the last one created. A
		// topic that comes back after a different topic therefore gets a second node, so the
		// procedure's row order decides the grouping.
		HybridTreeNode topic = null;
		HybridTreeNode question = null;
		HybridTreeNode first_question = null;
		String number = "";
		try {
			CallableStatement get_questions = conn.prepareCall("{call get_questions}");
			ResultSet questions = get_questions.executeQuery();
			while (questions.next()) {
				if (topic == null || !topic.getUserObject().equals(questions.getString("topic").trim())) {
					topic = HybridTreeNode.createNewHybridNode(questions.getString("topic").trim());
					root_node.add(topic);
				}
				// Builds the dotted key used everywhere for the question. For example, major 3,
				// minor 2 and question 5 give "3.2.5", which is the key in responses and the
				// string store() splits apart again.
				number = questions.getInt("major_section") + "." + questions.getInt("minor_section") + "." + questions.getInt("question_number");
				question = HybridTreeNode.createNewHybridNode(number + " " + questions.getString("question_text").trim());
				question.setFullQuestionNumber(number);
				question.setQuestionText(questions.getString("question_text").trim());
				question.setSection((String)topic.getUserObject());
				topic.add(question);
				// question_count is the total that store() compares the answered count against to
				// set the completion flag.
				question_count++;
				if (first_question == null) first_question = question;
			}
			// Nodes were added straight to root_node after the model was built, so reload is
			// needed for the tree to show them.
			tree_model.reload();
			// Selecting the first question fires SymTreeSelection. Since no question is current
			// yet, storeCurrentAnswer does nothing and showQuestion fills the panel.
			if (first_question != null) question_tree.setSelectionPath(new TreePath(first_question.getPath()));
		} catch (Exception e) {
			e.printStackTrace();
			parent.displayErrorDialog("A0211: Could not read the questionnaire from the database!");
		}
	}

	/**
	 * Shows the answer kept for the given node, or an empty answer. Only question nodes (those
	 * with a question number) can be answered.
	 */
	void showQuestion(HybridTreeNode node)
	{
		QuestionResponse response = null;
		try {
			current_question = null;
			// Only nodes with a question number become current. For the root or a topic,
			// current_question stays null, so anything edited in the panel is not kept by
			// storeCurrentAnswer.
			if (node != null && node.getFullQuestionNumber().length() > 0) current_question = node;
			if (current_question != null) response = (QuestionResponse)responses.get(current_question.getFullQuestionNumber());
			// When a question has no kept answer, a fresh empty response clears the controls
			// instead of leaving the previous question's answer showing.
			if (response == null) response = QuestionResponse.createNewResponse();
			if (current_question != null)
				question_text_area.setText(current_question.getFullQuestionNumber() + "  " + current_question.getQuestionText());
			else
				question_text_area.setText("Choose a question in the tree to answer it.");
			policy_box.setSelected(response.getITSAF1() == 1);
			procedures_box.setSelected(response.getITSAF2() == 1);
			implemented_box.setSelected(response.getITSAF3() == 1);
			tested_box.setSelected(response.getITSAF4() == 1);
			integrated_box.setSelected(response.getITSAF5() == 1);
			na_box.setSelected(response.getNA() == 1);
			rbdm_box.setSelected(response.getRBDM() == 1);
			completed_box.setSelected(response.isCompleted() == 1);
			// The reviewer is added to the combo first because a non-editable JComboBox only
			// selects items it already holds.
			if (response.getAssignedResponsibility() == 1) {
				assembleNewReviewerPostInfoGather(response.getResponsibleParty());
				reviewer_combo.setSelectedItem(response.getResponsibleParty());
			} else
				reviewer_combo.setSelectedIndex(0);
			comments_area.setText(response.getComments());
			// Filling the comments area and the combo fires the listeners that set answer_changed.
			// Clearing it here means merely viewing a question never counts as an edit.
			answer_changed = false;
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Takes the answer on screen into the response table when it was changed, as answered by the
	 * logged-in assessor, who is then listed among the assessors.
	 */
	void storeCurrentAnswer()
	{
		QuestionResponse response = null;
		try {
			// Nothing is kept for topic nodes, or when nothing changed since showQuestion. An
			// unchanged answer therefore keeps its original assessor.
			if (current_question == null || !answer_changed) return;
			// A new response replaces the kept one, so every field is taken from the screen.
			response = QuestionResponse.createNewResponse(current_question.getFullQuestionNumber(), assessment_id_field.getText().trim());
			response.setITSAF1(policy_box.isSelected() ? 1 : 0);
			response.setITSAF2(procedures_box.isSelected() ? 1 : 0);
			response.setITSAF3(implemented_box.isSelected() ? 1 : 0);
			response.setITSAF4(tested_box.isSelected() ? 1 : 0);
			response.setITSAF5(integrated_box.isSelected() ? 1 : 0);
			response.setNA(na_box.isSelected() ? 1 : 0);
			response.setRBDM(rbdm_box.isSelected() ? 1 : 0);
			response.setCompleted(completed_box.isSelected());
			response.setComments(comments_area.getText());
			// Index 0 is the blank entry, so responsibility is assigned only when a real name is
			// chosen.
			if (reviewer_combo.getSelectedIndex() > 0) response.assignRespon((String)reviewer_combo.getSelectedItem());
			// logged_in must have been set through setPrimaryAssessor or setSecondaryAssessor
			// before any answer is kept. The answer is credited to whoever changed it last.
			response.setAssessor(logged_in.getFullName());
			responses.put(current_question.getFullQuestionNumber(), response);
			// Editing an answer makes the logged-in assessor a listed assessor, so they are saved
			// and linked by store().
			listAssessor(logged_in.getDataVector());
			answer_changed = false;
			// unsaved_answers is what parentApplicationClosing checks before offering to save. It
			// is cleared only at the end of a store() that succeeded.
			unsaved_answers = true;
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * isEmpty ignores level 1 and the risk-based decision, so those count here as well.
	 */
	boolean isAnswered(QuestionResponse response)
	{
		return !response.isEmpty() || response.getITSAF1() == 1 || response.getRBDM() == 1;
	}

	public void setPrimaryAssessor(Assessor primary, Vector assessor_data)
	{
		// The primary assessor is listed at once. Called before any other assessor is listed, this
		// puts them first in assessors, which store() sends as the primary.
		logged_in = primary;
		listAssessor(assessor_data);
	}

	/**
	 * The logged-in assessor who opens an existing assessment; listed once an answer is made.
	 */
	public void setSecondaryAssessor(Assessor secondary)
	{
		logged_in = secondary;
	}

	void listAssessor(Vector assessor_data)
	{
		// addAssessor has to run before the display list is updated. It skips names already in
		// assessor_list_model, so the other order would leave the assessor out of the saved
		// assessors Vector.
		addAssessor(assessor_data);
		// Element 0 of the data Vector is the full name. The same name goes into the assessor list
		// and the reviewer choices, so any listed assessor can be given responsibility.
		assembleNewAssessorPostInfoGather((String)assessor_data.elementAt(0));
		assembleNewReviewerPostInfoGather((String)assessor_data.elementAt(0));
	}

	/**
	 * Keeps name, email and phone of an assessor not yet listed.
	 */
	public void addAssessor(Vector assessor_data)
	{
		Vector assessor = new Vector();
		try {
			// Duplicates are detected by trimmed name against the displayed list, not against the
			// assessors Vector.
			if (assessor_list_model.contains(((String)assessor_data.elementAt(0)).trim())) return;
			// Only the first three elements are kept (name, email, phone), trimmed. Data with
			// fewer than three elements throws, and the exception is printed.
			for (int i = 0; i < 3; i++) assessor.addElement(((String)assessor_data.elementAt(i)).trim());
			assessors.addElement(assessor);
		} catch (Exception e) { e.printStackTrace(); }
	}

	public void assembleNewAssessorPostInfoGather(String name)
	{
		// Adds the trimmed name once; a name already listed is ignored.
		if (!assessor_list_model.contains(name.trim())) assessor_list_model.addElement(name.trim());
	}

	public void assembleNewReviewerPostInfoGather(String name)
	{
		// getIndexOf returning below 0 means the name is not yet among the reviewer choices.
		if (reviewer_model.getIndexOf(name.trim()) < 0) reviewer_model.addElement(name.trim());
	}

	public boolean getSupportsSave()
	{
		return true;
	}

	/**
	 * Saves the assessment, its system, its assessors and every kept answer through the same
	 * procedures the XML import uses.
	 */
	public void store()
	{
		CallableStatement save = null;
		CallableStatement link = null;
		QuestionResponse response = null;
		StringTokenizer parser = null;
		String id = "";
		int progress = 0;
		int major = 0, minor = 0, num = 0;
		try {
			// The answer on screen is kept first, so an edit made just before saving is included.
			storeCurrentAnswer();
			id = assessment_id_field.getText().trim();
			// Every save procedure is keyed by the assessment ID, so nothing is written without
			// one.
			if (id.equals("")) {
				JTabbedPane1.setSelectedIndex(0);
				parent.displayErrorDialog("A0351: You must enter an Assessment ID on the System page before saving!");
				return;
			}
			// Counts kept answers that isAnswered accepts. An empty response left in the table
			// does not count.
			for (Enumeration e = responses.elements(); e.hasMoreElements();)
				if (isAnswered((QuestionResponse)e.nextElement())) progress++;

			save = conn.prepareCall("{call save_assessment (?, ?, ?, ?, ?, ?)}");
			save.setString(1, id);
			save.setString(2, start_date);
			// The assessment counts as complete only when every question in the tree is answered.
			// For example, 120 answered out of a question_count of 120 gives 1, and 119 gives 0.
			save.setInt(3, (progress == question_count) ? 1 : 0);
			// The question number being viewed is saved with the assessment, or an empty string
			// when a topic or nothing is selected.
			save.setString(4, (current_question == null) ? "" : current_question.getFullQuestionNumber());
			// Element 0 of the first assessor Vector is the primary assessor's name, or an empty
			// string when nobody is listed.
			save.setString(5, (assessors.size() == 0) ? "" : (String)((Vector)assessors.elementAt(0)).elementAt(0));
			save.setInt(6, progress);
			save.executeUpdate();

			save = conn.prepareCall("{call save_component (?, ?, ?, ?, ?, ?)}");
			save.setString(1, system_number_field.getText().trim());
			save.setString(2, id);
			save.setString(3, location_field.getText().trim());
			save.setString(4, system_name_field.getText().trim());
			save.setString(5, system_type_field.getText().trim());
			save.setString(6, objective_area.getText());
			save.executeUpdate();

			save = conn.prepareCall("{call save_component_criticalities (?, ?, ?, ?, ?)}");
			save.setString(1, id);
			save.setString(2, system_number_field.getText().trim());
			save.setString(3, (String)confidentiality_combo.getSelectedItem());
			save.setString(4, (String)integrity_combo.getSelectedItem());
			save.setString(5, (String)availability_combo.getSelectedItem());
			save.executeUpdate();

			save = conn.prepareCall("{call save_new_assessor (?, ?, ?, ?)}");
			// For each assessor, the assessor row is written before the link that refers to it, in
			// the same pass.
			link = conn.prepareCall("{call save_assessment_assessor (?, ?)}");
			for (int i = 0; i < assessors.size(); i++) {
				save.setString(1, (String)((Vector)assessors.elementAt(i)).elementAt(0));
				save.setString(2, (String)((Vector)assessors.elementAt(i)).elementAt(1));
				save.setString(3, (String)((Vector)assessors.elementAt(i)).elementAt(2));
				save.setString(4, "N/A");
				save.executeUpdate();
				link.setString(1, id);
				link.setString(2, (String)((Vector)assessors.elementAt(i)).elementAt(0));
				link.executeUpdate();
			}

			// Every kept answer is written, so an answer cleared since the last save is cleared in
			// the database too.
			save = conn.prepareCall("{call insert_assessment_question_response (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
			link = conn.prepareCall("{call save_answered_question (?, ?, ?, ?, ?, ?)}");
			for (Enumeration e = responses.elements(); e.hasMoreElements();) {
				response = (QuestionResponse)e.nextElement();
				// Splits the "major.minor.number" key back into its three ints. For example,
				// "3.2.5" gives 3, 2 and 5 for the procedure parameters.
				parser = new StringTokenizer(response.getQuestionNumber(), ".");
				major = Integer.parseInt(parser.nextToken());
				minor = Integer.parseInt(parser.nextToken());
				num = Integer.parseInt(parser.nextToken());
				save.setString(1, id);
				save.setInt(2, major);
				save.setInt(3, minor);
				save.setInt(4, num);
				save.setInt(5, 0);
				save.setInt(6, response.getITSAF1());
				save.setInt(7, response.getITSAF2());
				save.setInt(8, response.getITSAF3());
				save.setInt(9, response.getITSAF4());
				save.setInt(10, response.getITSAF5());
				save.setInt(11, response.getNA());
				save.setString(12, response.getComments());
				save.setInt(13, response.getRBDM());
				save.setInt(14, response.getAssignedResponsibility());
				save.setString(15, response.getResponsibleParty());
				save.setInt(16, response.isCompleted());
				save.executeUpdate();
				// The link records which assessor last answered this question.
				link.setString(1, response.getAssessor());
				link.setString(2, id);
				link.setInt(3, major);
				link.setInt(4, minor);
				link.setInt(5, num);
				link.setInt(6, 0);
				link.executeUpdate();
			}
			// Reached only when every call succeeded. A failure jumps to the catch with the flag
			// still set, which parentApplicationClosing uses to keep the window open.
			unsaved_answers = false;
			parent.setStatusMsg("Assessment " + id + " saved to the database");
			parent.displayStatusDialog("The assessment " + id + " has been saved to the database.");
		} catch (Exception e) {
			e.printStackTrace();
			parent.displayErrorDialog("A0436: Could not save the assessment to the database!\n" + e.toString());
		}
	}

	public void saveLocally()
	{
		File target = null;
		try {
			file_saver.setDialogTitle("Save Assessment to File");
			if (file_saver.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				target = file_saver.getSelectedFile();
				// Adds the extension when it is missing. For example, "audit" becomes "audit.dat",
				// while "Audit.DAT" is kept because the check ignores case.
				if (!target.getName().toLowerCase().endsWith(".dat")) target = new File(target.getPath() + ".dat");
				writeAssessmentFile(target);
			}
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Writes one Vector: id, start date, SystemtoAssess, objective, C, I, A, the assessors
	 * (Vectors of name, email, phone) and the Hashtable of question number to QuestionResponse.
	 */
	void writeAssessmentFile(File target)
	{
		Vector assessment = new Vector();
		try {
			// The on-screen answer is kept first, so the file holds the latest edit.
			storeCurrentAnswer();
			// The element order here is the index map that loadAssessment reads back (0 through
			// 8). Both methods must change together.
			assessment.addElement(assessment_id_field.getText().trim());
			assessment.addElement(start_date);
			assessment.addElement(SystemtoAssess.createNewSystem(system_number_field.getText().trim(), location_field.getText().trim(),
					system_name_field.getText().trim(), system_type_field.getText().trim()));
			assessment.addElement(objective_area.getText());
			assessment.addElement(confidentiality_combo.getSelectedItem());
			assessment.addElement(integrity_combo.getSelectedItem());
			assessment.addElement(availability_combo.getSelectedItem());
			assessment.addElement(assessors);
			assessment.addElement(responses);
			// Java serialization writes the whole Vector graph, so every object placed in it,
			// including each QuestionResponse, must be Serializable.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(target));
			out.writeObject(assessment);
			out.close();
			parent.setStatusMsg("Assessment saved to " + target.toString());
		} catch (Exception e) {
			e.printStackTrace();
			parent.displayErrorDialog("A0478: Could not save the assessment to " + target.toString() + "!");
		}
	}

	/**
	 * Reopens a .dat file written by writeAssessmentFile.
	 */
	public void loadAssessment(File assessment_file)
	{
		Vector assessment = null;
		SystemtoAssess system = null;
		Vector saved_assessors = null;
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(assessment_file));
			assessment = (Vector)in.readObject();
			in.close();
			// Indices follow the order writeAssessmentFile used.
			assessment_id_field.setText((String)assessment.elementAt(0));
			start_date = (String)assessment.elementAt(1);
			system = (SystemtoAssess)assessment.elementAt(2);
			system_number_field.setText(system.getSystemNumber());
			location_field.setText(system.getAgencyGroupDivision());
			system_name_field.setText(system.getSystemName());
			system_type_field.setText(system.getSystemType());
			objective_area.setText((String)assessment.elementAt(3));
			confidentiality_combo.setSelectedItem(assessment.elementAt(4));
			integrity_combo.setSelectedItem(assessment.elementAt(5));
			availability_combo.setSelectedItem(assessment.elementAt(6));
			saved_assessors = (Vector)assessment.elementAt(7);
			// Saved assessors are merged into those already listed; names already present are
			// skipped.
			for (int i = 0; i < saved_assessors.size(); i++) listAssessor((Vector)saved_assessors.elementAt(i));
			// The kept answers are replaced wholesale by the file's table.
			responses = (Hashtable)assessment.elementAt(8);
			unsaved_answers = responses.size() > 0;						// the file may hold answers the database lacks
			// Redraws the current question from the new table, so the panel shows the loaded
			// answer instead of the old one.
			showQuestion(current_question);
			parent.setStatusMsg("Assessment loaded from " + assessment_file.toString());
		} catch (Exception e) {
			e.printStackTrace();
			parent.displayErrorDialog("A0513: Could not read the assessment file " + assessment_file.toString() + "!");
		}
	}

	/**
	 * Imports the XML file into the database and opens the assessment imported last.
	 */
	public void loadXMLAssessmentFile(File assessment_file)
	{
		try {
			// run() is called directly here, so the import finishes on this thread before the
			// imported assessment is opened.
			AssessmentImporter importer = AssessmentImporter.spawnAssessmentImporter(parent, assessment_file.toString());
			importer.run();
			// An empty active ID means no assessment was imported, and nothing is opened.
			if (importer.getActiveAssessmentID().length() > 0)
				extractFromDatabase(importer.getActiveAssessmentID(), importer.getSystemName());
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Brings back the system page, the assessors (the primary first) and every saved answer.
	 */
	public void extractFromDatabase(String assessment_id, String system_name)
	{
		CallableStatement query = null;
		ResultSet results = null;
		String primary = "";
		Vector found = new Vector();
		Vector assessor = null;
		QuestionResponse response = null;
		try {
			query = conn.prepareCall("{call query_single_saved_assessment (?)}");
			query.setString(1, assessment_id);
			results = query.executeQuery();
			// The first row holds the assessment and its system. With no row, the method stops
			// before changing anything on the assessors or answers.
			if (!results.next()) {
				parent.displayErrorDialog("A0546: The assessment " + assessment_id + " of " + system_name + " is not in the database!");
				return;
			}
			assessment_id_field.setText(results.getString("assessment_id").trim());
			system_name_field.setText(results.getString("component_name").trim());
			system_number_field.setText(results.getString("component_num").trim());
			system_type_field.setText(results.getString("component_type").trim());
			objective_area.setText(results.getString("component_assessment_obj"));
			start_date = results.getString("start_timestamp").trim();
			primary = results.getString("primary_assessor").trim();

			query = conn.prepareCall("{call get_all_component_information (?, ?)}");
			// The system number just read from the first query keys the location and criticality
			// lookup.
			query.setString(1, system_number_field.getText());
			query.setString(2, assessment_id);
			results = query.executeQuery();
			if (results.next()) {
				location_field.setText(results.getString("location").trim());
				confidentiality_combo.setSelectedItem(results.getString("confidentiality").trim());
				integrity_combo.setSelectedItem(results.getString("integrity").trim());
				availability_combo.setSelectedItem(results.getString("availability").trim());
			}

			query = conn.prepareCall("{call get_assessment_assessors (?)}");
			query.setString(1, assessment_id);
			results = query.executeQuery();
			while (results.next()) {
				assessor = new Vector();
				assessor.addElement(results.getString("full_name").trim());
				assessor.addElement(results.getString("email").trim());
				assessor.addElement(results.getString("phone").trim());
				// The primary assessor goes to the front of found. When this window lists no
				// assessors yet, the primary ends up first in assessors, where store() reads it.
				if (assessor.elementAt(0).equals(primary)) found.insertElementAt(assessor, 0);
				else found.addElement(assessor);
			}
			for (int i = 0; i < found.size(); i++) listAssessor((Vector)found.elementAt(i));

			query = conn.prepareCall("{call get_assessment_responses (?)}");
			query.setString(1, assessment_id);
			results = query.executeQuery();
			while (results.next()) {
				response = QuestionResponse.createNewResponse(results.getInt("major_section") + "." + results.getInt("minor_section") + "."
						+ results.getInt("question_number"), assessment_id);
				response.setITSAF1(results.getInt("level1"));
				response.setITSAF2(results.getInt("level2"));
				response.setITSAF3(results.getInt("level3"));
				response.setITSAF4(results.getInt("level4"));
				response.setITSAF5(results.getInt("level5"));
				response.setNA(results.getInt("na"));
				response.setRBDM(results.getInt("rbdm"));
				response.setComments(results.getString("cmnts"));
				// Responsibility is assigned only when the ar column is 1; otherwise the response
				// keeps its default.
				if (results.getInt("ar") == 1) response.assignRespon(results.getString("reviewer").trim());
				response.setCompleted(results.getInt("completed") == 1);
				response.setAssessor(results.getString("full_name").trim());
				// Answers are put under their dotted question number and replace any kept answer
				// for the same question.
				responses.put(response.getQuestionNumber(), response);
			}
			// Redraws the current question so the panel shows the answer just loaded.
			showQuestion(current_question);
			parent.setStatusMsg("Assessment " + assessment_id + " loaded from the database");
		} catch (Exception e) {
			e.printStackTrace();
			parent.displayErrorDialog("A0604: Could not load the assessment " + assessment_id + " from the database!");
		}
	}

	/**
	 * Offers to save answers not yet stored in the database, as the reporting frame offers to
	 * save its report, then closes the window; a chosen save that failed keeps it open.
	 */
	public void parentApplicationClosing()
	{
		try {
			// An edit still on screen is kept first, so it counts toward unsaved_answers.
			storeCurrentAnswer();
			if (unsaved_answers) {
				int reply = ConfirmDialog.showConfirmDialog(this, "Do you want to save your assessment answers to the database?",
						"Save Assessment?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				// Answering No, or closing the dialog, skips the save and the window is disposed
				// with the answers unsaved.
				if (reply == JOptionPane.YES_OPTION) store();
				// store() clears unsaved_answers only on success. If it is still set after a
				// chosen save, the save failed, and the window stays open with its error dialog
				// shown.
				if (reply == JOptionPane.YES_OPTION && unsaved_answers) return;	// store() showed why
			}
			dispose();															// as the manager's report frame does
		} catch (Exception e) { e.printStackTrace(); }
	}

	void addAssessorButton_actionPerformed(ActionEvent event)
	{
		try {
			// The dialog is modal, so this blocks until it is closed.
			AddAssessorDialog add_dialog = new AddAssessorDialog(this, true);
			add_dialog.setVisible(true);
		} catch (Exception e) { e.printStackTrace(); }
	}

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			// Any source other than the button is an answer control, so the answer is marked
			// changed.
			if (object == add_assessor_button)
				addAssessorButton_actionPerformed(event);
			else
				answer_changed = true;											// a box or the reviewer changed
		}
	}

	class SymDocument implements javax.swing.event.DocumentListener {
		/**
		 * Typing, deleting or pasting comments all mark the answer changed.
		 */
		public void insertUpdate(javax.swing.event.DocumentEvent event) { answer_changed = true; }
		public void removeUpdate(javax.swing.event.DocumentEvent event) { answer_changed = true; }
		public void changedUpdate(javax.swing.event.DocumentEvent event) { answer_changed = true; }
	}

	class SymFocus extends java.awt.event.FocusAdapter {
		public void focusGained(java.awt.event.FocusEvent event) {
			parent.setActiveTextComponent((javax.swing.text.JTextComponent)event.getSource());	// for Cut/Copy/Paste
		}
	}

	class SymTreeSelection implements javax.swing.event.TreeSelectionListener {
		public void valueChanged(javax.swing.event.TreeSelectionEvent event) {
			// current_question still points at the old node here. Storing first keeps the old
			// answer under its own number before showQuestion switches to the new node.
			storeCurrentAnswer();
			// A cleared selection passes null, which showQuestion treats like a topic: no current
			// question and an empty panel.
			showQuestion((event.getNewLeadSelectionPath() == null) ? null : (HybridTreeNode)event.getNewLeadSelectionPath().getLastPathComponent());
		}
	}

	class SymInternalFrame extends javax.swing.event.InternalFrameAdapter {
		public void internalFrameClosing(javax.swing.event.InternalFrameEvent event) {
			parentApplicationClosing();											// Offer to save the answers.
			// The mode message is reset even when a failed save keeps the window open.
			parent.setStatusModeMsg("Idle...");
		}
	}

	//{{DECLARE_CONTROLS
	JTabbedPane JTabbedPane1 = new JTabbedPane();
	JPanel system_panel = new JPanel();
	JPanel system_fields_panel = new JPanel();
	JTextField assessment_id_field = new JTextField();
	JTextField system_name_field = new JTextField();
	JTextField system_number_field = new JTextField();
	JTextField location_field = new JTextField();
	JTextField system_type_field = new JTextField();
	JComboBox confidentiality_combo = new JComboBox(new String[] {"Low", "Medium", "High"});
	JComboBox integrity_combo = new JComboBox(new String[] {"Low", "Medium", "High"});
	JComboBox availability_combo = new JComboBox(new String[] {"Low", "Medium", "High"});
	JPanel system_lower_panel = new JPanel();
	JPanel objective_panel = new JPanel();
	JTextArea objective_area = new JTextArea();
	JPanel assessors_panel = new JPanel();
	DefaultListModel assessor_list_model = new DefaultListModel();
	JList assessor_list = new JList(assessor_list_model);
	JButton add_assessor_button = new JButton();
	JSplitPane questions_split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	HybridTreeNode root_node = HybridTreeNode.createNewHybridNode("Questionnaire");
	DefaultTreeModel tree_model = new DefaultTreeModel(root_node);
	JTree question_tree = new JTree();
	JPanel answer_panel = new JPanel();
	JTextArea question_text_area = new JTextArea();
	JPanel answer_controls_panel = new JPanel();
	JPanel answer_fields_panel = new JPanel();
	JPanel levels_panel = new JPanel();
	JCheckBox policy_box = new JCheckBox("Policy");
	JCheckBox procedures_box = new JCheckBox("Procedures");
	JCheckBox implemented_box = new JCheckBox("Implemented");
	JCheckBox tested_box = new JCheckBox("Tested");
	JCheckBox integrated_box = new JCheckBox("Integrated");
	JPanel flags_panel = new JPanel();
	JCheckBox na_box = new JCheckBox("Not Applicable");
	JCheckBox rbdm_box = new JCheckBox("Risk-Based Decision Made");
	JCheckBox completed_box = new JCheckBox("Completed");
	JPanel reviewer_panel = new JPanel();
	DefaultComboBoxModel reviewer_model = new DefaultComboBoxModel();
	JComboBox reviewer_combo = new JComboBox();
	JLabel comments_label = new JLabel("Comments:");
	JTextArea comments_area = new JTextArea();
	JFileChooser file_saver = new JFileChooser();
	//}}

	ASSET parent = null;
	/**
	 * Null until the ASSET constructor runs.
	 */
	Connection conn = null;
	/**
	 * The assessor credited with edits made in this window.
	 */
	Assessor logged_in = null;
	Vector assessors = new Vector();			// Vectors of name, email, phone; the primary first
	Hashtable responses = new Hashtable();		// question number -> QuestionResponse
	/**
	 * The question node whose answer is on screen. It is null while a topic, the root or nothing
	 * is chosen.
	 */
	HybridTreeNode current_question = null;
	String start_date = "";
	/**
	 * Number of question nodes read by fillQuestionTree, used by store() for the completion flag.
	 */
	int question_count = 0;
	/**
	 * Set by any edit to the panel and cleared once the answer is kept or redrawn. It means the
	 * panel differs from the kept answer.
	 */
	boolean answer_changed = false;
	/**
	 * Set when an answer is kept or loaded from a file, and cleared by a successful store(). It
	 * means the database may lack answers held here.
	 */
	boolean unsaved_answers = false;
}
