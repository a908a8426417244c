// Stand-in for the IBM calendar bean (not served by any registry): one month of day labels, with
// buttons to the previous and the next month; a click on a day selects it before the calendar's
// other mouse listeners hear of the click.
package com.ibm.calendar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class Calendar extends JPanel {
    private JLabel title = new JLabel("", SwingConstants.CENTER);
    private JButton previous = new JButton("<");
    private JButton next = new JButton(">");
    private JPanel days = new JPanel(new GridLayout(0, 7));
    private GregorianCalendar month = new GregorianCalendar();
    private Date selected = null;

    public Calendar() {
        super(new BorderLayout());
        JPanel top = new JPanel(new BorderLayout());
        JPanel buttons = new JPanel(new GridLayout(1, 2));
        buttons.add(previous);
        buttons.add(next);
        top.add(buttons, BorderLayout.WEST);                // both at the left, clear of a clipped right edge
        top.add(title, BorderLayout.CENTER);
        add(top, BorderLayout.NORTH);
        previous.setMargin(new Insets(0, 4, 0, 4));
        next.setMargin(new Insets(0, 4, 0, 4));
        previous.addActionListener(e -> step(-1));
        next.addActionListener(e -> step(1));
        add(days, BorderLayout.CENTER);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                select(e);
            }
        });
        setInitialDate(new Date());
    }

    private void select(MouseEvent e) {
        Component label = days.getComponentAt(e.getX() - days.getX(), e.getY() - days.getY());
        if (label instanceof JLabel && ((JLabel) label).getText().matches("[0-9]+")) {
            GregorianCalendar day = (GregorianCalendar) month.clone();
            day.set(java.util.Calendar.DAY_OF_MONTH, Integer.parseInt(((JLabel) label).getText()));
            selected = day.getTime();
        }
    }

    public void setInitialDate(Date date) {
        selected = date;
        month.setTime(date);
        month.set(java.util.Calendar.DAY_OF_MONTH, 1);
        showMonth();
    }

    /** Shows the month before (-1) or after (1) the one shown; the selection stays. */
    private void step(int months) {
        month.add(java.util.Calendar.MONTH, months);
        showMonth();
    }

    private void showMonth() {
        title.setText(new SimpleDateFormat("MMMM yyyy").format(month.getTime()));
        days.removeAll();
        String[] names = {"S", "M", "T", "W", "T", "F", "S"};
        for (int i = 0; i < 7; i++)
            days.add(new JLabel(names[i], SwingConstants.CENTER));
        for (int i = 1; i < month.get(java.util.Calendar.DAY_OF_WEEK); i++)
            days.add(new JLabel("", SwingConstants.CENTER));
        for (int i = 1; i <= month.getActualMaximum(java.util.Calendar.DAY_OF_MONTH); i++)
            days.add(new JLabel(String.valueOf(i), SwingConstants.CENTER));
        revalidate();
        repaint();
    }

    public Date getSelectedDate() {
        return selected;
    }
}
