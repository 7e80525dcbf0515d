package app.prefs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ValueStore implements Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The values. */
    private Map<String, Object> values;

    /**
     * Gets the.
     * 
     * @param key the key
     * @return the object
     * 
     */
    public Object get(Object key) {
        // A fresh store returns null for any key.
        return getValues().get(key);
    }

    /**
     * Gets the values.
     * 
     * @return the values
     * 
     */
    public Map getValues() {
        // The map is created lazily, so a store built or deserialized without one still works.
        if (values == null) {
            values = new HashMap();
        }
        return values;
    }

    /**
     * Put.
     * 
     * @param key the key
     * @param value the value
     * @return the object
     * 
     */
    public Object put(Object key, Object value) {
        // Returns the previous value for the key, or null.
        return getValues().put(key, value);
    }

    /**
     * Removes the.
     * 
     * @param key the key
     * @return the object
     * 
     */
    public Object remove(Object key) {
        return getValues().remove(key);
    }
}
