/*
 * Lists saved assessments fetched through the get_saved_assessments stored procedure in a sortable
 * table and, when Continue is pressed or Enter is typed on it, copies the selected row's system
 * name, number, start date and assessment identifier into the parent ReportingFrame before hiding
 * itself. Construction runs in two stages: the Frame constructor lays out the components and puts
 * the four column headers on the table model, then the ReportingFrame constructor attaches the
 * sort renderer and header listener and loads the rows. The header order is the order
 * populateAssessmentList writes each row and the order proceedButtonActionHandler reads it back by
 * index 0 to 3. Database access and error dialogs go through parent.parent, so the ReportingFrame
 * must be set before loading.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * This class allows the user to choose which saved assessment becomes the
 * active assessment of the parent ReportingFrame. The table of assessments
 * can be sorted by clicking its column headers.
 */

public class AssessmentChooser extends JDialog
{
    /**
     * The content pane has a null layout, so all bounds below are pixels; each other constructor
     * reaches this one with a null owner frame.
     */
    public AssessmentChooser(Frame parent)
    {
        super(parent);
        setTitle("Choose Assessment");
        setResizable(false);
        getContentPane().setLayout(null);
        // The 567 by 234 size excludes insets, which addNotify adds later; centering below uses
        // these values, so on a 1280 by 1024 screen the dialog is placed at (357, 395).
        setSize(567,234);
        setVisible(false);
        JButton1.setText("Continue");
        JButton1.setActionCommand("Continue");
        JButton1.setToolTipText("<html>Press this button to set the active assessment in the report window</html>");
        // Alt+C presses Continue through the Swing mnemonic.
        JButton1.setMnemonic(KeyEvent.VK_C);
        getContentPane().add(JButton1);
        JButton1.setBounds(241,192,84,30);
        JLabel1.setText("Choose an assessment:");
        getContentPane().add(JLabel1);
        JLabel1.setForeground(Color.black);
        JLabel1.setBounds(12,12,319,36);
        JScrollPane1.setOpaque(true);
        getContentPane().add(JScrollPane1);
        JScrollPane1.setBounds(12,48,540,138);
        assessment_chooser.setShowHorizontalLines(false);
        JScrollPane1.getViewport().add(assessment_chooser);
        assessment_chooser.setBounds(0,0,537,0);
        
        // Center the frame on the user's screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension panelSize = this.getSize();
        this.setLocation( (screenSize.width/2) - (panelSize.width/2), 
                          (screenSize.height/2) - (panelSize.height/2));
        SymAction lSymAction = new SymAction();
        JButton1.addActionListener(lSymAction);
        SymKey aSymKey = new SymKey(this);
        JButton1.addKeyListener(aSymKey);
        
        // The headers are put on the model before it is installed, so the table builds its four
        // columns from them.
        setAssessmentTableHeaders();
        assessment_chooser.setModel(assessments_model);
    }
    
    /**
     * Returns a new AssessmentChooser object.
     * 
     * @return A new AssessmentChooser object.
     */
    public static AssessmentChooser spawnNewAssessmentChooser(ReportingFrame parent)
    {
        // Goes through the ReportingFrame constructor, so the returned dialog already has its rows
        // loaded from the database.
        return new AssessmentChooser(parent);
    }
    
    /**
     * Sets the table header vector to be used by assessment_chooser for
     * displaying the appropriate information to the assessor for choosing an
     * assessment.
     */
    private void setAssessmentTableHeaders()
    {
        // These four names, in this order, set the column count used when header renderers are
        // installed and the element positions 0 to 3 that each row vector uses.
        assessment_chooser_headers.addElement("System Name");
        assessment_chooser_headers.addElement("System Number");
        assessment_chooser_headers.addElement("Start Date");
        assessment_chooser_headers.addElement("Assessment Identifier");
        assessments_model.setColumnIdentifiers(assessment_chooser_headers);
    }
    
