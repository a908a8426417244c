public class ASSETClientPropertyManager extends ASSETPropertyManager {
    private ASSETClientPropertyManager(ASSET parent) {
        super(parent);
        // Field initializers run before this body, so the path here is the default file name, not
        // an empty string.
        setPropertyPath(getLocalPropertyPath());
        loadProperties();
    }

    private ASSETClientPropertyManager(ASSET parent, String propertypath) {
        super(parent);
        // The caller's path replaces the default before loading; a missing file ends the program
        // inside loadProperties.
        setLocalPropertyPath(propertypath);
        setPropertyPath(getLocalPropertyPath());
        loadProperties();
    }

    public static ASSETClientPropertyManager initializePropertyManager(ASSET parent, String propertypath) {
        return new ASSETClientPropertyManager(parent, propertypath);
    }

    public void setLocalPropertyPath(String local_property_path) {
        this.local_property_path = local_property_path;
    }

    public String getLocalPropertyPath() {
        return local_property_path;
    }

    private String local_property_path = "sat.conf";
}
