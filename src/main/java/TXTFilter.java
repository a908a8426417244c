import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * This class shows folders and Text files in a file chooser.
 **/
public class TXTFilter extends FileFilter {

  public boolean accept(File f) {
    // Directories are accepted so the user can browse into them. The extension test ignores case,
    // so "NOTES.TXT" matches.
    return f.isDirectory() || f.getName().toLowerCase().endsWith(".txt");
  }

  public String getDescription() {
    return "Text files (*.txt)";
  }
}
