/*
 * Builds a list of glyph outline points from relative coordinates, scaling each delta by a fixed
 * factor and converting it with UnitConverter.toTwips while keeping a running absolute position.
 * Points can be read by index, with null outside the range, or iterated in insertion order.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.paths.UnitConverter;

public class GlyphPath implements IGenericEnumerable<GlyphMetrics2> {
    private final List<GlyphMetrics2> points = new List<GlyphMetrics2>();
    private final float scale;
    private int currentX;
    private int currentY;
    
    public final GlyphMetrics2 getPoint(int index) {
        return index >= 0 && index < points.size() ? points.get_Item(index) : null;
    }
    
    /**
     * x and y are deltas from the previous point; each is scaled and converted to an int
     * separately, so currentX is the sum of converted deltas rather than a conversion of the
     * summed total. When both the last stored point and the new one report isItalic, the new point
     * is not stored, although the running position has already moved.
     */
    public final void addPoint(int x, int y, boolean onCurve, boolean contourEnd) {
        int dx = UnitConverter.toTwips(x * scale);
        int dy = UnitConverter.toTwips(y * scale);
        currentX += dx;
        currentY += dy;
        GlyphMetrics2 point = new GlyphMetrics2(dx, dy, currentX, currentY, onCurve, contourEnd);
        if (getLastPoint() != null && getLastPoint().isItalic() && point.isItalic())
            return;
        points.addItem(point);
    }
    
    public final int getPointCount() {
        return points.size();
    }
    
    private GlyphMetrics2 getLastPoint() {
        return getPoint(points.size() - 1);
    }
    
    /**
     * Replaces the running position that the next addPoint builds on; no point is added.
     */
    public final void setCurrent(int x, int y) {
        currentX = x;
        currentY = y;
    }
    
    public GlyphPath() {
        this(1.0f);
    }
    
    public GlyphPath(float scale) {
        this.scale = scale;
    }
    
    @Override
    public final IGenericEnumerator<GlyphMetrics2> iterator() {
        return points.iterator();
    }
}
