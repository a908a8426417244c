// Stand-in for the Visual Cafe JWrappingLabel (not served by any registry): a label whose text wraps.
package com.symantec.itools.javax.swing;

import java.awt.BorderLayout;
import java.awt.Font;
import java.beans.PropertyVetoException;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class JWrappingLabel extends JPanel {
    private JTextArea area = new JTextArea();

    public JWrappingLabel() {
        super(new BorderLayout());
        area.setEditable(false);
        area.setOpaque(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setFocusable(false);
        add(area, BorderLayout.CENTER);
    }

    public void setText(String text) throws PropertyVetoException {
        area.setText(text);
    }

    public String getText() {
        return area.getText();
    }

    public void setFont(Font font) {
        super.setFont(font);
        if (area != null)
            area.setFont(font);
    }
}
