/*
 * Wraps SAP JCo failures as adapter exceptions; the three-argument constructor passes the error
 * code on, with -1 as the parent's extra argument.
 */
package com.wellato.adapter.sapjco.exception;

import com.wellato.adapter.exception.DataAdapterException;

public class SapJCoException extends DataAdapterException {

	private static final long serialVersionUID = 1L;

	public SapJCoException(String message) {
		super(message);
	}

	public SapJCoException(String message, Throwable exception) {
		super(message, exception);
	}

	public SapJCoException(String message, Throwable exception, int errorCode) {
		super(message, exception, -1, errorCode);
	}

}
