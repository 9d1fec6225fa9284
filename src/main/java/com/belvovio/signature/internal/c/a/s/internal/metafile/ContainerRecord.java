/*
 * Record that carries one IntSize2 container on top of the header fields it copies from the given
 * header, with equality and hashing over both.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.core.imaging.engine.ms.System.ObjectUtils;

public class ContainerRecord extends RecordHeader
{
    private IntSize2 container;
    
    public ContainerRecord(final RecordHeader header) {
        super(header);
        // No setter exists, so the IntSize2 made here is the one getContainer hands out for the
        // record's whole life.
        this.container = new IntSize2();
    }
    
    public final IntSize2 getContainer() {
        return this.container;
    }
    
    protected final boolean equalsFields(final ContainerRecord containerRecord) {
        return super.equalsFields(containerRecord) && ObjectUtils.safeEquals(this.container, containerRecord.container);
    }
    
    @Override
    public boolean equals(final Object o) {
        return !ObjectUtils.referenceEquals(null, o) && (ObjectUtils.referenceEquals(this, o) || (ObjectUtils.getType(o) == ObjectUtils.getType(this) && this.equalsFields((ContainerRecord)o)));
    }
    
    @Override
    public int hashCode() {
        // Combines the parent hash with the container's, using 397 as the multiplier like the
        // other records.
        return super.hashCode() * 397 ^ ((this.container != null) ? this.container.hashCode() : 0);
    }
}
