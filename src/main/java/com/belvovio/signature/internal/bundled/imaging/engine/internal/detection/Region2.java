/*
 * Rectangular bounds with a flag that is set when they were built with x and y swapped.
 */
package com.belvovio.signature.internal.bundled.imaging.engine.internal.detection;

import com.belvovio.signature.internal.bundled.imaging.engine.internal.shapes.Quad;

public class Region2 {
    public int minX;
    public int minY;
    public int maxX;
    public int maxY;
    public boolean reversed;

    public Region2(int minX, int minY, int maxX, int maxY, boolean reversed) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.reversed = reversed;
    }

    public Region2() {
    }

    public static Region2 fromPoints(Quad points) {
        // The minimum comes from corner a, the maximum x from corner b and the maximum y from
        // corner c.
        return new Region2(points.a.getX(), points.a.getY(), points.b.getX(), points.c.getY(), false);
    }

    public static Region2 fromPointsReversed(Quad points) {
        // With axes swapped, minX is a's y, minY is a's x, maxX is c's y and maxY is b's x.
        return new Region2(points.a.getY(), points.a.getX(), points.c.getY(), points.b.getX(), true);
    }
}
