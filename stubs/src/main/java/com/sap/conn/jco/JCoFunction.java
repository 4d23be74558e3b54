/*
 * Stand-in for SAP JCo (not served by any registry; the real one needs SAP's native library and a real SAP
 * system): a function with its parameter values, run by the stand-in SAP system.
 */
package com.sap.conn.jco;

import standin.SapSystem;

public class JCoFunction {

    private final String name;

    private final JCoParameterList importParameterList;

    private final JCoParameterList exportParameterList;

    private final JCoParameterList tableParameterList;

    JCoFunction(JCoFunctionTemplate template) {
        name = template.getName();
        importParameterList = createList(template.getImportParameterList());
        exportParameterList = createList(template.getExportParameterList());
        tableParameterList = createList(template.getTableParameterList());
    }

    private static JCoParameterList createList(JCoListMetaData metaData) {
        return metaData == null ? null : new JCoParameterList(metaData);
    }

    public String getName() {
        return name;
    }

    /** @return the import parameters, or null where the function has none */
    public JCoParameterList getImportParameterList() {
        return importParameterList;
    }

    /** @return the export parameters, or null where the function has none */
    public JCoParameterList getExportParameterList() {
        return exportParameterList;
    }

    /** @return the table parameters, or null where the function has none */
    public JCoParameterList getTableParameterList() {
        return tableParameterList;
    }

    /**
     * Logs on through the destination, then has the stand-in SAP system run this function.
     *
     * @param destination
     *            the destination to run the function on
     * @throws JCoException
     *             if the logon fails or the function raises an exception
     */
    public void execute(JCoDestination destination) throws JCoException {
        String user = destination.logon();
        SapSystem.get().execute(this, user);
    }
}
