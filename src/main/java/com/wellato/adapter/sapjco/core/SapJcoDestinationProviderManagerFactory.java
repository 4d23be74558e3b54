/*
 * Lazily creates one shared destination provider manager and registers its provider with JCo on
 * the first request. Later calls return the same instance.
 */
package com.wellato.adapter.sapjco.core;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class SapJcoDestinationProviderManagerFactory {

    private static final Logger LOGGER = LogManager.getLogger(SapJcoDestinationProviderManagerFactory.class);

    private static SapJcoDestinationProviderManager sapJcoDestinationProviderManager;

    /**
     * The private constructor blocks instances, since access goes only through the static method.
     */
    private SapJcoDestinationProviderManagerFactory() {
    }

    /**
     * Synchronized so that concurrent first calls create and register only one manager.
     */
    public static synchronized SapJcoDestinationProviderManager getDestinationManager(){
        if (sapJcoDestinationProviderManager == null) {
            LOGGER.debug("Creating SapJcoDestinationProviderManagerImpl.");
            sapJcoDestinationProviderManager = new SapJcoDestinationProviderManagerImpl();
            sapJcoDestinationProviderManager.registerDestinationProvider();
        }

        return sapJcoDestinationProviderManager;
    }
}
