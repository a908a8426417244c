/*
 * Shows a dialog listing saved assessments read from a database stored procedure, so the user can
 * load one into the parent application or export the checked ones to an XML file. The constructor
 * that takes the parent builds the widgets through the no-argument constructor. It then opens a
 * connection, sets the column headers, fills the table, attaches the check-box editor and closes
 * the connection, in that order. Button clicks go through SymAction and Enter keystrokes through
 * SymKey, reaching the load, export and dispose paths. All paths share assessment_model, whose
 * five-element rows are read by position, and they report progress through the parent's status
 * line.
 */
import com.symantec.itools.javax.swing.icons.ImageIcon;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;

import symantec.itools.net.RelativeURL;

/**
 *  Benchmark Assessment Tool Loading Dialog Box.
 */
public class LoadDialog extends JDialog
{
   /**
    * Lets addNotify add the insets to the size only on the first peer creation; later addNotify
    * calls leave the size alone.
    */
   boolean frameSizeAdjusted = false;

   JPanel JPanel1 = new JPanel();
   JPanel JPanel2 = new JPanel();
   JButton load_button = new JButton();
   JButton export_button = new JButton();
   JButton cancel_load_button = new JButton();
   JTabbedPane JTabbedPane1 = new JTabbedPane();
   JScrollPane JScrollPane1 = new JScrollPane();
   JTable saved_assessments = new JTable();

   //Icon loaded from images/open.gif
   ImageIcon loadIcon = new ImageIcon();
   /**
    * Open only while the parent-taking constructor runs; it is closed once the table is filled, so
    * later methods cannot use it.
    */
   Connection conn = null;
   /**
    * Stays null with the no-argument and title constructors; every status, error, export and load
    * call goes through it.
    */
   ASSET parent = null;

   /**
    * Each row is a Vector in the order System, Start, Bookmark, Identifier, Export?. The export
    * and load code read elements 0, 1, 3 and 4 by position, so this order must match the headers.
    */
   SortableTableModel assessment_model = new SortableTableModel()
   {
      public boolean isCellEditable(int row, int column)
      {
         // Only the Export? check-box column can be edited; the four data columns are read-only.
         if (column == 4)  //the check box
            return true;
         else
            return false;
      }
   };
   /**
    * Header names handed to the model; "Export?" must match the getColumn lookups in
    * prepareAssessmentTable.
    */
   Vector assessment_table_columns = new Vector();
   /**
    * A single chooser is reused for every export attempt, so the directory and filter set in the
    * constructor persist between attempts.
    */
   JFileChooser exporter = new JFileChooser();


   /**
    *  Initialize the sorting handling mechanism on the columns
    *  of the JTabble.
    */
   static class HeaderListener extends MouseAdapter
   {
      /**
       * Header and renderer whose pressed and selected column are updated on each click.
       */
      JTableHeader header;
      SortButtonRenderer renderer;
      private final LoadDialog dialog;


      /**
       *  Constructor.
       */
      HeaderListener(LoadDialog dialog, JTableHeader h, SortButtonRenderer r)
      {
         this.dialog = dialog;      
         header = h;
         renderer = r;
      }


      /**
       *   Handle the mouse press event when it occurs on a header
       *   portion of either column.
       */
      public void mousePressed(MouseEvent e)
      {
         // The view column under the pointer drives the renderer, while the model index drives the
         // sort, so sorting still targets the right data after columns are dragged into a new
         // order.
         int col = header.columnAtPoint(e.getPoint());
         int sortCol = header.getTable().convertColumnIndexToModel(col);
         renderer.setPressedColumn(col);
         renderer.setSelectedColumn(col);
         header.repaint();

         // Commits any open check-box edit before the rows are reordered, so the pending value is
         // stored first.
         if (header.getTable().isEditing())
         {
            header.getTable().getCellEditor().stopCellEditing();
         }

         boolean isAscent;
         // Every state other than ascending, including an unsorted column, sorts descending.
         if (SortButtonRenderer.ASCENDING == renderer.getState(col))
         {
            isAscent = true;
         }
         else
         {
            isAscent = false;
         }
         ((SortableTableModel) header.getTable().getModel()).sortByColumn(sortCol, isAscent);
      }


