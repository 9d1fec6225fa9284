/*
 * Holds index, size and depth integers, an offset, length and flags, a double scale, a coefficient
 * array and an array of CodingStyle components. The constructor pre-allocates the coefficient
 * array through the shared allocator, while components stays null until set. Getters return the
 * arrays themselves, so writes through a returned array change this object's contents.
 */
package com.belvovio.signature.internal.c.a.i.internal.codestreamio;

import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;

public class Quantization {
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        index = value;
    }

    private int width;

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    private int height;

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    private int depth;

    public int getDepth() {
        return depth;
    }

    public void setDepth(int value) {
        depth = value;
    }

    private long offset;

    public long getOffset() {
        return offset;
    }

    public void setOffset(long value) {
        offset = value;
    }

    private int flags;

    public int getFlags() {
        return flags;
    }

    public void setFlags(int value) {
        flags = value;
    }

    private double scale;

    public double getScale() {
        return scale;
    }

    public void setScale(double value) {
        scale = value;
    }

    private double[] coefficients;

    public double[] getCoefficients() {
        return coefficients;
    }

    public void setCoefficients(double[] value) {
        coefficients = value;
    }

    private long length;

    public long getLength() {
        return length;
    }

    public void setLength(long value) {
        length = value;
    }

    /**
     * Each CodingStyle holds Resolution2 levels, so the arrays nest from here through CodingStyle,
     * Resolution2, ComponentParams and Tile, and a null slot at any level stops a walk down that
     * path.
     */
    private CodingStyle[] components;

    public CodingStyle[] getComponents() {
        return components;
    }

    public void setComponents(CodingStyle[] value) {
        components = value;
    }

    public Quantization() {
        // Creates coefficients with 100 elements; the cast to double[] throws ClassCastException
        // if the allocator returns another array type, and a later setCoefficients may replace it
        // with an array of any length, or null.
        coefficients = (double[]) AllocatorFactory.getAllocator(1).createArray(double.class, 100L);
    }
}
