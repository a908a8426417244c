/*
 * Exercises the assessment window of the running client end to end: storing to and reopening from
 * the database, writing and reloading a local file, importing XML, cut and paste through the edit
 * menu, layout of the reviewer box and a confirmation dialog, and closing with unsaved answers.
 * One Client, created in startClient and shared by the tests, records dialog texts in messages so
 * a test asserts on the last message instead of facing a dialog. fillIn and check are a pair:
 * check expects exactly what fillIn entered, answer by answer, so a change to one needs the same
 * change to the other. Rows with the IDs in IDS are deleted before and after the class so reruns
 * start from nothing.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.FileWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the assessment window inside the real client (run from the project folder, with the
 * database up and an X display). Dialog messages are recorded instead of shown.
 */
public class AssessmentWindowTest {

  /**
   * Overriding both dialog methods puts every error and status text into messages in the order
   * shown, so a test reads the outcome of a store or close with messages.lastElement() and no
   * dialog blocks the test thread.
   */
  static class Client extends SATUI {
    Vector messages = new Vector();
    public void displayErrorDialog(String msg) { messages.addElement(msg); }
    public void displayStatusDialog(String msg) { messages.addElement(msg); }
  }

  static Client client;
  /**
   * Assessment IDs the tests write to the database: index 0 is stored and reopened, 1 is imported
   * from XML, 2 is saved while closing.
   */
  static final String[] IDS = {"AW-JUNIT-DB", "AW-JUNIT-XML", "AW-JUNIT-CLOSE"};

  @BeforeClass
  public static void startClient() throws Exception {
    client = new Client();
    // The primary assessor set here is what check expects as the first listed assessor and as the
    // assessor recorded for question 1.1.1.
    client.setPrimaryAssessor(Assessor.createNewPrimaryAssessor("Pat Primary", "pat@example.org"));
    client.setVisible(true);
    // Removes rows left by an earlier interrupted run, so the store tests insert fresh
    // assessments.
    deleteTestAssessments();
  }

  @AfterClass
  public static void cleanUp() throws Exception {
    deleteTestAssessments();
    client.dispose();
  }

  /**
   * One connection serves a delete_saved_assessment call per ID, the two other arguments given as
   * empty strings, and is closed at the end.
   */
  static void deleteTestAssessments() throws Exception {
    Connection conn = client.connectionGenerator();
    for (int i = 0; i < IDS.length; i++) {
      CallableStatement delete = conn.prepareCall("{call delete_saved_assessment (?, '', '')}");
      delete.setString(1, IDS[i]);
      delete.executeUpdate();
    }
    conn.close();
  }

  /** Chooses the question in the tree, as a click does. */
  static void select(AssessmentWindow w, String number) {
    // Walks every node depth first and selects the first whose full question number matches
    // exactly, for example "1.1.1"; reaching the end without a match fails the test.
    for (Enumeration e = w.root_node.depthFirstEnumeration(); e.hasMoreElements();) {
      HybridTreeNode node = (HybridTreeNode) e.nextElement();
      if (node.getFullQuestionNumber().equals(number)) {
        w.question_tree.setSelectionPath(new TreePath(node.getPath()));
        return;
      }
    }
    fail("no question " + number);
  }

  /** System page and the three answers of the issue: levels 1-3 with a comment, N/A, risk-based. */
  static void fillIn(AssessmentWindow w, String id, String reviewer) {
    w.assessment_id_field.setText(id);
    w.system_name_field.setText("JUnit System");
    w.system_number_field.setText("JU-1");
    w.location_field.setText("Agency / Group / Division");
    w.system_type_field.setText("Major Application");
    w.objective_area.setText("Test objective");
    w.confidentiality_combo.setSelectedItem("High");
    w.integrity_combo.setSelectedItem("Medium");
    // Each answer is followed by selecting another question, and the sequence ends on 2.1.1, which
    // is never answered and which check expects to show all seven boxes clear.
    select(w, "1.1.1");
    // Boxes are clicked rather than set so their action listeners run; these three clicks give the
    // three leading true values that check expects for 1.1.1.
    w.policy_box.doClick();
    w.procedures_box.doClick();
    w.implemented_box.doClick();
    w.comments_area.setText("Partly in place");
    // Every test lists the reviewer as an assessor before calling fillIn, so the name is among the
    // combo's choices.
    w.reviewer_combo.setSelectedItem(reviewer);
    select(w, "1.1.2");
    w.na_box.doClick();
    select(w, "1.2.1");
    w.rbdm_box.doClick();
    select(w, "2.1.1");
  }

