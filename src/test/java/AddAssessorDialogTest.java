import static org.junit.Assert.*;

import java.awt.Cursor;
import java.sql.Statement;
import java.util.Vector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the add-assessor dialog of an assessment window inside the real client (run from the
 * project folder, with the database up and an X display).
 */
public class AddAssessorDialogTest {

  /**
   * Messages are recorded, not shown, so no modal dialog blocks the test.
   */
  static class Client extends SATUI {
    Vector messages = new Vector();
    public void displayErrorDialog(String msg) { messages.addElement(msg); }
    public void displayStatusDialog(String msg) { messages.addElement(msg); }
  }

  static Client client;

  @BeforeClass
  public static void startClient() throws Exception {
    client = new Client();
    client.setPrimaryAssessor(Assessor.createNewPrimaryAssessor("Pat Primary", "pat@example.org"));
    client.setVisible(true);
  }

  @AfterClass
  public static void cleanUp() {
    client.dispose();
  }

  /**
   * The shared tables never hold NULL, so the window's own session gets a temporary assessors
   * table (it hides the shared one from get_stored_assessors for that session only).
   */
  @Test
  public void storedAssessorsWithEmptyColumnsAreAllListed() throws Exception {
    client.openNewAssessmentWindow();
    AssessmentWindow w = client.assessment;
    Statement s = w.conn.createStatement();
    s.execute("CREATE TEMPORARY TABLE assessors (full_name VARCHAR(100), email VARCHAR(255), phone VARCHAR(100))");
    s.execute("INSERT INTO assessors VALUES ('Ann Able', NULL, '555-0101'), ('Bob Baker', 'bob@example.org', NULL),"
        + " ('Cy Cole', 'cy@example.org', '555-0103')");
    // The dialog reads the stored assessors while it is built, so the temporary table must exist
    // up to this line and can be dropped right after it.
    AddAssessorDialog add = new AddAssessorDialog(w, true);
    s.execute("DROP TEMPORARY TABLE assessors");
    s.close();
    assertEquals(3, add.current_assessors_table_model.getRowCount());
    // Bob Baker's NULL phone must show as an empty last field, so NULL columns come out as empty
    // text.
    assertEquals("Bob Baker, bob@example.org, ", add.current_assessors_table_model.getRow(1));
    // The cursor must be back to the default once the list has loaded.
    assertEquals(Cursor.DEFAULT_CURSOR, add.getCursor().getType());
    add.dispose();
  }
}
