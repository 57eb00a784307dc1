/* Stand-in for ksoap2 (served by no registry): an element with named properties, written in order. */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {
    private final String namespace;
    private final String name;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /**
     * A repeated name overwrites the earlier value here; ksoap2 keeps both as separate properties.
     */
    public SoapObject addProperty(String name, Object value) {
        properties.put(name, value);
        return this;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public Object getProperty(int index) {
        return properties.values().toArray()[index];
    }

    public int getPropertyCount() {
        return properties.size();
    }
}
