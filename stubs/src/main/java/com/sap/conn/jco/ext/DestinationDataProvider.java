/*
 * Stand-in for SAP JCo (not served by any registry; the real one needs SAP's native library and a real SAP
 * system): hands JCo the properties of a destination by its name.
 */
package com.sap.conn.jco.ext;

import java.util.Properties;

public interface DestinationDataProvider {

    /**
     * @param destinationName
     *            the name of the destination
     * @return its properties, or null where the provider has none
     */
    Properties getDestinationProperties(String destinationName);
}
