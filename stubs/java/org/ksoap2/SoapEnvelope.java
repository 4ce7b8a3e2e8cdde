/*
 * Stand-in for the SOAP library ksoap2-android (org.ksoap2), which is not served here. It holds
 * only what wservice1 and Chatservice1 call, and really speaks SOAP 1.1 over HTTP (to the ERP
 * stand-in here, stubs/java/erp/standin/ErpStandIn.java).
 */
package org.ksoap2;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A SOAP envelope: writes the request as
 * {@code <soap:Envelope><soap:Body>…</soap:Body></soap:Envelope>} and reads the answer's Body.
 * What goes in the Body, and what is made of the answer, is the subclass's part
 * (SoapSerializationEnvelope).
 */
public abstract class SoapEnvelope {
    /** SOAP 1.1, the only version the app uses (it also writes it as the number 110). */
    public static final int VER11 = 110;

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    protected SoapEnvelope(int version) {
        // Only SOAP 1.1 is accepted in this stub; ksoap2 also takes VER10 and VER12 and writes
        // each with its own envelope namespace.
        if (version != VER11)
            throw new IllegalArgumentException("SOAP version " + version + ": only VER11 (110) is stood in for");
    }

    /** The Body's content: the request element, as XML text (values already escaped). */
    protected abstract void writeBody(StringBuilder xml);

    /** Takes in the answer's first Body element (the OPERATIONResponse element). */
    protected abstract void readBody(Element response);

    /** The request as UTF-8 XML (HttpTransportSE sends it). */
    public void write(OutputStream out) throws IOException {
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
           .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
        writeBody(xml);
        xml.append("</soap:Body></soap:Envelope>");
        out.write(xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Reads the answer (HttpTransportSE hands it in); a SOAP Fault or anything but an envelope throws. */
    public void parse(InputStream in) throws IOException {
        byte[] answer = readAll(in);
        Element envelope;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            try {
                f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception notSupported) {
                // a parser without the feature: the answer is read as it is
            }
            DocumentBuilder b = f.newDocumentBuilder();
            b.setErrorHandler(new org.xml.sax.helpers.DefaultHandler()); // errors throw, nothing printed
            envelope = b.parse(new java.io.ByteArrayInputStream(answer)).getDocumentElement();
        } catch (Exception e) {
            throw new IOException("not a SOAP envelope: " + shortText(answer) + " (" + e.getMessage() + ")", e);
        }
        if (!"Envelope".equals(envelope.getLocalName()) || !ENV.equals(envelope.getNamespaceURI()))
            throw new IOException("not a SOAP 1.1 envelope: " + shortText(answer));
        Element body = child(envelope, "Body");
        Element first = body == null ? null : child(body, null);
        if (first == null)
            throw new IOException("SOAP envelope without a Body element: " + shortText(answer));
        // A Fault throws an IOException right here, unlike ksoap2, which keeps the fault as a
        // SoapFault in bodyIn and throws it only when the response is fetched.
        if ("Fault".equals(first.getLocalName()) && ENV.equals(first.getNamespaceURI())) {
            Element code = child(first, "faultcode"), text = child(first, "faultstring");
            throw new IOException("SOAP fault " + (code == null ? "" : code.getTextContent().trim()) + ": "
                    + (text == null ? "" : text.getTextContent().trim()));
        }
        readBody(first);
    }

    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName())))
                return (Element) n;
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String shortText(byte[] answer) {
        String s = new String(answer, StandardCharsets.UTF_8).trim();
        return s.length() > 200 ? s.substring(0, 200) + "…" : s;
    }
}
