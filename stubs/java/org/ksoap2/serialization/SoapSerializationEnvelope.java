/* Stand-in for ksoap2 (served by no registry): writes bodyOut as XML and reads the reply into bodyIn. */
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The request document. With dotNet the method element carries its namespace as the default one. */
    public String write() {
        SoapObject body = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:v=\"").append(envelopeNamespace())
                .append("\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\">")
                .append("<v:Header /><v:Body>");
        String prefix = dotNet ? "" : "n0:";
        xml.append('<').append(prefix).append(body.getName()).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                .append(escape(body.getNamespace())).append("\">");
        for (Map.Entry<String, Object> property : body.getProperties().entrySet()) {
            // Each property is typed d:string whatever its value's class; ksoap2 derives the type
            // from the class, such as d:int for an Integer.
            xml.append('<').append(property.getKey()).append(" i:type=\"d:string\">")
                    .append(escape(String.valueOf(property.getValue()))).append("</").append(property.getKey()).append('>');
        }
        return xml.append("</").append(prefix).append(body.getName()).append("></v:Body></v:Envelope>").toString();
    }

    /** Reads the reply: the first element of the Body becomes bodyIn, a Fault becomes a SoapFault. */
    public void parse(String reply) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(reply));
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("Body")) {
                parser.nextTag();
                if (parser.getName().equals("Fault")) {
                    bodyIn = new SoapFault(readText(parser));
                    return;
                }
                SoapObject response = new SoapObject(parser.getNamespace(), parser.getName());
                while (parser.nextTag() == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    String text = readText(parser);
                    // A child holding elements becomes its joined text, or an empty SoapObject;
                    // ksoap2 parses such a child into a nested SoapObject.
                    response.addProperty(name, text.isEmpty() ? new SoapObject(parser.getNamespace(), name) : new SoapPrimitive(text));
                }
                bodyIn = response;
                return;
            }
        }
    }

    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        return text.toString().trim();
    }

    /** The first property of the reply; throws the service's fault. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject response = (SoapObject) bodyIn;
        // Only the first property is returned; ksoap2 returns a Vector of all properties when the
        // reply has several.
        return response == null || response.getPropertyCount() == 0 ? null : response.getProperty(0);
    }
}
