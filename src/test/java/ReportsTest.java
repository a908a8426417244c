/*
 * Saves two assessments once per class through the same stored procedures the importer calls. It
 * then drives the client and manager report windows with clicks, button presses and header presses
 * on the event thread, and checks table models, exported files and the report-record files. One
 * static connection, opened from a SATUI in saveAssessments, serves save and call, and
 * deleteAssessments removes the data and closes it. The small helpers read a DefaultTableModel's
 * data vector as a Vector of row Vectors. answer runs a daemon thread that answers modal dialogs
 * while the test thread is blocked in invokeAndWait.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.util.Vector;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 *  The report windows of the client and the manager on two assessments saved
 *  through the procedures the importer calls. Needs the database of
 *  db/setup.sh, sat.conf and admin.conf in the working directory and a
 *  display (xvfb-run).
 */
public class ReportsTest
{
   /**
    * Open from saveAssessments until deleteAssessments closes it. Every call statement goes
    * through it.
    */
   static Connection conn;

   /** REP-1: topic 1 unanswered, 2 Implemented, 3 Procedures (one N/A), 4 all N/A, 5 Policy (one risk based).
    *  REP-2: topic 1 Integrated, 6 Tested, 7 Policy (one N/A, one risk based), 8 one question short of Procedures. */
   @BeforeClass
   public static void saveAssessments() throws Exception
   {
      // The SATUI is only used to obtain a connection. It is disposed at once, and the connection
      // is kept for the whole class.
      SATUI ui = new SATUI();
      conn = ui.connectionGenerator();
      ui.dispose();
      // Each string follows save's answer format. For example, "3.1.1 na no planning phase" saves
      // question 3.1.1 as N/A with the comment "no planning phase".
      save("REP-1", "REP Alpha", "REP-N1", "Div A", "Major Application", "Rita Reporter", new String[] {
         "2.1.1 3", "2.1.2 3", "2.2.1 3", "3.1.1 na no planning phase", "3.1.2 2", "3.2.1 2",
         "4.1.1 na", "4.1.2 na", "4.2.1 na", "5.1.1 rbd accepted risk", "5.1.2 1", "5.2.1 1"});
      save("REP-2", "REP Beta", "REP-N2", "Div B", "General Support System", "Sam Second", new String[] {
         "1.1.1 5", "1.1.2 5", "1.2.1 5", "6.1.1 4", "6.1.2 4", "6.2.1 4", "6.2.2 4",
         "7.1.1 na no rooms", "7.1.2 1", "7.2.1 rbd waived", "8.1.1 2", "8.1.2 2"});
   }

   @AfterClass
   public static void deleteAssessments() throws Exception
   {
      call("{call delete_saved_assessment(?, ?, ?)}", "REP-1", "", "");
      call("{call delete_saved_assessment(?, ?, ?)}", "REP-2", "", "");
      // The manager tests change the set of active assessments, so it is reset here as well.
      call("{call rpt_reset_active_assessments}");
      conn.close();
      // The export-record links write these files into the working directory.
      new File("ASSETSystemReportRecords.txt").delete();
      new File("ASSETManagerReportRecords.txt").delete();
   }

   @Test
   public void clientReportsShowTheChosenAssessment() throws Exception
   {
      SATUI ui = new SATUI();
      ui.openNewReportingWindow();
      // The frame is shown so that layout gives its links real sizes, which the next assertion
      // requires.
      ui.setVisible(true);
      ClientReportingFrame frame = ui.reporter;
      assertTrue(frame.system_summary.getWidth() > 0 && frame.eSystemIDReport.getWidth() > 0);

      press(frame.chngActiveSysBtn);
      JTable table = frame.chooser.assessment_chooser;
      // A press 5 px inside the header cell of column 1 sorts the chooser on that column. The loop
      // checks that the rows are ascending, ignoring case.
      dispatch(table.getTableHeader(), new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_PRESSED,
         0, 0, table.getTableHeader().getHeaderRect(1).x + 5, 5, 1, false));
      Vector rows = frame.chooser.assessments_model.getDataVector();
      for (int i = 1; i < rows.size(); i++)
         assertTrue(column(rows, 1, i - 1).compareToIgnoreCase(column(rows, 1, i)) <= 0);
      // The row is looked up by id in column 3 after the sort, so the index matches the sorted
      // order.
      int row = find(rows, 3, "REP-1");
      table.setRowSelectionInterval(row, row);
      press(frame.chooser.continueBtn);

