// Stand-in for ksoap2's SOAP envelope (org.ksoap2.SoapEnvelope), which is not served on Maven
// Central. A small working replacement: SOAP 1.1 only.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;
	// The outgoing body (a SoapObject) and the parsed reply body.
	public Object bodyOut;
	public Object bodyIn;

	/**
	 * The version is stored but never changes the envelope here, which is always SOAP 1.1; ksoap2
	 * uses other namespaces for VER10 and VER12.
	 */
	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
