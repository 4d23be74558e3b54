/*
 * Stand-in for SAP JCo (not served by any registry; the real one needs SAP's native library and a real SAP
 * system): an error of a destination, a logon or a function call, by group.
 */
package com.sap.conn.jco;

public class JCoException extends Exception {

    private static final long serialVersionUID = 1L;

    /** The logon to the SAP system was refused. */
    public static final int JCO_ERROR_LOGON_FAILURE = 1;

    /** No destination is configured under the name asked for. */
    public static final int JCO_ERROR_CONFIGURATION = 2;

    /** The SAP system has no function of the name asked for. */
    public static final int JCO_ERROR_FUNCTION_NOT_FOUND = 3;

    /** The function raised an ABAP exception. */
    public static final int JCO_ERROR_ABAP_EXCEPTION = 4;

    /**
     * Group numbers are this stub's own; compare against the constants.
     */
    private final int group;

    public JCoException(int group, String message) {
        super(message);
        this.group = group;
    }

    public int getGroup() {
        return group;
    }
}
