package com.belvovio.signature.internal.c.a.a.g.records5;

/**
 * Adds no members; all behaviour comes from BasicRecord.
 */
public final class Marker extends BasicRecord {
    public Marker(BaseRecord2 o) {
        super(o);
    }
}
