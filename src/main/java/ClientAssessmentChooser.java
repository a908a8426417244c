/*
 * Shows a dialog listing saved assessments in a read-only table that sorts when a header is
 * clicked. Pressing Continue, by click or by typing Enter on the button, copies the selected row's
 * name, number, start date and id into the ClientReportingFrame's active-assessment setters and
 * hides the dialog. The ClientReportingFrame constructor fixes the setup order: it chains through
 * this() to the Frame constructor, which builds the layout, headers and model, then stores parent,
 * installs the sort renderer and header listener, and finally loads rows from the database. The
 * other constructors leave parent null and the table empty, and in every path the dialog gets a
 * null owner.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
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
 * ClientAssessmentChooser is container class for the JTable
 * that shows and allows the user to select an assessment
 * view. This view contains the list of completed assessments
 * that will be used to generate reports. This
 * is launched from the reporting section of the
 * ClientReportingFrame.
 * 
 */
public class ClientAssessmentChooser extends JDialog {

    /**
     * Lays out components at absolute positions; 567x234 is taken as the content size, and
     * addNotify later grows the window by its insets.
     */
    public ClientAssessmentChooser(Frame parent) {
        super(parent);
        setTitle("Choose Assessment");
        setResizable(false);
        getContentPane().setLayout(null);
        setSize(567,234);
        setVisible(false);
        continueBtn.setText("Continue");
        continueBtn.setActionCommand("Continue");
        continueBtn.setToolTipText("<html>Press this button to set the active assessment for reporting.</html>");
        continueBtn.setMnemonic(KeyEvent.VK_C);
        getContentPane().add(continueBtn);
        continueBtn.setBounds(241,192,84,30);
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

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension panelSize = this.getSize();
        // Centers the dialog. With a 1280x1024 screen: x = 640 - 283 = 357 and y = 512 - 117 =
        // 395.
        this.setLocation(screenSize.width / 2 - panelSize.width / 2, screenSize.height / 2 - panelSize.height / 2);

        SymAction lSymAction = new SymAction();
        continueBtn.addActionListener(lSymAction);
        SymKey aSymKey = new SymKey(this);
        continueBtn.addKeyListener(aSymKey);

        // Headers must be set before setModel, because installing the model builds the four table
        // columns from these identifiers, and the renderer loop in the ClientReportingFrame
        // constructor fetches each of them by index.
        this.setAssessmentTableHeaders();
        assessment_chooser.setModel(assessments_model);
    }

    /**
     * Uses the ClientReportingFrame constructor, so the returned dialog already holds the database
     * rows.
     */
    public static ClientAssessmentChooser spawnNewClientAssessmentChooser(ClientReportingFrame parent) {
        return new ClientAssessmentChooser(parent);
    }

    private void setAssessmentTableHeaders()
    {
        assessment_chooser_headers.addElement("System Name");
        assessment_chooser_headers.addElement("System Number");
        assessment_chooser_headers.addElement("Start Date");
        assessment_chooser_headers.addElement("Assessment Identifier");
        assessments_model.setColumnIdentifiers(assessment_chooser_headers);
    }

    /**
     * Calls the get_saved_assessments procedure and appends one row per result to the existing
     * model, so calling it twice duplicates the rows. The column order (name, number, start date,
     * id) must match the headers and the indexes read in assessmentSelectorActionHandler. A null
     * column makes trim() throw; the exception is printed and rows already added stay. The
     * connection is closed either way.
     */
    public void populateAssessmentList() {
        CallableStatement query = null;
        ResultSet query_results = null;
        // The connection is fetched outside the try, so a null parent or a failure here propagates
        // to the caller and the finally block does not run.
        Connection conn = parent.parent.connectionGenerator();
        Vector table_row = new Vector();
        try {
            query = conn.prepareCall("{call get_saved_assessments}");
            query_results = query.executeQuery();
            String assessment_id = "";
            while(query_results.next()) {
                table_row = new Vector();
                table_row.addElement(query_results.getString("component_name").trim());
                table_row.addElement(query_results.getString("component_num").trim());
                // The id is read before the timestamp but appended after it, so it lands in column
                // 3 as the headers expect.
                assessment_id = query_results.getString("id").trim();
                // handle the time stamp
                table_row.addElement(query_results.getString("start_timestamp").trim());
                table_row.addElement(assessment_id);
                assessments_model.addRow(table_row);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            try { conn.close(); } catch(Exception e) { e.printStackTrace(); }
        }
    }

    public ClientAssessmentChooser() {
        // Passes a null Frame, so dialogs built through this path have no owner window.
        this((Frame)null);
    }

    public ClientAssessmentChooser(String sTitle) {
        this();
        // Replaces the "Choose Assessment" title set by the Frame constructor.
        setTitle(sTitle);
    }

    public ClientAssessmentChooser(ClientReportingFrame parent) {
        this();
        this.parent = parent;

        TableColumnModel model = assessment_chooser.getColumnModel();
        for (int i = 0; i < assessment_chooser_headers.size(); i++)
        {
            // One renderer instance serves every header, so it alone tracks which column is
            // pressed or selected and each column's sort state.
            model.getColumn(i).setHeaderRenderer(renderer);
        }

        JTableHeader header = assessment_chooser.getTableHeader();
        header.addMouseListener(new HeaderListener(this, header, renderer));
        // Runs after parent is assigned, because populateAssessmentList reaches the connection
        // through parent.parent.
        populateAssessmentList();
        assessment_chooser.setModel(assessments_model);
    }

    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();

        // The size is read before super.addNotify because the peer created there is what gives the
        // real insets.
        super.addNotify();

        if (frameSizeAdjusted)
            return;
        // The flag makes the inset growth happen once; without it, each later addNotify would
        // enlarge the window again.
        frameSizeAdjusted = true;

        // Adjust size of frame according to the insets
        Insets insets = getInsets();

        // Example: with insets of 3 on the left, right and bottom and 25 on top, 567x234 becomes
        // 573x262.
        setSize(insets.left + insets.right + size.width, insets.top +
                insets.bottom + size.height);
    }

