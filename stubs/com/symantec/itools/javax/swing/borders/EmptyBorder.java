// Stand-in for the Visual Cafe EmptyBorder (not served by any registry): insets set after creation.
package com.symantec.itools.javax.swing.borders;

import java.awt.Component;
import java.awt.Insets;
import javax.swing.border.AbstractBorder;

public class EmptyBorder extends AbstractBorder {
    private Insets insets = new Insets(0, 0, 0, 0);

    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    public Insets getBorderInsets(Component c) {
        return (Insets) insets.clone();
    }
}
