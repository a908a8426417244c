/*
 * JUnit tests that drive the manager's search frame, its action tree and its file dialogs through
 * a SATAdmin subclass whose overrides record messages, opened assessments and connections instead
 * of acting silently. Each test types a query, presses buttons on the event thread, ticks check
 * boxes in the results table, and then compares the system names on screen, the recorded messages,
 * or the ids the database returns. The helpers call and ids each open their own connection, so
 * database setup and checks do not mix with the frame's connections. The fields are rebuilt for
 * every test, and stillOpen empties conns on each call, so it counts only connections made since
 * the previous call.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The manager's search frame and action tree against the database. Before each test three
 * assessments are saved with the save procedures: SRCH-T1 Zulu, SRCH-T2 Alpha, SRCH-T3 Mike; after
 * it every SRCH-T row is deleted and the active set is reset. Dialogs of the manager are recorded,
 * and so are the connections the search frame and its info dialog open.
 */
public class AssessmentFrameTest {

  /**
   * messages keeps each error and status text in arrival order, so tests read lastElement for the
   * latest; opened keeps "id name" for each assessment the frame asks to open.
   */
  Vector<String> messages = new Vector<String>(), opened = new Vector<String>();
  Vector<Connection> conns = new Vector<Connection>();
  SATAdmin admin;
  AssessmentFrame frame;

  @Before
  public void saveThreeAssessments() throws Exception {
    // The dialog overrides do not call super, so nothing is shown and every message only lands in
    // the list.
    admin = new SATAdmin() {
      public void displayErrorDialog(String msg) { messages.add(msg); }
      public void displayStatusDialog(String msg) { messages.add(msg); }
      // super still runs so a real assessment window opens, which the view test checks through
      // admin.assessment.
      public void openOldAssessment(String id, String name) { opened.add(id + " " + name); super.openOldAssessment(id, name); }
      public Connection connectionGenerator() {
        Connection c = super.connectionGenerator();
        // Frame 0 of a trace made here is connectionGenerator itself, so frame 1 is its caller;
        // the trailing ".*" also matches inner classes such as AssessmentFrame$1, while calls from
        // this test class are not recorded.
        if (new Throwable().getStackTrace()[1].getClassName().matches("Assessment(Frame|InfoDialog).*"))
          conns.add(c);
        return c;
      }
    };
    admin.setPrimaryAssessor(Assessor.createNewPrimaryAssessor("Tess Tester", "tess@example.org"));
    // Pairs of id and system name, read two at a time by the loop below.
    String[] saved = { "SRCH-T1", "Zulu", "SRCH-T2", "Alpha", "SRCH-T3", "Mike" };
    for (int i = 0; i < saved.length; i += 2) {
      call("save_assessment(?, '2024-01-01', 0, '', 'Tess Tester', 0)", saved[i]);
      // substring(6) of "SRCH-T1" is "1", so Zulu gets number "N-1"; the three bound values fill
      // the three placeholders in order, and location is always "Div".
      call("save_component(?, ?, 'Div', ?, 'Type', 'Objective')", "N-" + saved[i].substring(6), saved[i], saved[i + 1]);
    }
    // Built after the rows are saved.
    frame = new AssessmentFrame(admin);
  }

  @After
  public void deleteThem() throws Exception {
    // Every window, including dialogs a test leaves open, is disposed before the rows go.
    for (Window w : Window.getWindows())
      w.dispose();
    // With no matching rows ids returns "", and splitting that gives one empty string, hence the
    // length check.
    for (String id : ids("SELECT assessment_id FROM assessments WHERE assessment_id LIKE ?").split(" "))
      if (id.length() > 0)
        call("delete_saved_assessment(?, '', '')", id);
    // Reports tests mark rows active, so the active set is reset for the next test.
    call("rpt_reset_active_assessments()");
  }

