import com.ibm.calendar.Calendar;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.JDialog;

// **********************************************************
// Assessment Info Tool : DateChooser.java
// **********************************************************
 
/** 
 *  Sets up the the required dialog window to allow users to choose a date for searching purposes.
 */

public class DateChooser extends JDialog
{
    public DateChooser(Frame frame)
    {
        super(frame);
        setTitle("Choose Date");
        setResizable(false);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(null);
        setSize(176, 192);
        setVisible(false);
	
	// set up the IBM calendar component
	calendar.setInitialDate(new Date(1018036083638L));
        getContentPane().add(calendar);
        calendar.setBounds(0, 0, 182, 198);
       
        CalendarMouseListener aCalendarMouseListener = new CalendarMouseListener(this);
        calendar.addMouseListener(aCalendarMouseListener);

    	DialogWindowListener windowListener = new DialogWindowListener(this);
  	this.addWindowListener(windowListener);
    }

/** 
 *  Add a listener to respond to the mouse clicks on the calendar buttons
 */

    static class CalendarMouseListener extends MouseAdapter
    {
        CalendarMouseListener(DateChooser adaptee)
        {
            this.adaptee = adaptee;
        }

        public void mouseClicked(MouseEvent mouseEvent)
        {
            Object aSelected = mouseEvent.getSource();
            // Only clicks whose source is the calendar itself are acted on.
            if (aSelected == adaptee.calendar)
                adaptee.calendarMouseClicked(mouseEvent);
        }

        DateChooser adaptee;
        
    }
/**
 * Mouse click handler that makes a call to set the date
 * in the parent window to the date selected by the user
 */
    void calendarMouseClicked(MouseEvent mouseEvent)
    {
        calendarMouseClickedHandler(mouseEvent);
    }
/**
 *  Mouse click event handler that sets up the date and disposes the dialog
 */
    void calendarMouseClickedHandler(MouseEvent mouseEvent)
    {
        try
        {
		// Any exception from setDate is silently dropped here, so a failed click leaves the dialog
		// open and gives no sign of the error.
		setDate();
        } 
	
	catch (Exception exception)
        {
        }
    }

/**
 *  Sets the default date within the parent dialog window
 *  to the date chosen by the user
 */
    public void setDate()
    {
	try
	{
		setVisible(false);
	
		// Only the first-date case writes back to the parent. When second_date is set, the dialog
		// closes and nothing is written.
		if (first_date == true)
		{
			// Needs parent to be set, which only the (AssessmentFrame, String) constructor does;
			// otherwise this throws, the catch prints it, and dispose() is never reached.
			parent.first_date.setText(calendar.getSelectedDate().toString());
		}
		
		dispose();	
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
    }

    public DateChooser()
    {
        this((Frame) null);
    }

    public DateChooser(AssessmentFrame parent, String type)
    {
        this();
	this.parent = parent;
	
	// Any type string other than "first", whatever its case, selects the second date.
	if (type.equals("first"))
	{
		first_date = true;
	}
	else
	{
		second_date = true;
	}
    }


    public DateChooser(String sTitle)
    {
        this();
        setTitle(sTitle);
    }

    public void addNotify()
    {
        Dimension size = getSize();
        super.addNotify();
        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }
    
    /* Marks whether the chosen date is the 'from' (first_date) date
     * or the 'to' (second_date) date.
     */
    public void setFirstDate(boolean b)
    {
	first_date = b;
    }

    public void setSecondDate(boolean b)
    {
	second_date = b;
    }
    
    boolean frameSizeAdjusted = false;

    Calendar calendar = new Calendar();
    AssessmentFrame parent = null;
    boolean first_date = false;
    boolean second_date = false;
    
    /*
     * Respond to window events
     */
	static class DialogWindowListener extends WindowAdapter
	{
		   DialogWindowListener(DateChooser adaptee)
		   {
				 this.adaptee = adaptee;
		   }
		   public void windowClosing(WindowEvent aWindowEvent)
		   {
				 Object source = aWindowEvent.getSource();
				 if (source == adaptee)
					 adaptee.dialogWindowClosing(aWindowEvent);
		   } 
		   DateChooser adaptee;
	} 
    
	// acts on closing of the dialog window 
	void dialogWindowClosing(WindowEvent aWindowEvent)
	{		
		
		// reset the main status bar
		parent.parent.setStatusModeMsg("SEARCH");
		// parent must be set before this runs; if the dialog was built without an AssessmentFrame,
		// closing it throws a NullPointerException.
		parent.parent.setStatusMsg("");
		// reset the search panel
		parent.resetSearchPanel();
	}	
}
