/*
 * Provides a modal yes/no dialog that returns JOptionPane result codes. showConfirmDialog builds
 * the dialog, and show blocks until the dialog is disposed. A Yes or No button, clicked or given
 * Enter through ConfirmDialogKeyListener, calls buttonAction, which records the result in rValue
 * and disposes the dialog, and that value is returned. Closing the window without a button leaves
 * the initial CLOSED_OPTION. The Yes and No buttons are built every time, whatever optionType is
 * passed.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class ConfirmDialog extends JDialog {
    
    private static final String BTN_NO = "No";
    private static final String BTN_YES = "Yes";
    
    Box           textContainer;
    /**
     * Stays CLOSED_OPTION unless a Yes or No button sets it before the dialog is disposed.
     */
    private int    rValue            =    JOptionPane.CLOSED_OPTION;
    
    /**
     * Builds a read-only, word-wrapping text area in bold 12-point Dialog whose colors match the
     * box, flanks it with 20-pixel struts, and appends the row to textContainer between 10-pixel
     * vertical gaps. textContainer must already exist, so the constructor creates it first. Both
     * containers are Boxes, so children are placed in the order they are added.
     */
    private JTextArea AddLabel(String text) {
        Box cnt = new Box(BoxLayout.X_AXIS);
        JTextArea textArea = new JTextArea(text);
        textArea.setAlignmentX(0.8f);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setBackground(cnt.getBackground());
        textArea.setForeground(cnt.getForeground());
        textArea.setEditable(false);
        textArea.setDisabledTextColor(cnt.getForeground());

        textArea.setFont(new Font("Dialog",Font.BOLD,12));
    
        cnt.add(Box.createHorizontalStrut(20),BorderLayout.EAST);
        cnt.add(textArea,BorderLayout.CENTER);
        cnt.add(Box.createHorizontalStrut(20),BorderLayout.WEST);        
        
        textContainer.add(Box.createVerticalStrut(10),BorderLayout.NORTH);
        textContainer.add(cnt);
        textContainer.add(Box.createVerticalStrut(10),BorderLayout.SOUTH);
        
        return textArea;
    }
    
    /**
     * A button's action command defaults to its text, so "Yes" and "No" match these constants. Any
     * other name leaves rValue unchanged but still disposes the dialog.
     */
    public void buttonAction(String name) {
        if (name.equals(BTN_YES)) {
            rValue = JOptionPane.YES_OPTION;
        }
        else if (name.equals(BTN_NO)) {
            rValue = JOptionPane.NO_OPTION;
        }
        
        // Disposing ends the modal show in showConfirmDialog, so that method can return rValue.
        ConfirmDialog.this.dispose();
    }
    
    ActionListener btnListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            buttonAction(e.getActionCommand());
        }
    };
    
    KeyAdapter btnKeyListener = new ConfirmDialogKeyListener(this);
    
    public ConfirmDialog(Object parent, Object message, String title, int optionType, int msgType) {
        this.setTitle(title);
        this.setVisible(false);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.setModal(true);
        
        textContainer = new Box(BoxLayout.Y_AXIS);
        AddLabel(message.toString());
        
        getContentPane().add(textContainer, BorderLayout.CENTER);
        
        JPanel buttonContainer = new JPanel(new FlowLayout());
        JButton btn;
        
        buttonContainer.add(btn = new JButton(BTN_YES));
        btn.addActionListener(btnListener);
        btn.addKeyListener(btnKeyListener);
        
        buttonContainer.add(btn = new JButton(BTN_NO));
        btn.addActionListener(btnListener);
        btn.addKeyListener(btnKeyListener);
        
        this.getContentPane().add(buttonContainer, BorderLayout.SOUTH);
        
        // size the dialog in proportion to the message length, but never below the size that
        // shows the whole text and both buttons
        this.pack();
        int messageLength = message.toString().length();
        // Example: a 10-character message gives 64x38, so the packed size is used. From
        // 100 characters on (384 + 20 > 400), the size is fixed at 600x400.
        Dimension sz = new Dimension(Math.max(messageLength*320/50, getWidth()), Math.max(messageLength*192/50, getHeight()));
        
        // The 20 pixels are added after the max and before the 400-pixel cap is checked.
        sz.height += 20; // set a blank space
        
        if(sz.height>400){
            sz.height=400;
            sz.width=600;
        }
        
        
        this.setSize(sz);

        // center the dialog on screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension panelSize = this.getSize();
        this.setLocation(screenSize.width / 2 - panelSize.width / 2, screenSize.height / 2 - panelSize.height / 2);
        
    }
    
    public static int showConfirmDialog(Object parent, Object message, String title, int optionType,
            int msgType) {
        
        ConfirmDialog dlg = new ConfirmDialog(parent, message, title, optionType, msgType);
        dlg.setModal(true);
        // Because the dialog is modal, this call blocks until buttonAction or the window close
        // disposes it.
        dlg.show();
        
        return dlg.rValue; 
    }
    
}
