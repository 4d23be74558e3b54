/*
 * Stand-in for SAP JCo (not served by any registry; the real one needs SAP's native library and a real SAP
 * system): the field values of a structure, a parameter list or a table's current row, converted to
 * each field's type as they are set.
 */
package com.sap.conn.jco;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class JCoRecord {

    private final JCoMetaData metaData;

    JCoRecord(JCoMetaData metaData) {
        this.metaData = metaData;
    }

    /** @return the values of this record, or of the table's current row */
    abstract Object[] values();

    /** @return the initial values of the fields: blank text, zero, no date, empty structures and tables */
    Object[] createValues() {
        Object[] values = new Object[metaData.getFieldCount()];
        for (int i = 0; i < values.length; i++) {
            switch (metaData.getType(i)) {
                case JCoMetaData.TYPE_INT:
                    values[i] = 0;
                    break;
                case JCoMetaData.TYPE_BCD:
                    values[i] = BigDecimal.ZERO;
                    break;
                case JCoMetaData.TYPE_DATE:
                    break;
                case JCoMetaData.TYPE_STRUCTURE:
                    values[i] = new JCoStructure(metaData.getRecordMetaData(i));
                    break;
                case JCoMetaData.TYPE_TABLE:
                    values[i] = new JCoTable(metaData.getRecordMetaData(i));
                    break;
                default:
                    values[i] = "";
            }
        }
        return values;
    }

    public JCoMetaData getMetaData() {
        return metaData;
    }

    public Object getValue(String name) {
        return values()[indexOf(name)];
    }

    Object getValue(int index) {
        return values()[index];
    }

    public void setValue(String name, Object value) {
        int index = indexOf(name);
        values()[index] = convert(metaData.getType(index), name, value);
    }

    public JCoStructure getStructure(String name) {
        return (JCoStructure) getValue(name);
    }

    public JCoTable getTable(String name) {
        return (JCoTable) getValue(name);
    }

    public JCoFieldIterator getFieldIterator() {
        return new JCoFieldIterator(this);
    }

    private int indexOf(String name) {
        int index = metaData.indexOf(name);
        if (index < 0) {
            throw new IllegalArgumentException("Field " + name + " is not a member of " + metaData.getName());
        }
        return index;
    }

    private static Object convert(String type, String name, Object value) {
        if (value == null) {
            return null;
        }
        switch (type) {
            case JCoMetaData.TYPE_INT:
                return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
            case JCoMetaData.TYPE_BCD:
                return new BigDecimal(value.toString().trim());
            case JCoMetaData.TYPE_DATE:
                return value instanceof Date ? value : parseDate(value.toString().trim());
            case JCoMetaData.TYPE_STRUCTURE:
            case JCoMetaData.TYPE_TABLE:
                throw new IllegalArgumentException("Field " + name + " is a structure or table, not a value");
            default:
                return value.toString();
        }
    }

    private static Date parseDate(String value) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            return format.parse(value);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Date " + value + " is not in the form yyyy-MM-dd", e);
        }
    }
}
