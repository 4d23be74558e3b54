/*
 * Contract for registering a destination data provider with JCo and keeping destination properties
 * keyed by a server-name hash. Callers add, look up, remove or test destinations by that key.
 */
package com.wellato.adapter.sapjco.core;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;

import java.util.Properties;

public interface SapJcoDestinationProviderManager {

    void registerDestinationProvider();

    void unregisterDestinationDataProvider();

    void addDestination(String serverNameHash, Properties properties);

    JCoDestination getDestination(String serverNameHash) throws JCoException;

    void removeDestination(String serverNameHash);

    boolean isDestinationAvailable(String serverNameHash);
}
