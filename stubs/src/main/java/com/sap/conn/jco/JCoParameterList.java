/*
 * Stand-in for SAP JCo (not served by any registry; the real one needs SAP's native library and a real SAP
 * system): a function's import, export or table parameters, each of which may be made inactive.
 */
package com.sap.conn.jco;

import java.util.HashSet;
import java.util.Set;

public class JCoParameterList extends JCoRecord {

    private final Object[] values;

    private final Set<String> inactive = new HashSet<>();

    JCoParameterList(JCoListMetaData metaData) {
        super(metaData);
        values = createValues();
    }

    @Override
    Object[] values() {
        return values;
    }

    @Override
    public JCoListMetaData getMetaData() {
        return (JCoListMetaData) super.getMetaData();
    }

    public void setActive(String name, boolean active) {
        if (!getMetaData().hasField(name)) {
            throw new IllegalArgumentException("Parameter " + name + " is not a member of " + getMetaData().getName());
        }
        if (active) {
            inactive.remove(name);
        } else {
            inactive.add(name);
        }
    }

    public boolean isActive(String name) {
        return !inactive.contains(name);
    }
}
