import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * This class shows folders and Comma separated files in a file chooser.
 **/
public class CSVFilter extends FileFilter {

  public boolean accept(File f) {
    // Folders pass so the user can navigate, and the match ignores case, so DATA.CSV is listed.
    return f.isDirectory() || f.getName().toLowerCase().endsWith(".csv");
  }

  public String getDescription() {
    return "Comma separated files (*.csv)";
  }
}
