/*
 * Stand-in for SAP JCo (not served by any registry; the real one needs SAP's native library and a real SAP
 * system): a destination, which logs on to the stand-in SAP system with its properties.
 */
package com.sap.conn.jco;

import standin.SapSystem;

import java.util.Properties;

public class JCoDestination {

    private final String name;

    private final Properties properties;

    JCoDestination(String name, Properties properties) {
        this.name = name;
        this.properties = properties;
    }

    String getName() {
        return name;
    }

    public void ping() throws JCoException {
        logon();
    }

    public JCoRepository getRepository() throws JCoException {
        logon();
        return new JCoRepository();
    }

    /**
     * Logs on with the user and password, or with the SSO ticket, of this destination.
     *
     * @return the user that is logged on
     * @throws JCoException
     *             with group JCO_ERROR_LOGON_FAILURE where the system refuses the logon
     */
    String logon() throws JCoException {
        return SapSystem.get().logon(properties.getProperty("jco.client.user"),
                properties.getProperty("jco.client.passwd"), properties.getProperty("jco.client.mysapsso2"));
    }
}
