import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The manager's reports on one assessment, MGR-1, saved before each test with topic 2 answered
 * at Implemented and every other topic unanswered; it is the only one in the active set. The
 * manager records its dialogs and every connection it hands out.
 */
public class ManagerCasesTest {

  Vector<String> messages = new Vector<String>();
  Vector<Connection> opened = new Vector<Connection>();
  SATAdmin admin;
  ReportingFrame frame;

  @Before
  public void saveOneAssessment() throws Exception {
    admin = new SATAdmin() {
      public Connection connectionGenerator() { Connection c = super.connectionGenerator(); opened.add(c); return c; }
      public void displayErrorDialog(String msg) { messages.add(msg); }
      public void displayStatusDialog(String msg) { messages.add(msg); }
    };
    admin.setPrimaryAssessor(Assessor.createNewPrimaryAssessor("Mia Manager", "m@example.org"));
    call("delete_saved_assessment(?, '', '')", "MGR-1");
    call("save_assessment(?, '2024-01-01', 1, '', 'Mia Manager', 0)", "MGR-1");
    call("save_component(?, ?, 'Div M', 'MGR Alpha', 'Type', 'Objective')", "MGR-N1", "MGR-1");
    for (String q : new String[] { "1, 1", "1, 2", "2, 1" })
      call("insert_assessment_question_response(?, 2, " + q + ", 0, 1, 1, 1, 0, 0, 0, '', 0, 0, '', 1)", "MGR-1");
    call("set_active_assessments(?)", "('MGR-1')");
    admin.displayWindow("Generate reports");
    frame = admin.rFrame;
    frame.setActiveAssessment("MGR-1");
  }

  @After
  public void deleteIt() throws Exception {
    for (Window w : Window.getWindows())
      w.dispose();
    call("delete_saved_assessment(?, '', '')", "MGR-1");
    call("rpt_reset_active_assessments()");
  }

  void call(String procedure, String... values) throws Exception {
    Connection conn = admin.connectionGenerator();
    CallableStatement sp = conn.prepareCall("{call " + procedure + "}");
    for (int i = 0; i < values.length; i++)
      sp.setString(i + 1, values[i]);
    sp.executeUpdate();
    conn.close();
  }

  /** A click on a report link, as the mouse gives it, on the event thread. */
  static void click(Object link) throws Exception {
    final Component c = (Component) link;
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)); } });
  }

  int stillOpen() throws Exception {
    int n = 0;
    for (Connection c : opened)
      if (!c.isClosed()) n++;
    return n;
  }

  /** Both reports score each topic with a connection of its own; unscored topics are "None". */
  @Test
  public void topicReportsCloseEveryConnectionTheyOpen() throws Exception {
    opened.clear();
    click(frame.admin_system_summary);
    Vector row = (Vector) frame.report_model.getDataVector().elementAt(0);
    assertEquals("[MGR Alpha, None, Implemented, None]", "[" + row.elementAt(0) + ", " + row.elementAt(8) + ", "
        + row.elementAt(9) + ", " + row.elementAt(10) + "]");
    assertTrue(opened.size() > 17);
    assertEquals(0, stillOpen());

    opened.clear();
    click(frame.topic_summary);
    assertEquals(17, frame.report_model.getRowCount());
    assertEquals("None", frame.report_model.getValueAt(0, 2));
    assertEquals(0, stillOpen());
    assertEquals("[]", messages.toString());
  }
}
