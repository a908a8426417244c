/*
 * Collects one assessor's name, phone and email and hands it to the owning AssessmentWindow. The
 * details are either typed on the first tab or copied from a table of stored assessors on the
 * second. Every constructor runs the Frame constructor, which builds and wires all components. The
 * two AssessmentWindow constructors then set parent and call fillTable, which reads the
 * get_stored_assessors stored procedure on parent.conn into a table model of comma-joined strings.
 * The Add Assessor button, or Enter on the email field or that button, leads to addAssessor, which
 * builds an Assessor, passes its data vector to the parent and hides the dialog; when the second
 * tab is showing, usePreExistingAssessor first copies the chosen row into the first tab's fields.
 * Right-click menus on the three fields cut, copy and paste whole field text through the system
 * clipboard.
 */
import com.symantec.itools.javax.swing.borders.EtchedBorder;
import com.symantec.itools.javax.swing.models.StringTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.util.Objects;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Components are package-visible fields so that the static SymKey and SymMouse adapters can reach
 * them through their adaptee reference.
 */
public class AddAssessorDialog extends JDialog {
	//~ Instance fields --------------------------------------------------------

	// Used for addNotify check.
	boolean frameSizeAdjusted = false;
	/**
	 * Three right-click menus, one per text field. SymAction tells the nine items apart only by
	 * object identity, so each field needs its own Cut, Copy and Paste instances even though they
	 * share labels and commands.
	 */
	JPopupMenu name_text_popup = new JPopupMenu();
	JMenuItem namecutMenuItem = new JMenuItem();
	JMenuItem namecopyMenuItem = new JMenuItem();
	JMenuItem namepasteMenuItem = new JMenuItem();
	JPopupMenu number_text_popup = new JPopupMenu();
	JMenuItem numbercutMenuItem = new JMenuItem();
	JMenuItem numbercopyMenuItem = new JMenuItem();
	JMenuItem numberpasteMenuItem = new JMenuItem();
	JPopupMenu email_text_popup = new JPopupMenu();
	JMenuItem emailcutMenuItem = new JMenuItem();
	JMenuItem emailcopyMenuItem = new JMenuItem();
	JMenuItem emailpasteMenuItem = new JMenuItem();
	/**
	 * Holds the Add Assessor and Cancel buttons along the bottom edge of the content pane.
	 */
	JPanel JPanel3 = new JPanel();
	JButton add_assessor_button = new JButton();
	JButton cancel_button = new JButton();
	/**
	 * Tab index 0 is new_assessor_panel and index 1 is old_assessor_panel, in the order the Frame
	 * constructor adds them. The add and Enter handlers test the selected index to choose between
	 * typed and stored details.
	 */
	JTabbedPane JTabbedPane1 = new JTabbedPane();
	JPanel new_assessor_panel = new JPanel();
	JLabel JLabel1 = new JLabel();
	JLabel JLabel2 = new JLabel();
	JLabel JLabel3 = new JLabel();
	JTextField name_field = new JTextField();
	JTextField number_field = new JTextField();
	JTextField email_field = new JTextField();
	/**
	 * Starts hidden. hideErrorMessage clears and hides it again before each add from the button.
	 */
	JLabel error_msg = new JLabel();
	JPanel old_assessor_panel = new JPanel();
	JScrollPane JScrollPane1 = new JScrollPane();
	/**
	 * Rows are the single comma-joined strings built by fillTable, and usePreExistingAssessor
	 * reads them back by row index.
	 */
	JTable existing_assessors = new JTable();
        EtchedBorder etchedBorder1= new EtchedBorder();
        
	/**
	 * Each row and the header line are stored as one comma-separated string, so the row text and
	 * the header text must use the same field order: name, email, phone.
	 */
	StringTableModel current_assessors_table_model = new StringTableModel();
	String assessor_table_headers = "";
	/**
	 * Supplies the database connection and receives the new assessor. Only the two
	 * AssessmentWindow constructors set it; with any other constructor it stays null, and
	 * addAssessor's call on it ends in that method's catch block.
	 */
	AssessmentWindow parent = null;
	/**
	 * Taken from the system clipboard near the end of the Frame constructor; the cut, copy and
	 * paste handlers all read or write it.
	 */
	Clipboard clipboard = null;
	/**
	 * Set only by the two-argument constructor; false otherwise.
	 */
	boolean post_info = false;

