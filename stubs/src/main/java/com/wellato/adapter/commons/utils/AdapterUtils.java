/*
 * Stand-in for the host's adapter SDK (provided by the runtime that loads adapters): helpers on the context.
 */
package com.wellato.adapter.commons.utils;

import com.wellato.adapter.model.Context;

import java.util.HashMap;
import java.util.Map;

public final class AdapterUtils {

    private AdapterUtils() {
    }

    /**
     * @param context
     *            the request context
     * @return the session data map of the context, or a new empty one
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getInternalSessionData(Context context) {
        Object sessionData = context.get("INTERNAL_SESSION_DATA");
        return sessionData instanceof Map ? (Map<String, Object>) sessionData : new HashMap<>();
    }
}
