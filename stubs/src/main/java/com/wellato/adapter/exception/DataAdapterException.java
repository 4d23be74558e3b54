/*
 * Stand-in for the host's adapter SDK (provided by the runtime that loads adapters): the exception that an
 * adapter throws to the host, with the error code that the host reports.
 */
package com.wellato.adapter.exception;

public class DataAdapterException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public DataAdapterException(String message) {
        this(message, null, -1, -1);
    }

    public DataAdapterException(String message, Throwable cause) {
        this(message, cause, -1, -1);
    }

    /**
     * @param message
     *            the error message
     * @param cause
     *            the cause, or null
     * @param status
     *            the host's status for the error; this stand-in keeps none
     * @param errorCode
     *            the error code that the host reports, -1 for none
     */
    public DataAdapterException(String message, Throwable cause, int status, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
