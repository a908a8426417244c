import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Properties;

/*
 * This class is a utility class that handles all 
 * transactions with properties for SPAG so that 
 * ASSET can acquire the appropriate variables
 * during the partioning process of the application.
 */

public class ASSETPropertyManager {

  private Properties sat_properties;
  private String properties_path;
  private ASSET parent;
  
  /*
   * This is the constructor method to make an instance of this class.
   * Properties are preserved across sessions.
   */
  public ASSETPropertyManager(ASSET parent){
    // Properties start empty; nothing is read until a path is set and loadProperties is called.
    sat_properties = new Properties();
    properties_path = "";
    // Parent is left null until assigned, so loadProperties and saveProperties fail with a
    // NullPointerException if no parent was given.
    this.parent = null;
    
    try{
      this.parent = parent;
    } 
    catch (Exception e){
      e.printStackTrace();
    }
  }
  
  
  /* This method loads a property file from the 
   * path contained in the class variable for 
   * "properties_path" from disk into the standard
   * instance of the Java "Properties" object.
   */
  public void loadProperties(){
    try{ 
      // Loading adds to the keys already in memory and never removes any, so a key deleted from
      // the file stays set until a new instance is made.
      FileInputStream in = new FileInputStream(this.getPropertyPath());
      sat_properties.load(in);
      in.close();
    }
    catch (FileNotFoundException e){
      parent.displayErrorDialog(new StringBuffer("P0037: ERROR: cannot locate properties file: ").append(this.getPropertyPath()).append("\n").append("Be sure this file is in the program directory.").toString());
      e.printStackTrace();
      // A missing or unreadable properties file is fatal: the error dialog is shown and then the
      // whole JVM exits with status 1.
      System.exit(1);
    }
    catch (Exception e){
      parent.displayErrorDialog(new StringBuffer("P0041: ERROR: cannot load existing properties file: ").append(this.getPropertyPath()).toString());
      e.printStackTrace();
      System.exit(1);
    }
  }

  /* This method returns a class instance of ASSETPropertyManager
     @return ASSETPropertyManager the instance of this class
  */
  public static ASSETPropertyManager initializePropertyManager(ASSET parent){
    return new ASSETPropertyManager(parent);
  }

  /** This method flushes the contents of the in=memory properties
      object to the property file on the file system.
  **/
   public void saveProperties(){
    try{
      // Failure to save is not fatal, unlike loading; it shows a dialog, leaves the in-memory
      // values in place and is passed on, so addProperty returns false.
      FileOutputStream out = new FileOutputStream(this.getPropertyPath());
      sat_properties.store(out, "ASSET Properties");
      out.close();
    }
    catch (Exception e){
      parent.displayErrorDialog(new StringBuffer("P0055: ERROR: could not save properties file!").toString());
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }


  /** This method flushes changes made to the Java property object
      to the file system after being flushed to ensure that the
      objects are all in synch.
  **/
  public void flushProperties(){
    // Saving before reloading keeps the new key from being lost, since the reload reads whatever
    // the file now holds.
    saveProperties();
    loadProperties();
  }


  /* This method returns a property from this object if it has been set.
   * @param property_name the name of the parameter to be returned
   * @return String the String containing the value of the parameter
   */
  public String getProperty(String property_name){
    // A null name yields null rather than the exception Properties.getProperty would throw.
    if (property_name != null)
      return sat_properties.getProperty(property_name);
    else
      return null;
  }

  /* This method sets the class variable "property_path" to the
   * path contained within the method parameter.
   * @param path the path as a String to the properties file
   */
  public void setPropertyPath(String path){
    properties_path = path;
  }


  /* This method returns the path as a String to the properties file.
   * @return String value containing the path
   */
  public String getPropertyPath(){
    return properties_path;
  }

  /** This method adds a new property to the existing set of properties.
      Upon successfully adding the property it saves the information
      to a file in the file system.
   Returns TRUE if it was successful and FALSE otherwise.
   @param key the String key for the property
   @param value the String value for the property
   @returns boolean TRUE if successful - FALSE otherwise
  **/

  public boolean addProperty(String key, String value){
    boolean flag = true;

    try{
      // A null key or value throws here, and so does a failed save, so the method returns false.
      sat_properties.setProperty(key,value);
      
      // Every added property rewrites the whole file and reloads it, so many adds in a row cost
      // one file write each.
      flushProperties();   	


    }
    catch (Exception e){
      e.printStackTrace();
     flag = false;
    }

    return flag;
  }
  


}
