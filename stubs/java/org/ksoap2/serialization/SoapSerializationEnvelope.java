/*
 * Stand-in for the SOAP library ksoap2-android (org.ksoap2), which is not served here. It holds
 * only what wservice1 and Chatservice1 call, and really speaks SOAP 1.1 over HTTP (to the ERP
 * stand-in here, stubs/java/erp/standin/ErpStandIn.java).
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes the request SoapObject as the Body's operation element, one child element per
 * property (values XML-escaped; byte[] as base64 once MarshalBase64 is registered), and reads
 * the answer's OPERATIONResponse element: getResponse() is its first child (OPERATIONResult),
 * a SoapObject when that has elements (each element with elements a nested SoapObject, each
 * other one a SoapPrimitive of its text), a SoapPrimitive when it has only text, and an empty
 * SoapObject (no rows; toString() "") when it has neither.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /**
     * .NET style: the operation element declares its namespace as the default one, so the
     * parameter elements are in it too. Otherwise the operation element is prefixed (n0) and
     * the parameters are in no namespace.
     */
    public boolean dotNet;

    final Map<Class<?>, MarshalBase64> marshals = new HashMap<>();
    private SoapObject bodyOut;
    private SoapObject bodyIn;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** The answer's result (see the class comment); null before an answer was read. */
    public Object getResponse() {
        // This stub always gives the first property. ksoap2 gives a Vector of all properties when
        // there are several, and throws when the answer is a SoapFault.
        return bodyIn == null || bodyIn.properties.isEmpty() ? null : bodyIn.getProperty(0);
    }

    @Override
    protected void writeBody(StringBuilder xml) {
        if (bodyOut == null) throw new IllegalStateException("no request: setOutputSoapObject was not called");
        boolean qualified = bodyOut.namespace != null && !bodyOut.namespace.isEmpty();
        String tag = qualified && !dotNet ? "n0:" + bodyOut.name : bodyOut.name;
        xml.append('<').append(tag);
        if (qualified)
            xml.append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(bodyOut.namespace)).append('"');
        xml.append('>');
        writeProperties(xml, bodyOut);
        xml.append("</").append(tag).append('>');
    }

    private void writeProperties(StringBuilder xml, SoapObject o) {
        for (PropertyInfo p : o.properties) {
            if (p.name == null || p.name.isEmpty())
                throw new IllegalArgumentException("a property of " + o.name + " has no name");
            if (p.value == null) {
                xml.append('<').append(p.name).append(" />");
                continue;
            }
            // No xsi:type attribute is written in this stub. ksoap2 writes one for each property
            // unless implicitTypes is set.
            xml.append('<').append(p.name).append('>');
            if (p.value instanceof SoapObject) {
                writeProperties(xml, (SoapObject) p.value);
            } else {
                xml.append(escape(text(p.name, p.value)));
            }
            xml.append("</").append(p.name).append('>');
        }
    }

    private String text(String name, Object value) {
        MarshalBase64 marshal = marshals.get(value.getClass());
        if (marshal != null) return marshal.text(value);
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Character)
            return value.toString();
        throw new RuntimeException("Cannot serialize " + name + ": " + value.getClass().getName()
                + (value instanceof byte[] ? " (register MarshalBase64 with the envelope)" : ""));
    }

    /** Escapes text for an element or attribute; characters XML 1.0 cannot carry are left out. */
    private static String escape(String s) {
        StringBuilder out = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\r': out.append("&#13;"); break;
                default:
                    if (c < 0x20 && c != '\t' && c != '\n') break;
                    if (c == 0xFFFE || c == 0xFFFF) break;
                    out.append(c);
            }
        }
        return out.toString();
    }

    @Override
    protected void readBody(Element response) {
        SoapObject in = new SoapObject(response.getNamespaceURI(), response.getLocalName());
        for (Node n = response.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Element result = (Element) n;
            Object value = read(result);
            if (value instanceof SoapPrimitive && value.toString().isEmpty())
                value = new SoapObject(result.getNamespaceURI(), result.getLocalName());
            in.addProperty(result.getLocalName(), value);
        }
        bodyIn = in;
    }

    /** An element with elements: a SoapObject of them; otherwise a SoapPrimitive of its text. */
    private static Object read(Element e) {
        SoapObject o = null;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            if (o == null) o = new SoapObject(e.getNamespaceURI(), e.getLocalName());
            o.addProperty(n.getLocalName(), read((Element) n));
        }
        if (o != null) return o;
        String text = e.getTextContent();
        return new SoapPrimitive(text == null ? "" : text);
    }
}
