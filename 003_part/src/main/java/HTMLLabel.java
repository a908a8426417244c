import java.awt.Cursor;

import javax.swing.JLabel;

public class HTMLLabel extends JLabel {

	public HTMLLabel() {
		try {
			// The no-arg label gets only the wrapper markup and never calls setText, so it shows
			// no text until setHTMLText or a rollover runs.
			html_src.append(html_src_begin);
			html_src.append(html_src_end);
	}
	catch (Exception e) {
			e.printStackTrace();
		}
	}

	public HTMLLabel(String value) {
		try {
			setLabelValue(value);

			html_src.append(html_src_begin);
			html_src.append(getLabelValue());
			html_src.append(html_src_end);
			setText(html_src.toString());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static HTMLLabel createNewHTMLLabel(String value) {
		return new HTMLLabel(value);
	}

	/**
	 * Unknown cursor names are ignored and the current cursor stays; a null name throws and is
	 * caught.
	 */
	private void internal_setCursor(String cursor_type) {
		try {
			if (cursor_type.equals("wait")) {
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
			else if (cursor_type.equals("hand")) {
				this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
			else if (cursor_type.equals("default")) {
				this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the raw value without the HTML wrapper used for display.
	 */
	public String getPlainText() {
		return getLabelValue();
	}

	public void setHTMLText(String text) {
		try {
			setLabelValue(text);

			// The buffer is replaced, not appended to, so markup from earlier calls does not pile
			// up.
			html_src = new StringBuffer("");
			html_src.append(html_src_begin);
			html_src.append(getLabelValue());
			html_src.append(html_src_end);
			setText(html_src.toString());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hover look: hand cursor plus blue, bold, underlined text; rollover_exit restores black text
	 * and the default cursor.
	 */
	public void rollover_enter() {
		try {
			html_src = new StringBuffer("");
			internal_setCursor("hand");
			html_src.append(html_src_begin);
			html_src.append("<font color=\"#0033FF\" size=\"2\" face=\"Arial, Helvetica, sans-serif\"><b><u>");
			html_src.append(getLabelValue());
			html_src.append("</u></b></font>");
			html_src.append(html_src_end);
			this.setText(html_src.toString());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void rollover_exit() {
		try {
			internal_setCursor("default");
			html_src = new StringBuffer("");
			html_src.append(html_src_begin);
			html_src.append("<font color=\"#000000\" size=\"2\" face=\"Arial, Helvetica, sans-serif\">");
			html_src.append(getLabelValue());
			html_src.append("</font>");
			html_src.append(html_src_end);
			this.setText(html_src.toString());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getLabelValue() {
		return label_value;
	}

	/**
	 * Only stores the value; the shown text changes on the next setHTMLText or rollover call.
	 */
	public void setLabelValue(String value) {
		label_value = value;
	}



	private String html_src_begin = "<html><body text=\"#000000\"><font color=\"#000000\" size=\"2\" face=\"Arial, Helvetica, sans-serif\">";
	private String html_src_end = "</font></body></html>";
	private String label_value = "";
	private StringBuffer html_src = new StringBuffer("");





}
