/*
 * Walks the outlines of the rectangles in a RegionShape one after another as a single path,
 * sending each through the same transform. The index field selects the rectangle whose iterator is
 * current. next moves on to the following rectangle once the current outline is exhausted, and
 * isDone ends only after the last rectangle's outline is finished.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf4;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

public final class RegionPathIterator implements PathIterator {
    private RegionShape shape;
    private AffineTransform transform;
    private int index;
    private PathIterator current;

    public RegionPathIterator(RegionShape regionshape, AffineTransform affinetransform) {
        this.shape = regionshape;
        this.transform = affinetransform;
        // With no rectangles, current stays null and isDone reports true at once, so
        // currentSegment must not be called.
        if (this.index < this.shape.regions.length) {
            this.current = this.shape.regions[this.index].getPathIterator(this.transform);
        }
    }

    public int getWindingRule() {
        return 1;
    }

    public boolean isDone() {
        if (this.index >= this.shape.regions.length) {
            return true;
        }
        if (!this.current.isDone()) {
            return false;
        }
        // Reached only when the current outline is done. It reports done only for the last
        // rectangle, because next switches to the following rectangle as soon as an outline ends.
        if (this.index + 1 >= this.shape.regions.length) {
            return true;
        }
        return false;
    }

    public void next() {
        if (this.index >= this.shape.regions.length) {
            return;
        }
        this.current.next();
        if (this.current.isDone()) {
            this.index++;
            if (this.index < this.shape.regions.length) {
                this.current = this.shape.regions[this.index].getPathIterator(this.transform);
            }
        }
    }

    public int currentSegment(float[] aFloat) {
        return this.current.currentSegment(aFloat);
    }

    public int currentSegment(double[] aDouble) {
        return this.current.currentSegment(aDouble);
    }
}
