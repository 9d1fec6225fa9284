/*
 * Builds a list of path segments from relative moves scaled by a fixed factor while tracking the
 * absolute pen position. addSegment scales and rounds each delta, advances the pen, and records
 * both the relative and absolute coordinates. Consecutive empty segments collapse to one. setPen
 * moves the absolute origin without adding a segment.
 */
package com.belvovio.signature.internal.c.a.i.internal.font4;

import com.belvovio.signature.internal.fonts6.UnitConverter;
import com.belvovio.signature.internal.thirdparty.vendor.platform.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.thirdparty.vendor.platform.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.thirdparty.vendor.platform.system.collections.Generic.List;

public class GlyphPath implements IGenericEnumerable<PathSegment> {

    private final List<PathSegment> segments = new List<PathSegment>();

    private final float scale;

    private int penX;
    private int penY;

    public GlyphPath() {
        this(1.0f);
    }

    public GlyphPath(float scale) {
        this.scale = scale;
    }

    public final PathSegment getSegment(int index) {
        // Out-of-range indexes, including -1 on an empty list, give null rather than throwing;
        // lastSegment relies on this.
        return ((index < 0) || (index >= segments.size())) ? null : segments.get_Item(index);
    }

    public final void addSegment(int dx, int dy, boolean onCurve, boolean endsContour) {
        // Rounding is applied per delta, so the pen is the sum of rounded deltas rather than the
        // rounded sum of scaled ones.
        int xl = UnitConverter.roundToInt(dx * scale);
        int yl = UnitConverter.roundToInt(dy * scale);
        penX += xl;
        penY += yl;

        PathSegment seg = new PathSegment(xl, yl, penX, penY, onCurve, endsContour);
        // The pen has already been advanced by this point, even when the segment is dropped.
        if ((lastSegment() != null) && lastSegment().isEmpty() && seg.isEmpty()) {

            return;
        }

        segments.addItem(seg);
    }

    public final int segmentCount() {
        return segments.size();
    }

    private PathSegment lastSegment() {
        return getSegment(segments.size() - 1);
    }

    public final void setPen(int x, int y) {
        this.penX = x;
        this.penY = y;
    }

    @Override
    public final IGenericEnumerator<PathSegment> iterator() {
        return segments.iterator();
    }
}