	//~ Constructors -----------------------------------------------------------

	/**
	 * No-argument constructor.
	 *
	 */
	public AddAssessorDialog() {
		// A null owner gives a dialog without a parent frame; all UI building happens in the Frame
		// constructor.
		this( ( Frame ) null );

	}

	/**
	 * Class constructor for the add assessor dialog
	 *
	 * @param parent AssessmentWindow
	 *
	 */
	public AddAssessorDialog( AssessmentWindow parent ) {
		this();
		this.parent = parent;
		// Must follow the parent assignment, because fillTable dereferences parent.conn at once.
		fillTable();
	}

	/**
	 * Class constructor for the add assessor dialog
	 *
	 * @param parent AssessmentWindow
	 * @param postInfo boolean
	 *
	 */
	public AddAssessorDialog( AssessmentWindow parent, boolean postInfo ) {
		// With postInfo set to true, addAssessor also runs the parent's post-info gathering for the
		// new name.
		this();
		this.parent = parent;
		post_info = postInfo;
		fillTable();
	}

	/**
	 * sets the wait and default cursor states
	 *
	 * @param cursor_type the cursor type being either "wait" or "default"
	 * depending on what cursor you wish to be marked as active
	 *
	 */
	private void internal_setCursor( String cursor_type ) {
		try {
			if ( cursor_type.equals( "wait" ) ) {
				setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
			} else if ( cursor_type.equals( "default" ) ) {
				setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Populates the assessor table with all the stored assessors by calling
	 * the get_stored_assessors stored procedure. Errors are printed.
	 *
	 */
	private void fillTable() {
		CallableStatement current_assessors = null;
		StringBuffer assessor_record = new StringBuffer( "" );
		ResultSet assessors = null;
		try {
			internal_setCursor( "wait" );
			// With no connection, no query runs, assessors stays null and the loop below is
			// skipped, leaving the table with headers only.
			if ( parent.conn != null ) {
				current_assessors = parent.conn.prepareCall( "{call get_stored_assessors}" );

				assessors = current_assessors.executeQuery();
			}
			while ( assessors != null && assessors.next() ) {
				// Each row is one string in the form "name, email, phone". usePreExistingAssessor
				// splits it on "," in that same order. A comma inside a stored value moves the
				// later fields into the wrong boxes. A NULL column is shown as an empty value.
				assessor_record = new StringBuffer( "" );
				assessor_record.append( Objects.toString( assessors.getString( "full_name" ), "" )
					 .trim() +
					 ", " );
				assessor_record.append( Objects.toString( assessors.getString( "email" ), "" )
					 .trim() +
					 ", " );
				assessor_record.append( Objects.toString( assessors.getString( "phone" ), "" )
					 .trim() );
				current_assessors_table_model.addRow( assessor_record.toString() );
				// Runs once per added row rather than once after the loop.
				current_assessors_table_model.fireTableChanged( null );

			}
			// Reached only if the loop finishes without an exception; otherwise the wait cursor
			// stays set.
			internal_setCursor( "default" );
		} catch ( Exception e ) {

			e.printStackTrace();

		} finally {
			// Closing the statement also closes its result set; the connection stays open for the
			// parent window.
			try {
				if ( current_assessors != null ) {
					current_assessors.close();
				}
			} catch ( Exception e ) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uses the information provided in the interface to construct the
	 * assessor record. The fields are separated by a comma (,) so as to make
	 * parsing the information later a bit easier.
	 *
	 * @return String
	 *
	 */
	public String assembleNewAssessor() {
		StringBuffer assessor = new StringBuffer();
		try {
			assessor.append( "N, " ); //marks it as a new record
			assessor.append( name_field.getText() + ", " ); //assessor name
			assessor.append( email_field.getText() + ", " ); // email address
			assessor.append( number_field.getText() ); //Assessor phone number

		} catch ( Exception e ) {

			e.printStackTrace();

		}
		return assessor.toString();
	}

	/**
	 * Stores the entered assessor in the current assessment and hides the
	 * dialog. Nothing happens if no name has been entered.
	 *
	 */
	public void addAssessor() {
		Assessor assessor;
		String assName = name_field.getText();
		// A name of only spaces counts as empty; email and phone may be blank.
		if ( (assName == null) || (assName.trim().length() == 0)) {
			return;
		}
		try {
			// Passes the raw, untrimmed field text in name, email, phone order.
			assessor = Assessor.createNewAssessor( name_field.getText(),
				 email_field.getText(), number_field.getText(), false );
			// The parent receives the Assessor's data vector rather than the Assessor object
			// itself.
			parent.addAssessor( assessor.getDataVector() );
			if ( post_info ) {
				parent.assembleNewAssessorPostInfoGather( name_field.getText() );
				parent.assembleNewReviewerPostInfoGather( name_field.getText() );
			}
			// Hides rather than disposes, unlike Cancel. If any step above throws, this line is
			// skipped and the dialog stays open with the fields as typed.
			setVisible( false );
		} catch ( Exception e ) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds the assessor when Enter is typed; on the existing assessor tab the
	 * selected assessor is loaded first.
	 *
	 */
	private void proceedKeyEnterPressed( KeyEvent event ) {
		try {
			// keyTyped reports Enter as the '\n' character; every other typed key is ignored.
			if ( event.getKeyChar() == '\n' ) {
				if ( JTabbedPane1.getSelectedIndex() == 0 ) {
					addAssessor();
				} else {
					// This copies the selected row into the tab 0 fields and switches to tab 0, so
					// the addAssessor call below adds that row. If no row is selected, the lookup
					// fails, tab 1 stays showing and nothing is added.
					usePreExistingAssessor( null );
					if ( JTabbedPane1.getSelectedIndex() == 0 ) {
						addAssessor();
					}
				}

			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}

	}

	/**
	 * Class constructor for the add assessor dialog
	 *
	 * @param sTitle String
	 *
	 */
	public AddAssessorDialog( String sTitle ) {
		// Sets no parent and does not load the table, so the second tab shows headers only.
		this();
		setTitle( sTitle );
	}

	/**
	 * Copies the fields of a pre-existing assessor record into the edit
	 * boxes and switches to the first tab. Errors are printed.
	 *
	 * @param me MouseEvent, or null to use the selected row
	 *
	 */
	final void usePreExistingAssessor( MouseEvent me ) {
		StringTokenizer parser = null;
		int selected_row=0;

		try {
			// A double click uses the row under the pointer, and rowAtPoint gives -1 when the
			// pointer is below the last row. Otherwise the table's selection is used, which is -1
			// when nothing is selected.
			if (me !=null){
				selected_row = existing_assessors.rowAtPoint( me.getPoint() );}
				else {
				selected_row = existing_assessors.getSelectedRow();

				}

			// StringTokenizer skips empty tokens. "Ann, , 555" still yields three tokens ("Ann", "
			// ", " 555"), since each ", " leaves a space. ", a@x, 555", from an empty stored name,
			// yields only two: the name box gets " a@x", the email box "555", and the third
			// nextToken throws. Any throw lands in the catch before the tab switch, so the boxes
			// may be partly overwritten while tab 1 stays shown.
			parser = new StringTokenizer( current_assessors_table_model.getRow(
				 selected_row ), "," );
			// The email and phone tokens start with the space that follows each ", " separator, so
			// they are trimmed. For example, "Ann, a@x, 555" fills "Ann", "a@x" and "555".
			name_field.setText( parser.nextToken() );
			email_field.setText( parser.nextToken().trim() );
			number_field.setText( parser.nextToken().trim() );
			// Callers test for this switch to tab 0 to learn that the copy succeeded.
			JTabbedPane1.setSelectedIndex( 0 );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Hide the error message if it is shown on the interface.
	 */
	private void hideErrorMessage() {
		error_msg.setText( "" );
		error_msg.setVisible( false );

	}

	/**
	 * Enlarges the dialog by its insets the first time it is made
	 * displayable.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		// The size is read before super.addNotify because the real insets are known only once the
		// native peer exists.
		super.addNotify();

		// The flag keeps a later addNotify, for example after dispose and a new show, from
		// enlarging the dialog a second time.
		if ( frameSizeAdjusted ) {
			return;
		}
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		// Example: the constructor's 370 by 247 with insets of 4 on the left, right and bottom and
		// 23 on top becomes 378 by 274.
		setSize( insets.left + insets.right + size.width,
			 insets.top + insets.bottom + size.height );
	}

	/**
	 * Class constructor for the add assessor dialog
	 *
	 * @param parent Frame
	 *
	 */
	public AddAssessorDialog( Frame parent ) {
		super( parent );
		//{{INIT_CONTROLS
		this.setTitle( "Add Assessor Information:" );
		setResizable( false );
		setDefaultCloseOperation( javax.swing.JDialog.DISPOSE_ON_CLOSE );
		getContentPane().setLayout( new BorderLayout( 0, 0 ) );
		// Fixed size used both for the absolute layout of the tabs and for centering the dialog on
		// screen below; addNotify later enlarges it by the insets.
		setSize( 370, 247 );
		setVisible( false );
		// The three popups are built the same way: Cut, Copy and Paste with mnemonics U, C and P.
		namecutMenuItem.setText( "Cut" );
		namecutMenuItem.setActionCommand( "Cut" );
		namecutMenuItem.setBorderPainted( false );
		namecutMenuItem.setMnemonic( ( int ) 'U' );
		name_text_popup.add( namecutMenuItem );
		namecopyMenuItem.setText( "Copy" );
		namecopyMenuItem.setActionCommand( "Copy" );
		namecopyMenuItem.setBorderPainted( false );
		namecopyMenuItem.setMnemonic( ( int ) 'C' );
		name_text_popup.add( namecopyMenuItem );
		namepasteMenuItem.setText( "Paste" );
		namepasteMenuItem.setActionCommand( "Paste" );
		namepasteMenuItem.setBorderPainted( false );
		namepasteMenuItem.setMnemonic( ( int ) 'P' );
		name_text_popup.add( namepasteMenuItem );
		numbercutMenuItem.setText( "Cut" );
		numbercutMenuItem.setActionCommand( "Cut" );
		numbercutMenuItem.setBorderPainted( false );
		numbercutMenuItem.setMnemonic( ( int ) 'U' );
		number_text_popup.add( numbercutMenuItem );
		numbercopyMenuItem.setText( "Copy" );
		numbercopyMenuItem.setActionCommand( "Copy" );
		numbercopyMenuItem.setBorderPainted( false );
		numbercopyMenuItem.setMnemonic( ( int ) 'C' );
		number_text_popup.add( numbercopyMenuItem );
		numberpasteMenuItem.setText( "Paste" );
		numberpasteMenuItem.setActionCommand( "Paste" );
		numberpasteMenuItem.setBorderPainted( false );
		numberpasteMenuItem.setMnemonic( ( int ) 'P' );
		number_text_popup.add( numberpasteMenuItem );
		emailcutMenuItem.setText( "Cut" );
		emailcutMenuItem.setActionCommand( "Cut" );
		emailcutMenuItem.setBorderPainted( false );
		emailcutMenuItem.setMnemonic( ( int ) 'U' );
		email_text_popup.add( emailcutMenuItem );
		emailcopyMenuItem.setText( "Copy" );
		emailcopyMenuItem.setActionCommand( "Copy" );
		emailcopyMenuItem.setBorderPainted( false );
		emailcopyMenuItem.setMnemonic( ( int ) 'C' );
		email_text_popup.add( emailcopyMenuItem );
		emailpasteMenuItem.setText( "Paste" );
		emailpasteMenuItem.setActionCommand( "Paste" );
		emailpasteMenuItem.setBorderPainted( false );
		emailpasteMenuItem.setMnemonic( ( int ) 'P' );
		email_text_popup.add( emailpasteMenuItem );
		JPanel3.setLayout( new FlowLayout( FlowLayout.CENTER, 5, 5 ) );
		getContentPane().add( BorderLayout.SOUTH, JPanel3 );
		add_assessor_button.setText( "Add Assessor" );
		add_assessor_button.setActionCommand( "Add Assessor" );
		// Part of a focus order set by hand: name, number, email, Add Assessor, Cancel, the new
		// assessor panel, then the existing assessor panel. The table also passes focus on to Add
		// Assessor.
		add_assessor_button.setNextFocusableComponent( cancel_button );
		add_assessor_button.setToolTipText( "<html>Press this button to add the current assessor's information to the active assessment</html>" );
		add_assessor_button.setMnemonic( ( int ) 'A' );
		JPanel3.add( add_assessor_button );
		cancel_button.setText( "Cancel" );
		cancel_button.setActionCommand( "Cancel" );
		cancel_button.setNextFocusableComponent( new_assessor_panel );
		cancel_button.setToolTipText( "<html>Press this button to cancel this action and continue</html>" );
		cancel_button.setMnemonic( ( int ) 'C' );
		JPanel3.add( cancel_button );
		getContentPane().add( BorderLayout.CENTER, JTabbedPane1 );
		new_assessor_panel.setNextFocusableComponent( old_assessor_panel );
		new_assessor_panel.setBorder( etchedBorder1 );
		// With no layout manager, every label and field on this tab is placed by pixel bounds and
		// does not move when the dialog size changes.
		new_assessor_panel.setLayout( null );
		// Added first, so it becomes tab index 0; old_assessor_panel becomes index 1.
		JTabbedPane1.add( new_assessor_panel );
		new_assessor_panel.setBounds( 2, 24, 365, 185 );
		new_assessor_panel.setVisible( false );
		JLabel1.setText( "Full Name:" );
		new_assessor_panel.add( JLabel1 );
		JLabel1.setForeground( Color.black );
		JLabel1.setFont( new Font( "Dialog", Font.BOLD, 12 ) );
		JLabel1.setBounds( 12, 41, 58, 15 );
		JLabel2.setText( "Phone Number:" );
		new_assessor_panel.add( JLabel2 );
		JLabel2.setForeground( Color.black );
		JLabel2.setFont( new Font( "Dialog", Font.BOLD, 12 ) );
		JLabel2.setBounds( 12, 88, 87, 15 );
		JLabel3.setText( "EMail:" );
		new_assessor_panel.add( JLabel3 );
		JLabel3.setForeground( Color.black );
		JLabel3.setFont( new Font( "Dialog", Font.BOLD, 12 ) );
		JLabel3.setBounds( 12, 137, 33, 15 );
		name_field.setNextFocusableComponent( number_field );
		name_field.setToolTipText( "<html>Enter the full name of the assessor here</html>" );
		new_assessor_panel.add( name_field );
		name_field.setBounds( 120, 36, 226, 25 );
		number_field.setNextFocusableComponent( email_field );
		number_field.setToolTipText( "<html>Enter the phone number or extension of the assessor here</html>" );
		new_assessor_panel.add( number_field );
		number_field.setBounds( 120, 84, 226, 25 );
		email_field.setNextFocusableComponent( add_assessor_button );
		email_field.setToolTipText( "<html>Enter the email address of the assessor here</html>" );
		new_assessor_panel.add( email_field );
		email_field.setBounds( 120, 132, 226, 25 );
		error_msg.setHorizontalAlignment( SwingConstants.LEFT );
		error_msg.setText( "Error:" );
		new_assessor_panel.add( error_msg );
		error_msg.setForeground( Color.red );
		error_msg.setFont( new Font( "Dialog", Font.BOLD, 12 ) );
		error_msg.setBounds( 12, 6, 100, 24 );
		error_msg.setVisible( false );
                // A horizontal box with the scroll pane as its only child, so the table fills the
                // tab.
                old_assessor_panel.setLayout( new BoxLayout( old_assessor_panel,
			 BoxLayout.X_AXIS ));
		JTabbedPane1.add( old_assessor_panel );
		old_assessor_panel.setBounds( 2, 24, 365, 185 );
		old_assessor_panel.setVisible( false );
		JScrollPane1.setOpaque( true );
		old_assessor_panel.add( JScrollPane1 );
		// The table shares the model that fillTable fills, so rows added later appear without
		// further wiring.
		existing_assessors.setModel( current_assessors_table_model );
		existing_assessors.setNextFocusableComponent( add_assessor_button );
		existing_assessors.setToolTipText( "<html>Shows a list of all assessors used to date.</html>" );
		JScrollPane1.getViewport().add( existing_assessors );
		existing_assessors.setBounds( 0, 0, 362, 0 );
		JTabbedPane1.setSelectedIndex( 0 );
		JTabbedPane1.setSelectedComponent( new_assessor_panel );
		// Titles are set by index, so these calls must come after both panels are added.
		JTabbedPane1.setTitleAt( 0, "Add New Assessor" );
		JTabbedPane1.setTitleAt( 1, "Add Existing Assessor" );
		//}}

		//{{REGISTER_LISTENERS
		SymMouse aSymMouse = new SymMouse( this );
		// Each text field gets two mouse listeners. SymMouse selects all text on any click, and an
		// anonymous adapter below opens that field's popup on a right click.
		name_field.addMouseListener( aSymMouse );
		number_field.addMouseListener( aSymMouse );
		email_field.addMouseListener( aSymMouse );
		// One instance serves the two buttons and all nine menu items and dispatches on the event
		// source.
		SymAction lSymAction = new SymAction();
		cancel_button.addActionListener( lSymAction );
		add_assessor_button.addActionListener( lSymAction );
		namecutMenuItem.addActionListener( lSymAction );
		namecopyMenuItem.addActionListener( lSymAction );
		namepasteMenuItem.addActionListener( lSymAction );
		numbercutMenuItem.addActionListener( lSymAction );
		numbercopyMenuItem.addActionListener( lSymAction );
		numberpasteMenuItem.addActionListener( lSymAction );
		emailcutMenuItem.addActionListener( lSymAction );
		emailcopyMenuItem.addActionListener( lSymAction );
		emailpasteMenuItem.addActionListener( lSymAction );
		// Enter handling is attached only to the email field, both buttons and the table; Enter
		// typed in the name or number field does nothing here.
		SymKey aSymKey = new SymKey( this );
		email_field.addKeyListener( aSymKey );
		add_assessor_button.addKeyListener( aSymKey );
		cancel_button.addKeyListener( aSymKey );
		existing_assessors.addKeyListener( aSymKey );
                name_field.addMouseListener(new MouseAdapter() {

			public void mouseClicked( MouseEvent me ) {
				if ( SwingUtilities.isRightMouseButton( me ) ) {
					name_text_popup.show( name_field, me.getX(), me.getY() );
				}

			}

		});
                number_field.addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent me ) {

				if ( SwingUtilities.isRightMouseButton( me ) ) {
					number_field.select( 0, number_field.getText().length() );

					number_text_popup.show( number_field, me.getX(), me.getY());
				}

			}

		});
                email_field.addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent me ) {

				if ( SwingUtilities.isRightMouseButton( me ) ) {
					email_text_popup.show( email_field, me.getX(), me.getY() );
				}

			}

		});
                // A double click only copies the row into the first tab and switches to it. The
                // user still has to press Add Assessor or Enter to add it.
                existing_assessors.addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent me ) {
				if ( me.getClickCount() == 2 ) {
					usePreExistingAssessor( me );
				}

			}

		});
                //}}
                clipboard = getToolkit().getSystemClipboard();

                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                Dimension panelSize = this.getSize();

                // Centers the dialog using its pre-inset size. Example: on a 1920 by 1080 screen
                // the top-left corner is 960 - 185 = 775 and 540 - 123 = 417, with integer
                // division.
                this.setLocation(screenSize.width / 2 - panelSize.width / 2, screenSize.height / 2 - panelSize.height / 2);

                // Uses the same ", " separators as the row strings built in fillTable.
                assessor_table_headers = "Assessor" + ", " + "Email" + ", " + "Phone";
                current_assessors_table_model.setColumnHeaders(assessor_table_headers);
                new_assessor_panel.requestFocus();
            }

