/*
 * Coordinates record for a region: position, width, height, stride, an int point array and a
 * ByteBuffers pen. Every setter stores its argument without checks. copy is the only member that
 * does more than hold state.
 */
package com.belvovio.signature.internal.drawing.text.core.records;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;
import com.belvovio.signature.internal.c.a.a.g.records6.ByteBuffers;

public final class Region2 extends Coordinates {
    private int x;
    private int width;
    private int height;
    private int y;
    private int stride;
    private int[] points;
    private ByteBuffers pen;

    @Override
    public int getX() {
        return x;
    }

    @Override
    public void setX(int value) {
        x = value;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public void setY(int value) {
        y = value;
    }

    public int getStride() {
        return stride;
    }

    public void setStride(int value) {
        stride = value;
    }

    /**
     * Returns the stored array itself, so element changes made by a caller show up in this record.
     */
    public int[] getPoints() {
        return points;
    }

    public void setPoints(int[] value) {
        points = value;
    }

    public ByteBuffers getPen() {
        return pen;
    }

    public void setPen(ByteBuffers value) {
        pen = value;
    }

    @Override
    public CloneableObject copy() {
        Region2 clone = (Region2) super.copy();
        // The point array and the pen are duplicated so the clone shares neither; a null stays
        // null in both cases.
        clone.points = getPoints() == null ? null : getPoints().clone();
        clone.pen = pen == null ? null : (ByteBuffers) pen.copy();
        return clone;
    }
}
