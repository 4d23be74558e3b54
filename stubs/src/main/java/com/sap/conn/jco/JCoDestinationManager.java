/*
 * Stand-in for SAP JCo (not served by any registry; the real one needs SAP's native library and a real SAP
 * system): finds a destination by name through the registered provider.
 */
package com.sap.conn.jco;

import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.Environment;

import java.util.Properties;

public final class JCoDestinationManager {

    private JCoDestinationManager() {
    }

    public static JCoDestination getDestination(String destinationName) throws JCoException {
        DestinationDataProvider provider = Environment.getDestinationDataProvider();
        Properties properties = provider == null ? null : provider.getDestinationProperties(destinationName);
        if (properties == null) {
            throw new JCoException(JCoException.JCO_ERROR_CONFIGURATION,
                    "No destination data provider holds the destination " + destinationName);
        }
        return new JCoDestination(destinationName, properties);
    }
}