  /** Checks what the window shows against fillIn. */
  static void check(AssessmentWindow w, String id, String reviewer) {
    assertEquals(id, w.assessment_id_field.getText());
    assertEquals("JUnit System", w.system_name_field.getText());
    assertEquals("JU-1", w.system_number_field.getText());
    assertEquals("Agency / Group / Division", w.location_field.getText());
    assertEquals("Major Application", w.system_type_field.getText());
    assertEquals("Test objective", w.objective_area.getText());
    assertEquals("High", w.confidentiality_combo.getSelectedItem());
    assertEquals("Medium", w.integrity_combo.getSelectedItem());
    // fillIn never sets availability, so this checks that the value a new window starts with
    // survives the store and reload.
    assertEquals("Low", w.availability_combo.getSelectedItem());
    assertEquals("Pat Primary", w.assessor_list_model.elementAt(0));
    assertEquals(reviewer, w.assessor_list_model.elementAt(1));
    select(w, "1.1.1");
    // boxes lists seven flags in the order policy, procedures, implemented, tested, integrated,
    // N/A, risk-based; here the first three come from fillIn's three clicks.
    assertEquals("true true true false false false false", boxes(w));
    assertEquals("Partly in place", w.comments_area.getText());
    assertEquals(reviewer, w.reviewer_combo.getSelectedItem());
    select(w, "1.1.2");
    assertEquals("false false false false false true false", boxes(w));
    // Question 1.1.2 got no reviewer in fillIn, so the combo is expected to show the empty item.
    assertEquals("", w.reviewer_combo.getSelectedItem());
    select(w, "1.2.1");
    assertEquals("false false false false false false true", boxes(w));
    select(w, "2.1.1");
    assertEquals("false false false false false false false", boxes(w));
    // The stored response of 1.1.1 is expected to name the primary assessor, not the reviewer
    // chosen in the combo.
    assertEquals("Pat Primary", ((QuestionResponse) w.responses.get("1.1.1")).getAssessor());
  }

  /**
   * Joins the seven box states with spaces so one assertEquals compares a whole answer and a
   * failure shows every box at once.
   */
  static String boxes(AssessmentWindow w) {
    return w.policy_box.isSelected() + " " + w.procedures_box.isSelected() + " " + w.implemented_box.isSelected() + " "
        + w.tested_box.isSelected() + " " + w.integrated_box.isSelected() + " " + w.na_box.isSelected() + " " + w.rbdm_box.isSelected();
  }

  /** Presses the button of a dialog once it shows (the dialogs are modal). */
  static void pressLater(final String text) {
    // A separate thread does the pressing because the caller's next step opens a modal dialog and
    // does not return until that dialog is closed.
    new Thread() {
      public void run() {
        try { Dialogs.press(text); } catch (Exception e) { }
      }
    }.start();
  }

  @Test
  public void newAssessmentIsStoredAndExtractedFromTheDatabase() throws Exception {
    client.openNewAssessmentWindow();
    AssessmentWindow w = client.assessment;
    // The assessor is added through the dialog a user would use, so the store writes that assessor
    // to the database and the same dialog opened later can list it.
    AddAssessorDialog add = new AddAssessorDialog(w, true);
    add.name_field.setText("Sam Second");
    add.email_field.setText("sam@example.org");
    add.number_field.setText("555-0102");
    add.add_assessor_button.doClick();
    add.dispose();
    fillIn(w, IDS[0], "Sam Second");
    // store reports through displayStatusDialog, so its confirmation is the last recorded message.
    w.store();
    assertEquals("The assessment " + IDS[0] + " has been saved to the database.", client.messages.lastElement());

    // Reopening by ID and system name builds a new window, as assertNotSame confirms, so check can
    // only pass on what was stored.
    client.openOldAssessment(IDS[0], "JUnit System");
    assertNotSame(w, client.assessment);
    check(client.assessment, IDS[0], "Sam Second");

    AddAssessorDialog existing = new AddAssessorDialog(client.assessment, true);
    boolean listed = false;
    // Rows are matched by prefix of name, email and number joined by comma and space; anything the
    // row holds after the number is ignored.
    for (int i = 0; i < existing.current_assessors_table_model.getRowCount(); i++)
      listed |= existing.current_assessors_table_model.getRow(i).startsWith("Sam Second, sam@example.org, 555-0102");
    existing.dispose();
    assertTrue(listed);
  }