      click(frame.topic_summary);
      // Column 2 of the first six topic rows follows REP-1's answers. Topic 1 was never answered
      // and shows None. Topic 2, all at level 3, shows Implemented.
      assertEquals("None Implemented Procedures Policy Policy None", levels(frame.report_model, 2, 6));
      // REP-1 is the only assessment saved with High as its first criticality.
      assertEquals("High", frame.confidentiality_field.getText());
      click(frame.na_summary);
      // These are exactly REP-1's N/A questions. The first row carries its comment in column 2.
      assertEquals("[3.1.1, 4.1.1, 4.1.2, 4.2.1]", keys(frame.report_model));
      assertEquals("no planning phase", column(frame.report_model.getDataVector(), 2, 0));
      click(frame.assessment_summary);
      // Only 5.1.1 was saved as a risk-based decision.
      assertEquals("[5.1.1]", keys(frame.report_model));
      click(frame.system_summary);
      Vector summary = frame.report_model.getDataVector();
      assertEquals(54, summary.size());
      assertEquals("[2.1.1, Implemented, No, No]", cells(summary, "2.1.1", 0, 2, 3, 4).toString());
      // 3.1.1 was answered N/A, so unlike 2.1.1, which is at level 3, it shows None with Yes in
      // column 3.
      assertEquals("[3.1.1, None, Yes, No]", cells(summary, "3.1.1", 0, 2, 3, 4).toString());
      ui.dispose();
   }

   @Test
   public void clientSavesTheReportAndStartsTheExcelReport() throws Exception
   {
      SATUI ui = new SATUI();
      ClientReportingFrame frame = new ClientReportingFrame(ui);
      // The active assessment is set directly, so no chooser is involved.
      frame.setActiveName("REP Beta");
      frame.setActiveNumber("REP-N2");
      frame.setActiveAssessment("REP-2");
      click(frame.assessment_summary);
      // This link writes the active id and number, comma-separated, to the records file.
      click(frame.eSystemIDReport);
      assertEquals("REP-2,REP-N2", read(new File("ASSETSystemReportRecords.txt")).trim());

      // Closing offers to save; the answers are Yes and a file.
      File file = File.createTempFile("rep-client", ".txt");
      // The answering thread must be running first, because the close blocks inside invokeAndWait
      // on a modal question and the save dialog.
      Thread answers = answer(frame.fileSaver, file);
      SwingUtilities.invokeAndWait(() -> frame.doDefaultCloseAction());
      // The interrupt breaks the thread's sleep or wait, and it ends through its empty catch.
      answers.interrupt();
      String text = read(file);
      // The saved text starts with the last report shown, the risk-based decisions, and REP-2's
      // Low confidentiality.
      assertTrue(text.startsWith("Report Name\tList of Risk Based Decisions\tConfidentiality\tLow"));
      assertTrue(text.contains("Question Number\tQuestion Text\tComments"));
      // Rows are tab-separated. 7.2.1 was REP-2's risk-based answer with the comment "waived".
      assertTrue(text.contains("7.2.1\tIs the equipment protected against fire, water damage and loss of power?\twaived"));
      file.delete();
      ui.dispose();
   }

   @Test
   public void clientReportTableSortsOnHeaderPress() throws Exception
   {
      SATUI ui = new SATUI();
      ClientReportingFrame frame = new ClientReportingFrame(ui);
      frame.setActiveNumber("REP-N1");
      frame.setActiveAssessment("REP-1");
      click(frame.topic_summary);
      // A press inside the header cell of column 2 sorts the topic report on its levels.
      dispatch(frame.report_table.getTableHeader(), new MouseEvent(frame.report_table.getTableHeader(),
         MouseEvent.MOUSE_PRESSED, 0, 0, frame.report_table.getTableHeader().getHeaderRect(2).x + 5, 5, 1, false));
      assertEquals("Implemented", column(frame.report_model.getDataVector(), 2, 0));
      assertEquals("Procedures", column(frame.report_model.getDataVector(), 2, 16));
      ui.dispose();
   }

   @Test
   public void clientReportsAndChooserCloseTheirConnections() throws Exception
   {
      // A Client records every connection it hands out, so leaks can be counted after each report.
      Client ui = new Client();
      ClientReportingFrame frame = new ClientReportingFrame(ui);
      frame.setActiveNumber("REP-N1");
      frame.setActiveAssessment("REP-1");
      Vector leaking = new Vector();
      HTMLLabel[] links = {frame.topic_summary, frame.system_summary, frame.na_summary, frame.assessment_summary};
      for (int i = 0; i < links.length; i++)
      {
         click(links[i]);
         // closeOpen both counts and closes the connections, so one report's leak is not charged
         // to the next link.
         if (ui.closeOpen() > 0) leaking.add(links[i].getPlainText());
      }
      // Building and disposing a chooser must leave no connection open.
      ClientAssessmentChooser.spawnNewClientAssessmentChooser(frame).dispose();
      if (ui.closeOpen() > 0) leaking.add("chooser");
      // Comparing strings puts the names of the leaking links into the failure message.
      assertEquals("[]", leaking.toString());
      ui.dispose();
   }

   @Test
   public void clientReportOnAnUnreachableDatabaseSaysSo() throws Exception
   {
      Client ui = new Client();
      ClientReportingFrame frame = new ClientReportingFrame(ui);
      frame.setActiveNumber("REP-N1");
      frame.setActiveAssessment("REP-1");
      click(frame.na_summary);
      // From here on, connectionGenerator returns null.
      ui.down = true;
      // The error dialog is modal and blocks the click, so a separate daemon thread waits for its
      // OK button and presses it.
      FutureTask message = new FutureTask(() -> Dialogs.press("OK"));
      Thread t = new Thread(message);
      t.setDaemon(true);
      t.start();
      click(frame.system_summary);
      // After the failure, the progress monitor, the report state and the cursor must all be back
      // as they were.
      assertFalse(frame.prgMonitor.isVisible());
      assertFalse(frame.isReportActive());
      assertEquals(Cursor.DEFAULT_CURSOR, frame.getCursor().getType());
      // get waits for the pressing thread and returns the message of the dialog it closed.
      assertEquals("C0770: An error occurred while building the report!", message.get());
      ui.dispose();
   }

   /** The summary of all systems and the topic-area report score each topic on a connection of its own. */
   @Test
   public void managerReportsCloseTheConnectionsTheyOpen() throws Exception
   {
      final Vector opened = new Vector(), messages = new Vector();
      // This subclass records each connection and collects error messages instead of showing them,
      // so no modal dialog blocks the clicks.
      SATAdmin admin = new SATAdmin() {
         public Connection connectionGenerator() { Connection c = super.connectionGenerator(); opened.add(c); return c; }
         public void displayErrorDialog(String msg) { messages.add(msg); }
      };
      admin.setPrimaryAssessor(Assessor.createNewPrimaryAssessor("Mia Manager", "m@example.org"));
      // The procedure takes the ids as one parenthesized, quoted list in a single string.
      call("{call set_active_assessments(?)}", "('REP-1')");
      admin.displayWindow("Generate reports");
      ReportingFrame frame = admin.rFrame;
      frame.setActiveAssessment("REP-1");
      Object[] links = {frame.admin_system_summary, frame.topic_summary, frame.system_summary};
      Vector leaking = new Vector();
      for (int i = 0; i < links.length; i++)
      {
         // Cleared before each link, so a leak is charged to the link that caused it.
         opened.clear();
         click(links[i]);
         for (int j = 0; j < opened.size(); j++)
            if (!((Connection) opened.elementAt(j)).isClosed()) { leaking.add(((HTMLLabel) links[i]).getPlainText()); break; }
      }
      // One combined string shows both leaks and error messages in a single failure.
      assertEquals("leaking [], messages []", "leaking " + leaking + ", messages " + messages);
      // Undoes set_active_assessments, so later tests start from the reset state.
      call("{call rpt_reset_active_assessments}");
      admin.dispose();
   }

   @Test
   public void managerReportsCoverTheTickedAssessments() throws Exception
   {
      SATAdmin admin = new SATAdmin();
      admin.setPrimaryAssessor(Assessor.createNewPrimaryAssessor("Mia Manager", "m@example.org"));
      File conf = File.createTempFile("rep-admin", ".conf");
      // A temp copy of admin.conf with sat.help.defaultbrowser added is loaded in place of the
      // shared file, which stays unchanged.
      Files.write(conf.toPath(), (read(new File("admin.conf")) + "\nsat.help.defaultbrowser=true\n").getBytes());
      admin.getPropertyManager().setPropertyPath(conf.toString());
      admin.getPropertyManager().loadProperties();
      admin.displayWindow("Search for assessments");
      AssessmentFrame search = (AssessmentFrame) admin.getSearchFrame();
      search.searchQuery.setText("REP-");
      press(search.search_button);
      // Column 5 of the REP-N1 result row is ticked. That row is found by its number in column 1.
      search.resultsModel.setValueAt(Boolean.TRUE, find(search.resultsModel.getDataVector(), 1, "REP-N1"), 5);
      press(search.open_reports_button);
      ReportingFrame frame = admin.rFrame;

      click(frame.admin_system_summary);
      Vector rows = frame.report_model.getDataVector();
      // REP-2 was not ticked, so none of the manager summaries may list it.
      assertEquals(-1, find(rows, 0, "REP Beta"));
      Vector alpha = (Vector) rows.elementAt(find(rows, 0, "REP Alpha"));
      assertEquals(26, alpha.size());
      assertEquals("[REP-N1, Div A, High, None, Implemented, Procedures, Policy, Policy, None, Yes]",
         pick(alpha, 1, 3, 5, 8, 9, 10, 11, 12, 13, 25).toString());
      Object[] summaries = {frame.admin_type_summary, frame.admin_sensitivity_summary, frame.admin_org_summary};
      String[] expected = {"[REP Alpha, REP-N1, Major Application]", "[REP Alpha, REP-N1, High, Medium, Low]", "[REP Alpha, REP-N1, Div A]"};
      for (int i = 0; i < summaries.length; i++)
      {
         click(summaries[i]);
         rows = frame.report_model.getDataVector();
         assertEquals(-1, find(rows, 0, "REP Beta"));
         assertEquals(expected[i], rows.elementAt(find(rows, 0, "REP Alpha")).toString());
      }
      click(frame.eSystem_Summary);
      assertEquals("REP-1,REP-N1", read(new File("ASSETManagerReportRecords.txt")).trim());

      File file = File.createTempFile("rep-manager", ".txt");
      Thread answers = answer(frame.fileSaver, file);
      // The press blocks on the save dialog, which the answering thread fills in with the temp
      // file.
      press(frame.exportResultsButton);
      answers.interrupt();
      assertTrue(read(file).contains("Name\tNumber\tOrganization\n"));
      assertTrue(read(file).contains("\nREP Alpha\tREP-N1\tDiv A\n"));
      file.delete();

      press(frame.choseAssBtn);
      rows = frame.chooser.assessments_model.getDataVector();
      // REP-2's row is found by its id in column 3 and selected before JButton1 confirms the
      // choice.
      frame.chooser.assessment_chooser.setRowSelectionInterval(find(rows, 3, "REP-2"), find(rows, 3, "REP-2"));
      press(frame.chooser.JButton1);
      click(frame.topic_summary);
      // Eight topic rows for REP-2. Topic 8 is one question short of Procedures and so shows None.
      assertEquals("Integrated None None None None Tested Policy None", levels(frame.report_model, 2, 8));
      click(frame.na_summary);
      assertEquals("[7.1.1]", keys(frame.report_model));
      click(frame.assessment_summary);
      assertEquals("[7.2.1]", keys(frame.report_model));
      click(frame.system_summary);
      assertEquals("[8.1.1, Procedures, No, No]", cells(frame.report_model.getDataVector(), "8.1.1", 0, 2, 3, 4).toString());
      // after four per-system reports, one press on the header sorts once, ascending
      dispatch(frame.report_table.getTableHeader(), new MouseEvent(frame.report_table.getTableHeader(),
         MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
      rows = frame.report_model.getDataVector();
      // After the single header press, the first key must sort before the last.
      assertTrue(column(rows, 0, 0).compareTo(column(rows, 0, rows.size() - 1)) < 0);
      click(frame.eIndividualSys);
      assertEquals("REP-2,REP-N2", read(new File("ASSETManagerReportRecords.txt")).trim());
      conf.delete();
      admin.dispose();
   }

   // ---------------------------------------------------------------- helpers

   /** A client that keeps the connections it hands out; while down it has none, as when the database is unreachable. */
   static class Client extends SATUI
   {
      /**
       * Holds only connections actually handed out. A null from a down client is never added.
       */
      Vector opened = new Vector();
      boolean down = false;

      public Connection connectionGenerator()
      {
         // While down, no connection is opened at all, so callers get null.
         Connection c = down ? null : super.connectionGenerator();
         if (c != null) opened.add(c);
         return c;
      }

      /** Closes the connections handed out and left open, and says how many there were. */
      int closeOpen() throws Exception
      {
         // Counts only the connections still open, and closes each one it counts.
         int n = 0;
         for (int i = 0; i < opened.size(); i++)
            if (!((Connection) opened.elementAt(i)).isClosed()) { n++; ((Connection) opened.elementAt(i)).close(); }
         // Cleared so the next call counts only connections handed out after this one.
         opened.clear();
         return n;
      }
   }

   /** Each answer is "c.s.q" then a level 1-5, "na" or "rbd" (at level 1), then a comment. */
   private static void save(String id, String name, String number, String location, String type,
                            String assessor, String[] answers) throws Exception
   {
      call("{call delete_saved_assessment(?, ?, ?)}", id, "", "");
      // Apart from the id and the assessor, these arguments are the same for both assessments.
      call("{call save_assessment(?, ?, ?, ?, ?, ?)}", id, "2024-01-02 03:04:05", 1, "1.1.1", assessor, 50);
      call("{call save_component(?, ?, ?, ?, ?, ?)}", number, id, location, name, type, "objective");
      // REP-1 gets High as its first criticality and REP-2 gets Low. The other two values are the
      // same for both.
      call("{call save_component_criticalities(?, ?, ?, ?, ?)}", id, number,
           id.equals("REP-1") ? "High" : "Low", "Medium", "Low");
      for (int i = 0; i < answers.length; i++)
      {
         // The limit of 3 keeps spaces inside the comment. "7.1.1 na no rooms" splits into
         // "7.1.1", "na" and "no rooms".
         String[] a = answers[i].split(" ", 3);
         // The dot is escaped because split takes a regex.
         String[] n = a[0].split("\\.");
         // "na" maps to level 0 and "rbd" to level 1. Any other value must parse as a number, or a
         // NumberFormatException fails the setup.
         int level = a[1].equals("na") ? 0 : a[1].equals("rbd") ? 1 : Integer.parseInt(a[1]);
         // The five level flags are cumulative. Level 3 gives 1, 1, 1, 0, 0. A missing comment is
         // sent as the empty string.
         call("{call insert_assessment_question_response(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}",
              id, Integer.valueOf(n[0]), Integer.valueOf(n[1]), Integer.valueOf(n[2]), 0,
              level >= 1 ? 1 : 0, level >= 2 ? 1 : 0, level >= 3 ? 1 : 0, level >= 4 ? 1 : 0, level >= 5 ? 1 : 0,
              a[1].equals("na") ? 1 : 0, a.length > 2 ? a[2] : "", a[1].equals("rbd") ? 1 : 0, 0, "", 1);
      }
   }

   private static void call(String sql, Object... values) throws Exception
   {
      CallableStatement st = conn.prepareCall(sql);
      // JDBC parameters are 1-based, so value i binds to parameter i + 1.
      for (int i = 0; i < values.length; i++)
         st.setObject(i + 1, values[i]);
      st.executeUpdate();
      st.close();
   }

   private static void dispatch(final Component c, final MouseEvent e) throws Exception
   {
      // invokeAndWait returns only after every listener has handled the event, and any modal
      // dialog they open has closed.
      SwingUtilities.invokeAndWait(() -> c.dispatchEvent(e));
   }

   /** A click on a button, on the event thread as the mouse gives it. */
   private static void press(final javax.swing.AbstractButton b) throws Exception
   {
      // doClick fires the action listeners at once, so this returns only after they and any modal
      // dialog they open have finished.
      SwingUtilities.invokeAndWait(() -> b.doClick());
   }

   /** A click on a report link, as the mouse gives it. */
   private static void click(Object link) throws Exception
   {
      final Component c = (Component) link;
      // A single MOUSE_CLICKED at (1, 1) with a click count of 1 is enough for mouse listeners on
      // the link.
      dispatch(c, new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
   }

   /** Answers Yes to a question, the file to the save dialog and OK to messages until interrupted. */
   private static Thread answer(final JFileChooser saver, final File file)
   {
      Thread t = new Thread(() -> {
         try
         {
            // Checks every 100 ms until interrupted. An exception from invokeAndWait also ends the
            // loop silently.
            while (true)
            {
               SwingUtilities.invokeAndWait(() -> {
                  // The save dialog is given the file and approved, which closes it with that
                  // selection.
                  if (saver.isShowing()) { saver.setSelectedFile(file); saver.approveSelection(); }
                  for (Window w : Window.getWindows())
                     if (w.isShowing() && w instanceof ConfirmDialog) ((ConfirmDialog) w).buttonAction("Yes");
                     else if (w.isShowing() && w instanceof JDialog && "System Message:".equals(((JDialog) w).getTitle())) w.dispose();
               });
               Thread.sleep(100);
            }
         } catch (Exception e) {}
      });
      // A daemon thread cannot keep the JVM alive if a test fails before interrupting it.
      t.setDaemon(true);
      t.start();
      return t;
   }

   private static String column(Vector rows, int col, int row)
   {
      // Casts the cell to String, so a non-string cell throws a ClassCastException.
      return (String) ((Vector) rows.elementAt(row)).elementAt(col);
   }

   private static int find(Vector rows, int col, String value)
   {
      // Returns the first matching row, or -1 when there is none. A caller that indexes with -1
      // then fails with an exception.
      for (int i = 0; i < rows.size(); i++)
         if (value.equals(column(rows, col, i))) return i;
      return -1;
   }

   /** Column col of the first n rows, space-separated. */
   private static String levels(DefaultTableModel model, int col, int n)
   {
      StringBuilder s = new StringBuilder();
      for (int i = 0; i < n; i++)
         s.append(i > 0 ? " " : "").append(column(model.getDataVector(), col, i));
      return s.toString();
   }

   private static String keys(DefaultTableModel model)
   {
      Vector k = new Vector();
      for (int i = 0; i < model.getRowCount(); i++) k.add(column(model.getDataVector(), 0, i));
      return k.toString();
   }

   private static Vector cells(Vector rows, String key, int... cols)
   {
      // A missing key makes find return -1, and elementAt(-1) throws, so the test fails there.
      return pick((Vector) rows.elementAt(find(rows, 0, key)), cols);
   }

   private static Vector pick(Vector row, int... cols)
   {
      Vector v = new Vector();
      for (int c : cols) v.add(row.elementAt(c));
      return v;
   }

   private static String read(File f) throws Exception
   {
      // Carriage returns are stripped, so the comparisons hold whether the file ends lines with
      // "\r\n" or "\n".
      return new String(Files.readAllBytes(f.toPath())).replace("\r", "");
   }
}
