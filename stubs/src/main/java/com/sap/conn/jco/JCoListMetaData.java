/*
 * Stand-in for SAP JCo (not served by any registry; the real one needs SAP's native library and a real SAP
 * system): the fields of a parameter list.
 */
package com.sap.conn.jco;

public class JCoListMetaData extends JCoMetaData {

    public JCoListMetaData(String name) {
        super(name);
    }
}
