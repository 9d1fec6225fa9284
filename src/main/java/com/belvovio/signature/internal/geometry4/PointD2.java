/*
 * A double-precision point that also builds a VertexRef and a float copy at the same coordinates,
 * plus a new FaceList and FaceBucket. It carries a package-private neighbour array and visited
 * flag for traversals.
 */
package com.belvovio.signature.internal.geometry4;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;

public  final class PointD2
{
    private double x;
    public final double getX() {
        return x;
    }
    private double y;
    public final double getY() {
        return y;
    }

    /**
     * These initialisers are replaced by the constructor.
     */
    private VertexRef offset = new VertexRef();
    public final VertexRef getOffset() {
        return offset;
    }
    private FaceList bounds;
    public final FaceList getBounds() {
        return bounds;
    }
    private FaceBucket state;
    public final FaceBucket getState() {
        return state;
    }

    private PointF2 pointF = new PointF2();
    private PointD2[] neighbors;
    private boolean visited;

    public PointD2(double x, double y)
    {
        this.x = x;
        this.y = y;

        offset = new VertexRef(x, y);
        pointF = new PointF2((float) x, (float) y);
        bounds = new FaceList();
        neighbors = null;
        visited = false;
        state = new FaceBucket();
    }

    public PointD2(PointD2 other)
    {
        // Copies only the coordinates, so the copy gets a new VertexRef, FaceList and FaceBucket,
        // null neighbours, and is not visited.
        this (other. getX (), other. getY ());
    }

    public final boolean nearlyEquals(PointD2 other)
    {
        // Both axis differences must lie within about 1e-5.
        return GeometryKt.isAbsWithin(getX() - other.getX(), 9.999999747378752e-06) &&
                GeometryKt.isAbsWithin(getY() - other.getY(), 9.999999747378752e-06);
    }

    final PointD2[] getNeighbors()
    {
        return neighbors;
    }

    final void setNeighbors(PointD2[] value)
    {
        neighbors = value;
    }

    final boolean isVisited()
    {
        return visited;
    }

    final void setVisited(boolean value)
    {
        visited = value;
    }
}