  @Test
  public void assessmentSavedToFileLoadsBack() throws Exception {
    // This window is built directly rather than through openNewAssessmentWindow, so it is not
    // client.assessment and gets its primary assessor by hand.
    AssessmentWindow w = new AssessmentWindow(client);
    w.setPrimaryAssessor(client.primary_assessor, client.primary_assessor.getDataVector());
    w.listAssessor(Assessor.createNewAssessor("Fay File", "fay@example.org", "", false).getDataVector());
    fillIn(w, "AW-JUNIT-FILE", "Fay File");
    File dat = File.createTempFile("aw-junit", ".dat");
    dat.deleteOnExit();
    w.writeAssessmentFile(dat);  // what saveLocally does with the file chosen

    AssessmentWindow back = new AssessmentWindow(client);
    // The loading window gets the client's assessor as secondary; the primary assessor and
    // reviewer that check expects must then come from the file.
    back.setSecondaryAssessor(client.primary_assessor);
    back.loadAssessment(dat);
    check(back, "AW-JUNIT-FILE", "Fay File");
  }

  @Test
  public void xmlFileIsImportedAndOpened() throws Exception {
    File xml = File.createTempFile("aw-junit", ".xml");
    xml.deleteOnExit();
    FileWriter out = new FileWriter(xml);
    // One assessment with one answered question: the question's a and b are 1 and the other flags
    // 0, which the later boxes check expects as policy and procedures only, g is its comment, and
    // criticality b is what the integrity combo shows.
    out.write("<assessments version=\"2.0\"><assessment><assessmentname>" + IDS[1] + "</assessmentname>"
        + "<startdate>2024-05-01 09:00:00</startdate><completed>0</completed><bookmark>1.1.1</bookmark>"
        + "<primary_assessor>Xena Xml</primary_assessor><progress>1</progress>"
        + "<system><a>XML System</a><b>XS-1</b><c>Agency X</c><d>General Support</d><e>Imported</e></system>"
        + "<assessors><assessor><a>Xena Xml</a><b>x@example.org</b><c>555</c></assessor></assessors>"
        + "<criticalities><a>Low</a><b>High</b><c>Medium</c></criticalities>"
        + "<questions><question><n>1.1.1</n><a>1</a><b>1</b><c>0</c><d>0</d><e>0</e><f>0</f><g>From XML</g>"
        + "<h>0</h><i>0</i><j> </j><k>0</k><l>Xena Xml</l></question></questions></assessment></assessments>");
    out.close();
    AssessmentWindow w = new AssessmentWindow(client);
    w.setSecondaryAssessor(client.primary_assessor);
    // Loading ends with a modal dialog closed by its Ok button, so the presser starts before the
    // call.
    pressLater("Ok");
    w.loadXMLAssessmentFile(xml);
    assertEquals(IDS[1], w.assessment_id_field.getText());
    assertEquals("XML System", w.system_name_field.getText());
    assertEquals("High", w.integrity_combo.getSelectedItem());
    assertEquals("Xena Xml", w.assessor_list_model.elementAt(0));
    select(w, "1.1.1");
    assertEquals("true true false false false false false", boxes(w));
    assertEquals("From XML", w.comments_area.getText());
  }

