package com.wellato.sapjco.provider;

/**
 * <p>
 * Gives the one destination provider that the adapter shares.
 * </p>
 */
public final class SapJCoCustomProviderFactory {

    private static final SapJCoDestinationProvider INSTANCE = new SapJCoDestinationProvider();

    private SapJCoCustomProviderFactory() {
    }

    /**
     * Gets the shared destination provider.
     * 
     * @return the shared destination provider
     */
    public static SapJCoDestinationProvider getInstance() {
        return INSTANCE;
    }
}