  void call(String procedure, String... values) throws Exception {
    Connection conn = admin.connectionGenerator();
    CallableStatement sp = conn.prepareCall("{call " + procedure + "}");
    // Parameters are 1-based, so values[0] fills the first placeholder.
    for (int i = 0; i < values.length; i++)
      sp.setString(i + 1, values[i]);
    sp.executeUpdate();
    conn.close();
  }

  /** The SRCH-T ids the query returns, in id order. */
  String ids(String query) throws Exception {
    Connection conn = admin.connectionGenerator();
    // The query must hold exactly one placeholder, for the LIKE pattern, and no ORDER BY of its
    // own.
    PreparedStatement st = conn.prepareStatement(query + " ORDER BY assessment_id");
    st.setString(1, "SRCH-T%");
    ResultSet rs = st.executeQuery();
    String s = "";
    while (rs.next())
      s += rs.getString(1) + " ";
    conn.close();
    return s.trim();
  }

  /** How many of the connections recorded since the last call are still open. */
  int stillOpen() throws Exception {
    int n = 0;
    for (Connection c : conns)
      n += c.isClosed() ? 0 : 1;
    conns.clear();
    return n;
  }

  /**
   * The text is set first because the search button reads the field when clicked.
   */
  void search(String text) throws Exception {
    frame.searchQuery.setText(text);
    press(frame.search_button);
  }

