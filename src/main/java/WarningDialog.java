/*
 * A modal Yes/No/All/Cancel confirmation dialog, reused for a series of assessments.
 * askConfirmation puts the name in the middle label and blocks on show until a button click or
 * Enter key reaches buttonAction. buttonAction stores the answer and disposes of the dialog. "All"
 * and "Cancel" stick, so later calls answer true or false without showing anything until restart
 * clears them.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WarningDialog extends JDialog
{	
	/**
	 * Strings other than "wait" and "default" do nothing, and any exception is printed rather than
	 * rethrown.
	 */
	private void internal_setCursor(String cursor_type)
	{
		try
		{
			if (cursor_type.equals("wait"))
			{
				this.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
			else
			if (cursor_type.equals("default"))
			{
				this.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * These button texts are also the action commands, because a JButton uses its text by default,
	 * and buttonAction compares against them.
	 */
	private final static String BTN_CANCEL = "Cancel";		
	private final static  String BTN_ALL = "All";
	private final static String BTN_NO = "No";
	private final static String BTN_YES = "Yes";			
	
	private boolean cancel = false;
	private boolean yesToAll = false;
	private boolean rValue = false;
	private JLabel assessmentName;
	Box textContainer;

	private JLabel AddLabel(String text)
	{
		JLabel label = new JLabel(text);
		label.setForeground(Color.black);
		label.setAlignmentX(0.5f);
		textContainer.add(Box.createVerticalStrut(5));
		textContainer.add(label);
		return label;
	}
	
	/**
	 * yesToAll is checked before cancel. Because the dialog is modal, show returns only after
	 * buttonAction has disposed of it, so rValue holds the new answer.
	 */
	public boolean askConfirmation(String assessment)
	{
		if (yesToAll)
			return true;

		if (cancel)
			return false;

		this.internal_setCursor("wait");
		assessmentName.setText(assessment);
		this.setModal(true);	
		this.show();		
		this.internal_setCursor("default");
		return rValue;
	}

	public void restart ()
	{
		yesToAll = false;
		cancel = false;							
	}

	/**
	 * An unknown name leaves rValue unchanged but still closes the dialog.
	 */
	public void buttonAction(String name)
	{
		if (name.equals(BTN_YES))
		{
			rValue = true;	
		}
		else
		if (name.equals(BTN_NO))
		{
			rValue = false;				
		}
		else
		if (name.equals(BTN_ALL))
		{
			rValue = true;
			yesToAll = true;
		}
		else
		if (name.equals(BTN_CANCEL))
		{
			rValue = false;
			cancel = true;
		}		
		
		this.dispose();	
	}
	
    ActionListener btnListener = new ActionListener()
    {
	    public void actionPerformed(ActionEvent e)
	    {
		    buttonAction(e.getActionCommand());
	    }
    };			

	/**
	 * Field initializers run before the constructor body, and all four buttons share this listener
	 * instance.
	 */
	KeyAdapter btnKeyListener = new ButtonKeyListener(this);

	public WarningDialog(Frame parent, String title, String question1, String question2)
    {
        super(parent);
        this.setTitle(title);
        this.setSize(400,240);
		this.setVisible(false);	 
		// The close box is ignored, so only a button can end the dialog and set rValue.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.setModal(true);            	
		
		JButton btn;
		JPanel buttonContainer;
		
		//Center the message
		
		textContainer = new Box(BoxLayout.Y_AXIS);
		this.AddLabel(question1);			
		// This placeholder is replaced by askConfirmation before every showing.
		assessmentName = this.AddLabel("INVALID_ASSESSMENT_NAME");
		this.AddLabel(question2);		
		this.getContentPane().add(textContainer, BorderLayout.CENTER);
		
		//Buttons
		
		buttonContainer = new JPanel(new FlowLayout());
		
		btn = new JButton(BTN_YES);		
		buttonContainer.add(btn);
		btn.addActionListener(btnListener);
		btn.addKeyListener(btnKeyListener);
		
		btn = new JButton(BTN_NO);		
		buttonContainer.add(btn);
		btn.addActionListener(btnListener);
		btn.addKeyListener(btnKeyListener);		
		
		btn = new JButton(BTN_ALL);		
		buttonContainer.add(btn);
		btn.addActionListener(btnListener);
		btn.addKeyListener(btnKeyListener);		

		
		btn = new JButton(BTN_CANCEL);		
		buttonContainer.add(btn);
		btn.addActionListener(btnListener);
		btn.addKeyListener(btnKeyListener);				
		
		this.getContentPane().add(buttonContainer, BorderLayout.SOUTH);
		
		//Center this window always
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		// The dialog size is the fixed 400x240 set above, so on a 1920x1080 screen the dialog is
		// placed at (760, 420).
		Dimension panelDim = this.getSize();
		this.setLocation(screenDim.width/2 - panelDim.width/2, screenDim.height/2 - panelDim.height/2);
	}    	
}
