/**
 * This class is an implementation of the ASSETPropertyManager class
 * that is used by the ASSET Manager.
 */

public class ASSETManagerPropertyManager extends ASSETPropertyManager
{
    private String local_property_path = "admin.conf";
    
    private ASSETManagerPropertyManager(ASSET parent, String property_path)
    {
        // The superclass must be set up before the path fields are written, and the path must be
        // stored before loadProperties reads it.
        super (parent);
        setLocalPropertyPath(property_path);
        setPropertyPath(getLocalPropertyPath());
        loadProperties();
    }
    
    /**
     * Static factory; the constructor is private, so this is the only way to create an instance.
     */
    public static ASSETManagerPropertyManager initializePropertyManager(ASSET parent, String path)
    {
        return new ASSETManagerPropertyManager(parent, path);
    }
    
    public String getLocalPropertyPath()
    {
        return this.local_property_path;
    }
    
    public void setLocalPropertyPath(String new_path)
    {
        this.local_property_path = new_path;
    }
}
