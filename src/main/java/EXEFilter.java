import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * This class shows folders and Programs in a file chooser.
 **/
public class EXEFilter extends FileFilter {

  /**
   * Folders always pass so the chooser can be browsed, and the ".exe" check ignores case.
   */
  public boolean accept(File f) {
    // Programs on systems without the .exe ending are shown when they may be run.
    return f.isDirectory() || f.getName().toLowerCase().endsWith(".exe") || f.canExecute();
  }

  public String getDescription() {
    return "Programs (*.exe)";
  }
}
