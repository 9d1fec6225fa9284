package com.belvovio.signature.internal.c.a.s.internal.asn1;

/**
 * Represents a pair.
 */
public final class Pair {
    /**
     * Holds an ObjectIdentifier alongside an ExifReader, read through getters only.
     */
    private ObjectIdentifier first;
    private ExifReader second;

    /**
     * @return the first
     */
    public ObjectIdentifier getFirst() {
        return first;
    }

    /**
     * @return the second
     */
    public ExifReader getSecond() {
        return second;
    }
}