	/**
	 * An inner class, so it can compare sources with the dialog's fields directly. The cancel test
	 * stands outside the else-if chain, but each source matches only one component, so one handler
	 * runs per event.
	 */
	class SymAction
		implements ActionListener {
		public void actionPerformed( ActionEvent event ) {
			Object object = event.getSource();
			if ( object == cancel_button ) {
				cancelButton_actionPerformed( event );

			}
			if ( object == namecutMenuItem ) {
				namecutMenuItem_actionPerformed( event );
			} else if ( object == namecopyMenuItem ) {
				namecopyMenuItem_actionPerformed( event );
			} else if ( object == namepasteMenuItem ) {
				namepasteMenuItem_actionPerformed( event );
			} else if ( object == numbercutMenuItem ) {
				numbercutMenuItem_actionPerformed( event );
			} else if ( object == numbercopyMenuItem ) {
				numbercopyMenuItem_actionPerformed( event );
			} else if ( object == numberpasteMenuItem ) {
				numberpasteMenuItem_actionPerformed( event );
			} else if ( object == emailcutMenuItem ) {
				emailcutMenuItem_actionPerformed( event );
			} else if ( object == emailcopyMenuItem ) {
				emailcopyMenuItem_actionPerformed( event );
			} else if ( object == emailpasteMenuItem ) {
				emailpasteMenuItem_actionPerformed( event );
			} else if ( object == add_assessor_button ) {
				addAssessorButton_actionPerformed( event );

			}

		}

	}

