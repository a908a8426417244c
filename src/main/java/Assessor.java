import java.io.Serializable;
import java.util.Vector;

/**
 * This class holds the details of one person who
 * takes part in an assessment: name, e-mail address
 * and phone number, and whether the person is the
 * primary assessor who logged in.
 **/
public class Assessor implements Serializable {

  /**
   * The only constructor. Its arguments always replace the field initializers, so a null argument
   * is stored as null.
   */
  protected Assessor(String name, String email, String phone, boolean primary) {
    full_name = name;
    this.email = email;
    this.phone = phone;
    is_primary = primary;
  }

  /**
   * The phone number is stored as an empty string and the primary flag is always true.
   */
  public static Assessor createNewPrimaryAssessor(String name, String email) {
    return new Assessor(name, email, "", true);
  }

  public static Assessor createNewAssessor(String name, String email, String phone, boolean primary) {
    return new Assessor(name, email, phone, primary);
  }

  public String getFullName() {
    return full_name;
  }

  /**
   * Returns the name, e-mail address and phone number
   * in that order.
   **/
  public Vector getDataVector() {
    Vector data = new Vector();
    data.addElement(full_name);
    data.addElement(email);
    data.addElement(phone);
    return data;
  }

  public void setPrimaryAssessor(boolean flag) {
    is_primary = flag;
  }

  protected String full_name = "";
  protected String email = "";
  protected String phone = "";
  protected boolean is_primary = false;
}