    // Used by addNotify
    boolean frameSizeAdjusted = false;
    JButton continueBtn = new JButton();
    JLabel JLabel1 = new JLabel();
    JScrollPane JScrollPane1 = new JScrollPane();
    JTable assessment_chooser = new JTable();
    Vector assessment_chooser_headers = new Vector();

    /**
     * Set only by the ClientReportingFrame constructor; the Continue handler and the loader both
     * dereference it.
     */
    ClientReportingFrame parent             =    null;

    /**
     * The subclass makes every cell read-only.
     */
    SortableTableModel assessments_model        =    new ClientAssessmentChooserTableModel();
    SortButtonRenderer renderer                =    new SortButtonRenderer();

    /**
     * Sends clicks from the Continue button to the selection handler and ignores all other
     * sources.
     */
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == continueBtn)
                JButton1_actionPerformed(event);
        }
    }

    /**
     * Sorts the model when a header is pressed and drives the renderer's pressed and selected
     * look.
     */
    static class HeaderListener extends MouseAdapter {
        JTableHeader header;

        SortButtonRenderer renderer;

        private final ClientAssessmentChooser chooser;

        HeaderListener(final ClientAssessmentChooser chooser, JTableHeader header, SortButtonRenderer renderer)
        {
            this.chooser = chooser;
            this.header = header;
            this.renderer = renderer;
        }

        @Override
        public void mousePressed(MouseEvent e)
        {
            int col = header.columnAtPoint(e.getPoint());
            // The renderer works with the view column, while the sort needs the model column; the
            // two differ once columns are dragged.
            int sortCol = header.getTable().convertColumnIndexToModel(col);
            renderer.setPressedColumn(col);
            renderer.setSelectedColumn(col);
            header.repaint();

            if (header.getTable().isEditing())
            {
                // Finishes any edit in progress before the rows are reordered.
                header.getTable().getCellEditor().stopCellEditing();
            }

            boolean isAscent;
            // The state is read after setPressedColumn and setSelectedColumn run, so whatever
            // those calls change decides the direction; any state other than ASCENDING sorts
            // descending.
            if (SortButtonRenderer.ASCENDING == renderer.getState(col))
            {
                isAscent = true;
            }
            else
            {
                isAscent = false;
            }
            ((SortableTableModel) header.getTable().getModel())
                    .sortByColumn(sortCol, isAscent);
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
            // -1 clears the pressed look once the mouse is released.
            renderer.setPressedColumn(-1);
            header.repaint();
        }
    }

    void JButton1_actionPerformed(ActionEvent event) {
        JButton1_actionPerformed_Interaction1(event);
    }

    /**
     * Exceptions from the handler are printed and the dialog stays open.
     */
    void JButton1_actionPerformed_Interaction1(ActionEvent event) {
        try {
            assessmentSelectorActionHandler();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void assessmentSelectorActionHandler() {
        try {
            // The view row is used directly as an index into the data vector; the two match
            // because no row sorter is installed and sorting reorders the model itself.
            int selected_row = assessment_chooser.getSelectedRow();
            if(selected_row != -1) {
                parent.setActiveName((String)((Vector)assessments_model.getDataVector().elementAt(selected_row)).elementAt(0));
                parent.setActiveNumber((String)((Vector)assessments_model.getDataVector().elementAt(selected_row)).elementAt(1));
                parent.setActiveDate((String)((Vector)assessments_model.getDataVector().elementAt(selected_row)).elementAt(2));
                parent.setActiveAssessment((String)((Vector)assessments_model.getDataVector().elementAt(selected_row)).elementAt(3));
                // The dialog is visible when Continue is pressed, so this hides it without
                // disposing, and it can be shown again with the same rows.
                this.setVisible(!this.isVisible());
            }
            else {
                // With no row selected, nothing is copied and the dialog stays open.
                parent.parent.displayErrorDialog("C0232: You must select an assessment first!");
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void continueButtonEnterPressed(KeyEvent event) {
        try {
            // VK_ENTER is 10, the same value as the '\n' char that typing Enter produces.
            if(event.getKeyChar() == KeyEvent.VK_ENTER) {
                assessmentSelectorActionHandler();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes characters typed on the Continue button to the dialog; keys typed on other components
     * are ignored.
     */
    static class SymKey extends KeyAdapter {
        private final ClientAssessmentChooser chooser;

        SymKey(final ClientAssessmentChooser chooser) {
            this.chooser = chooser;
        }

        public void keyTyped(KeyEvent event) {
            Object object = event.getSource();
            if(object == chooser.continueBtn)
                chooser.continueButton_keyTyped(event);
        }
    }

    /**
     * Unlike the other handlers, this one drops any exception without printing it.
     */
    void continueButton_keyTyped(KeyEvent event) {
        try {
            continueButtonEnterPressed(event);
        }
        catch(Exception e) {
        }
    }
}