	/**
	 * Static adapter that forwards keyTyped from the four registered components to the matching
	 * handler on the dialog it was built with.
	 */
	static class SymKey
		extends KeyAdapter {
		SymKey( AddAssessorDialog adaptee ) {
			this.adaptee = adaptee;
		}

		public void keyTyped( KeyEvent event ) {
			Object object = event.getSource();
			if ( object == adaptee.email_field ) {
				adaptee.emailField_keyTyped( event );
			} else if ( object == adaptee.add_assessor_button ) {
				adaptee.addAssessorButton_keyTyped( event );
			} else if ( object == adaptee.cancel_button ) {
				adaptee.cancelButton_keyTyped( event );
			} else if ( object == adaptee.existing_assessors ) {
                                adaptee.existingAssessors_keyTyped( event );

			}

		}

		private final AddAssessorDialog adaptee;

	}

	/**
	 * Forwards clicks from the three text fields, whatever the mouse button, to handlers that
	 * select the whole field text.
	 */
	static class SymMouse
		extends MouseAdapter {
		SymMouse( AddAssessorDialog adaptee ) {
			this.adaptee = adaptee;
		}

		public void mouseClicked( MouseEvent event ) {
			Object object = event.getSource();
			if ( object == adaptee.name_field ) {
				adaptee.nameField_mouseClicked( event );
			} else if ( object == adaptee.number_field ) {
				adaptee.numberField_mouseClicked( event );
			} else if ( object == adaptee.email_field ) {
				adaptee.emailField_mouseClicked( event );

			}

		}

		private final AddAssessorDialog adaptee;

	}

