/*
 * Shape2 that a Layer can hold, carrying a ResourceRecord source, start and end int coordinates,
 * and an int segment count. The source may be a Buffer, a Bytes or any other ResourceRecord, and
 * none of the ints is checked against the others.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Path2 extends Shape2 {
    private ResourceRecord source;
    private int startX;
    private int startY;
    private int endX;
    private int endY;
    private int segments;

    public ResourceRecord getSource() {
        return source;
    }

    public void setSource(ResourceRecord value) {
        source = value;
    }

    public Path2() {
    }

    public int getStartX() {
        return startX;
    }

    public void setStartX(int value) {
        startX = value;
    }

    public int getStartY() {
        return startY;
    }

    public void setStartY(int value) {
        startY = value;
    }

    public int getEndX() {
        return endX;
    }

    public void setEndX(int value) {
        endX = value;
    }

    public int getEndY() {
        return endY;
    }

    public void setEndY(int value) {
        endY = value;
    }

    public int getSegments() {
        return segments;
    }

    /**
     * Stored as given; zero or negative counts are not rejected.
     */
    public void setSegments(int value) {
        segments = value;
    }
}
