/*
 * Holds two maps of row-id lists, one keyed by application type and one by group name. The getters
 * return the live HashMaps, so callers fill and read them directly.
 */
package com.wellato.adapter.sapjco.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RFCMappings {

    private final Map<String, List<String>> rowIdsByAppType = new HashMap<>();

    private final Map<String, List<String>> rowIdsByGroupName = new HashMap<>();

    public Map<String, List<String>> getRowIdsByAppType() {
        return rowIdsByAppType;
    }

    public Map<String, List<String>> getRowIdsByGroupName() {
        return rowIdsByGroupName;
    }

}
