/*
 * Builds a fixed-layout Swing dialog that shows the details of one saved assessment, read from a
 * database through a stored procedure. The (AssessmentFrame, String) constructor, also reached
 * through showInfoDialog, first chains to the Frame constructor, which places every component and
 * wires the Ok button. It then stores the parent and id and calls setInformationFields. That
 * method opens a connection through parent.parent, passes the id to the procedure and copies the
 * first row into the fields. The dialog is built hidden, and the Ok button disposes it.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

// **********************************************************
// Assessment Info Tool : AssessmentInfoDialog.java
// **********************************************************
 
/** 
 *  Sets up the dialog window to display results for a saved 
 *  assessment
 */

public class AssessmentInfoDialog extends JDialog
{	
    public AssessmentInfoDialog(Frame frame)
    {
        // The other constructors pass a null frame here, so those dialogs have no owner window.
        super(frame);
        setTitle("Assessment Information");
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // With a null layout nothing is sized automatically, so every component depends on the
        // absolute pixel bounds set below.
        getContentPane().setLayout(null);
        // This is the intended content size; addNotify later grows the window by the frame insets
        // so the content keeps these dimensions.
        setSize(435, 400);
        setVisible(false);
	
	// set up all the display components for the forms fields
	okButton.setText("Ok");
        okButton.setActionCommand("Ok");

        getContentPane().add(okButton);
        okButton.setBounds(185, 366, 65, 26);
       
	getContentPane().add(system_name);
        system_name.setBounds(168, 14, 252, 24);

        systemAssessedLabel.setText("System Assessed:");
        getContentPane().add(systemAssessedLabel);
        systemAssessedLabel.setForeground(Color.black);
        systemAssessedLabel.setBounds(12, 12, 148, 27);
        
	getContentPane().add(system_number);
        system_number.setBounds(168, 48, 253, 25);

        systemNumberLabel.setText("System Number:");
        getContentPane().add(systemNumberLabel);
        systemNumberLabel.setForeground(Color.black);
        systemNumberLabel.setBounds(12, 48, 147, 27);

        getContentPane().add(system_type);
        system_type.setBounds(168, 84, 253, 24);

        getContentPane().add(start_date);
        start_date.setBounds(168, 120, 253, 24);

        getContentPane().add(completed);
        completed.setBounds(168, 156, 253, 24);

        getContentPane().add(primary_assessor);
        primary_assessor.setBounds(168, 192, 253, 24);
        
	scrollPane.setOpaque(true);
        getContentPane().add(scrollPane);
        scrollPane.setBounds(168, 228, 256, 120);
        
	// Placing the text pane in the viewport lets a long objective scroll inside the 120-pixel-high
	// box instead of being cut off.
	scrollPane.getViewport().add(assessment_objective);
        assessment_objective.setBounds(0, 0, 253, 117);

	systemTypeLabel.setText("System Type:");
        getContentPane().add(systemTypeLabel);
        systemTypeLabel.setForeground(Color.black);
        systemTypeLabel.setBounds(12, 84, 145, 27);

        startDateLabel.setText("Start Date:");
        getContentPane().add(startDateLabel);
        startDateLabel.setForeground(Color.black);
        startDateLabel.setBounds(12, 120, 147, 25);

	completedLabel.setText("Completed:");
        getContentPane().add(completedLabel);
        completedLabel.setForeground(Color.black);
        completedLabel.setBounds(12, 156, 147, 28);

	primaryAssessorLabel.setText("Primary Assessor:");
        getContentPane().add(primaryAssessorLabel);
        primaryAssessorLabel.setForeground(Color.black);
        primaryAssessorLabel.setBounds(12, 192, 144, 24);
		
	objectiveLabel.setText("Objective:");
        getContentPane().add(objectiveLabel);
        objectiveLabel.setForeground(Color.black);
        objectiveLabel.setBounds(12, 228, 150, 32);

        AssessmentInfoDialog.OkButtonAction lOkButtonAction = new AssessmentInfoDialog.OkButtonAction();
        okButton.addActionListener(lOkButtonAction);

        // Centering uses the pre-inset size from setSize above, for example a 1920x1080 screen
        // gives x = 960 - 217 = 743 and y = 540 - 200 = 340.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialogSize = getSize();
        setLocation(screenSize.width / 2 - dialogSize.width / 2, screenSize.height / 2 - dialogSize.height / 2);

    }
    
/**
 *  Action listener class that adds functionality for closing the dialog window
 */
    class OkButtonAction implements ActionListener
    {
        public void actionPerformed(ActionEvent actionEvent)
        {
            Object lSelected = actionEvent.getSource();
            // Only events whose source is okButton reach the handler; any other source is ignored.
            if (lSelected == okButton)
                okButtonActionPerformed(actionEvent);
        }
    }
/**
 *  Implements closing the dialog window
 */
    void okButtonActionPerformed(ActionEvent actionEvent)
    {
        okButtonActionPerformedHandler(actionEvent);
    }

/**
 *  Event handler for OKButton, called from okButtonActionPerformed()
 */
    void okButtonActionPerformedHandler(ActionEvent actionEvent)
    {
	try
	{
		dispose();
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
    }

    /** 
     * Queries the database for information related to the selected saved assessment
     * and then populate the form fields of the dialog with it.
     */
    public void setInformationFields()
    {
		CallableStatement proc = null;
		ResultSet rset = null;
		String c_name = "";
		String c_num = "";
		String c_type = "";
		String c_obj = "";
		String t_stamp = "";
		String y_n = "";
		String assessor = "";
		// Precondition: parent must already be set, because the Frame and String constructors
		// leave it null and this line runs outside the try block.
		Connection con = parent.parent.connectionGenerator();

		try
		{
			// JDBC escape syntax for a stored-procedure call with one parameter, bound on the next
			// line to the stored id.
			proc = con.prepareCall("{call query_single_saved_assessment(?) }");
			proc.setString(1, getAssessmentID());
			rset = proc.executeQuery();
			
			// Only the first row is used; when there is none, the dialog is hidden, an error is
			// shown and the dialog is disposed, with its fields left empty.
			if (!rset.next())  // no results were returned by the query
			{
				setVisible(false);
				parent.parent.displayErrorDialog("N0121: No assessment matching that ID was found in the database!");
				dispose();
			}
			else
			{
				// A NULL value in these four columns is shown as an empty field.
				c_name = Objects.toString(rset.getString("component_name"), "").trim();
				c_num = Objects.toString(rset.getString("component_num"), "").trim();
				c_type = Objects.toString(rset.getString("component_type"), "").trim();
				c_obj = Objects.toString(rset.getString("component_assessment_obj"), "").trim();
				// Replaces the stored id with the value returned in the row.
				assessment_id = rset.getString("assessment_id");
				t_stamp = rset.getString("start_timestamp");
				// getInt gives 0 for SQL NULL, so NULL, 0 and any value other than 1 all display
				// as "No".
				if (rset.getInt("completed") == 1)
				{
					y_n = "Yes";
				}
				else
				{ 
					y_n = "No";
				}
				assessor = rset.getString("primary_assessor");
				
				// fill the text fields now
				system_name.setText(c_name);
				system_number.setText(c_num);
				System.out.println("assessment id is: " + getAssessmentID());
				system_type.setText(c_type);
				start_date.setText(t_stamp);
				completed.setText(y_n);
				primary_assessor.setText(assessor);
				assessment_objective.setText(c_obj);
			} // end if
		} // end try
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure while querying or filling the fields is reported with the exception
			// text, and the fields keep whatever was set before the failure.
			parent.parent.displayErrorDialog("N0224: ERROR cannot load the assessment information! The text of the error is:"+"\n"+e.toString());
		}	
		finally
		{
			// Runs on every path, including the empty-result path, so the connection opened above
			// is closed once per call; a failure to close is only printed.
			try { con.close(); } catch (Exception e) { e.printStackTrace(); }
		}
	}

