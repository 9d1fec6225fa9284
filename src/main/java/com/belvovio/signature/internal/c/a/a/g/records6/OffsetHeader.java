/*
 * Holds a long offset and a short flags value, with plain accessors. As a CloneableObject
 * subclass, it adds no clone override of its own here.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;

public class OffsetHeader extends CloneableObject {
    private long offset;
    private short flags;

    public long getOffset() {
        return offset;
    }

    public void setOffset(long value) {
        offset = value;
    }

    /**
     * Gets flags value.
     *
     * @return Flags value.
     */
    public short getFlags() {
        return flags;
    }

    public void setFlags(short value) {
        flags = value;
    }
}
