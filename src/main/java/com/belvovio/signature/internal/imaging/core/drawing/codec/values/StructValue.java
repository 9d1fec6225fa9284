/*
 * Wraps a GraphicsPath2 as a RegionSegment reporting kind 3. It differs from ReferenceValue, which
 * holds the same type, only in that kind. The no-argument constructor starts from a new path, and
 * the other stores the given reference.
 */
package com.belvovio.signature.internal.imaging.core.drawing.codec.values;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionSegment;

@Metadata
public final class StructValue extends RegionSegment {

    private GraphicsPath2 value;

    public StructValue() {
        this.value = new GraphicsPath2();
    }

    public StructValue(GraphicsPath2 value) {
        this.value = value;
    }

    @Override
    public Object getData() {
        return value;
    }

    @Override
    public int getKind() {
        return 3;
    }
}
