/*
 * Keeps SAP JCo destination settings keyed by a server name hash: their properties go into one
 * custom destination data provider, and each added hash is recorded in a concurrent set. Lookups
 * go through JCoDestinationManager, so a hash added here resolves through the custom provider only
 * after registerDestinationProvider has run.
 */
package com.wellato.adapter.sapjco.core;

import com.wellato.sapjco.provider.SapJCoCustomProviderFactory;
import com.wellato.sapjco.provider.SapJCoDestinationProvider;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.ext.Environment;

import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SapJcoDestinationProviderManagerImpl implements SapJcoDestinationProviderManager {

    private static final Logger LOGGER = LogManager.getLogger(SapJcoDestinationProviderManagerImpl.class);

    /**
     * The provider instance that receives properties is the same one registered with and
     * unregistered from the JCo environment.
     */
    private SapJCoDestinationProvider sapJcoDestinationProvider = SapJCoCustomProviderFactory.getInstance();

    /**
     * A duplicate hash is stored once, so one remove clears it.
     */
    private final Set<String> serverHashNames = ConcurrentHashMap.newKeySet();

    @Override
    public void addDestination(String serverNameHash,Properties properties){
        LOGGER.debug("Adding the destination object with hash {}",serverNameHash);
        serverHashNames.add(serverNameHash);
        sapJcoDestinationProvider.addDestinationProperties(serverNameHash,properties);
    }

    @Override
    public JCoDestination getDestination(String serverNameHash) throws JCoException {
        LOGGER.debug("Retrieving the destination object with hash {}",serverNameHash);
        return JCoDestinationManager.getDestination(serverNameHash);
    }

    @Override
    public void removeDestination(String serverNameHash){
        LOGGER.debug("Removing the destination object with hash {}",serverNameHash);
        serverHashNames.remove(serverNameHash);
        sapJcoDestinationProvider.removeDestination(serverNameHash);
    }

    @Override
    public boolean isDestinationAvailable(String serverNameHash){
        // Reports only whether this manager added the hash, not whether the SAP system can be
        // reached.
        return serverHashNames.contains(serverNameHash);
    }

    @Override
    public void registerDestinationProvider() {
        // Skipped when any provider is already registered, even another one, since JCo holds a
        // single destination data provider at a time.
        if(!Environment.isDestinationDataProviderRegistered()){
            LOGGER.debug("Register the custom destination provider.");
            Environment.registerDestinationDataProvider(sapJcoDestinationProvider);
        }

    }

    @Override
    public void unregisterDestinationDataProvider() {
        if (Environment.isDestinationDataProviderRegistered()) {
            LOGGER.debug("Unregister the custom destination provider.");
            Environment.unregisterDestinationDataProvider(sapJcoDestinationProvider);
        }
    }
}
