/*
 * Path element for a single point. When transformed, it adds a line from the previous point to its
 * location into a GraphicsPath2, then returns its location for the next element to use as its
 * previous point.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

final class PointPathGeometry extends GeometryBase2
{

    public PointPathGeometry(double x, double y)
    {
        location = new PathPoint(x, y);
    }

    public PointPathGeometry(PathPoint location)
    {
        // Copies into the PathPoint the field initializer creates, which exists before this
        // constructor body runs.
        location.copyTo(this.location);
    }

    private PathPoint location = new PathPoint();

    @Override
    public GeometryBase2 copy()
    {
        return new PointPathGeometry(this.location.copy());
    }

    @Override
    PathPoint transform(GraphicsPath2 path, PathPoint prevPoint)
    {
        path.addLine(prevPoint.toBase().copy(), this.location.toBase().copy());
        // Returns the stored instance rather than a copy, so a caller that changes the returned
        // point changes this element.
        return this.location;
    }

    @Override
    public Object cloneT()
    {
        return copy();
    }
}
