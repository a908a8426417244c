import java.sql.Connection;

import javax.swing.text.JTextComponent;

/**
 * This interface all necessary information common to
 * all VCS compontents through the use of a set of
 * standard get and set methods.
 **/

public interface ASSET {

	
  /** This method returns the search frame of
    the main window as an object type since it
    cannot be directly imported due to a circular
    import.
    @return java.lang.Object the search frame of
    the main window of type JFrame but cast as
    an object to get around the local access problem.
  **/
  
  public abstract Object getSearchFrame();
   
    
  
  /** This method writes a String parameter out
    to a debug log.  It also has the option of
    printing to the command line.
    @param java.lang.String the String to
    be logged.
  **/
  
  public abstract void debug(String message);
  
  
  /** This method writes a String parameter out
    to the log of a program that keeps one.
  **/
  
  public void log(String input);
  
  
  /** This method sets the name of the service
    that the program works on.
  **/
  
  public void setServiceName(String name);
  
  
  
  /** This method saves the current status of the
    debug log window.
  **/
  
  public abstract void saveLogOnException();
  
  
  
  
  /** This method sets the status mode message of
    the main form.  When a new action goes into
    effect that changes how the main form works,
    such as performing a search, the status mode
    message is changed to reflect this change to
    the user.
    @param java.lang.String the status mode message
    to be displayed.
  **/
  
  public void setStatusModeMsg(String message);
  
  
  
  
  
  /** This method sets the status message of
   the main form.  When a new action takes place
   on the main form, such as confirming a password
   or saving data, the status message is changed to
   reflect the status.
   @param java.lang.String the message that is to
   be sent to the status line.
   **/
  
  public abstract void setStatusMsg(String message); 
    
  
  
  /** This method sends an error message that was 
    generated to the parent JFrame.  This exists
    because Java does not have a way to send an 
    error message to and from a window.  Once retrieved
    this method displays an error dialog box.
  **/

  public abstract void displayErrorDialog(String message);
  
  
  
  /** This method takes a String passed to it
   and puts the String up in a status dialog
   pop-up box.  
   */

  public abstract void displayStatusDialog(String text);
  
    
  /** This method connects asset to the vcs
      database using the adapter that is defined
      in the properties file.  If successful it returns
      a connection object.  If unsuccessful it returns
      a null value and attempts to disconnect abruptly.
      @return Connection a connection to the underlying
      database or null if not successful.
  **/
  
  public abstract Connection connectionGenerator();
  
  /** 
   * This method opens up the default help file, which 
   * is the file that will open if the user clicks on 
   * the help tab and just selects "help" instead of 
   * submenus underneath the help options.
   **/
  
  
  public abstract void openDefaultHelpFile();
  

  /**
   * This method returns the correct absolute path to the 
   * directory where ASSET is currently running from.  This 
   * path should be used when "packaging" ASSET in binary 
   * form.
   **/
  public abstract String getAbsolutePath(String file_location);
  
   
  /**
   * This method searches the action vector for an action
   * And returns its definition if found.  If not found, 
   * it warns the user and allows that user to enter a 
   * definition on-the-fly.
   **/
   
  public abstract void defineAction(String action);
  
   /**
   * This method searches the term vector for an action
   * And returns its definition if found.  If not found, 
   * it warns the user and allows that user to enter a 
   * definition on-the-fly.
   **/
  
  public abstract void defineTerm(String term);
  
  /**
   * This method sets the active text component for 
   * the scratch pad so that words can be added to 
   * that text component.
   **/
   
  public abstract void setActiveTextComponent(JTextComponent obj);
  
  /**
   * This method starts a fresh assessment
   **/
  public abstract void startNewAssessment();
  
  /**
   * This method gets the property manager object for ASSET
   **/
  public abstract ASSETPropertyManager getPropertyManager();
  
  /**
   * This method opens up the standard assessment window
   * with the selected assessment loaded.  If the file
   * is null it will try and synchronize ASSET with
   * the remote database
   **/
  public abstract void openOldAssessment(String assessment_id, String local_file);
  
  /**
   * This method sends a request to reporting to 
   * be started.  Pass this method a copy of the ASSET
   * interface and it will perform the correct type 
   * type of synchronization.
   **/
  public abstract void openReportingFrame();
  
  
}