    /**
     *  Sets the title of the dialog window from the title string passed in
     */
    public AssessmentInfoDialog(String sTitle)
    {
        // Chaining keeps the same layout, listener and centering as the Frame constructor.
        this((Frame) null);
        setTitle(sTitle);
    }

    /** 
     * Overloaded constructor to allow the assessment id (which is not displayed on the screen) 
     * to be associated with the individual dialog window instance.
     */
    public AssessmentInfoDialog(AssessmentFrame parent, String assessment_id)
    {
	// The order matters, because parent and the id must both be assigned before
	// setInformationFields reads them.
	this((Frame) null);
	this.parent = parent;
	setAssessmentId(assessment_id);
	setInformationFields();
    }

    /** 
     * Creates the dialog for the given assessment id and parent frame.
     */
    public static AssessmentInfoDialog showInfoDialog(String assessment_id, AssessmentFrame parent)
    {
	// The returned dialog is still hidden, so the caller must make it visible; if no row matched,
	// it has already been disposed.
	return new AssessmentInfoDialog(parent, assessment_id);
    }

    public void addNotify()
    {
        // The size is read before super.addNotify, because the insets are only known once the
        // native peer exists.
        Dimension d = getSize();
        super.addNotify();
        // The flag limits the inset growth to the first call, for example insets of 30 top and 4
        // on the other sides turn 435x400 into 443x434 once.
        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;
        Insets insets = getInsets();
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
    }
    
    /** Sets the assessment id for the dialog
     */
    public void setAssessmentId(String new_id)
    {
	try
	{
		assessment_id = new_id;
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
    }

    /** Gets the assessment id for the dialog
     */
    public String getAssessmentID()
    {
	return assessment_id;
    }
    
    /**
     * Set by addNotify after the first size adjustment; it starts false so that adjustment happens
     * exactly once.
     */
    boolean frameSizeAdjusted = false;
    
    JButton okButton = new JButton();
    JTextField system_name = new JTextField();
    JLabel systemAssessedLabel = new JLabel();
    JTextField system_number = new JTextField();
    JLabel systemNumberLabel = new JLabel();
    JTextField system_type = new JTextField();
    JTextField start_date = new JTextField();
    JTextField completed = new JTextField();
    JTextField primary_assessor = new JTextField();
    JScrollPane scrollPane = new JScrollPane();
    JTextPane assessment_objective = new JTextPane();
    JLabel systemTypeLabel = new JLabel();
    JLabel startDateLabel = new JLabel();
    JLabel completedLabel = new JLabel();
    JLabel primaryAssessorLabel = new JLabel();
    JLabel objectiveLabel = new JLabel();
   
    /**
     * Starts empty and is replaced first by setAssessmentId and then by the value read from the
     * database row.
     */
    String assessment_id = "";
   
    /**
     * Provides both the connection source and the error dialog through parent.parent; it is null
     * unless the AssessmentFrame constructor was used.
     */
    AssessmentFrame parent = null;

}
