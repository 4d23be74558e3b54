/*
 * Stand-in for SAP JCo (not served by any registry; the real one needs SAP's native library and a real SAP
 * system): holds the registered destination data provider.
 */
package com.sap.conn.jco.ext;

public final class Environment {

    private static DestinationDataProvider provider;

    private Environment() {
    }

    public static synchronized void registerDestinationDataProvider(DestinationDataProvider dataProvider) {
        provider = dataProvider;
    }

    public static synchronized void unregisterDestinationDataProvider(DestinationDataProvider dataProvider) {
        if (provider == dataProvider) {
            provider = null;
        }
    }

    public static synchronized boolean isDestinationDataProviderRegistered() {
        return provider != null;
    }

    public static synchronized DestinationDataProvider getDestinationDataProvider() {
        return provider;
    }
}
