package com.wellato.adapter.sapjco.service.metadata;

/**
 * <p>
 * It represents a dataset (table) param of a service: rows of a record, whose elements are those of each row.
 * </p>
 */
public class SapJCoDataset extends SapJCoRecord {

    /**
     * @param name
     *            the name of this param
     */
    public SapJCoDataset(String name) {
        super(name);
    }

}
