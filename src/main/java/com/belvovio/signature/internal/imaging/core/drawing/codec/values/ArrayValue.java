/*
 * Wraps a Matrix2 as a RegionSegment whose getData returns that matrix and whose getKind reports
 * 13. The no-argument constructor starts from a new Matrix2, and the other stores the given
 * reference as is, null included.
 */
package com.belvovio.signature.internal.imaging.core.drawing.codec.values;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionSegment;

@Metadata
public final class ArrayValue extends RegionSegment {

    private Matrix2 value;

    public ArrayValue() {
        this.value = new Matrix2();
    }

    public ArrayValue(Matrix2 value) {
        this.value = value;
    }

    @Override
    public Object getData() {
        return value;
    }

    @Override
    public int getKind() {
        return 13;
    }
}
