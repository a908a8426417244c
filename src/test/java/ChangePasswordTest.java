/*
 * Tests the password utility against a MariaDB server with a login of its own. setUp creates that
 * login with a chosen server password and writes copies of sat.conf and admin.conf that hold the
 * login and oldpass1; child then runs this class's main in a separate JVM, which drives the
 * utility through its choosers, labels and buttons and prints its dialog texts to standard output.
 * After the child exits, the test asserts on that output, reads the copies back and logs in to see
 * which password took effect. dropLogin runs before each setUp and after each test, so the login
 * never carries over.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.DriverManager;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.After;
import org.junit.Test;

/**
 * Drives the password utility on copies of the settings files that name a login of the test's
 * own. A change ends the program, so each change runs in a child JVM started with this class's
 * main; osql is the stand-in in stubs/bin, picked with the utility's own Find button.
 */
public class ChangePasswordTest {

  static final String LOGIN = "cptest";
  File dir;

  static void mariadb(String sql) throws Exception {
    // Runs the mariadb command-line client with the statement, its output going to the test
    // console, and requires exit status 0.
    assertEquals(0, new ProcessBuilder("mariadb", "-e", sql).inheritIO().start().waitFor());
  }

  /** Makes the login with this server password, and settings copies that hold oldpass1. */
  void setUp(String server_password) throws Exception {
    dropLogin();
    for (String host : new String[] { "'localhost'", "'127.0.0.1'" })
      mariadb("CREATE USER '" + LOGIN + "'@" + host + " IDENTIFIED BY '" + server_password + "';"
          + " GRANT ALL ON asset.* TO '" + LOGIN + "'@" + host);
    dir = Files.createTempDirectory("cptest").toFile();
    for (String name : new String[] { "sat.conf", "admin.conf" }) {
      Properties props = new Properties();
      props.load(new FileInputStream(name));
      // Each copy keeps the original's other settings from the working directory and replaces only
      // the login name and password.
      props.setProperty("sat.data.username", LOGIN);
      props.setProperty("sat.data.password", "oldpass1");
      props.store(new FileOutputStream(new File(dir, name)), null);
    }
  }

  @After
  public void dropLogin() throws Exception {
    mariadb("DROP USER IF EXISTS '" + LOGIN + "'@'localhost', '" + LOGIN + "'@'127.0.0.1'");
  }

  String password(String name) throws Exception {
    Properties props = new Properties();
    props.load(new FileInputStream(new File(dir, name)));
    return props.getProperty("sat.data.password");
  }

  void login(String password) throws Exception {
    DriverManager.getConnection("jdbc:mariadb://localhost:3306/asset", LOGIN, password).close();
  }

  /** The utility, with its dialogs written to out instead of shown. */
  static ChangePassword utility(final PrintStream out) {
    return new ChangePassword() {
      public void displayErrorDialog(String message) { out.println(message); }
      public void displayStatusDialog(String message) { out.println(message); }
    };
  }

