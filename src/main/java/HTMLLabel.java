/*
 * Keeps the plain label text in label_value and shows it wrapped in fixed HTML prefix and suffix
 * strings. setHTMLText, rollover_enter and rollover_exit each rebuild html_src from an empty
 * buffer and pass it to setText. The rollover methods also switch the cursor: a blue, bold,
 * underlined version with a hand cursor on enter, and a black version with the default cursor on
 * exit. getPlainText returns the value without any markup.
 */
import java.awt.Cursor;

import javax.swing.JLabel;

/**
 * HTMLLabel is a sub class of JLabel. It allows text to be rendered
 * in a JLabel as HTML formated text. It also provides certain "rollover"
 * capabilities such as changing the text appearance and the cursor.
 * 
 */
public class HTMLLabel extends JLabel {

    /**
     * html_src is filled here, but setText is not called, so the label shows no text until
     * setHTMLText or a rollover method runs.
     */
    public HTMLLabel() {
        super();
        try {
            this.html_src.append(html_src_begin);
            this.html_src.append(html_src_end);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public HTMLLabel(String value) {
        super();
        try {
            this.setLabelValue(value);
            this.html_src.append(html_src_begin);
            this.html_src.append(this.getLabelValue());
            this.html_src.append(html_src_end);
            this.setText(this.html_src.toString());
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static HTMLLabel createNewHTMLLabel(String label_value) {
        return new HTMLLabel(label_value);
    }

    /**
     * Any string other than "wait", "hand" or "default" leaves the cursor unchanged; a null string
     * throws, and the exception is printed.
     */
    private void internal_setCursor(String cursor_type) {
        try {
            if(cursor_type.equals("wait"))
                this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            else if(cursor_type.equals("hand"))
                this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            else if(cursor_type.equals("default"))
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public String getPlainText() {
        return this.getLabelValue();
    }

    public void setHTMLText(String txt) {
        try {
            this.setLabelValue(txt);
            // A new buffer is needed because appending to the old one would repeat the previous
            // markup after it.
            html_src = new StringBuffer("");
            html_src.append(html_src_begin);
            html_src.append(this.getLabelValue());
            html_src.append(html_src_end);
            this.setText(this.html_src.toString());
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    // Basic idea here is to take advantage of the HTML renderer's ablity to perform painting operations on things like changing font colors etc.
    public void rollover_enter() {
        try {
            html_src = new StringBuffer("");
            this.internal_setCursor("hand");
            html_src.append(this.html_src_begin);
            // This font tag sits inside the one opened by html_src_begin, so its color, size and
            // face apply to the label text.
            html_src.append("<font color=\"#0033FF\" size=\"2\" face=\"Arial, Helvetica, sans-serif\"><b><u>");
            html_src.append(this.getLabelValue());
            html_src.append("</u></b></font>");
            html_src.append(this.html_src_end);
            this.setText(html_src.toString());
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void rollover_exit() {
        try {
            this.internal_setCursor("default");
            html_src = new StringBuffer("");
            html_src.append(this.html_src_begin);
            html_src.append("<font color=\"#000000\" size=\"2\" face=\"Arial, Helvetica, sans-serif\">");
            html_src.append(this.getLabelValue());
            html_src.append("</font>");
            html_src.append(this.html_src_end);
            this.setText(html_src.toString());
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text as given, without any HTML wrapper.
     */
    private String getLabelValue() {
        return this.label_value;
    }

    public void setLabelValue(String value) {
        this.label_value = value;
    }


    /**
     * Field initializers run before any constructor body, so these strings and the buffer are
     * ready when the constructors use them.
     */
    private String html_src_begin = "<html><body text=\"#000000\"><font color=\"#000000\" size=\"2\" face=\"Arial, Helvetica, sans-serif\">";
    private String html_src_end = "</font></body></html>";
    private String label_value = "";
    private StringBuffer html_src = new StringBuffer("");

} // end HTMLLabel