  /** Clicks the button on the event thread, as the mouse does, and waits for its action. */
  static void press(final AbstractButton b) throws Exception {
    // invokeAndWait returns only after doClick and its action listeners have finished, so the test
    // can check results right away.
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { b.doClick(); } });
  }

  /** The systems in the rows on screen, in screen order. */
  String shown() {
    String s = "";
    for (int i = 0; i < frame.results_table.getRowCount(); i++)
      s += frame.results_table.getValueAt(i, 0) + " ";
    return s.trim();
  }

  /**
   * Column 5 holds the select check boxes, set through the table as a user click would.
   */
  void tick(int row) { frame.results_table.setValueAt(Boolean.TRUE, row, 5); }

  static void click(final JComponent c, final int x, final int y) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      // A single click at (x, y) with no modifiers, dispatched straight to the component.
      c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false)); } });
  }

  static void waitFor(Component c) throws Exception {
    // Polls up to 300 times at 100 ms, about 30 seconds, before failing.
    for (int i = 0; i < 300 && !c.isShowing(); i++)
      Thread.sleep(100);
    assertTrue(c.isShowing());
  }

  static void flush() throws Exception {
    // An empty task waited for on the event thread returns only after every event queued before it
    // has run.
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
  }

  @Test
  public void searchListsThePartOfAnIdMatchesAllOfThemOrAnError() throws Exception {
    search("SRCH-T");
    // Ids run T1, T2, T3 but the rows come out by system name.
    assertEquals("Alpha Mike Zulu", shown());
    assertTrue(frame.results_table.getCellRenderer(0, 5) instanceof CheckBoxRenderer);
    assertTrue(frame.results_table.isCellEditable(0, 5) && !frame.results_table.isCellEditable(0, 0));
    search("*");
    assertTrue(shown().matches(".*Alpha.*Mike.*Zulu.*"));
    press(frame.all_assessments);
    assertTrue(shown().matches(".*Alpha.*Mike.*Zulu.*"));
    search("");
    assertTrue(messages.lastElement().startsWith("F1002: "));
  }

  @Test
  public void reportsWithNothingTickedAndInfoCloseTheConnectionsTheyOpen() throws Exception {
    search("SRCH-T");
    // Drops the connections the search made, so only the reports button's are counted.
    stillOpen();
    press(frame.open_reports_button);
    String open = "reports " + stillOpen();
    frame.results_table.setRowSelectionInterval(0, 0);
    press(frame.asmntShowInfoDialog);
    assertEquals("reports 0, info 0", open + ", info " + stillOpen());
  }

  @Test
  public void aSearchTheDatabaseRejectsSaysSoAndLeavesNoProgressOrConnectionOpen() throws Exception {
    stillOpen();
    // 300 NUL characters replaced by 'x' give a 300-character query.
    search(new String(new char[300]).replace('\0', 'x')); // longer than the procedure's 255-character parameter
    assertEquals("F1092: Your search query was improperly formatted! Please try again.", messages.lastElement());
    assertEquals("progress false, open 0", "progress " + frame.prgMonitor.isVisible() + ", open " + stillOpen());
  }

  @Test
  public void headerClicksSortAndShowInfoShowsThePickedRowsSystem() throws Exception {
    search("SRCH-T");
    // Both clicks hit the first header column; the second click flips the order to descending.
    click(frame.results_table.getTableHeader(), 5, 5);
    click(frame.results_table.getTableHeader(), 5, 5);
    assertEquals("Zulu Mike Alpha", shown());
    // After the descending sort row 0 is Zulu, saved as SRCH-T1 with number N-1.
    frame.results_table.setRowSelectionInterval(0, 0);
    press(frame.asmntShowInfoDialog);
    AssessmentInfoDialog info = null;
    for (Window w : Window.getWindows())
      if (w instanceof AssessmentInfoDialog && w.isShowing())
        info = (AssessmentInfoDialog) w;
    assertEquals("Zulu N-1", info.system_name.getText() + " " + info.system_number.getText());
  }

  @Test
  public void afterToggleAndRefreshViewReportsAndDeleteActOnTheTickedRow() throws Exception {
    search("SRCH-T");
    press(frame.toggleButton);
    press(frame.refreshButton);
    // Rows 0 and 2 are Alpha and Zulu; Mike in row 1 stays unticked and is dropped by the refresh.
    tick(0);
    tick(2);
    press(frame.refreshButton);
    assertEquals("Alpha Zulu", shown());
    // After the refresh Zulu is row 1.
    tick(1);
    press(frame.viewButton);
    assertEquals("[SRCH-T1 Zulu]", opened.toString());
    assertNotNull(admin.assessment);
    press(frame.open_reports_button);
    assertEquals("SRCH-T1", ids("SELECT assessment_id FROM assessments WHERE active = 1 AND assessment_id LIKE ?"));
    assertTrue(admin.rFrame.isVisible());
    // invokeLater leaves the test thread free to answer the confirmation and the notice with
    // Dialogs.press while the click is still running.
    SwingUtilities.invokeLater(new Runnable() { public void run() { frame.deleteButton.doClick(); } });
    Dialogs.press("Yes");
    Dialogs.press("Ok");
    flush();
    assertEquals("Alpha", shown());
    assertEquals("SRCH-T2 SRCH-T3", ids("SELECT assessment_id FROM assessments WHERE assessment_id LIKE ?"));
  }

  @Test
  public void reportsWithNothingTickedAfterARefreshTakeEveryRowShown() throws Exception {
    search("SRCH-T");
    // Rows 0 and 1 are Alpha (SRCH-T2) and Mike (SRCH-T3); after the refresh only these two are
    // shown and none is ticked.
    tick(0);
    tick(1);
    press(frame.refreshButton);
    press(frame.open_reports_button);
    assertEquals("SRCH-T2 SRCH-T3", ids("SELECT assessment_id FROM assessments WHERE active = 1 AND assessment_id LIKE ?"));
  }

  @Test
  public void exportWritesTheRowsShownToTheChosenFile() throws Exception {
    search("SRCH-T");
    final File csv = File.createTempFile("srch", ".csv");
    SwingUtilities.invokeLater(new Runnable() { public void run() { frame.exportButton.doClick(); } });
    waitFor(frame.fileSaver);
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      frame.fileSaver.setSelectedFile(csv);
      frame.fileSaver.approveSelection();
    } });
    flush();
    assertEquals("Results exported successfully!", messages.lastElement());
    // Each line break and the blanks around it become "|", so the whole file compares as one
    // string.
    String text = new String(Files.readAllBytes(csv.toPath())).replaceAll("\\s*\n\\s*", "|");
    assertEquals("System, System Number, Location, Start Date, Primary Assessor|Alpha, N-2, Div, "
        + "2024-01-01, Tess Tester|Mike, N-3, Div, 2024-01-01, Tess Tester|Zulu, N-1, Div, "
        + "2024-01-01, Tess Tester|", text);
    csv.delete();
  }

  @Test
  public void newOpensAnAssessmentWindow() throws Exception {
    press(frame.newAssessmentButton);
    assertTrue(admin.assessment.isVisible());
  }

  @Test
  public void importSavesTheFilesAssessmentAndSummarisesIt() throws Exception {
    final File xml = File.createTempFile("srch", ".xml");
    // Child tags inside each block are named a, b, c and so on, since the importer takes them by
    // position, not by name.
    Files.write(xml.toPath(), ("<assessments version=\"2.0\"><assessment><assessmentname>SRCH-T4"
        + "</assessmentname><startdate>2024-04-01</startdate><completed>0</completed><bookmark> "
        + "</bookmark><primary_assessor>Tess Tester</primary_assessor><progress>0</progress><system>"
        + "<a>Lab</a><b>N-4</b><c>Div</c><d>Type</d><e>Objective</e></system><assessors><assessor>"
        + "<a>Tess Tester</a><b>t@x</b><c>1</c></assessor></assessors><criticalities><a>Low</a><b>Low"
        + "</b><c>Low</c></criticalities><connectedsystems><component><a>Net</a><b>1</b><c>link</c>"
        + "</component></connectedsystems><policy><objective><a>1.1.1</a><b>1</b></objective></policy>"
        + "<critical><element><a>1.1.1</a><b>0</b><c>0</c><d>0</d><e>0</e><f>0</f></element></critical>"
        + "<questions><question><a>1.1.1</a><b>0</b><c>1</c><d>0</d><e>0</e><f>0</f><g>0</g><h> </h>"
        + "<i>0</i><j>0</j><k> </k><l>0</l><m>Tess Tester</m></question></questions></assessment>"
        + "</assessments>").getBytes());
    SwingUtilities.invokeLater(new Runnable() { public void run() { frame.import_assessment_button.doClick(); } });
    waitFor(frame.fileChooser);
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      frame.fileChooser.setSelectedFile(xml);
      frame.fileChooser.approveSelection();
    } });
    // Confirms the import and then closes the result notice.
    Dialogs.press("Yes");
    Dialogs.press("Ok");
    flush();
    assertEquals("SRCH-T1 SRCH-T2 SRCH-T3 SRCH-T4", ids("SELECT assessment_id FROM assessments WHERE assessment_id LIKE ?"));
    xml.delete();
  }

  /** Clicks the tree row of the entry; Help and Change default browser open the browser (HelpTest). */
  void clickEntry(String entry) throws Exception {
    // Only visible rows are searched, so an entry under a collapsed node is not found and the test
    // fails.
    for (int row = 0; row < admin.menuTree.getRowCount(); row++)
      if (admin.menuTree.getPathForRow(row).getLastPathComponent().toString().equals(entry)) {
        java.awt.Rectangle r = admin.menuTree.getRowBounds(row);
        click(admin.menuTree, r.x + 5, r.y + 5);
        return;
      }
    fail("no entry " + entry);
  }

  @Test
  public void eachTreeEntryOpensWhatItNames() throws Exception {
    admin.buildMenu();
    admin.menuTree.expandRow(4);
    clickEntry("Search for assessments");
    assertTrue(admin.aFrame.isVisible());
    clickEntry("Create new assessment");
    assertTrue(admin.assessment.isVisible());
    clickEntry("Generate reports");
    assertTrue(admin.rFrame.isVisible());
    clickEntry("About ASSET Manager");
    boolean splash = false;
    // Passes if any showing window is the splash screen.
    for (Window w : Window.getWindows())
      splash |= w instanceof AdminSplashScreen && w.isShowing();
    assertTrue(splash);
  }
}
