package com.belvovio.signature.internal.codec;

import com.belvovio.signature.internal.c.a.a.g.imaging.BufferRecord;

/**
 * Interface for structures that provide a copy of their record
 *
 */
public interface Surfaced {
    /**
    * Returns a copy of the underlying record.
    * @return the copy of the record.
    */
    BufferRecord deepCopy();
}
