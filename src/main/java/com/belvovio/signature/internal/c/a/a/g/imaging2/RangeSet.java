package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

/**
 * Represents set of point ranges.
 */
@Metadata
public abstract class RangeSet extends EffectiveDataBase {
    /**
     * Gets the ranges.
     *
     * @return The ranges.
     */
    public abstract Range[] getRanges();

    /**
     * Gets a value indicating whether this instance is empty.
     *
     * @return true if this instance is empty; otherwise, false.
     */
    public abstract boolean isEmpty();
}
