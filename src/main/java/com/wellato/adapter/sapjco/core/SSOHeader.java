package com.wellato.adapter.sapjco.core;

/**
 * <p>
 * It represents a header param of a service, such as the SSO-TOKEN header.
 * </p>
 */
public class SSOHeader {

    private String name;

    /**
     * Gets the name of this header.
     * 
     * @return the name of this header
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of this header.
     * 
     * @param name
     *            the name of this header
     */
    public void setName(String name) {
        this.name = name;
    }

}