	void namecutMenuItem_actionPerformed( ActionEvent event ) {
		// Cut takes the whole field, not just the selection, and then clears it. The same
		// StringSelection is passed as its own clipboard owner.
		StringSelection data_to_cut = new StringSelection( name_field.getText() );
		clipboard.setContents( data_to_cut, data_to_cut );
		name_field.setText( "" );
	}

	void namecopyMenuItem_actionPerformed( ActionEvent event ) {
		StringSelection data_to_copy = new StringSelection( name_field.getText() );
		clipboard.setContents( data_to_copy, data_to_copy );
	}

	void namepasteMenuItem_actionPerformed( ActionEvent event ) {
		Transferable clipData = clipboard.getContents( this );
		String s;
		try {
			// This fails when the clipboard holds no text or is empty. The field is then left as
			// it is.
			s = ( String ) ( clipData.getTransferData( DataFlavor.stringFlavor ) );
		} catch ( Exception e ) {
			return;

		}
		// Replaces the entire field with the clipboard text, not only the selected part.
		name_field.setText( s );
	}

	void numbercutMenuItem_actionPerformed( ActionEvent event ) {
		StringSelection data_to_cut = new StringSelection( number_field.getText() );
		clipboard.setContents( data_to_cut, data_to_cut );
		number_field.setText( "" );
	}

