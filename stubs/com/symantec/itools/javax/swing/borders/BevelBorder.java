// Stand-in for the Visual Cafe BevelBorder (not served by any registry): 0 raised, 1 lowered.
package com.symantec.itools.javax.swing.borders;

public class BevelBorder extends javax.swing.border.BevelBorder {
    public BevelBorder() {
        super(RAISED);
    }

    public void setBevelType(int type) {
        bevelType = type;
    }
}
