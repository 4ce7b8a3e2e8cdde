/*
 * Stand-in for the SOAP library ksoap2-android (org.ksoap2), which is not served here. It holds
 * only what wservice1 and Chatservice1 call.
 */
package org.ksoap2.transport;

import java.io.IOException;

/**
 * An HTTP answer other than 200. Its toString() is the text the app compares with, e.g.
 * "org.ksoap2.transport.HttpResponseException: HTTP request failed, HTTP status: 503".
 */
public class HttpResponseException extends IOException {
    private static final long serialVersionUID = 1L;

    /**
     * Only the message keeps the status; ksoap2's class also offers it through getStatusCode().
     */
    HttpResponseException(int status) {
        super("HTTP request failed, HTTP status: " + status);
    }
}
