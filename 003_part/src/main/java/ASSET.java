import java.sql.Connection;

import javax.swing.text.JTextComponent;

/**
 * Callback surface that shared helpers such as the property manager use to report errors and reach
 * application state, so they stay independent of the concrete frame.
 */
public interface ASSET {
    public void log(String input);
    public void setServiceName(String name);
    public void saveLogOnException();
    public void setStatusModeMsg(String message);
    public void setStatusMsg(String message);
    public void displayErrorDialog(String message);
    public void displayStatusDialog(String message);
    public Connection connectionGenerator();
    public void openDefaultHelpFile();
    public String getAbsolutePath(String relative_path);
    public void defineAction(String word);
    public void defineTerm(String word);
    public void setActiveTextComponent(JTextComponent component);
    public void startNewAssessment();
    /**
     * Callers read and write configuration through this manager and do not open property files
     * themselves.
     */
    public ASSETPropertyManager getPropertyManager();
    public void openOldAssessment(String filepath, String backup_filepath);
    public void openReportingFrame();
}
