package com.belvovio.signature.internal.c.a.b.internal.font;

import com.belvovio.signature.internal.collections2.BitGroupList;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.collections2.ListEnumerator;
import com.belvovio.signature.internal.collections4.IEnumerator2;
import com.belvovio.signature.internal.c.a.b.internal.fontio.UnitConverter;

import java.util.Iterator;

/**
 * Class that builds path from glyph points.
 */
public class GlyphPathBuilder implements BitGroupList<PathPoint> {

    private int currentX;
    private int currentY;
    private final GenericList<PathPoint> points = new GenericList<>();
    private final float scale;

    /**
     * Creates object to build a glyph path.
     */
    public GlyphPathBuilder() {
        this(1F);
    }

    /**
     * Creates object to build a scaled glyph path.
     *
     * @param scale Scale factor.
     */
    public GlyphPathBuilder(float scale) {
        this.scale = scale;
    }

    /**
     * Gets a point by its index.
     *
     * @param index Point index.
     * @return Path point.
     */
    public final PathPoint getPoint(int index) {
        // Returns null for an out-of-range index, which lets lastPoint work on an empty path.
        return index >= 0 && index < this.points.size() ? this.points.getItem(index) : null;
    }

    /**
     * Adds point to the path.
     *
     * @param dx         Delta X distance.
     * @param dy         Delta Y distance.
     * @param onCurve    Point is on the curve.
     * @param isContinue Point is in already started curve.
     */
    public final void addPoint(int dx, int dy, boolean onCurve, boolean isContinue) {
        // Each delta is scaled and converted on its own, so the running position is the sum of the
        // converted deltas, not a conversion of the summed raw deltas.
        int newX = UnitConverter.twentiethsToInt((float) dx * this.scale);
        int newY = UnitConverter.twentiethsToInt((float) dy * this.scale);
        this.currentX += newX;
        this.currentY += newY;
        PathPoint p = new PathPoint(newX, newY, this.currentX, this.currentY, onCurve, isContinue);
        // A point is dropped only when both it and the last stored point are on-curve. The running
        // position has already advanced, so later points still count from the dropped point.
        if ((lastPoint() == null) || !lastPoint().isOnCurve() || !p.isOnCurve()) {
            this.points.append(p);
        }
    }

    /**
     * Gets the number of the points in the path.
     *
     * @return The number of the points in the path.
     */
    public final int size() {
        return this.points.size();
    }

    private PathPoint lastPoint() {
        return getPoint(this.points.size() - 1);
    }

    /**
     * Sets new path origin point.
     *
     * @param x Point X coordinate.
     * @param y Point Y coordinate.
     */
    public final void setOrigin(int x, int y) {
        // Moves the running position without adding a point; the next addPoint deltas are applied
        // from here.
        this.currentX = x;
        this.currentY = y;
    }

    /**
     * Gets the enumerator by the path points.
     *
     * @return The enumerator by the path points.
     */
    public final ListEnumerator<PathPoint> getPoints() {
        return this.points.getListEnumerator();
    }

    public IEnumerator2 getUntypedEnumerator() {
        return this.getPoints();
    }

    @Override
    public Iterator iterator() {
        return this.getPoints();
    }
}
