/*
 * Stand-in for the SOAP library ksoap2-android (org.ksoap2), which is not served here. It holds
 * only what wservice1 and Chatservice1 call.
 */
package org.ksoap2.serialization;

/** A named parameter of a request: its name, value and (unused here) type. */
public class PropertyInfo {
    String name;
    Object value;
    /**
     * Never read when the request is written in this stub; ksoap2 uses the type to choose the
     * xsi:type it writes for the value.
     */
    Object type;

    public PropertyInfo() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** The callers pass a class (android.R.string.class); the value is written by its own kind. */
    public void setType(Object type) {
        this.type = type;
    }

    PropertyInfo copy() {
        PropertyInfo p = new PropertyInfo();
        p.name = name;
        p.value = value;
        p.type = type;
        return p;
    }
}
