// Stand-in for ksoap2's SoapSerializationEnvelope (org.ksoap2.serialization.SoapSerializationEnvelope):
// writes the outgoing SoapObject as a SOAP 1.1 envelope and reads the reply body's first element
// into a SoapObject (bodyIn).
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {

	// .NET services want the parameters in the method's namespace.
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	// The first property of the reply, or null when there is none.
	public Object getResponse() {
		SoapObject in = (SoapObject) bodyIn;
		return in == null || in.getPropertyCount() == 0 ? null : in.getProperty(0);
	}

	public String toXml() {
		SoapObject out = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:v=\"").append(ENV)
				.append("\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\">");
		sb.append("<v:Header/><v:Body>");
		if (dotNet) {
			sb.append("<").append(out.name).append(" xmlns=\"").append(out.namespace).append("\">");
		} else {
			sb.append("<n0:").append(out.name).append(" xmlns:n0=\"").append(out.namespace).append("\">");
		}
		for (int i = 0; i < out.names.size(); i++) {
			Object value = out.values.get(i);
			String type = value instanceof Integer ? "d:int" : value instanceof Boolean ? "d:boolean" : "d:string";
			sb.append("<").append(out.names.get(i)).append(" i:type=\"").append(type).append("\">")
					.append(escape(String.valueOf(value))).append("</").append(out.names.get(i)).append(">");
		}
		sb.append(dotNet ? "</" + out.name + ">" : "</n0:" + out.name + ">");
		sb.append("</v:Body></v:Envelope>");
		return sb.toString();
	}

	public void parse(InputStream in) throws IOException {
		Element body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			body = (Element) factory.newDocumentBuilder().parse(in)
					.getElementsByTagNameNS(ENV, "Body").item(0);
		} catch (Exception e) {
			throw new IOException("不是SOAP应答: " + e);
		}
		Element first = firstElement(body == null ? null : body.getFirstChild());
		if (first == null) {
			throw new IOException("SOAP应答没有内容");
		}
		if ("Fault".equals(first.getLocalName())) {
			throw new IOException("SOAP Fault: " + first.getTextContent().trim());
		}
		SoapObject result = new SoapObject(first.getNamespaceURI(), first.getLocalName());
		for (Element e = firstElement(first.getFirstChild()); e != null; e = firstElement(e.getNextSibling())) {
			// Each child element is kept as its text content, as a String, even when it holds
			// nested elements. ksoap2 itself turns a plain text child into a SoapPrimitive and a
			// child with elements into a nested SoapObject.
			result.addProperty(e.getLocalName(), e.getTextContent());
		}
		bodyIn = result;
	}

	private static Element firstElement(Node node) {
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
