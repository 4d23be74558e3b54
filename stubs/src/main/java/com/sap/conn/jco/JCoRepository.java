/*
 * Stand-in for SAP JCo (not served by any registry; the real one needs SAP's native library and a real SAP
 * system): the function templates of the stand-in SAP system.
 */
package com.sap.conn.jco;

import standin.SapSystem;

public class JCoRepository {

    JCoRepository() {
    }

    public JCoFunction getFunction(String functionName) throws JCoException {
        return getFunctionTemplate(functionName).getFunction();
    }

    public JCoFunctionTemplate getFunctionTemplate(String functionName) throws JCoException {
        return SapSystem.get().getFunctionTemplate(functionName);
    }
}
