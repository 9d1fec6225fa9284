/*
 * Wraps a ClipRegion as a RegionSegment whose getData returns that region and whose getKind
 * reports 10. The no-argument constructor starts from a new ClipRegion, and the other stores the
 * given reference as is, null included.
 */
package com.belvovio.signature.internal.imaging.core.drawing.codec.values;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ClipRegion;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionSegment;

@Metadata
public final class ParameterValue extends RegionSegment {

    private ClipRegion value;

    public ParameterValue() {
        this.value = new ClipRegion();
    }

    public ParameterValue(ClipRegion value) {
        this.value = value;
    }

    @Override
    public Object getData() {
        return value;
    }

    @Override
    public int getKind() {
        return 10;
    }
}
