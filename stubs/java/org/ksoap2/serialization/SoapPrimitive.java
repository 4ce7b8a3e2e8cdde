/*
 * Stand-in for the SOAP library ksoap2-android (org.ksoap2), which is not served here. It holds
 * only what wservice1 and Chatservice1 call.
 */
package org.ksoap2.serialization;

/** An answer element that holds only text (e.g. "Data Saved"); toString() is that text. */
public class SoapPrimitive {
    private final String value;

    /**
     * Takes only the text; ksoap2's SoapPrimitive also keeps a namespace and a name.
     */
    SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
