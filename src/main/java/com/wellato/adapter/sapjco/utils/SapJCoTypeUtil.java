/*
 * Maps Java class names of SAP values to adapter field types, with STRING as the default for any
 * class not listed.
 */
package com.wellato.adapter.sapjco.utils;

import com.wellato.adapter.metadata.model.FieldType;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class SapJCoTypeUtil {

    private static final Map<String, FieldType> TYPE_MAPPINGS = initializeTypes();

    /**
     * Any name not in the table returns STRING, null included, since HashMap accepts a null key.
     */
    public static FieldType getFieldType(String className) {
        return TYPE_MAPPINGS.containsKey(className) ? TYPE_MAPPINGS.get(className) : FieldType.STRING;
    }

    private static Map<String, FieldType> initializeTypes() {
        Map<String, FieldType> fieldTypeMap = new HashMap<>();

        fieldTypeMap.put(String.class.getName(), FieldType.STRING);
        fieldTypeMap.put(Integer.class.getName(), FieldType.INT);
        // BigDecimal deliberately maps to STRING, so decimal values are treated as text.
        fieldTypeMap.put(BigDecimal.class.getName(), FieldType.STRING);
        fieldTypeMap.put(Date.class.getName(), FieldType.DATE);
        fieldTypeMap.put(Boolean.class.getName(), FieldType.BOOLEAN);

        return fieldTypeMap;
    }

    private SapJCoTypeUtil() {
    }
}
