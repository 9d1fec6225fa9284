/*
 * A mutable holder of two points that can be read and written by index 0 or 1. It can be built
 * empty, from four coordinates, from two points, from another pair, or from a PointPair2's start
 * and end.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.imaging.recognition.engine.internal.geometry.PointF;

/**
 * Represents a pair of points.
 */
public class PointPair {
    public PointF first;

    public PointF second;

    /**
     * Any other index returns a new (0, 0) point that the pair does not hold.
     */
    public PointF getPoint(int index) {
        switch (index) {
            case 0:
                return first;
            case 1:
                return second;
            default:
                return new PointF(0, 0);
        }
    }

    /**
     * Indices other than 0 and 1 are ignored.
     */
    public void setPoint(int index, PointF point) {
        switch (index) {
            case 0:
                first = point;
                break;
            case 1:
                this.second = point;
                break;
        }
    }

    public int getSize() {
        return 2;
    }

    /**
     * Both points stay null until set.
     */
    public PointPair() {

    }

    public PointPair(PointPair2 seg) {
        this.first = new PointF(seg.start.getX(), seg.start.getY());
        this.second = new PointF(seg.end.getX(), seg.end.getY());
    }

    public PointPair(PointPair other) {
        this.first = other.first.copy();
        this.second = other.second.copy();

    }

    public PointPair(PointF first, PointF second) {
        this.first = first.copy();
        this.second = second.copy();
    }

    public PointPair(float p1x, float p1y, float p2x, float p2y) {
        this.first = new PointF(p1x, p1y);
        this.second = new PointF(p2x, p2y);
    }

}