    /**
     * Calls the get_saved_assessments stored procedure and adds one row per
     * saved assessment to the chooser's table model.
     */
    public void populateAssessmentList()
    {
        CallableStatement query = null;
        ResultSet query_results = null;
        // Runs outside the try, so a null parent or parent.parent throws to the caller instead of
        // showing the error dialog; the ReportingFrame constructor sets parent just before calling
        // this method.
        Connection conn = parent.parent.connectionGenerator();
        Vector table_row = new Vector();
        try
        {
            // JDBC escape syntax for calling a stored procedure that takes no arguments.
            query = conn.prepareCall("{call get_saved_assessments}");
            query_results = query.executeQuery();
            String assessment_id = new String();
            while(query_results.next())
            {
                // A new vector per result row holds that row's four cells.
                table_row = new Vector();
                // trim is called on each value, so a null column raises an exception; the catch
                // stops the loop, keeps the rows already added and reports the error.
                table_row.addElement(query_results.getString("component_name").trim());
                table_row.addElement(query_results.getString("component_num").trim());
                // The id is read before start_timestamp but appended after it, so each row matches
                // the header order: name, number, start date, identifier.
                assessment_id = query_results.getString("id").trim();
                table_row.addElement(query_results.getString("start_timestamp").trim());
                table_row.addElement(assessment_id);
                assessments_model.addRow(table_row);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            parent.parent.displayErrorDialog("AC0131: Could not load the list of saved assessments!");
        }
        finally { try { conn.close(); } catch (Exception e) { e.printStackTrace(); } }
    }

    public AssessmentChooser()
    {
        this((Frame)null);
    }
    
    public AssessmentChooser(String sTitle)
    {
        this();
        setTitle(sTitle);
    }
    
    /**
     * Each of the four columns gets the shared renderer, and the same renderer instance is handed
     * to HeaderListener, so clicks on the header and the drawn headers use one sort state.
     */
    public AssessmentChooser(ReportingFrame parent)
    {
        this();
        this.parent = parent;
        TableColumnModel model = assessment_chooser.getColumnModel();
        for(int i=0; i<assessment_chooser_headers.size(); i++)
        {
            model.getColumn(i).setHeaderRenderer(renderer);
        }
        JTableHeader header = assessment_chooser.getTableHeader();
        header.addMouseListener(new HeaderListener(this, header, renderer));
        populateAssessmentList();
        assessment_chooser.setModel(assessments_model);
    }
    
    /**
     * Overrides java.awt.Window.addNotify so that the window insets are
     * added to the size once, after the peer has been created.
     */
    
    public void addNotify() 
    {
        //  Record the size before the peer is created
        Dimension size = getSize();

        super.addNotify();
        if (frameSizeAdjusted)
        {
            return;
        }
        frameSizeAdjusted = true;

        //  Add the insets for the frame
        Insets insets = getInsets();
        setSize( insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }
    
    boolean frameSizeAdjusted = false;
    JButton JButton1 = new JButton();
    JLabel JLabel1 = new JLabel();
    JScrollPane JScrollPane1 = new JScrollPane();
    JTable assessment_chooser = new JTable();
    Vector assessment_chooser_headers = new Vector();
    ReportingFrame parent = null;
    /**
     * Holds every row; its data vector is what proceedButtonActionHandler reads by row and column
     * index.
     */
    SortableTableModel assessments_model = new SortableTableModel();
    SortButtonRenderer renderer = new SortButtonRenderer();

    class SymAction implements java.awt.event.ActionListener
    {
        public void actionPerformed(java.awt.event.ActionEvent event)
        {
            Object object = event.getSource();
            if(object == JButton1)
            {
                JButton1_actionPerformed(event);
            }
        }
    }

    static class HeaderListener extends MouseAdapter
    {
        JTableHeader header;
        SortButtonRenderer renderer;
        private final AssessmentChooser chooser;
        
        HeaderListener(AssessmentChooser chooser, JTableHeader header, SortButtonRenderer renderer)
        {
            this.chooser = chooser;
            this.header = header;
            this.renderer = renderer;
        }
        
        /**
         * col is the view index under the mouse and goes to the renderer, while sortCol converts
         * it to the model index the model sorts by; the two differ only if columns have been
         * moved.
         */
        public void mousePressed(MouseEvent e)
        {
            int col = header.columnAtPoint(e.getPoint());
            int sortCol = header.getTable().convertColumnIndexToModel(col);
            renderer.setPressedColumn(col);
            renderer.setSelectedColumn(col);
            header.repaint();
            // An edit in progress is committed first so it is applied before the rows are
            // reordered.
            if(header.getTable().isEditing())
            {
                header.getTable().getCellEditor().stopCellEditing();
            }
            boolean isAscent;
            // Any state other than ascending sorts descending.
            if(SortButtonRenderer.ASCENDING == renderer.getState(col))
            {
                isAscent = true;
            }
            else
            {
                isAscent = false;
            }
            ((SortableTableModel)header.getTable().getModel()).sortByColumn(sortCol,isAscent);
        }
        
        public void mouseReleased(MouseEvent e)
        {
            // -1 marks no column as pressed, so the repaint draws every header unpressed.
            renderer.setPressedColumn(-1);                // clear
            header.repaint();
        }
    }

    void JButton1_actionPerformed(ActionEvent event)
    {
        JButton1_actionPerformed_Interaction1(event);
    }

    void JButton1_actionPerformed_Interaction1(ActionEvent event)
    {
        try
        {
            proceedButtonActionHandler();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Sets the active name, number, date and assessment of the parent
     * ReportingFrame from the selected row and toggles the visibility of
     * the dialog. Shows an error if no row is selected.
     */
    private void proceedButtonActionHandler()
    {
        try
        {
            // No row sorter is set on the table and sorting reorders the model itself, so the
            // selected view row is used directly as the index into the model's data vector.
            int selected_row = assessment_chooser.getSelectedRow();
            // -1 means no row is selected, which leads to the error branch below.
            if(selected_row != -1)
            {
                parent.setActiveName((String)((Vector)assessments_model.getDataVector().elementAt(selected_row)).elementAt(0));
                parent.setActiveNumber((String)((Vector)assessments_model.getDataVector().elementAt(selected_row)).elementAt(1));
                parent.setActiveDate((String)((Vector)assessments_model.getDataVector().elementAt(selected_row)).elementAt(2));
                parent.setActiveAssessment((String)((Vector)assessments_model.getDataVector().elementAt(selected_row)).elementAt(3));
                // The dialog is visible when Continue is pressed, so this hides it; it is not
                // disposed, so it can be shown again with the same rows.
                setVisible(!isVisible());
            }
            else
            {
                parent.parent.displayErrorDialog("AC0231: You must choose an assessment first!");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Handles mapping the Enter key for the Continue button.
     * @param event The KeyEvent event associated with this method.
     */
    private void continueButtonEnterPressed(KeyEvent event)
    {
        try
        {
            // Only Enter runs the handler; other characters typed on the button are ignored.
            if(event.getKeyChar() == KeyEvent.VK_ENTER)
            {
                proceedButtonActionHandler();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it keeps an explicit chooser reference and forwards only key events from the
     * Continue button.
     */
    static class SymKey extends java.awt.event.KeyAdapter
    {
        private final AssessmentChooser chooser;
        
        SymKey(AssessmentChooser chooser)
        {
            this.chooser = chooser;
        }
        
        public void keyTyped(java.awt.event.KeyEvent event)
        {
            Object object = event.getSource();
            if(object == chooser.JButton1)
            {
                chooser.JButton1_keyTyped(event);
            }
        }
    }

    void JButton1_keyTyped(KeyEvent event)
    {
        JButton1_keyTyped_Interaction1(event);
    }

    void JButton1_keyTyped_Interaction1(KeyEvent event)
    {
        try
        {
            continueButtonEnterPressed(event);
        }
        catch(Exception e){}
    }
}
