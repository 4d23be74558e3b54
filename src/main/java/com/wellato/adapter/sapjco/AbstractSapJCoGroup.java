package com.wellato.adapter.sapjco;

/**
 * <p>
 * It is the base of the groups of the SAP JCo adapter and consists of the name and display name of a group.
 * </p>
 */
public abstract class AbstractSapJCoGroup {

    private String name;

    private String displayName;

    /**
     * Gets the name of this group.
     * 
     * @return the name of this group
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of this group.
     * 
     * @param name
     *            the name of this group
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the display name of this group.
     * 
     * @return the display name of this group
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Sets the display name of this group.
     * 
     * @param displayName
     *            the display name of this group
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

}
