/*
 * Character reader with nothing to read, shared through its single EMPTY instance: hasNext is
 * always false and next always throws.
 */
package com.belvovio.signature.internal.c.a.s.internal.drawing4;

public final class EmptyReader extends CharReader {
    public static final CharReader EMPTY = new EmptyReader();

    private EmptyReader() {
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public char next() {
        throw new com.belvovio.signature.internal.compat.exceptions.Exception("Element was not found");
    }
}
