package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * Record describing a name
 */
public class NameRecord {
    /**
     * Offset of the name
     */
    public final long offset;

    /**
     * Length of the name
     */
    public final long length;

    public final String name;

    public NameRecord(String name, long offset, long length) {
        this.name = name;
        this.offset = offset;
        this.length = length;
    }
}
