/*
 * Mutable 2D point with double coordinates. translate shifts it in place, while copy and deepClone
 * each return a new point with the same coordinates and no owner.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 X, Y point or vector
*/
public class Vector2 implements Point2 {
    private double x;

    private double y;

    /**
     * Set only through the package-private setOwner; copies never carry it over.
     */
    private GlyphPathCollection owner;

    public Vector2(double _x, double _y) {
        this.x = _x;
        this.y = _y;
    }

    public final double getX() {
        return x;
    }

    public final void setX(double value) {
        x = value;
    }

    public final double getY() {
        return y;
    }

    public final void setY(double value) {
        y = value;
    }

    final void setOwner(GlyphPathCollection value) {
        owner = value;
    }

    @Override
    public final Point2 copy() {
        return new Vector2(x, y);
    }

    @Override
    public final void translate(double offsetX, double offsetY) {
        // Shifts in place, so (1, 2) translated by (3, -1) becomes (4, 1).
        this.x += offsetX;
        this.y += offsetY;
    }

    @Override
    public final Object deepClone() {
        return new Vector2(this.x, this.y);
    }
}
