package com.wellato.adapter.sapjco.service.metadata;

import java.util.List;

/**
 * <p>
 * It represents a record (structure) param of a service, with its elements.
 * </p>
 */
public class SapJCoRecord {

    private final String name;

    private List<Object> elements;

    /**
     * @param name
     *            the name of this param
     */
    public SapJCoRecord(String name) {
        this.name = name;
    }

    /**
     * Gets the name of this param.
     * 
     * @return the name of this param
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the elements (params, records and datasets) of this param.
     * 
     * @return the elements (params, records and datasets) of this param
     */
    public List<Object> getElements() {
        return elements;
    }

    /**
     * Sets the elements (params, records and datasets) of this param.
     * 
     * @param elements
     *            the elements (params, records and datasets) of this param
     */
    public void setElements(List<Object> elements) {
        this.elements = elements;
    }

}
