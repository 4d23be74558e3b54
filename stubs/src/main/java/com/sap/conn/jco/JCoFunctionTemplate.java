/*
 * Stand-in for SAP JCo (not served by any registry; the real one needs SAP's native library and a real SAP
 * system): the metadata of a function's import, export and table parameters.
 */
package com.sap.conn.jco;

public class JCoFunctionTemplate {

    private final String name;

    private final JCoListMetaData importParameterList;

    private final JCoListMetaData exportParameterList;

    private final JCoListMetaData tableParameterList;

    public JCoFunctionTemplate(String name, JCoListMetaData importParameterList,
            JCoListMetaData exportParameterList, JCoListMetaData tableParameterList) {
        this.name = name;
        this.importParameterList = importParameterList;
        this.exportParameterList = exportParameterList;
        this.tableParameterList = tableParameterList;
    }

    public String getName() {
        return name;
    }

    public JCoListMetaData getImportParameterList() {
        return importParameterList;
    }

    public JCoListMetaData getExportParameterList() {
        return exportParameterList;
    }

    public JCoListMetaData getTableParameterList() {
        return tableParameterList;
    }

    public JCoFunction getFunction() {
        return new JCoFunction(this);
    }
}
