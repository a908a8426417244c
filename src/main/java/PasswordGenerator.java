import java.security.SecureRandom;

/**
 * This class suggests random passwords made of
 * letters and digits, drawn from the SecureRandom
 * it is given.
 **/
public class PasswordGenerator {

  public PasswordGenerator(SecureRandom random) {
    this.random = random;
  }

  public int getDefaultPasswordLength() {
    return password_length;
  }

  public void setDefaultPasswordLength(int length) {
    password_length = length;
  }

  public String getPass() {
    StringBuffer pass = new StringBuffer();
    // Each character is drawn independently; a length of zero or less returns an empty string, and
    // random must not be null.
    for (int i = 0; i < password_length; i++)
      pass.append(PASSWORD_CHARACTERS.charAt(random.nextInt(PASSWORD_CHARACTERS.length())));
    return pass.toString();
  }

  /**
   * Excludes I, O, l, 0 and 1, leaving 57 characters.
   */
  private static final String PASSWORD_CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
  private SecureRandom random = null;
  private int password_length = 12;
}
