// Stand-in for the Visual Cafe RelativeURL (not served by any registry): resolves a path against
// the working directory.
package symantec.itools.net;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class RelativeURL {
    public static URL getURL(String path) throws MalformedURLException {
        return new File(System.getProperty("user.dir"), path).toURI().toURL();
    }
}
