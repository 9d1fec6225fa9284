package com.belvovio.signature.internal.c.a.s.internal.geometry2;

/**
 * A point triple which can be used as a GeometryBase2-derived object.
 */
final class CoordinateTriple extends GeometryBase2 {
    /**
     * Writes this triple's point into target; the stored point itself is not changed.
     */
    public final void copyFirstTo(PathPoint target) {
        target.set(first);
    }

    private PathPoint first = new PathPoint();

    public final void copySecondTo(PathPoint target) {
        target.set(second);
    }

    private PathPoint second = new PathPoint();

    public final void copyThirdTo(PathPoint target) {
        target.set(third);
    }

    private PathPoint third = new PathPoint();

    public CoordinateTriple(PathPoint first, PathPoint second, PathPoint third) {
        this.first = first.copy();
        this.second = second.copy();
        this.third = third.copy();
    }

    @Override
    public GeometryBase2 copy() {
        // The copies are made here so the new triple does not share point instances with this one.
        return new CoordinateTriple(this.first.copy(), this.second.copy(), this.third.copy());
    }

    // Adds a cubic Bezier from the starting point; the third point becomes the new current point.
    @Override
    PathPoint transform(GraphicsPath2 path, PathPoint startingPoint) {
        // Each point is converted and copied before it goes to the path. The stored third point,
        // not a copy, is returned as the new current point, so changing it changes this triple.
        path.addBezier(startingPoint.toPoint().copy(), this.first.toPoint().copy(), this.second.toPoint().copy(), this.third.toPoint().copy());
        return this.third;
    }

    @Override
    public Object cloneT() {
        return this.copy();
    }
}
