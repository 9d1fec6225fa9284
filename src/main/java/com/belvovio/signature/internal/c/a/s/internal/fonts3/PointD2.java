package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class PointD2 implements Point2 {
    private double posX;
    private double posY;
    /**
     * Only the owning path collection sets this. Points made by copy or deepClone start with no
     * owner.
     */
    private GlyphPathCollection owner;

    /**
     * Initializes a new instance of the <see cref="PointD2"/> structure.
     *
     * @param x The X-coordinate of the point.
     * @param y The Y-coordinate of the point.
     */
    public PointD2(double x, double y) {
        posX = x;
        posY = y;
    }

    /**
     * The X-coordinate of the point.
     *
     * @return The X-coordinate.
     */
    public final double getX() {
        return posX;
    }

    public final void setX(double value) {
        posX = value;
    }

    /**
     * The Y-coordinate of the point.
     *
     * @return The Y-coordinate.
     */
    public final double getY() {
        return posY;
    }

    public final void setY(double value) {
        posY = value;
    }

    final void setOwner(GlyphPathCollection value) {
        owner = value;
    }

    /**
     * Creates a copy of the point.
     *
     * @return Detached point.
     */
    @Override
    public final Point2 copy() {
        // Only the coordinates are copied, so the result is detached from any owner and can be
        // moved without affecting this point.
        return new PointD2(posX, posY);
    }

    /**
     * Moves the point over given distance.
     *
     * @param dx Offset along the X-axis.
     * @param dy Offset along the Y-axis.
     */
    @Override
    public final void translate(double dx, double dy) {
        // Mutates this point in place, so an owner holding it sees the move.
        posX += dx;
        posY += dy;
    }

    @Override
    public final Object deepClone() {
        // Same result as copy: a fresh point with the same coordinates and no owner.
        return new PointD2(posX, posY);
    }
}
