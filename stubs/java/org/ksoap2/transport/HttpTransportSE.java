/*
 * Stand-in for the SOAP library ksoap2-android (org.ksoap2), which is not served here. It holds
 * only what wservice1 and Chatservice1 call, and really speaks SOAP 1.1 over HTTP (to the ERP
 * stand-in here, stubs/java/erp/standin/ErpStandIn.java).
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** POSTs a SOAP envelope to a URL with java.net.HttpURLConnection and reads the answer into it. */
public class HttpTransportSE {
    /** Set by the callers; nothing more is kept or printed for it. */
    public boolean debug;

    private final String url;
    private final int timeout;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    /** timeout: milliseconds, for connecting and for reading the answer. */
    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /**
     * Sends envelope's request with SOAPAction "soapAction" and parses the answer into envelope.
     * An HTTP status other than 200 throws HttpResponseException.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        envelope.write(request);
        byte[] bytes = request.toByteArray();

        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setUseCaches(false);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            // This stub sends this type for every envelope version, whereas ksoap2 sends
            // application/soap+xml for SOAP 1.2.
            c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            c.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            c.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = c.getOutputStream()) {
                out.write(bytes);
            }
            int status = c.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                InputStream err = c.getErrorStream();
                if (err != null) err.close();
                throw new HttpResponseException(status);
            }
            try (InputStream in = c.getInputStream()) {
                envelope.parse(in);
            }
        } finally {
            c.disconnect();
        }
    }
}
