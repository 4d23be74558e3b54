/*
 * Stand-in for SAP JCo (not served by any registry; the real one needs SAP's native library and a real SAP
 * system): stateful sessions, by destination.
 */
package com.sap.conn.jco;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class JCoContext {

    private static final Set<String> STATEFUL_DESTINATIONS = ConcurrentHashMap.newKeySet();

    private JCoContext() {
    }

    public static void begin(JCoDestination destination) {
        STATEFUL_DESTINATIONS.add(destination.getName());
    }

    public static void end(JCoDestination destination) {
        STATEFUL_DESTINATIONS.remove(destination.getName());
    }

    public static boolean isStateful(JCoDestination destination) {
        return STATEFUL_DESTINATIONS.contains(destination.getName());
    }
}
