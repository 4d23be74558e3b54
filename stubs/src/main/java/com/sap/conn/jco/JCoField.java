/*
 * Stand-in for SAP JCo (not served by any registry; the real one needs SAP's native library and a real SAP
 * system): one field of a record.
 */
package com.sap.conn.jco;

public class JCoField {

    private final JCoRecord record;

    private final int index;

    JCoField(JCoRecord record, int index) {
        this.record = record;
        this.index = index;
    }

    public String getName() {
        return record.getMetaData().getName(index);
    }

    public Object getValue() {
        return record.getValue(index);
    }

    public boolean isStructure() {
        return record.getMetaData().isStructure(index);
    }

    public boolean isTable() {
        return record.getMetaData().isTable(index);
    }

    public JCoStructure getStructure() {
        // A wrong field kind gives ClassCastException here, and ConversionException in JCo.
        return (JCoStructure) getValue();
    }

    public JCoTable getTable() {
        return (JCoTable) getValue();
    }
}
