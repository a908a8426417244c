/*
 * Asks the user, through a yes/no prompt, whether to pick a web browser program, then shows a file
 * chooser filtered by EXEFilter and stores the chosen path as the "sat.help.defaultbrowser"
 * property through the property manager. The two-argument constructor runs the whole flow by
 * calling start, so building the object is what shows the prompts; the no-argument constructor
 * leaves parent and props null and starts nothing. A chosen path that does not exist shows an
 * error and starts the prompt again. The frame itself is never shown and is disposed after
 * success, cancel or "No".
 */
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ChooseBrowserWizard extends JFrame {

    ASSET              parent         =    null;
    ASSETPropertyManager props        =    null;

    JFileChooser    browser_chooser    =    new JFileChooser();
    /**
     * Set only by setBrowserTarget and only to an existing file; start reads it when storing the
     * property.
     */
    File            browser_target     =    null;

    public ChooseBrowserWizard() {
        setVisible(false);
        browser_chooser.addChoosableFileFilter(new EXEFilter());
    }

    public ChooseBrowserWizard(ASSET p, ASSETPropertyManager p_props) {
        setVisible(false);
        parent = p;
        props = p_props;
        browser_chooser.addChoosableFileFilter(new EXEFilter());
        browser_chooser.setDialogTitle("Choose Your Default Web Browser");
        // ConfirmDialog is modal, so this constructor does not return until the user has answered
        // every prompt.
        this.start();
    }

    public static ChooseBrowserWizard spawnNewChooseBrowserWizard(ASSET p, ASSETPropertyManager p_props) {
        return new ChooseBrowserWizard(p, p_props);
    }

    public void setBrowserTarget(File target) {
        if(target.exists()) {
            browser_target = target;
        }
        else {
            parent.displayErrorDialog("B0035: This file does not exist, please try again!");
            // Each missing file nests another start call on the stack; when it returns, the outer
            // start sees the missing file and skips the store step.
            this.start();
        }
    }

    public void start() {
        try {
            // Closing the prompt window returns CLOSED_OPTION, which matches neither branch, so no
            // message is shown and the frame is not disposed.
            int reply = ConfirmDialog.showConfirmDialog(this,
                "In order to view the ASSET help files you must choose your default web browser. Would you like to do this now?",
                "Choose default web browser",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);
            if(reply == JOptionPane.YES_OPTION) {
                int response = browser_chooser.showOpenDialog(this);
                if(response ==JFileChooser.APPROVE_OPTION) {
                    File target = browser_chooser.getSelectedFile();
                    setBrowserTarget(target);
                    // A file that does not exist was handled by the prompt that setBrowserTarget
                    // started again. The frame is disposed only when addProperty reports success.
                    if(target.exists() && props.addProperty("sat.help.defaultbrowser", browser_target.toString())) {
                        parent.displayStatusDialog("Your default browser has been stored successfully!");
                        this.dispose();
                    }
                }
                else if(response == JFileChooser.CANCEL_OPTION) {
                    parent.displayStatusDialog("You will keep recieving this message unless you have already specified your default browser\nor until you specify a default web browser.");
                    this.dispose();
                }
            }
            else if(reply == JOptionPane.NO_OPTION) {
                parent.displayStatusDialog("You will keep recieving this message unless\nyou have already specified your default browser or\nuntil you specify a default web browser.");
                this.dispose();
            }
        }
        catch(Exception e) {
            // Failures from the dialogs or the property store are only printed, and the frame is
            // left undisposed.
            e.printStackTrace();
        }
    } // end start()

} // end ChooseBrowserWizard
