/*
 * Plain mutable holder for a curve: a sample array, integer width, height, depth and count, an
 * offset, a length, a tension, flags and an array of Element2 segments, each with one getter and
 * setter and no checks or derived values.
 */
package com.belvovio.signature.internal.c.a.i.internal.model;

public class Curve2 {
    private double[] samples;
    private int width;
    private int height;
    private int depth;
    private int count;
    private long offset;
    /**
     * Nothing in this class allocates segments, so it stays null until setSegments is called.
     */
    private Element2[] segments;
    private int flags;
    private double tension;
    private long length;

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

    public int getDepth() {
        return depth;
    }

    public void setDepth(int value) {
        depth = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        count = value;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long value) {
        offset = value;
    }

    public void setFlags(int value) {
        flags = value;
    }

    /**
     * Returns the stored array itself, so changes made through it are seen by this object.
     */
    public Element2[] getSegments() {
        return segments;
    }

    public void setSegments(Element2[] value) {
        segments = value;
    }

    public int getFlags() {
        return flags;
    }

    public double getTension() {
        return tension;
    }

    public void setTension(double value) {
        tension = value;
    }

    /**
     * Like getSegments, hands back the live array rather than a copy.
     */
    public double[] getSamples() {
        return samples;
    }

    /**
     * Replaces the array wholesale; any length or null is accepted.
     */
    public void setSamples(double[] value) {
        samples = value;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long value) {
        length = value;
    }

    /**
     * Pre-sizes samples to 100 zeros so callers can write indexes 0 to 99 before any setSamples
     * call; every other field starts at zero or null.
     */
    public Curve2() {
        samples = new double[100];
    }
}