  @Test
  public void eachFocusedTextFieldServesTheEditMenu() throws Exception {
    AssessmentWindow w = new AssessmentWindow(client);
    w.setPrimaryAssessor(client.primary_assessor, client.primary_assessor.getDataVector());
    JTextComponent[] fields = {w.assessment_id_field, w.system_name_field, w.system_number_field, w.location_field,
        w.system_type_field, w.objective_area, w.comments_area};
    for (JTextComponent field : fields) {
      field.setText("moved text");
      // A focus-gained event is passed straight to each listener, since a real focus change needs
      // a showing, focused window; those listeners are what tell the client which field the edit
      // menu acts on.
      FocusEvent gained = new FocusEvent(field, FocusEvent.FOCUS_GAINED);
      for (int i = 0; i < field.getFocusListeners().length; i++)
        field.getFocusListeners()[i].focusGained(gained);
      field.selectAll();
      // Cut must empty the selected field and paste restore the same text, which only happens if
      // the menu acted on this field.
      client.fireMenuCutAction();
      assertEquals("", field.getText());
      client.fireMenuPasteAction();
      assertEquals("moved text", field.getText());
    }
  }

  @Test
  public void reviewerBoxShowsWholeAtTheDefaultSizeAndInANarrowWindow() throws Exception {
    client.openNewAssessmentWindow();
    final AssessmentWindow w = client.assessment;
    w.listAssessor(Assessor.createNewAssessor("Maximilian Alexander Reviewer-Smith", "max@example.org", "", false).getDataVector());
    // The tab with the reviewer combo is selected and laid out on the event thread before it is
    // measured.
    SwingUtilities.invokeAndWait(() -> { w.JTabbedPane1.setSelectedIndex(1); w.validate(); });
    assertShownWhole(w.reviewer_combo);
    // The window leaves the maximized state so the narrow size of 560 by 473 applies, and is laid
    // out again before the second measurement.
    SwingUtilities.invokeAndWait(() -> { try { w.setMaximum(false); } catch (Exception e) { } w.setSize(560, 473); w.validate(); });
    assertShownWhole(w.reviewer_combo);
  }

  @Test
  public void shortConfirmationShowsItsTextAndBothButtons() throws Exception {
    ConfirmDialog d = new ConfirmDialog(client, "Delete it?", "Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    // addNotify creates the native peer without showing the modal dialog, so validate can lay out
    // its components without blocking the test.
    d.addNotify();
    d.validate();
    assertShownWhole(Dialogs.find(d, JTextArea.class, null));
    assertShownWhole(Dialogs.find(d, AbstractButton.class, "Yes"));
    assertShownWhole(Dialogs.find(d, AbstractButton.class, "No"));
    d.dispose();
  }

  static void assertShownWhole(Component c) {
    // The visible rectangle equals the full size only when no ancestor clips the component; the
    // height must also reach the preferred height, and the width must exceed 50 pixels so a
    // collapsed component fails too.
    assertEquals(c.getSize(), ((JComponent) c).getVisibleRect().getSize());
    assertTrue(c.getHeight() >= c.getPreferredSize().height && c.getWidth() > 50);
  }

  @Test
  public void closingOffersToStoreUnsavedAnswersAndStaysOpenWhenTheSaveFails() throws Exception {
    AssessmentWindow w = new AssessmentWindow(client);
    w.setPrimaryAssessor(client.primary_assessor, client.primary_assessor.getDataVector());
    // With an empty ID, the save offered on close fails with the recorded message and the window
    // must stay open; after the ID is set, the second close saves and closes.
    fillIn(w, "", "Pat Primary");
    // Answers Yes to the offer to store unsaved answers that closing shows.
    pressLater("Yes");
    w.doDefaultCloseAction();  // the frame's close button
    assertEquals("A0351: You must enter an Assessment ID on the System page before saving!", client.messages.lastElement());
    assertFalse(w.isClosed());
    w.assessment_id_field.setText(IDS[2]);
    pressLater("Yes");
    w.doDefaultCloseAction();
    assertEquals("The assessment " + IDS[2] + " has been saved to the database.", client.messages.lastElement());
    assertTrue(w.isClosed());
    // A second client is used so that its exit path is exercised without affecting the shared
    // client the other tests use.
    Client other = new Client();  // File > Exit: the program stays with the window whose save failed
    other.setPrimaryAssessor(client.primary_assessor);
    other.openNewAssessmentWindow();
    fillIn(other.assessment, "", "Pat Primary");
    pressLater("Yes");
    other.exitApplication();
    assertEquals("A0351: You must enter an Assessment ID on the System page before saving!", other.messages.lastElement());
    assertFalse(other.assessment.isClosed());
    other.dispose();
  }
}
