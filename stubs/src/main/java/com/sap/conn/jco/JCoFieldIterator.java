/*
 * Stand-in for SAP JCo (not served by any registry; the real one needs SAP's native library and a real SAP
 * system): walks the fields of a record in order.
 */
package com.sap.conn.jco;

public class JCoFieldIterator {

    private final JCoRecord record;

    private int next;

    JCoFieldIterator(JCoRecord record) {
        this.record = record;
    }

    public boolean hasNextField() {
        return next < record.getMetaData().getFieldCount();
    }

    public JCoField nextField() {
        return new JCoField(record, next++);
    }
}
