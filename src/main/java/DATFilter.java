import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * This class shows folders and ASSET assessment files in a file chooser.
 **/
public class DATFilter extends FileFilter {

  public boolean accept(File f) {
    // Folders always pass for browsing; the lowercase step also lists "A.DAT".
    return f.isDirectory() || f.getName().toLowerCase().endsWith(".dat");
  }

  public String getDescription() {
    return "ASSET assessment files (*.dat)";
  }
}
