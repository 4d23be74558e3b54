/*
 * Stand-in for SAP JCo (not served by any registry; the real one needs SAP's native library and a real SAP
 * system): the fields of a structure, a table row or a parameter list, with their types.
 */
package com.sap.conn.jco;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class JCoMetaData {

    public static final String TYPE_CHAR = "CHAR";

    public static final String TYPE_NUMC = "NUMC";

    public static final String TYPE_INT = "INT";

    public static final String TYPE_BCD = "BCD";

    public static final String TYPE_DATE = "DATE";

    public static final String TYPE_STRUCTURE = "STRUCTURE";

    public static final String TYPE_TABLE = "TABLE";

    private static final Map<String, String> CLASS_NAMES = Map.of(TYPE_CHAR, String.class.getName(), TYPE_NUMC,
            String.class.getName(), TYPE_INT, Integer.class.getName(), TYPE_BCD, BigDecimal.class.getName(),
            TYPE_DATE, Date.class.getName(), TYPE_STRUCTURE, JCoStructure.class.getName(), TYPE_TABLE,
            JCoTable.class.getName());

    private final String name;

    private final List<String> fieldNames = new ArrayList<>();

    private final List<String> types = new ArrayList<>();

    private final List<JCoMetaData> recordMetaData = new ArrayList<>();

    public JCoMetaData(String name) {
        this.name = name;
    }

    /**
     * Adds a field.
     *
     * @param fieldName
     *            the name of the field
     * @param type
     *            one of the TYPE_ constants
     * @param fieldRecordMetaData
     *            the fields of a structure or a table row, else null
     */
    public void add(String fieldName, String type, JCoMetaData fieldRecordMetaData) {
        if (!CLASS_NAMES.containsKey(type)) {
            throw new IllegalArgumentException("Unknown type " + type + " of field " + fieldName);
        }
        fieldNames.add(fieldName);
        types.add(type);
        recordMetaData.add(fieldRecordMetaData);
    }

    public String getName() {
        return name;
    }

    public int getFieldCount() {
        return fieldNames.size();
    }

    public String getName(int index) {
        return fieldNames.get(index);
    }

    public String getType(int index) {
        return types.get(index);
    }

    public boolean isStructure(int index) {
        return TYPE_STRUCTURE.equals(types.get(index));
    }

    public boolean isTable(int index) {
        return TYPE_TABLE.equals(types.get(index));
    }

    public JCoMetaData getRecordMetaData(int index) {
        return recordMetaData.get(index);
    }

    public String getClassNameOfField(int index) {
        return CLASS_NAMES.get(types.get(index));
    }

    public boolean hasField(String fieldName) {
        return fieldNames.contains(fieldName);
    }

    public int indexOf(String fieldName) {
        return fieldNames.indexOf(fieldName);
    }
}
