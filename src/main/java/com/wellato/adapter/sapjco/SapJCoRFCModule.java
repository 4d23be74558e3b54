package com.wellato.adapter.sapjco;

import com.wellato.adapter.annotations.group.GroupType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * It represents RFM parent modules and consists of all the properties of RFM parent module.
 * </p>
 */

@GroupType(children = SapJCoRFCSubModule.class)
public class SapJCoRFCModule extends AbstractSapJCoModule {

    private List<String> childRowIds = new ArrayList<>();

    private Map<String, List<String>> functionMappingsByGroupName = new HashMap<>();

    /**
     * Gets the child modules' table row IDs of this group type.
     * 
     * @return the child modules' table row IDs of this group type
     */
    public List<String> getChildRowIds() {
        return childRowIds;
    }

    /**
     * Sets the child modules' table row IDs of this group type
     * 
     * @param childRowIds
     *            the child modules' table row IDs of this group type
     */
    public void setChildRowIds(List<String> childRowIds) {
        this.childRowIds = childRowIds;
    }

    /**
     * Gets the mapping between group name and function names of this group type.
     * 
     * @return the mapping between group name and function names of this group type
     */
    public Map<String, List<String>> getFunctionMappingsByGroupName() {
        return functionMappingsByGroupName;
    }

    /**
     * Sets the mapping between group name and function names of this group type.
     * 
     * @param functionMappingsByGroupName
     *            the mapping between group name and function names of this group type
     */
    public void setFunctionMappingsByGroupName(Map<String, List<String>> functionMappingsByGroupName) {
        this.functionMappingsByGroupName = functionMappingsByGroupName;
    }

}