      /**
       *   Reset the render to indicate no column has been selected
       *   on the mouse released event.
       */
      public void mouseReleased(MouseEvent e)
      {
         // Passing -1 means no column is drawn pressed; the selected column set in mousePressed is
         // not changed here.
         renderer.setPressedColumn(-1);
         header.repaint();
      }
   }


   /**
    *  Extract a file extension from any string.
    *  @return null if no extension was parsed.
    */
   static String parseExtension(String file_name)
   {
      // Splits on every dot and checks the last token, so "my.report.xml" and "/home/a.b/report.xml"
      // pass. A name with no dot gives fewer than 2 tokens and returns null.
      StringTokenizer parser = new StringTokenizer(file_name, ".");
      StringBuffer extension = new StringBuffer("");

      // "report" yields one token and returns null; ".xml" also yields only the single token
      // "xml", so it returns null as well.
      if (parser.countTokens() < 2)
         return null;
      try
      {
         // Skips all but the last token; "out.v2.xml" has three tokens, two are skipped and "xml"
         // is kept.
         while (parser.countTokens() > 1)
            parser.nextToken();
         extension.append(parser.nextToken());

         // Only lowercase "xml" is accepted, so "report.XML" and "report.txt" both return null.
         if (!extension.toString().equals("xml"))
            return null;
      }
      catch (Exception e)
      {
         // After a caught exception, whatever the buffer holds, possibly empty, is returned
         // instead of null.
         e.printStackTrace();
      }

      return extension.toString();
   }


