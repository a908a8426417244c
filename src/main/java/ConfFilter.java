import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * This class shows folders and ASSET settings files in a file chooser.
 **/
public class ConfFilter extends FileFilter {

  public boolean accept(File f) {
    // Directories pass so the chooser can open them; the extension match ignores case.
    return f.isDirectory() || f.getName().toLowerCase().endsWith(".conf");
  }

  public String getDescription() {
    return "ASSET settings files (*.conf)";
  }
}
