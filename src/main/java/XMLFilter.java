import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * This class shows folders and ASSET XML assessment files in a file chooser.
 **/
public class XMLFilter extends FileFilter {

  /**
   * Folders always pass so the chooser can browse into them; the suffix check ignores case.
   */
  public boolean accept(File f) {
    return f.isDirectory() || f.getName().toLowerCase().endsWith(".xml");
  }

  public String getDescription() {
    return "ASSET XML assessment files (*.xml)";
  }
}
