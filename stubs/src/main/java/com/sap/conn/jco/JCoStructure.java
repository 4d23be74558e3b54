/*
 * Stand-in for SAP JCo (not served by any registry; the real one needs SAP's native library and a real SAP
 * system): a structure's field values.
 */
package com.sap.conn.jco;

public class JCoStructure extends JCoRecord {

    private final Object[] values;

    JCoStructure(JCoMetaData metaData) {
        super(metaData);
        values = createValues();
    }

    @Override
    Object[] values() {
        return values;
    }
}
