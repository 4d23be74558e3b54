/*
 * Converts a JCoException into a SapJCoException. Logon failures get a fixed explanatory message
 * and the auth code, while any other group keeps the caller's message and the generic code.
 */
package com.wellato.adapter.sapjco.utils;

import com.wellato.adapter.sapjco.exception.SapJCoException;
import com.sap.conn.jco.JCoException;

public final class SapJCoExceptionUtil {

    private static final int SAPJCO_GENERIC_ERROR_CODE = 8702;
	private static final int SAPJCO_AUTH_ERROR_CODE = 8703;

    /**
     * Every path throws, so this method never returns normally.
     */
    public static void throwSapJCoException(JCoException e, String message) throws SapJCoException {
        if (e.getGroup() == JCoException.JCO_ERROR_LOGON_FAILURE) {
            throw new SapJCoException(
                    "Authorization failure might be because of unknown user name (typos), wrong password, invalid certificates, expired logon tickets etc.",
                    e, SAPJCO_AUTH_ERROR_CODE);
        } else {
            throw new SapJCoException(message, e, SAPJCO_GENERIC_ERROR_CODE);
        }
    }

    private SapJCoExceptionUtil() {

    }
}
