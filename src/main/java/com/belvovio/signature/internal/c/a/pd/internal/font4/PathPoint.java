/*
 * One point of a glyph outline, fixed once built except for marked: start holds the relative move
 * it was added with and end the absolute position after that move. control and last are flags read
 * by PathBuilder, with last closing a contour.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font4;

public class PathPoint {
    private final int endX;
    private final int endY;
    private final int startX;
    private final int startY;
    private final boolean control;
    private final boolean last;
    /**
     * Set by PathBuilder on the first point of each contour, which then gets a straight segment.
     */
    private boolean marked;

    public PathPoint(int startX, int startY, int endX, int endY, boolean isControl, boolean isLast) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.control = isControl;
        this.last = isLast;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public int getEndX() {
        return endX;
    }

    public int getEndY() {
        return endY;
    }

    public boolean isControl() {
        return control;
    }

    public boolean isLast() {
        return last;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean value) {
        marked = value;
    }
}
