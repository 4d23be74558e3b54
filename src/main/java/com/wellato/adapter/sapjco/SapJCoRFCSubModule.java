package com.wellato.adapter.sapjco;

import com.wellato.adapter.annotations.group.GroupType;
import com.wellato.adapter.annotations.meta.RuntimeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * It implements the
 * <code>{@link com.wellato.adapter.annotations.group.GroupType GroupType}</code>.
 * </p>
 */

@GroupType(children = BAPIFunction.class)
public class SapJCoRFCSubModule extends AbstractSapJCoModule {

    /**
     * Starts as an empty list so the getter does not return null for a new instance.
     * setGroupRowIds stores whatever list it is given, including null.
     */
    @RuntimeInfo
    private List<String> groupRowIds = new ArrayList<>();

    /**
     * Gets the row IDs of this group.
     * 
     * @return the row IDs of this group
     */
    public List<String> getGroupRowIds() {
        return groupRowIds;
    }

    /**
     * Sets the row IDs of this group.
     * 
     * @param groupRowIds
     *            the row IDs of this group
     */
    public void setGroupRowIds(List<String> groupRowIds) {
        this.groupRowIds = groupRowIds;
    }

}