	void numbercopyMenuItem_actionPerformed( ActionEvent event ) {
		StringSelection data_to_copy = new StringSelection( number_field.getText() );
		clipboard.setContents( data_to_copy, data_to_copy );
	}

	void numberpasteMenuItem_actionPerformed( ActionEvent event ) {
		Transferable clipData = clipboard.getContents( this );
		String s;
		try {
			// Same rule as the name paste: if no text can be read, the number field is left
			// unchanged.
			s = ( String ) ( clipData.getTransferData( DataFlavor.stringFlavor ) );
		} catch ( Exception e ) {
			return;

		}
		number_field.setText( s );
	}

	void emailcutMenuItem_actionPerformed( ActionEvent event ) {
		StringSelection data_to_cut = new StringSelection( email_field.getText() );
		clipboard.setContents( data_to_cut, data_to_cut );
		email_field.setText( "" );
	}

	void emailcopyMenuItem_actionPerformed( ActionEvent event ) {
		StringSelection data_to_copy = new StringSelection( email_field.getText() );
		clipboard.setContents( data_to_copy, data_to_copy );
	}

	void emailpasteMenuItem_actionPerformed( ActionEvent event ) {
		Transferable clipData = clipboard.getContents( this );
		String s;

		try {
			// If the clipboard holds no text, the catch returns and the email field keeps its
			// content.
			s = ( String ) ( clipData.getTransferData( DataFlavor.stringFlavor ) );
		} catch ( Exception e ) {
			return;
		}
		email_field.setText( s );
	}

