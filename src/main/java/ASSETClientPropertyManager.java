/**
 * This class subclasses the regular property manager.
 * In addition to getting properties from a "sat.conf"
 * file from a given root directory, it also has properties
 * optional assigned by the surrounding environment of the 
 * ASSET Client that will be loaded when an older
 * assessment is brought up.  
 **/
public class ASSETClientPropertyManager extends ASSETPropertyManager{

	/**
	 * This instance variable stores any local properties
	 * that will be loaded when an instance of this class
	 * is successfully initialized.
	 **/
	private String local_property_path = "sat.conf";
	
	/**
	 * Construction loads the file at once, so the local path must be set and copied into the
	 * parent's property path before loadProperties runs; a missing file ends the process.
	 */
	private ASSETClientPropertyManager(ASSET parent, String property_path){
	  super(parent);
	  setLocalPropertyPath(property_path);
	  this.setPropertyPath(this.getLocalPropertyPath());
	  this.loadProperties();
	  
	}
  
	/**
	 * Only way to build this class; each call reads the file again.
	 */
	public static ASSETClientPropertyManager initializePropertyManager(ASSET parent, String path){
		return new ASSETClientPropertyManager(parent, path);
	}
	
	public String getLocalPropertyPath(){
		return local_property_path;
	}
	
	public void setLocalPropertyPath(String new_path){
	  local_property_path = new_path;	
	}
}