   /**
    *  Perform the assessment export function based on the result
    *  of a user opt to export assessment data.
    */
   public void determineAssessmentsToExport()
   {
      int reply = -1;
      File export_destination = null;
      int save_reply = -1;
     
      try
      {
         // Status is set before the chooser opens and stays on export mode until an export
         // finishes or the chooser is cancelled.
         parent.setStatusModeMsg("EXPRT");
         parent.setStatusMsg("Exporting assessment results to XML");

         // Blocks until the user answers; any reply other than approve, including cancel or an
         // error, takes the else branch.
         reply = exporter.showSaveDialog(null);
         
         if (reply == JFileChooser.APPROVE_OPTION)
         {
            export_destination = exporter.getSelectedFile();
            // A name without a lowercase .xml ending shows the error and calls this method again,
            // reopening the chooser; each rejected name adds one level of recursion.
            if (parseExtension(export_destination.toString()) == null)
            {
               parent.displayErrorDialog("L0196: You must include a file extension of .xml!");
               determineAssessmentsToExport();
            }
            else if (export_destination.exists())
            {
               // Yes is treated as consent to overwrite; any other reply leaves the file alone
               // and keeps the dialog open.
               save_reply = ConfirmDialog.showConfirmDialog(this, 
                                      "This file already exists, are you sure you want to replace it?",
                                      "Export Assessments", JOptionPane.YES_NO_OPTION, 
                                      JOptionPane.QUESTION_MESSAGE);
               if (save_reply == JOptionPane.YES_OPTION)
               {
                  exportAssessmentList(export_destination.toString());
               }
            }
            else // Valid file save!
            {
               exportAssessmentList(export_destination.toString());
            }            
         }
         else
         {
            // On cancel the dialog is shown again and the parent status returns to idle.
            setVisible(true);
            parent.setStatusModeMsg("Idle...");
            parent.setStatusMsg("");
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }


   /**
    *  Export the user's desired assessments as an XML file.
    */
   private void exportAssessmentList(String file_name)
   {
      Vector assessment_export_pool = new Vector();
      Vector temp = new Vector();
      AssessmentXMLGenerator gen = null;

      try
      {
         // Rows are read straight from the model's data vector, so element 4 is the stored Boolean
         // toggled by the check-box editor.
         for (int i = 0; i < assessment_model.getRowCount(); i++)
         {
            temp = (Vector) assessment_model.getDataVector().elementAt(i);
            if ( ((Boolean) temp.elementAt(4)).booleanValue())
            {
               // Each checked row becomes System and Start joined by "^^"; component "mail" with
               // start "t1" gives "mail^^t1".
               assessment_export_pool.addElement(
                     new StringBuffer(String.valueOf(
                     (String) ((Vector) assessment_model.getDataVector().elementAt(i)).elementAt(0))).append("^^").append(
                     (String) ((Vector) assessment_model.getDataVector().elementAt(i)).elementAt(1)).toString());
            }
         }

         // With no boxes checked no generator is created, and the dialog stays open after the
         // error.
         if (assessment_export_pool.size() > 0)
         {
            // The file name is set before resetOutputWriter. run is called directly on this
            // thread, so the hidden dialog and the export status remain until generation returns.
            gen = AssessmentXMLGenerator.spawnNewXMLGenerator(assessment_export_pool, parent.getPropertyManager());
            gen.setExportFileName(file_name);
            gen.resetOutputWriter();
            setVisible(false);
            gen.run();

            // The status returns to idle and the dialog is disposed only after run returns without
            // an exception.
            parent.setStatusModeMsg("Idle...");
            parent.setStatusMsg("");
            dispose();
         }
         else
         {
            parent.displayErrorDialog("L0248: You must select at least 1 assessment to export!");
            return;
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }


   /**
    *  Initialize the saved assessment column headers only
    *  called during load dialog box construction.
    */
   private void setAssessmentColumnHeaders()
   {
      try
      {
         // The order of these names fixes model column indices 0 to 4, which the rest of the class
         // reads by number.
         assessment_table_columns.addElement("System");
         assessment_table_columns.addElement("Start");
         assessment_table_columns.addElement("Bookmark");
         assessment_table_columns.addElement("Identifier");
         assessment_table_columns.addElement("Export?");

         assessment_model.setColumnIdentifiers(assessment_table_columns);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }


   /**
    *  Prepare the saved assessment table for the end user
    *  called once during the construction of the load dialog.
    */
   private void prepareAssessmentTable()
   {
      try
      {
         // The model must be in place before the "Export?" lookups below, because getColumn finds
         // the column by the identifier set in setAssessmentColumnHeaders. If the name is absent,
         // getColumn throws and the catch prints it.
         saved_assessments.setModel(assessment_model);

         // A centered check box edits the Boolean in column 4, while CheckBoxRenderer draws it
         // when not editing.
         JCheckBox editor = new JCheckBox();
         editor.setHorizontalAlignment(SwingConstants.CENTER);
         DefaultCellEditor checkBoxEditor = new DefaultCellEditor(editor);

         CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
         saved_assessments.getColumn("Export?").setCellRenderer(checkBoxRenderer);
         saved_assessments.getColumn("Export?").setCellEditor(checkBoxEditor);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }


   /**
    *  No argument constructor.
    */
   public LoadDialog()
   {
      // Builds the widgets only; no parent or data is attached, so the table stays empty unless
      // the parent-taking constructor fills it.
      setTitle("ASSET System Assessments");
      setResizable(false);
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));
      // This size is used for the centering below and is later enlarged by the insets in
      // addNotify.
      setSize(524, 251);
      setVisible(false);
      JPanel1.setLayout(new BorderLayout(0, 0));
      getContentPane().add( JPanel1 );
      JPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
      JPanel1.add("South", JPanel2 );
      load_button.setText("Load");
      load_button.setActionCommand("Load");
      load_button.setNextFocusableComponent(export_button);
      load_button.setToolTipText("<html>Load selected assessment</html>");
      // The mnemonics match each button's first letter.
      load_button.setMnemonic(KeyEvent.VK_L);
      JPanel2.add( load_button );
      export_button.setText("Export");
      export_button.setActionCommand("Export");
      export_button.setNextFocusableComponent(cancel_load_button);
      export_button.setToolTipText("<html>Export selected assessments to XML</html>");
      export_button.setMnemonic(KeyEvent.VK_E);
      JPanel2.add( export_button );
      cancel_load_button.setText("Cancel");
      cancel_load_button.setActionCommand("Cancel");
      cancel_load_button.setToolTipText("<html>Dispose this dialog box</html>");
      cancel_load_button.setMnemonic(KeyEvent.VK_C);
      JPanel2.add( cancel_load_button );
      JPanel1.add("Center", JTabbedPane1 );
      JScrollPane1.setOpaque(true);
      JTabbedPane1.add( JScrollPane1 );
      JScrollPane1.setBounds(2, 24, 519, 189);
      JScrollPane1.setVisible(false);
      JScrollPane1.getViewport().add( saved_assessments );
      saved_assessments.setBounds(0, 0, 516, 0);
      JTabbedPane1.setSelectedIndex(0);
      JTabbedPane1.setSelectedComponent( JScrollPane1 );
      JTabbedPane1.setTitleAt(0, "Stored Assessments");

      // A malformed URL is ignored and the icon keeps no image.
      try
      {
         loadIcon.setImageLocation( RelativeURL.getURL( "images/open.gif" ) );
      }
      catch (MalformedURLException e)
      {
      }

      // One action listener and one key listener are shared by all three buttons, and each
      // dispatches by event source.
      SymAction lSymAction = new SymAction();
      cancel_load_button.addActionListener(lSymAction);
      export_button.addActionListener(lSymAction);
      load_button.addActionListener(lSymAction);
      SymKey aSymKey = new SymKey(this);
      load_button.addKeyListener(aSymKey);
      export_button.addKeyListener(aSymKey);
      cancel_load_button.addKeyListener(aSymKey);

      //Center this Dialog
      Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
      // The centering uses the size set above; with a 1920x1080 screen and 524x251 the location is
      // (960-262, 540-125) = (698, 415).
      Dimension panelSize = this.getSize();
      this.setLocation((screenSize.width / 2) - (panelSize.width / 2), (screenSize.height / 2) - (panelSize.height / 2));

      exporter.setDialogTitle("Choose file to export assessment results");
      exporter.addChoosableFileFilter(new XMLFilter());
      // The chooser starts in the parent of the working directory.
      exporter.setCurrentDirectory(new File(System.getProperty("user.dir")).getParentFile());
   }


   /**
    *  One argument constructor, supports setting the title
    *  of the dialog box.
    */
   public LoadDialog(String sTitle)
   {
      // The title set by the no-argument constructor is replaced here.
      this();
      setTitle(sTitle);
   }


   /**
    *  Constructor linking this dialog window with the parent
    *  application.
    */
   public LoadDialog(ASSET parent)
   {
      // The header names must exist before prepareAssessmentTable looks up "Export?". If any step
      // throws, the later steps, including conn.close, are skipped.
      this();

      try
      {
         this.parent = parent;
         conn = this.parent.connectionGenerator();
         setAssessmentColumnHeaders();
         fillAssessmentTable();
         prepareAssessmentTable();
         conn.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
   }


   /**
    *  Method used for loading an assessment specified
    *  by the table item.
    */
   public void load_button_pressed()
   {
      Vector selected_row = null;
      int selected_row_index = -1;

      try
      {
         // -1 means no row is selected, which leads to the error instead of a load.
         selected_row_index = saved_assessments.getSelectedRow();

         if (selected_row_index != -1)
         {
            setVisible(false);

            selected_row = (Vector) assessment_model.getDataVector().elementAt(
                                                           saved_assessments.getSelectedRow());
            // Passes the Identifier (element 3) and the System (element 0) of the chosen row to
            // the parent, then disposes this dialog.
            parent.openOldAssessment((String) selected_row.elementAt(3), (String) selected_row.elementAt(0));
            dispose();
         }
         else
            parent.displayErrorDialog("L0312: You must select an single assessment to load first!");
      }
      catch (Exception e)
      {
         // The error message names the Identifier of the selected row.
         parent.displayErrorDialog(new StringBuffer("L0315: Error loading assessment for ").append(
               (String) selected_row.elementAt(3)).toString());
         e.printStackTrace();
      }
   }


   /**
    *  Causes the mouse cursor to be displayed appropriately.
    *  ie. A "Wait cursor" - Hour Glass Wait type.
    */
   private void internal_setCursor(String cursor_type)
   {
      try
      {
         // Any string other than "wait" or "default" leaves the cursor unchanged; a null argument
         // throws inside the try and is printed.
         if (cursor_type.equals("wait"))
         {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         }
         else
            if (cursor_type.equals("default"))
            {
               setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }


   /**
    *  Dumps saved assessment data into the table object which interacts
    *  with the end user so that they can select an assessment to load.
    */
   private void fillAssessmentTable()
   {
      CallableStatement current_assessments = null;
      Vector new_assessment = new Vector();
      ResultSet assessments = null;
      String component_name = "";
      String start_date = "";
      String id = "";

      try
      {
         internal_setCursor("wait");
         parent.setStatusModeMsg("Load");

         if (conn != null)
         {  // Run stored procedure, get back a list of saved assessments
            // The stored procedure returns one row per saved assessment, read below by the column
            // names id, component_name, start_timestamp and bookmark.
            current_assessments = conn.prepareCall("{call get_saved_assessments}");
            assessments = current_assessments.executeQuery();
         }
         // The first row is read on its own so an empty result can show the error and dispose the
         // dialog; the while loop below then starts from the second row.
         if (assessments.next())
         {
            new_assessment = new Vector();

            component_name = Objects.toString(assessments.getString("component_name"), "");
            // The id, component_name, start_timestamp and bookmark columns are trimmed; a null in
            // any of them is shown as an empty string.
            id = Objects.toString(assessments.getString("id"), "").trim();
            start_date = Objects.toString(assessments.getString("start_timestamp"), "");
            new_assessment.addElement(component_name.trim());
            new_assessment.addElement(start_date.trim());
            new_assessment.addElement(Objects.toString(assessments.getString("bookmark"), "").trim());
            new_assessment.addElement(id);
            // Every row starts unchecked, so export needs explicit checks.
            new_assessment.addElement(new Boolean(false));
            assessment_model.addRow(new_assessment);
         }
         else  // No assessments in the database currently...
         {
            parent.displayErrorDialog("L0362: Assessment database is currently empty!");
            dispose();
         }

         // Same row building as above, repeated for each remaining result row.
         while (assessments.next())
         {
            new_assessment = new Vector();

            component_name = Objects.toString(assessments.getString("component_name"), "");
            id = Objects.toString(assessments.getString("id"), "").trim();
            start_date = Objects.toString(assessments.getString("start_timestamp"), "");
            new_assessment.addElement(component_name.trim());
            new_assessment.addElement(start_date.trim());
            new_assessment.addElement(Objects.toString(assessments.getString("bookmark"), "").trim());
            new_assessment.addElement(id);
            new_assessment.addElement(new Boolean(false));
            assessment_model.addRow(new_assessment);
           }
           // Restored only when no exception is thrown; an exception leaves the wait cursor in
           // place.
           internal_setCursor("default");
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }


   /**
    * addNotify method overridden to assure that the size of the dialog report box
    * remains constant across requests into the operating system for peer
    * drawing.
    */
   public void addNotify()
   {
      // Record the size of the window prior to calling parents addNotify.
      Dimension size = getSize();

      // The insets are only valid once the peer exists, so the size saved beforehand is enlarged
      // afterward. With top 30 and other insets 4, 524x251 becomes 532x285.
      super.addNotify();

      // The flag makes the inset adjustment happen once, so repeated addNotify calls do not grow
      // the dialog again.
      if (frameSizeAdjusted)
         return;
      frameSizeAdjusted = true;

      // Adjust size of frame according to the insets
      Insets insets = getInsets();
      setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
   }


   class SymAction implements java.awt.event.ActionListener
   {
      public void actionPerformed(java.awt.event.ActionEvent event)
      {
         // Compares the event source by identity with each button; an event from any other source
         // is ignored.
         Object object = event.getSource();
         if (object == cancel_load_button)
            cancel_load_button_actionPerformed(event);
         else if (object == export_button)
            exportButton_actionPerformed(event);
         else if (object == load_button)
            loadButton_actionPerformed(event);
      }
   }


   /**
    * Routes the Cancel click to its handler.
    */
   void cancel_load_button_actionPerformed(java.awt.event.ActionEvent event)
   {
      cancel_load_button_actionPerformed_Interaction1(event);
   }


   void cancel_load_button_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
   {
      try
      {
         // The connection needs no closing here, since the constructor already closed it; only the
         // status is reset before disposing.
         parent.setStatusModeMsg("Idle");
         parent.setStatusMsg("");
         dispose();
      }
      catch (java.lang.Exception e)
      {
         e.printStackTrace();
      }
   }


   /**
    * determineAssessmentsToExport catches its own exceptions, and anything else is discarded here
    * without a trace.
    */
   void exportButton_actionPerformed(java.awt.event.ActionEvent event)
   {
      try
      {
         determineAssessmentsToExport();
      }
      catch (Exception e)
      {}
   }


   /**
    * Routes the Load click to the same method the Enter key uses.
    */
   void loadButton_actionPerformed(java.awt.event.ActionEvent event)
   {
      try
      {
         load_button_pressed();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }


   private void loadButtonEnterKeyPressed(KeyEvent event)
   {
      try
      {
         // Enter on the focused button runs the same action as a click; every other typed
         // character is ignored.
         if (event.getKeyChar() == '\n')
         {
            load_button_pressed();
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }


   private void cancelButtonEnterKeyPressed(KeyEvent event)
   {
      try
      {
         if (event.getKeyChar() == '\n')
         {
            // Enter on Cancel disposes without resetting the parent status, unlike a mouse click
            // on Cancel.
            dispose();
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }


   private void exportButtonEnterKeyPressed(KeyEvent event)
   {
      try
      {
         if (event.getKeyChar() == '\n')
         {
            determineAssessmentsToExport();
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }


   static class SymKey extends KeyAdapter
   {
      /**
       * Held so the static listener can reach the dialog's buttons and handlers.
       */
      private final LoadDialog dialog;


      SymKey(LoadDialog dialog)
      {
         this.dialog = dialog;
      }


      /**
       * keyTyped is used because it carries the typed character, which the handlers compare
       * against '\n'.
       */
      public void keyTyped(KeyEvent event)
      {
         Object object = event.getSource();
         if (object == dialog.load_button)
            dialog.loadButton_keyTyped(event);
         else if (object == dialog.export_button)
            dialog.exportButton_keyTyped(event);
         else if (object == dialog.cancel_load_button)
            dialog.cancelLoadButton_keyTyped(event);
      }
   }


   /**
    * Routes to the Load key handler.
    */
   void loadButton_keyTyped(KeyEvent event)
   {
      load_button_keyTyped_Interaction1(event);
   }


   /**
    * Exceptions from the Enter handler are discarded here.
    */
   void load_button_keyTyped_Interaction1(KeyEvent event)
   {
      try
      {
         loadButtonEnterKeyPressed(event);
      }
      catch (Exception e)
      {}
   }


   /**
    * Routes to the Export Enter handler and discards any exception.
    */
   void exportButton_keyTyped(KeyEvent event)
   {
      try
      {
         exportButtonEnterKeyPressed(event);
      }
      catch (Exception e)
      {}
   }


   /**
    * Routes to the Cancel Enter handler and discards any exception.
    */
   void cancelLoadButton_keyTyped(KeyEvent event)
   {
      try
      {
         cancelButtonEnterKeyPressed(event);
      }
      catch (Exception e)
      {}
   }
}
