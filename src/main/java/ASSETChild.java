/**
 * This interface guarantees that the object or application
 * that is implementing this interface will function correctly
 * within ASSET
 **/
public interface ASSETChild{
	
	/** This method returns TRUE if the given ASSET component
	 * is able to be saved locally in a file and represented
	 * with a hibernate frame
	 * @return boolean, TRUE is supports it
	 **/
	public boolean getSupportsSave();
	
  /** This method stores the given ASSET child in the VCS
   * SQL Database.  
   */
   public abstract void store();

   /** This method stores the given object locally
	* if valid - for example, continue with an assessment
	* saves a copy of the assessment locally and this method
	* is what makes this happen
	*/
   public abstract void saveLocally(); 
   
   /**
   * This method should allow the objects to be closed.
   **/
  public abstract void parentApplicationClosing();
}
