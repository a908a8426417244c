// Stand-in for the Visual Cafe ImageIcon (not served by any registry): an icon loaded from a URL.
package com.symantec.itools.javax.swing.icons;

import java.net.URL;

public class ImageIcon extends javax.swing.ImageIcon {
    public void setImageLocation(URL location) {
        setImage(new javax.swing.ImageIcon(location).getImage());
    }
}
