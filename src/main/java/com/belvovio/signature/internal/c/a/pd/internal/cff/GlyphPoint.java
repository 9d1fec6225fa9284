/*
 * Holds one outline point with its coordinates, the coordinates of the point before it, and
 * whether it lies on the curve and ends its contour. Everything except the visited flag is fixed
 * at construction, so code that walks the points can mark each point as handled through setVisited
 * without changing its geometry.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cff;

public class GlyphPoint {
    private final int prevX;
    private final int prevY;
    private final int x;
    private final int y;
    private final boolean onCurve;
    private final boolean endOfContour;
    /**
     * The only mutable state; it starts false and changes only through setVisited.
     */
    private boolean visited;

    public GlyphPoint(int x, int y, int prevX, int prevY, boolean onCurve, boolean endOfContour) {
        this.x = x;
        this.y = y;
        this.prevX = prevX;
        this.prevY = prevY;
        this.onCurve = onCurve;
        this.endOfContour = endOfContour;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getPrevX() {
        return prevX;
    }

    public int getPrevY() {
        return prevY;
    }

    public boolean isOnCurve() {
        return onCurve;
    }

    public boolean isEndOfContour() {
        return endOfContour;
    }

    public boolean isVisited() {
        return visited;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }
}
