/*
 * Stand-in for the host's adapter SDK (provided by the runtime that loads adapters): the request context, which
 * the host keeps for a session.
 */
package com.wellato.adapter.model;

import java.util.HashMap;
import java.util.Map;

public class Context {

    private static final String INTERNAL_SESSION_DATA = "INTERNAL_SESSION_DATA";

    private final Map<String, Object> values = new HashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    /**
     * @param name
     *            the name of the session token
     * @return the value stored under that name in the session data, or null
     */
    public Object getSessionToken(String name) {
        Object sessionData = values.get(INTERNAL_SESSION_DATA);
        return sessionData instanceof Map ? ((Map<?, ?>) sessionData).get(name) : null;
    }
}
