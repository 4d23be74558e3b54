package com.wellato.adapter.sapjco;

/**
 * <p>
 * It is the base of the SAP JCo modules and consists of the ID of a module besides its names.
 * </p>
 */
public abstract class AbstractSapJCoModule extends AbstractSapJCoEntity {

    private String moduleId;

    /**
     * Gets the ID of this module.
     * 
     * @return the ID of this module
     */
    public String getModuleId() {
        return moduleId;
    }

    /**
     * Sets the ID of this module.
     * 
     * @param moduleId
     *            the ID of this module
     */
    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

}
