// Stand-in for the embedded PDF engine's Position (a point on a page in points, from its lower-left corner).
package com.belvovio.signature.internal.c.a.pd;

/**
 * A point on a page, in points from the page's lower-left corner.
 */
public final class Position {
    private final double xIndent;
    private final double yIndent;

    public Position(double xIndent, double yIndent) {
        this.xIndent = xIndent;
        this.yIndent = yIndent;
    }

    public double getXIndent() {
        return xIndent;
    }

    public double getYIndent() {
        return yIndent;
    }
}
