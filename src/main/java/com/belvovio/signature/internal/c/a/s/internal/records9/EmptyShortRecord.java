/*
 * Record of type 263 that reads one short and adds no play behaviour of its own.
 */
package com.belvovio.signature.internal.c.a.s.internal.records9;

public final class EmptyShortRecord extends ShortValueRecord {
    @Override
    public int getType() {
        return 263;
    }
}
