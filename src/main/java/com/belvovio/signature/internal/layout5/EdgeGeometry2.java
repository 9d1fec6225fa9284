package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

/**
 * Computes geometric and flag metadata for a line edge.
 * Calculates the length and angle of an edge, and records
 * boundary flags indicating which sides of a rectangular border it touches.
 */
final class EdgeGeometry2
{
    /**
     * Each coordinate packs X and Y in one long. Y is the float whose bits are the low 32 bits; X
     * comes from FloatBits.toFloat.
     */
    private long startCoord = 0;
    private long endCoord = 0;
    private float length;
    private Iterable<Integer> startFlags;
    private Iterable<Integer> endFlags;

    /**
     * Creates a new edge geometry instance from encoded start and end coordinates.
     *
     * @param startCoord  Encoded start coordinate packed into a {@code long}.
     * @param endCoord    Encoded end coordinate packed into a {@code long}.
     * @param startBorder Rectangle tested against the start coordinate.
     * @param endBorder   Rectangle tested against the end coordinate.
     */
    public EdgeGeometry2(
        long startCoord,
        long endCoord,
        com.belvovio.signature.internal.document.layout.internal.RectF startBorder,
        com.belvovio.signature.internal.document.layout.internal.RectF endBorder)
    {
        this.startCoord = startCoord;
        this.endCoord = endCoord;
        // Length is computed once here; no setter changes the coordinates afterwards.
        this.length =
            com.belvovio.signature.internal.document.layout.internal.ObjectUtil.computeLength(
                this.startCoord,
                this.endCoord);
        this.startFlags =
            EdgeGeometry2.computeEdgeFlags(
                startCoord,
                startBorder);
        this.endFlags =
            EdgeGeometry2.computeEdgeFlags(
                endCoord,
                endBorder);
    }

    /**
     * Computes a list of flags indicating whether a given coordinate lies
     * on specific sides of the provided border.
     *
     * @param coord Encoded coordinate to evaluate.
     * @param border Bounding rectangle against which the coordinate is tested.
     * @return An iterable collection of integer flags representing matched sides.
     */
    private static Iterable<Integer> computeEdgeFlags(
        long coord,
        com.belvovio.signature.internal.document.layout.internal.RectF border)
    {
        // The flags are 2 for left, 3 for right, 0 for top and 1 for bottom. A corner point gets
        // two flags, and a point on no side gets an empty list.
        ArrayList list = new ArrayList();
        // X is tested against the left and right edges, and Y against the top and bottom edges.
        if (com.belvovio.signature.internal.document.layout.internal.MathUtils.isWithin(
                (float)com.belvovio.signature.internal.document.layout.internal.FloatBits.toFloat(
                    coord),
                border.getLeft()))
        {
            com.belvovio.signature.internal.document.layout.internal.ListUtil.add(
                list,
                Integer.valueOf(2));
        }

        if (com.belvovio.signature.internal.document.layout.internal.MathUtils.isWithin(
                (float)com.belvovio.signature.internal.document.layout.internal.FloatBits.toFloat(
                    coord),
                border.getRight()))
        {
            com.belvovio.signature.internal.document.layout.internal.ListUtil.add(
                list,
                Integer.valueOf(3));
        }

        long bits1 = coord;
        int i;
        // Casting to int keeps the low 32 bits, which are then read as the float Y.
        if (com.belvovio.signature.internal.document.layout.internal.MathUtils.isWithin(
                (float)Float.intBitsToFloat(
                    i = (int)coord),
                border.getTop()))
        {
            com.belvovio.signature.internal.document.layout.internal.ListUtil.add(
                list,
                Integer.valueOf(0));
        }

        long bits2 = coord;
        int i1;
        if (com.belvovio.signature.internal.document.layout.internal.MathUtils.isWithin(
                (float)Float.intBitsToFloat(
                    i1 = (int)coord),
                border.getBottom()))
        {
            com.belvovio.signature.internal.document.layout.internal.ListUtil.add(
                list,
                Integer.valueOf(1));
        }

        return list;
    }

    /**
     * Gets the encoded starting coordinate of the edge.
     *
     * @return Encoded start coordinate.
     */
    public final long getStartCoord()
    {
        return this.startCoord;
    }

    /**
     * Gets the encoded ending coordinate of the edge.
     *
     * @return Encoded end coordinate.
     */
    public final long getEndCoord()
    {
        return this.endCoord;
    }

    /**
     * Gets the computed length of the edge based on its start and end coordinates.
     *
     * @return Length computed from the start and end coordinates.
     */
    public final float getLength()
    {
        return this.length;
    }

    /**
     * Computes the angle of the edge in radians.
     *
     * @return Angle in radians, from start to end coordinate.
     */
    public final double getAngle()
    {
        EdgeGeometry2 self = this;
        float endX =
            (float)com.belvovio.signature.internal.document.layout.internal.FloatBits.toFloat(
                this.endCoord);
        EdgeGeometry2 self1 = this;
        double dx = endX
            - (float)com.belvovio.signature.internal.document.layout.internal.FloatBits.toFloat(
                this.startCoord);
        EdgeGeometry2 self2 = this;
        long endBits;
        int endLow;
        // Y for each end is read from the low 32 bits, as in computeEdgeFlags.
        float endY =
            (float)Float.intBitsToFloat(
                endLow = (int) (endBits = this.endCoord));
        EdgeGeometry2 self3 = this;
        long startBits;
        int startLow;
        // atan2 takes dx first, so the angle is measured from the Y axis. A segment from (0,0) to
        // (0,10) gives 0, and one to (10,0) gives pi/2.
        return Math.atan2(dx, endY
            - Float.intBitsToFloat(startLow =
                (int) (startBits = this.startCoord)));
    }

    /**
     * Gets the flags associated with the start border of the edge.
     * Each flag represents a side (left, right, top, bottom) the edge start lies on.
     *
     * @return Iterable collection of start flags.
     */
    public final Iterable<Integer> getStartFlags()
    {
        return this.startFlags;
    }

    /**
     * Gets the flags associated with the end border of the edge.
     * Each flag represents a side (left, right, top, bottom) the edge end lies on.
     *
     * @return Iterable collection of end flags.
     */
    public final Iterable<Integer> getEndFlags()
    {
        return this.endFlags;
    }
}
