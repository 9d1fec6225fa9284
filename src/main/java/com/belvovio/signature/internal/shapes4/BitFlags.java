/*
 * Keeps bit flags in a long; hasFlag tests only their low 32 bits.
 */
package com.belvovio.signature.internal.shapes4;

class BitFlags {
    private long flags;

    boolean hasFlag(long flag) {
        return (flags & 0xFFFFFFFFL & (flag & 0xFFFFFFFFL)) != 0;
    }

    void setFlag(long flag) {
        flags |= flag;
    }
}
