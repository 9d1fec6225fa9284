package com.belvovio.signature.internal.c.a.a.g.vectorpath;

/**
 * Lets callers reach the child PathEntry records held by a container record.
 */
public interface RecordContainer {

    /**
     * Gets the collection of records that this container contains.
     *
     * @return The records.
     */
    PathEntry[] getRecords();
}
