/* Stand-in for ksoap2 (served by no registry): a fault answered by the service. */
package org.ksoap2;

import java.io.IOException;

/**
 * ksoap2 also has faultcode and faultstring fields.
 */
public class SoapFault extends IOException {
    public SoapFault(String message) {
        super(message);
    }
}
