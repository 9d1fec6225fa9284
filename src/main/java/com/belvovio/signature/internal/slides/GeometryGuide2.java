/*
 * Pairs a LongPair3 of bounds with one long adjustment, either resolved by guide name or given
 * directly.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

class GeometryGuide2
{
    private LongPair3 bounds;
    public final LongPair3 getBounds()
    {
        return bounds;
    }

    private long adjustment;
    public final long getAdjustment()
    {
        return adjustment;
    }
    public final void setAdjustment(long value)
    {
        adjustment = value;
    }

    public GeometryGuide2(String widthGuideName, String heightGuideName, String extGuideName, Dictionary<String, Integer> adjustments, List<GeometryGuide> guides)
    {
        // The width and height names are resolved by LongPair3 against the same adjustments and
        // guides that resolveValue uses for the third name.
        bounds = new LongPair3(widthGuideName, heightGuideName, adjustments, guides);
        adjustment = ShapeGeometryGuide.resolveValue(extGuideName, adjustments, guides);
    }

    public GeometryGuide2(long cx, long cy, long params)
    {
        bounds = new LongPair3(cx, cy);
        // Values are stored as given; bounds has no setter, so later code can change only the
        // adjustment.
        adjustment = (long)params;
    }
}
