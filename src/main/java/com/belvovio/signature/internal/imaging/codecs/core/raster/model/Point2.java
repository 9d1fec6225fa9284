/*
 * Mutable point with long x and y, a double weight and a ByteBuffer2 brush kept by reference;
 * Section.pointAt creates instances with all fields at zero or null.
 */
package com.belvovio.signature.internal.imaging.codecs.core.raster.model;

import com.belvovio.signature.internal.buffer.ByteBuffer2;

public class Point2 {
    private long x;
    private long y;
    private double weight;
    private ByteBuffer2 brush;

    public long getX() {
        return x;
    }

    public void setX(long x) {
        this.x = x;
    }

    public long getY() {
        return y;
    }

    public void setY(long y) {
        this.y = y;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public ByteBuffer2 getBrush() {
        return brush;
    }

    public void setBrush(ByteBuffer2 brush) {
        this.brush = brush;
    }
}
