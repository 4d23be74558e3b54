/*
 * Stand-in for the host's adapter SDK (provided by the runtime that loads adapters): Base64 encoding.
 */
package com.wellato.adapter.commons.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class EncodeUtils {

    private EncodeUtils() {
    }

    public static String encode(String value) {
        return Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }
}
