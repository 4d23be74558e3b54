package com.wellato.adapter.sapjco;

import com.wellato.adapter.annotations.group.GroupType;

import java.util.List;

/**
 * <p>
 * It represents a node of the Business Object Repository tree: a component, or an object type, whose BAPIs are
 * its services where it is implemented.
 * </p>
 */

@GroupType(children = { SapJCoModule.class, BAPIFunction.class })
public class SapJCoModule extends AbstractSapJCoModule {

    private String objectId;

    private boolean implemented;

    private List<String> childRowMappings;

    /**
     * Gets the object type ID of this module.
     * 
     * @return the object type ID of this module
     */
    public String getObjectId() {
        return objectId;
    }

    /**
     * Sets the object type ID of this module.
     * 
     * @param objectId
     *            the object type ID of this module
     */
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * Tells whether this module is an implemented object type.
     * 
     * @return true if this module is an implemented object type
     */
    public boolean isImplemented() {
        return implemented;
    }

    /**
     * Sets whether this module is an implemented object type.
     * 
     * @param implemented
     *            true if this module is an implemented object type
     */
    public void setImplemented(boolean implemented) {
        this.implemented = implemented;
    }

    /**
     * Sets the BOR tree table row IDs of the child modules of this module.
     * 
     * @param childRowMappings
     *            the BOR tree table row IDs of the child modules of this module
     */
    public void setChildRowMappings(List<String> childRowMappings) {
        this.childRowMappings = childRowMappings;
    }

}
