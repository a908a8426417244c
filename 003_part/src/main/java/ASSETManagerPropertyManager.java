public class ASSETManagerPropertyManager extends ASSETPropertyManager {
    private ASSETManagerPropertyManager(ASSET parent) {
        super(parent);
        // Field initializers run before this body, so the path here is the default file name, not
        // an empty string.
        setPropertyPath(getLocalPropertyPath());
        loadProperties();
    }

    private ASSETManagerPropertyManager(ASSET parent, String propertypath) {
        super(parent);
        // The caller's path replaces the default before loading; a missing file ends the program
        // inside loadProperties.
        setLocalPropertyPath(propertypath);
        setPropertyPath(getLocalPropertyPath());
        loadProperties();
    }

    public static ASSETManagerPropertyManager initializePropertyManager(ASSET parent, String propertypath) {
        return new ASSETManagerPropertyManager(parent, propertypath);
    }

    public void setLocalPropertyPath(String local_property_path) {
        this.local_property_path = local_property_path;
    }

    public String getLocalPropertyPath() {
        return local_property_path;
    }

    private String local_property_path = "admin.conf";
}
