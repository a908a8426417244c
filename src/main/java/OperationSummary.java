/*
 * Shows a modal, screen-centred summary dialog with a heading line, a one-column table headed
 * System Name, and an Ok button. Clicking Ok, or typing Enter on it, reaches buttonAction, which
 * disposes the dialog. Rows go in through addAssessment; because the dialog is modal, showing it
 * blocks the caller until it closes, so rows are added before it is shown.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class OperationSummary extends JDialog {

  JTable table = new JTable();
  SortableTableModel model = new SortableTableModel();
  Vector headers = new Vector();
  ActionListener btnListener = new ActionListener() {
                                 public void actionPerformed(ActionEvent e) {
                                   OperationSummary.this.buttonAction(e.getActionCommand());
                                 }
                               };

  KeyAdapter btnKeyListener = new OkKeyAdapter(this);

  /**
   * The name is ignored: every button action closes the dialog.
   */
  public void buttonAction(String name) {
    dispose();
  }

  OperationSummary(Frame parent, String line1) {
    setTitle("Summary");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setSize(320, 192);
    // Modal, so setVisible(true) returns only after buttonAction or the window close has disposed
    // the dialog.
    setModal(true);

    Box textContainer = new Box(BoxLayout.Y_AXIS);
    JLabel lbl = new JLabel(line1);
    lbl.setAlignmentX(0.5f);
    getContentPane().add(textContainer, BorderLayout.NORTH);
    textContainer.add(Box.createVerticalStrut(5));
    textContainer.add(lbl);
    textContainer.add(Box.createVerticalStrut(5));

    JScrollPane scrollPane = new JScrollPane();
    getContentPane().add(scrollPane, BorderLayout.CENTER);
    table.setShowHorizontalLines(false);
    scrollPane.getViewport().add(table);
    headers.addElement("System Name");

    model.setColumnIdentifiers(headers);
    table.setModel(model);

    JButton btn = new JButton("Ok");
    getContentPane().add(btn, BorderLayout.SOUTH);
    btn.addActionListener(btnListener);
    btn.addKeyListener(btnKeyListener);

    // get the screen size
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // calculate the frame location
    Dimension panelSize = this.getSize();

    // we want to put the frame in the center of the screen
    this.setLocation(screenSize.width / 2 - (panelSize.width / 2),
                     screenSize.height / 2 - (panelSize.height / 2));
  }

  /**
   * Adds a one-cell row holding the given text under the System Name column.
   */
  void addAssessment(String assessment) {
    Vector row = new Vector();
    row.addElement(assessment);
    model.addRow(row);
  }

}
