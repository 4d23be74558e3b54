package com.wellato.adapter.sapjco;

/**
 * <p>
 * It is the base of the entities of the explored tree, groups and services, and consists of the name and display
 * name of an entity.
 * </p>
 */
public abstract class AbstractSapJCoEntity {

    private String name;

    private String displayName;

    /**
     * Gets the name of this entity.
     * 
     * @return the name of this entity
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of this entity.
     * 
     * @param name
     *            the name of this entity
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the display name of this entity.
     * 
     * @return the display name of this entity
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Sets the display name of this entity.
     * 
     * @param displayName
     *            the display name of this entity
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

}