	void cancelButton_actionPerformed( ActionEvent event ) {
		cancel_button_actionPerformed_Interaction2( event );
	}

	void cancel_button_actionPerformed_Interaction2( ActionEvent event ) {
		try {
			// Releases the dialog's window resources; any exception here is ignored silently.
			dispose();

		}
		catch ( Exception e ) {
		}
	}

	void addAssessorButton_actionPerformed( ActionEvent event ) {
		// Clears any earlier error text before the add is tried.
		hideErrorMessage();
		add_assessor_button_actionPerformed_Interaction1( event );
	}

	void add_assessor_button_actionPerformed_Interaction1( ActionEvent event ) {
		try {
			// Same tab logic as proceedKeyEnterPressed: on tab 1 the selected row is first copied
			// into tab 0, and the add runs only if that switch took place.
			if ( JTabbedPane1.getSelectedIndex() == 0 ) {
				addAssessor();
			} else {
				usePreExistingAssessor( null );
				if ( JTabbedPane1.getSelectedIndex() == 0 ) {
					addAssessor();
				}

			}
		} catch ( Exception e ) {
			e.printStackTrace();

		}
	}

	void nameField_mouseClicked( MouseEvent event ) {
		name_field_mouseClicked_Interaction1( event );
	}

	void name_field_mouseClicked_Interaction1( MouseEvent event ) {
		try {
			name_field.selectAll();
		} catch ( Exception e ) {
		}
	}

