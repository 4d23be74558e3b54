/*
 * Wraps one JCo destination. validateConnection pings it, so an unreachable system or a failed
 * logon surfaces as a JCoException before real calls are made.
 */
package com.wellato.adapter.sapjco.core;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;

public class SapJCoContext {

    private JCoDestination jCoDestination;

    public SapJCoContext(JCoDestination jcoDestination) {
        this.jCoDestination = jcoDestination;
    }

    public void validateConnection() throws JCoException {
        jCoDestination.ping();
    }

    public JCoDestination getDestination() {
        return jCoDestination;
    }
}
