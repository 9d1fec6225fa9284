/*
 * Holds three vertices and derives geometry from them. The vertex points can be shifted by a 2D
 * offset with Y mirrored, and a cross product of unit edge vectors can be computed. X values come
 * from the vertices themselves. The vertices are set only in the constructor through private
 * setters.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.geometry4.Vector2;
import com.belvovio.signature.internal.geometry4.Vector3;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class Triangle {

    public Triangle(TriangleVertex first, TriangleVertex second, TriangleVertex third) {
        setFirst(first);
        setSecond(second);
        setThird(third);
    }

    /**
     * Each point moves by minus the offset X and is mirrored in Y around the offset Y, with Z
     * kept, so point (5, 2, 1) and offset (1, 10) give (4, 8, 1); results keep the vertex order.
     */
    public final Vector3[] offsetPoints(Vector2 offset) {
        Vector3 firstPoint = getFirst().getPoint().toVector3();
        Vector3 secondPoint = getSecond().getPoint().toVector3();
        Vector3 thirdPoint = getThird().getPoint().toVector3();

        return new Vector3[] {
                new Vector3(firstPoint.getX() - offset.getX(), offset.getY() - firstPoint.getY(), firstPoint.getZ()),
                new Vector3(secondPoint.getX() - offset.getX(), offset.getY() - secondPoint.getY(), secondPoint.getZ()),
                new Vector3(thirdPoint.getX() - offset.getX(), offset.getY() - thirdPoint.getY(), thirdPoint.getZ())};
    }

    public final TriangleVertex getFirst() {
        return first;
    }

    private void setFirst(TriangleVertex value) {
        first = value;
    }

    private TriangleVertex first;

    public final TriangleVertex getSecond() {
        return second;
    }

    private void setSecond(TriangleVertex value) {
        second = value;
    }

    private TriangleVertex second;

    public final TriangleVertex getThird() {
        return third;
    }

    private void setThird(TriangleVertex value) {
        third = value;
    }

    private TriangleVertex third;

    /**
     * Reads getX on the vertex itself, whereas offsetPoints and computeCenter read the vertex's
     * point.
     */
    public final float getFirstX() {
        return getFirst().getX();
    }

    public final float getSecondX() {
        return getSecond().getX();
    }

    public final float getThirdX() {
        return getThird().getX();
    }

    /**
     * Builds a new array on every call, so a caller may change it without affecting later calls.
     */
    public final int[] getIndices() {
        return new int[] {0, 1, 2};
    }

    /**
     * Returns the negated cross product of the unit vectors from the first vertex and from the
     * second vertex toward the third. The result is perpendicular to the triangle, and its length
     * is the sine of the angle at the third vertex.
     */
    public final Vector3 computeCenter() {
        Vector3 firstPoint = getFirst().getPoint().toVector3();
        Vector3 secondPoint = getSecond().getPoint().toVector3();
        Vector3 thirdPoint = getThird().getPoint().toVector3();

        return Vector3.cross(Vector3.subtract(thirdPoint, firstPoint).normalize(), Vector3.subtract(thirdPoint, secondPoint).normalize()).negate();
    }

    public final float computeMinimum() {
        return MathUtil.max(getFirstX(), MathUtil.max(getSecondX(), getThirdX()));
    }

    public final float computeMaximum() {
        return MathUtil.min(getFirstX(), MathUtil.min(getSecondX(), getThirdX()));
    }

}
