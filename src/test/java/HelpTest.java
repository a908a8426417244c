/*
 * Checks that both programs start a browser on the right help page once one has been picked
 * through the browser wizard. Before each test, a fresh temp directory gets a shell script that
 * appends its arguments to a log file. The programs' static props are pointed at temp copies of
 * the conf files. Menu actions start on the event thread through invokeLater, while the test
 * thread answers the dialogs they raise through Dialogs. opens deletes the log before each help
 * entry, so every assertion sees only the command lines of that one launch.
 */
import static org.junit.Assert.*;

import java.awt.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import javax.swing.*;
import org.junit.Before;
import org.junit.Test;

/** Help in both programs: the browser (a script logging its arguments) is chosen through the
 *  wizard into temp copies of sat.conf / admin.conf, then each help entry starts it on its page. */
public class HelpTest {
  /**
   * Shared by the helpers and reset by browserScript before every test, so no test sees another
   * test's log or script.
   */
  static File dir, log, browser;

  @Before
  public void browserScript() throws Exception {
    // If a program split the browser path at this space, the script would not run, and opens would
    // find no log.
    dir = Files.createTempDirectory("help test").toFile(); // a browser path with a space
    log = new File(dir, "browser.log");
    browser = new File(dir, "browser");
    // Each launch appends its arguments as one line. The single quotes keep the spaced log path
    // whole for the shell.
    Files.write(browser.toPath(), ("#!/bin/sh\necho \"$@\" >> '" + log + "'\n").getBytes());
    // Without the execute bit, the program could not start the script as a browser.
    browser.setExecutable(true);
  }

  static String copy(String conf) throws Exception {
    // Files.copy fails when the target exists. Each test has a new directory and copies each conf
    // name at most once, so this does not happen.
    return Files.copy(Paths.get(conf), new File(dir, conf).toPath()).toString();
  }

  /** The URL of a help page, which must be shipped. */
  static String url(String doc) {
    // Fails with the page path as its message when the page is not present relative to the working
    // directory.
    assertTrue(doc, new File(doc).isFile());
    return new File(doc).toURI().toString();
  }

  /** Runs the help entry and returns the command lines the browser got. */
  static String opens(Runnable entry) throws Exception {
    // Without this delete, the wait below could see a log left by an earlier launch and return at
    // once.
    log.delete();
    entry.run();
    // Polls for at most 100 × 100 ms, or 10 s, for the script to create the log.
    for (int i = 0; i < 100 && !log.exists(); i++, Thread.sleep(100));
    // The extra pause lets the script finish writing and lets a second launch append its line,
    // which then makes the equality check fail.
    Thread.sleep(200);
    return String.join("\n", Files.readAllLines(log.toPath()));
  }

  /** Says yes to the wizard, picks the script in its file chooser, and reads the stored key back. */
  static String chooseBrowserThroughWizard(String conf) throws Exception {
    Dialogs.press("Yes");
    final JFileChooser chooser = (JFileChooser) Dialogs.await(JFileChooser.class, null);
    // The chooser is changed on the event thread, where its modal loop runs.
    SwingUtilities.invokeLater(() -> { chooser.setSelectedFile(browser); chooser.approveSelection(); });
    // Dialogs.press returns the JOptionPane message, so this checks the wording of the
    // confirmation.
    assertEquals("Your default browser has been stored successfully!", Dialogs.press("OK"));
    // The conf file is reloaded from disk with no owner, so this checks that the key was written
    // to the file and not only held in memory.
    return ASSETClientPropertyManager.initializePropertyManager(null, conf).getProperty("sat.help.defaultbrowser");
  }

  @Test
  public void clientHelpEntriesOpenTheirDocumentsWithTheChosenBrowser() throws Exception {
    final SATUI client = new SATUI();
    String conf = copy("sat.conf");
    SATUI.props = ASSETClientPropertyManager.initializePropertyManager(client, conf);
    // This uses invokeLater and not invokeAndWait because the click blocks in the wizard's modal
    // dialogs, which this thread must answer.
    SwingUtilities.invokeLater(() -> client.changeDefaultBrowserMenuItem.doClick());
    assertEquals(browser.getPath(), chooseBrowserThroughWizard(conf));
    assertEquals(url("help/index.html"), opens(() -> client.helpTopicsMenuItem.doClick()));
    assertEquals(url("help/index.html"), opens(() -> new LoginDialog(client).openParentHelp()));
    assertEquals(url("help/actions.html") + "#creatingreports",
        opens(() -> new ClientReportingFrame(client).reportHelpBtn.doClick()));
    assertEquals(url("help/definitions.html") + "#assessor", opens(() -> client.defineTerm("assessor")));
    // Checks that the anchor the report button sends to the browser exists in the page.
    assertTrue(new String(Files.readAllBytes(Paths.get("help/actions.html"))).contains("id=\"creatingreports\""));
    client.dispose();
  }

  @Test
  public void managerHelpEntriesOpenTheirDocumentsWithTheChosenBrowser() throws Exception {
    final SATAdmin admin = new SATAdmin();
    String conf = copy("admin.conf");
    SATAdmin.props = ASSETManagerPropertyManager.initializePropertyManager(admin, conf);
    SwingUtilities.invokeLater(() -> admin.displayWindow("Change default browser"));
    assertEquals(browser.getPath(), chooseBrowserThroughWizard(conf));
    assertEquals(url("help/manager.html"), opens(() -> admin.displayWindow("Help")));
    assertEquals(url("help/manager.html"), opens(() -> new AdminLoginDialog(admin).helpLink_mouseClicked(null)));
    assertEquals(url("help/assessments.html"), opens(() -> new AssessmentFrame(admin).helpButton.doClick()));
    assertEquals(url("help/reporting.html"), opens(() -> new ReportingFrame(admin).helpButton.doClick()));
    admin.dispose();
  }

  @Test
  public void withoutABrowserTheProgramsSaySoAndOfferTheWizard() throws Exception {
    final SATUI client = new SATUI();
    SATUI.props = ASSETClientPropertyManager.initializePropertyManager(client, copy("sat.conf"));
    SwingUtilities.invokeLater(() -> client.helpTopicsMenuItem.doClick());
    // The client shows this error first. "No" then declines the wizard it offers, and "OK" closes
    // the message that follows.
    assertEquals("S0375: You have not specified a default browser!", Dialogs.press("OK"));
    Dialogs.press("No");
    Dialogs.press("OK");
    final SATAdmin admin = new SATAdmin(); // the manager goes straight to the wizard
    SATAdmin.props = ASSETManagerPropertyManager.initializePropertyManager(admin, copy("admin.conf"));
    SwingUtilities.invokeLater(() -> admin.displayWindow("Help"));
    Dialogs.press("No");
    Dialogs.press("OK");
    // With the wizard declined in both programs, the script must never have run.
    assertFalse(log.exists());
    client.dispose();
    admin.dispose();
  }

  @Test
  public void aboutShowsTheSplash() throws Exception {
    final SATUI client = new SATUI();
    // The windows that exist beforehand are noted, so only the splashes opened here are counted.
    Collection<Window> before = Arrays.asList(Window.getWindows());
    SwingUtilities.invokeAndWait(() -> client.aboutItem.doClick());
    SATAdmin admin = new SATAdmin();
    admin.displayWindow("About ASSET Manager");
    String shown = "";
    for (Window w : Window.getWindows())
      if (!before.contains(w) && w.isShowing() && w instanceof JWindow) {
        shown += w.getClass().getName() + " ";
        w.dispose();
      }
    assertEquals("SplashScreen AdminSplashScreen ", shown);
    client.dispose();
    admin.dispose();
  }
}
