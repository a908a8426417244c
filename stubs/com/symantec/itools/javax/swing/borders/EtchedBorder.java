// Stand-in for the Visual Cafe EtchedBorder (not served by any registry).
package com.symantec.itools.javax.swing.borders;

public class EtchedBorder extends javax.swing.border.EtchedBorder {
}
