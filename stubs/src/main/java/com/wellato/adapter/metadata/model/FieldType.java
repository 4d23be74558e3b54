/*
 * Stand-in for the host's adapter SDK (provided by the runtime that loads adapters): the types of service params.
 */
package com.wellato.adapter.metadata.model;

public enum FieldType {
    STRING, INT, DATE, BOOLEAN
}
