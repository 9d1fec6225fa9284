/*
 * Presents a RectangleRegion's rectangles as one PathIterator by chaining each rectangle's own
 * path iterator in array order, with the given transform applied. index selects the current
 * rectangle and segments walks its outline. next moves to the following rectangle once that
 * outline is done. The rectangles array is read live from the region, so changing it during
 * iteration changes what is walked.
 */
package com.belvovio.signature.internal.font.format;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

public final class RectangleRegionIterator implements PathIterator {
    public RectangleRegionIterator(RectangleRegion region, AffineTransform at) {
        this.region = region;
        this.at = at;
        // index starts at 0. With no rectangles, segments stays null and isDone is true at once.
        if (index < this.region.rectangles.length) {
            segments = this.region.rectangles[index].getPathIterator(this.at);
        }
    }

    @Override
    public int getWindingRule() {
        return PathIterator.WIND_NON_ZERO;
    }

    @Override
    public boolean isDone() {
        if (index >= region.rectangles.length) {
            return true;
        }
        if (!segments.isDone()) {
            return false;
        }
        // A finished rectangle only ends iteration when it is the last one. Otherwise the
        // following rectangle still has segments.
        if (index + 1 < region.rectangles.length) {
            return false;
        }
        return true;
    }

    @Override
    public void next() {
        if (index >= region.rectangles.length) {
            return;
        }
        segments.next();
        // Once a rectangle's outline is exhausted, iteration moves to the next rectangle and opens
        // its iterator with the same transform.
        if (segments.isDone()) {
            index++;
            if (index < region.rectangles.length) {
                segments = region.rectangles[index].getPathIterator(at);
            }
        }
    }

    @Override
    public int currentSegment(float[] coords) {
        // Reads from the current rectangle's iterator. After the last rectangle this is still that
        // rectangle's finished iterator.
        return segments.currentSegment(coords);
    }

    @Override
    public int currentSegment(double[] coords) {
        return segments.currentSegment(coords);
    }

    private RectangleRegion region;
    private AffineTransform at;
    private int index;
    private PathIterator segments;
}
