/*
 * Builds a glyph outline from relative moves. addPoint scales each delta, converts it with
 * UnitConverter.pointsToTwipsRounded and adds it to the running currentX/currentY. Each
 * ContourPoint therefore stores both its delta and its absolute position. Points keep insertion
 * order and are read by index or through the enumerator that GlyphPath and GlyphHeights use.
 */
package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.c.a.a.g.datautil.UnitConverter;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

class Contour implements Collection2<ContourPoint> {
    private final ItemList2<ContourPoint> points = new ItemList2<ContourPoint>();
    private final float scale;
    private int currentX;
    private int currentY;

    public Contour() {
        this(1.0f);
    }

    public Contour(float scale) {
        this.scale = scale;
    }

    /**
     * Returns null outside 0..size-1. getLastPoint relies on this, so an empty contour has no last
     * point.
     */
    public ContourPoint getPoint(int index) {
        return index >= 0 && index < points.size()
                ? points.get_Item(index)
                : null;
    }

    /**
     * Scaling happens before rounding, one delta at a time. Example: with scale 0.5, a delta of 10
     * is converted as 5.0. The running position advances even when the point is then dropped as a
     * second consecutive contour end.
     */
    public void addPoint(int deltaX, int deltaY, boolean onCurve, boolean isEndPoint) {
        deltaX = UnitConverter.pointsToTwipsRounded(deltaX * scale);
        deltaY = UnitConverter.pointsToTwipsRounded(deltaY * scale);
        currentX += deltaX;
        currentY += deltaY;
        final ContourPoint point = new ContourPoint(deltaX, deltaY, currentX, currentY, onCurve, isEndPoint);
        // Add contour point only if we haven't already
        // added an end point for the current contour.
        if (getLastPoint() != null && getLastPoint().isContourEnd() && point.isContourEnd())
            return;
        points.addItem(point);
    }

    public int getPointCount() {
        return points.size();
    }

    private ContourPoint getLastPoint() {
        return getPoint(points.size() - 1);
    }

    /**
     * These replace the origin that the next addPoint delta is added to.
     */
    public void setCurrentX(int currentX) {
        this.currentX = currentX;
    }

    public void setCurrentY(int currentY) {
        this.currentY = currentY;
    }

    public float getScale() {
        return scale;
    }


    @Override
    public Enumerator<ContourPoint> enumerate() {
        return points.enumerator();
    }

    @Override
    public Enumerable getEnumerator() {
        return enumerate();
    }

    @Override
    public Iterator iterator() {
        return enumerate();
    }
}
