/* Stand-in for ksoap2 (served by no registry): the SOAP envelope versions and the body sent and received. */
package org.ksoap2;

public class SoapEnvelope {
    /**
     * Unlike ksoap2, no VER10 constant here.
     */
    public static final int VER11 = 110;
    public static final int VER12 = 120;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENV2003 = "http://www.w3.org/2003/05/soap-envelope";

    public final int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public String envelopeNamespace() {
        return version == VER12 ? ENV2003 : ENV;
    }
}