  /** Presses the button and picks the file, which the filter must show, in the chooser it opens. */
  static void choose(final AbstractButton button, final File file, Class filter) throws Exception {
    assertTrue(button.getText() + " is shown", button.isShowing());
    // The click is queued on the event thread because the chooser it opens is modal; Dialogs.await
    // then hands back that chooser.
    SwingUtilities.invokeLater(new Runnable() { public void run() { button.doClick(); } });
    final JFileChooser chooser = (JFileChooser) Dialogs.await(JFileChooser.class, null);
    boolean shown = false;
    // Some choosable filter of the given class must accept the file, so the test fails if the
    // chooser would hide it.
    for (FileFilter f : chooser.getChoosableFileFilters())
      shown |= filter.isInstance(f) && f.accept(file);
    assertTrue(filter + " shows " + file, shown);
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      chooser.setSelectedFile(file); chooser.approveSelection(); } });
    // An empty task on the event thread returns only after events queued by the approval have been
    // handled.
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
  }

  static void click(Component label) {
    // Sends a single click straight to the label's listeners, since labels have no doClick.
    label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
  }

  /** The child JVM: finds osql, picks both files, reloads, then changes to args[1] or a suggestion. */
  public static void main(String[] args) throws Exception {
    File dir = new File(args[0]);
    ChangePassword cp = utility(System.out);
    cp.setVisible(true);
    choose(cp.find_osql_button, new File("stubs/bin/osql").getAbsoluteFile(), EXEFilter.class);
    choose(cp.system_choose_configfile_button, new File(dir, "sat.conf"), ConfFilter.class);
    choose(cp.manager_choose_configfile_button, new File(dir, "admin.conf"), ConfFilter.class);
    click(cp.reload_config_label);
    if (args[1].equals("suggest")) {
      // A length of 200 is applied; the utility reports that the maximum is 128, which the test
      // expects as the length of the suggested password.
      cp.password_length_field.setText("200");
      cp.length_apply_button.doClick();
      click(cp.HTMLLabel1);
    } else {
      cp.new_password_field.setText(args[1]);
      // JButton1 takes the password twice, first to record it and then to confirm; the second
      // click follows the if.
      cp.JButton1.doClick();
      cp.new_password_field.setText(args[1]);
    }
    cp.JButton1.doClick();
    // If the change has not ended the program within 30 seconds, exit code 3 makes child's check
    // for 0 fail.
    Thread.sleep(30000);
    System.exit(3);
  }

  String child(String password) throws Exception {
    Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-cp", System.getProperty("java.class.path"), "ChangePasswordTest", dir.getPath(), password)
        .redirectErrorStream(true).start();
    // Merged output is read to the end before waitFor, so the child cannot block on a full pipe,
    // and it is the failure message of the exit assertion.
    String out = new String(child.getInputStream().readAllBytes());
    assertEquals(out, 0, child.waitFor());
    return out;
  }

  @Test
  public void typedPasswordIsChangedOnServerWrittenToBothFilesAndTested() throws Exception {
    setUp("oldpass1");
    String out = child("Typed2pass");
    assertTrue(out, out.contains("ASSET System database password changed successfully!"));
    assertTrue(out, out.contains("ASSET Manager database password changed successfully!"));
    assertEquals("Typed2pass", password("sat.conf"));
    assertEquals("Typed2pass", password("admin.conf"));
    login("Typed2pass");
  }

  @Test
  public void suggestedPasswordOfTheAppliedLengthWorksTheSameWay() throws Exception {
    setUp("oldpass1");
    String out = child("suggest");
    assertTrue(out, out.contains("The maximum password length is 128!"));
    assertTrue(out, out.contains("ASSET Manager database password changed successfully!"));
    String suggested = password("sat.conf");
    assertEquals(128, suggested.length());
    assertEquals(suggested, password("admin.conf"));
    login(suggested);
  }

  @Test
  public void failedChangeOnTheServerLeavesTheOldPasswordAndSaysSo() throws Exception {
    // The server password differs from the one in the settings, so the change fails on the server
    // and both files must keep oldpass1.
    setUp("serverpw1");
    String out = child("Failed2pass");
    assertTrue(out, out.contains("ASSET System database password change failed! Old password resaved"));
    assertTrue(out, out.contains("ASSET Manager database password change failed! Old password resaved"));
    assertEquals("oldpass1", password("sat.conf"));
    assertEquals("oldpass1", password("admin.conf"));
    login("serverpw1");
  }

  @Test
  public void tooShortPasswordIsRefused() {
    ChangePassword cp = utility(new PrintStream(new ByteArrayOutputStream()));
    cp.new_password_field.setText("short1"); // the code takes 7 characters and more
    cp.JButton1.doClick();
    assertEquals("Password is not greater than 7 characters", cp.error_msg.getText());
    // entered_once stays false after a refusal, so the next entry starts a new pair.
    assertFalse(cp.entered_once);
    cp.dispose();
  }

  @Test
  public void differingEntriesAreRefused() {
    ChangePassword cp = utility(new PrintStream(new ByteArrayOutputStream()));
    cp.new_password_field.setText("Typed2pass");
    cp.JButton1.doClick();
    assertEquals("Please type again to confirm", cp.error_msg.getText());
    cp.new_password_field.setText("Typed3pass");
    cp.JButton1.doClick();
    assertEquals("Passwords do not match, please try again", cp.error_msg.getText());
    assertFalse(cp.entered_once);
    cp.dispose();
  }
}
