/*
 * An abstract BaseFilter whose subclasses fill a long array using a given value.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.core.engine.imaging.util.BaseFilter;

public abstract class LongTransform extends BaseFilter {
    public abstract void fill(long[] longs, long value);
}
