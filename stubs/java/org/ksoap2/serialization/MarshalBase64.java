/*
 * Stand-in for the SOAP library ksoap2-android (org.ksoap2), which is not served here. It holds
 * only what wservice1 and Chatservice1 call.
 */
package org.ksoap2.serialization;

import java.util.Base64;

/** Once registered with an envelope, byte[] values are sent as base64 text. */
public class MarshalBase64 {
    public MarshalBase64() {
    }

    /**
     * Sending only; ksoap2's MarshalBase64 also decodes base64Binary answers into byte[].
     */
    public void register(SoapSerializationEnvelope envelope) {
        envelope.marshals.put(byte[].class, this);
    }

    String text(Object value) {
        return Base64.getEncoder().encodeToString((byte[]) value);
    }
}
