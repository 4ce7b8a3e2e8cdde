/*
 * Stand-in for the SOAP library ksoap2-android (org.ksoap2), which is not served here. It holds
 * only what wservice1 and Chatservice1 call.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * An element with named properties, in the order they were added: a request (the operation
 * element and its parameters) or a part of an answer (a list of rows, a row of columns).
 */
public class SoapObject {
    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo p = new PropertyInfo();
        p.name = name;
        p.value = value;
        properties.add(p);
        return this;
    }

    /**
     * Adds the property's name and value as they are now: wservice1 reuses one PropertyInfo for
     * two parameters (co_Cd, then query1), and each is sent.
     */
    public SoapObject addProperty(PropertyInfo propertyInfo) {
        // This stub stores a copy, whereas ksoap2 stores the PropertyInfo object that was passed
        // in.
        properties.add(propertyInfo.copy());
        return this;
    }

    /** The value of the index-th property: a SoapObject (an element with elements) or a SoapPrimitive. */
    public Object getProperty(int index) {
        return properties.get(index).value;
    }

    /** The text of the first property named name; a name that is not there throws. */
    public String getPropertyAsString(String name) {
        for (PropertyInfo p : properties)
            if (name.equals(p.name))
                return p.value == null ? null : p.value.toString();
        throw new RuntimeException("illegal property: " + name);
    }

    public int getPropertyCount() {
        return properties.size();
    }

    /**
     * name{prop=value; …} — and the empty string for an object with no properties, which is how
     * an empty answer reads (no rows for a list, "" for a single value).
     */
    @Override
    public String toString() {
        // In this stub, no properties give the empty string, whereas ksoap2 still prints the name
        // and empty braces.
        if (properties.isEmpty()) return "";
        StringBuilder s = new StringBuilder(name).append('{');
        for (PropertyInfo p : properties) s.append(p.name).append('=').append(p.value).append("; ");
        return s.append('}').toString();
    }
}
