package com.wellato.sapjco.provider;

import com.sap.conn.jco.ext.DestinationDataProvider;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * Keeps the SAP JCo destination properties by destination name, and hands them to JCo.
 * </p>
 */
public class SapJCoDestinationProvider implements DestinationDataProvider {

    private final Map<String, Properties> propertiesByDestination = new ConcurrentHashMap<>();

    /**
     * Adds or replaces the properties of a destination.
     * 
     * @param destinationName
     *            the name of the destination
     * @param properties
     *            the JCo properties of the destination
     */
    public void addDestinationProperties(String destinationName, Properties properties) {
        propertiesByDestination.put(destinationName, properties);
    }

    /**
     * Removes the properties of a destination.
     * 
     * @param destinationName
     *            the name of the destination
     */
    public void removeDestination(String destinationName) {
        propertiesByDestination.remove(destinationName);
    }

    @Override
    public Properties getDestinationProperties(String destinationName) {
        return propertiesByDestination.get(destinationName);
    }
}
