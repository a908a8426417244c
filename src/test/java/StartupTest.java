/*
 * Starts both programs through their own main methods, then finds their windows by polling
 * Window.getWindows, because main returns no handle. window waits for a showing window of a class.
 * loginClient uses it, both in a test and in the child JVM that main runs. For the exit check, the
 * parent starts a second JVM on this class with the same classpath. It expects that JVM to end
 * with status 0 within 60 s. If the program does not end the JVM, main's fallback exit with status
 * 3 fails the check instead. splash_seen passes a flag from a watcher thread to the test thread.
 */
import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.Test;

/**
 * Starts the programs through their own main methods, as a user does, and drives the windows
 * they show. Exit ends the JVM, so that job runs in a child JVM started with this class's main.
 */
public class StartupTest {

  /** Waits for a showing window of the given class. */
  static Window window(Class type) throws Exception {
    // 300 tries 100 ms apart give each window up to 30 s to appear.
    for (int i = 0; i < 300; i++) {
      for (Window w : Window.getWindows())
        if (type.isInstance(w) && w.isShowing())
          return w;
      Thread.sleep(100);
    }
    throw new AssertionError("no window " + type.getName());
  }

  /** Starts the client and logs in; the browser wizard it offers is declined. */
  static SATUI loginClient(String name) throws Exception {
    SATUI.main(new String[0]);
    final LoginDialog login = (LoginDialog) window(LoginDialog.class);
    login.user_name.setText(name);
    // invokeLater is used because the click leads to modal dialogs that this thread answers next.
    SwingUtilities.invokeLater(new Runnable() { public void run() { login.continueButton.doClick(); } });
    // Declines the offered browser wizard, then closes the message that follows.
    Dialogs.press("No");
    Dialogs.press("OK");
    return (SATUI) window(SATUI.class);
  }

  @Test
  public void clientShowsSplashLogsInAndLogsOff() throws Exception {
    // The watcher starts before login, so it can catch the splash while it is showing.
    new Thread() { public void run() {
      try { window(SplashScreen.class); splash_seen = true; } catch (Exception e) { }
    } }.start();
    SATUI client = loginClient("Ann Tester");
    assertTrue(splash_seen);
    assertEquals("Ann Tester", client.primary_assessor_label.getText().trim());
    String menus = "";
    for (int i = 0; i < client.SAT_Client_Menu.getMenuCount(); i++)
      menus += client.SAT_Client_Menu.getMenu(i).getText() + " ";
    assertEquals("File Edit Tools Help ", menus);

    SwingUtilities.invokeLater(new Runnable() { public void run() { client.logoffMenuItem.doClick(); } });
    Dialogs.press("Yes");
    // Waits for at most 10 s for the log-off to hide the main window.
    for (int i = 0; i < 100 && client.isVisible(); i++)
      Thread.sleep(100);
    assertFalse(client.isVisible());
    assertTrue(client.login.isShowing());
    client.login.dispose();
    client.dispose();
  }

  @Test
  public void clientExitEndsTheProgram() throws Exception {
    // The child JVM uses the same java binary and classpath. inheritIO shows its output in the
    // test log.
    Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-cp", System.getProperty("java.class.path"), "StartupTest").inheritIO().start();
    // waitFor returns false when 60 s pass, which fails the test without waiting any longer.
    assertTrue(child.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, child.exitValue());
  }

  /** The child JVM of clientExitEndsTheProgram: logs in, then chooses File > Exit. */
  public static void main(String[] args) throws Exception {
    final SATUI client = loginClient("Exit Tester");
    SwingUtilities.invokeLater(new Runnable() { public void run() { client.exitItem.doClick(); } });
    // If the program does not end the JVM within 30 s, the status 3 makes the parent's check fail.
    Thread.sleep(30000);
    System.exit(3);
  }

  @Test
  public void managerShowsItsActionTreeAfterLogin() throws Exception {
    // main runs on its own thread, so this thread is free to poll for the windows.
    new Thread() { public void run() { SATAdmin.main(new String[0]); } }.start();
    window(AdminSplashScreen.class);
    final AdminLoginDialog login = (AdminLoginDialog) window(AdminLoginDialog.class);
    login.user_name.setText("Manager Tester");
    SwingUtilities.invokeLater(new Runnable() { public void run() { login.continueButton.doClick(); } });
    SATAdmin admin = (SATAdmin) window(SATAdmin.class);
    JTree tree = admin.menuTree;
    // Polls for at most 10 s until the tree's root carries its label after login.
    for (int i = 0; i < 100 && !tree.getModel().getRoot().toString().equals("ASSET Manager Actions"); i++)
      Thread.sleep(100);
    String entries = "";
    TreeNode root = (TreeNode) tree.getModel().getRoot();
    // Lists the root's children and their children, two levels deep, in model order.
    for (int i = 0; i < root.getChildCount(); i++) {
      entries += root.getChildAt(i) + "; ";
      for (int j = 0; j < root.getChildAt(i).getChildCount(); j++)
        entries += root.getChildAt(i).getChildAt(j) + "; ";
    }
    assertEquals("Search for assessments; Create new assessment; Generate reports; Help; "
        + "Change default browser; About ASSET Manager; ", entries);
    admin.dispose();
  }

  /**
   * volatile makes the watcher thread's write visible to the test thread.
   */
  static volatile boolean splash_seen = false;
}
