package com.wellato.adapter.sapjco.service.metadata;

import com.wellato.adapter.metadata.model.FieldType;

/**
 * <p>
 * It represents a param of a service, with its field type.
 * </p>
 */
public class SapJCoParam {

    private final String name;

    private FieldType fieldType;

    /**
     * @param name
     *            the name of this param
     */
    public SapJCoParam(String name) {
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
     * Gets the field type of this param.
     * 
     * @return the field type of this param
     */
    public FieldType getFieldType() {
        return fieldType;
    }

    /**
     * Sets the field type of this param.
     * 
     * @param fieldType
     *            the field type of this param
     */
    public void setFieldType(FieldType fieldType) {
        this.fieldType = fieldType;
    }

}
