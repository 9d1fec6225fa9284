/*
 * Base type for a span of start and length over a target. skip returns the remainder and take the
 * front part, which PairEnumerator uses to cut spans into equal pairs.
 */
package com.belvovio.signature.internal.vendor.core.lib.internal.segments;

import java.lang.reflect.Array;

public abstract class Segment {
    public final long start;
    public final long length;

    protected Segment(long start, long length) {
        this.start = start;
        this.length = length;
    }

    public abstract Segment skip(long count);

    public abstract Segment take(long count);

    public abstract <T> T getTarget();

    public abstract Object getBase();

    public final boolean isWhole(){
        // Array.getLength throws IllegalArgumentException if the target is not an array.
        return start == 0 && (length == Array.getLength(getTarget()));
    }
}
