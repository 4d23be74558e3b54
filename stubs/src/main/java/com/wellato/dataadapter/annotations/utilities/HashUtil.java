/*
 * Stand-in for the host's adapter SDK (provided by the runtime that loads adapters): hashing.
 */
package com.wellato.dataadapter.annotations.utilities;

import org.apache.commons.codec.digest.DigestUtils;

public final class HashUtil {

    private HashUtil() {
    }

    /**
     * @param value
     *            the text to digest
     * @return the hex SHA-256 digest of the text
     */
    public static String digest(String value) {
        return DigestUtils.sha256Hex(value);
    }
}
