/*
 * Stand-in for SAP JCo (not served by any registry; the real one needs SAP's native library and a real SAP
 * system): a table's rows, read and written through its current row.
 */
package com.sap.conn.jco;

import java.util.ArrayList;
import java.util.List;

public class JCoTable extends JCoRecord {

    private final List<Object[]> rows = new ArrayList<>();

    private int row = -1;

    JCoTable(JCoMetaData metaData) {
        super(metaData);
    }

    @Override
    Object[] values() {
        if (row < 0) {
            throw new IllegalStateException("Table " + getMetaData().getName() + " has no current row");
        }
        return rows.get(row);
    }

    public int getNumRows() {
        return rows.size();
    }

    public void setRow(int index) {
        if (index < 0 || index >= rows.size()) {
            throw new IndexOutOfBoundsException("Table " + getMetaData().getName() + " has no row " + index);
        }
        row = index;
    }

    /**
     * Appends empty rows; the first of them becomes the current row.
     *
     * @param count
     *            the number of rows to append
     */
    public void appendRows(int count) {
        int first = rows.size();
        for (int i = 0; i < count; i++) {
            rows.add(createValues());
        }
        if (count > 0) {
            row = first;
        }
    }

    /** @return whether the current row moved on to the next one; false on the last row */
    public boolean nextRow() {
        if (row + 1 >= rows.size()) {
            return false;
        }
        row++;
        return true;
    }
}
