import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Base manager with no path of its own; subclasses set the path before any load or save.
 */
public class ASSETPropertyManager {

    /**
     * Initializes a new property manager for the ASSET software tools.
     * @param parent The ASSET interface whose properties are to be managed
     */

    public ASSETPropertyManager(ASSET parent) {
        try {
            this.parent = parent;

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Properties are required at startup: any load failure shows a dialog and exits with status 1,
     * so this never returns after a failure.
     */
    public void loadProperties() {
        try {
            sat_properties.load(new FileInputStream(getPropertyPath()));
        }
        catch(FileNotFoundException e) {
            parent.displayErrorDialog("\nERROR: cannot locate properties file: " + getPropertyPath() + "\nBe sure this file is in the program directory.");
            e.printStackTrace();
            System.exit(1);
        }
        catch(Exception e) {
            parent.displayErrorDialog("\nERROR: cannot load existing properties file: " + getPropertyPath());
            e.printStackTrace();
            System.exit(1);
        }
    }

    public static ASSETPropertyManager initializePropertyManager(ASSET parent) {
        return new ASSETPropertyManager(parent);
    }

    public void saveProperties() {

        try {
            // A failed save only reports and returns, unlike a failed load, which exits.
            sat_properties.store(new FileOutputStream(getPropertyPath()), "ASSET Properties");
        }
        catch (Exception e) {
            parent.displayErrorDialog("ERROR: could not save properties file!");
            e.printStackTrace();
        }
    }

    /**
     * Writes to disk, then reads back, so the in-memory set matches the file; a failed save still
     * leads to a reload.
     */
    public void flushProperties() {
        saveProperties();
        loadProperties();
    }

    public String getProperty(String property_name) {

        String property_value = null;

        // A null name yields null rather than an exception, the same result as an absent key.
        if (property_name != null) {
            property_value = sat_properties.getProperty(property_name);
        }

        return property_value;
    }

    public void setPropertyPath(String path) {
        properties_path = path;
    }

    public String getPropertyPath() {
        return properties_path;
    }

    /**
     * Returns false only when setProperty throws, for instance on a null name or value; save
     * failures are reported by dialog and still count as success.
     */
    public boolean addProperty(String property_name, String property_value) {

        boolean success;

        try {
            sat_properties.setProperty(property_name, property_value);
            flushProperties();
            success = true;
        }
        catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        return success;
    }

    private Properties sat_properties = new Properties();
    private String properties_path = "";
    private ASSET parent = null;
}