	void numberField_mouseClicked( MouseEvent event ) {
		number_field_mouseClicked_Interaction1( event );
	}

	void number_field_mouseClicked_Interaction1( MouseEvent event ) {
		try {
			number_field.selectAll();
		} catch ( Exception e ) {
		}
	}

	void emailField_mouseClicked( MouseEvent event ) {
		email_field_mouseClicked_Interaction2( event );
	}

	void email_field_mouseClicked_Interaction2( MouseEvent event ) {
		try {
			email_field.selectAll();
		} catch ( Exception e ) {
		}
	}

	void emailField_keyTyped( KeyEvent event ) {
		email_field_keyTyped_Interaction1( event );
	}

	void email_field_keyTyped_Interaction1( KeyEvent event ) {
		try {
			proceedKeyEnterPressed( event );
		} catch ( Exception e ) {
		}
	}

	void addAssessorButton_keyTyped( KeyEvent event ) {
		add_assessor_button_keyTyped_Interaction1( event );
	}

	void add_assessor_button_keyTyped_Interaction1( KeyEvent event ) {
		try {
			proceedKeyEnterPressed( event );
		} catch ( Exception e ) {
		}
	}

	void cancelButton_keyTyped( KeyEvent event ) {
		cancel_button_keyTyped_Interaction1( event );
	}

	void cancel_button_keyTyped_Interaction1( KeyEvent event ) {
		try {
			// Enter typed while the Cancel button has focus closes the dialog instead of adding.
			proceedKeyCancelButtonPressed( event );
		} catch ( Exception e ) {
		}
	}
        /**
	 * Closes the dialog when Enter is typed on the cancel button.
	 * @param event
	 */
        private void proceedKeyCancelButtonPressed( KeyEvent event ) {
		try {
			if ( event.getKeyChar() == '\n' ) {
				dispose();

			}
		} catch ( Exception e ) {
			e.printStackTrace();

		}
	}
        void existingAssessors_keyTyped( KeyEvent event ) {
		existing_assessors_keyTyped_Interaction1( event );
	}
        void existing_assessors_keyTyped_Interaction1( KeyEvent event ) {
		try {
			// Enter in the table only loads the selected row into the first tab. Unlike Enter on
			// the email field or Add Assessor button, it does not add the assessor.
			oldAssessorEnterButtonPressed( event );
		} catch ( Exception e ) {
		}
	}
        /**
	 * If Enter is typed on a selected assessor, loads it into the edit
	 * boxes of the first tab.
	 *
	 * @param event KeyEvent
	 *
	 */
	private void oldAssessorEnterButtonPressed( KeyEvent event ) {
		try {
			if ( event.getKeyChar() == '\n' ) {
				// With no row selected, the lookup fails inside usePreExistingAssessor, and the
				// table stays showing with the edit boxes as they were.
				usePreExistingAssessor(null);

			}
		} catch ( Exception e ) {
			e.printStackTrace();

		}

	}
}
