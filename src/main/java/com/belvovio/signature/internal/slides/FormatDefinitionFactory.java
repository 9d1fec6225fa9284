/*
 * Builds one fixed shape geometry definition from constant tables and returns a new instance on
 * each call.
 */
package com.belvovio.signature.internal.slides;

class FormatDefinitionFactory {
    /**
     * The definition has no adjustment values, eight named guides, four secondary guide entries,
     * four paths and two coordinate pairs, and passes null as the fourth constructor argument. The
     * constants are passed unchanged, and many recur across tables, so editing one means checking
     * its other uses.
     */
    public static ShapeGeometryGuide create()
    {
        ShapeAdjustment[] shapeAdjustmentList = new ShapeAdjustment[] { };
        // Only the last three guides, cd4, cd2 and 3cd4, pass true as the final flag; they share
        // the same first constant and take the argument pairs 1,4 / 1,2 / 3,4.
        GeometryGuide[] shapeGuideList = new GeometryGuide[] {
                new GeometryGuide("dx2", (byte)0, -27273042329604L, 3L, 8L, false),
                new GeometryGuide("g9", (byte)1, -27273042329607L, 0L, -27273042329612L, false),
                new GeometryGuide("g10", (byte)1, -27273042329607L, -27273042329612L, 0L, false),
                new GeometryGuide("g11", (byte)1, -27273042329606L, 0L, -27273042329612L, false),
                new GeometryGuide("g12", (byte)1, -27273042329606L, -27273042329612L, 0L, false),
                new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true),
                new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
                new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true) };
        GeometryGuide2[] shapeGuide2List = new GeometryGuide2[] {
                new GeometryGuide2(-27273042329610L, -27273042329607L, 0L),
                new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329617L),
                new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329618L),
                new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329619L) };
        // Each path pairs a command byte array with a flat array of longs. The first holds 14
        // values, the second and third hold 6 each, and the fourth holds 8, repeating the first
        // eight values of the first path. The third path has the second's values with its last two
        // pairs swapped, and it differs in the final byte and flags.
        PathData[] shapePathList = new PathData[] {
                new PathData(new byte[] { 1, 2, 2, 2, 0, 1, 2, 2, 0 }, new long[] { -27273042329608L, -27273042329609L,
                        -27273042329610L, -27273042329609L, -27273042329610L, -27273042329611L, -27273042329608L,
                        -27273042329611L, -27273042329616L, -27273042329607L, -27273042329615L, -27273042329613L,
                        -27273042329615L, -27273042329614L }, 0L, 0L, (byte)1, false, false),
                new PathData(new byte[] { 1, 2, 2, 0 }, new long[] { -27273042329616L, -27273042329607L,
                        -27273042329615L, -27273042329613L, -27273042329615L, -27273042329614L }, 0L, 0L, (byte)4, false, false),
                new PathData(new byte[] { 1, 2, 2, 0 }, new long[] { -27273042329616L, -27273042329607L,
                        -27273042329615L, -27273042329614L, -27273042329615L, -27273042329613L }, 0L, 0L, (byte)0, true, false),
                new PathData(new byte[] { 1, 2, 2, 2, 0 }, new long[] { -27273042329608L, -27273042329609L,
                        -27273042329610L, -27273042329609L, -27273042329610L, -27273042329611L, -27273042329608L,
                        -27273042329611L }, 0L, 0L, (byte)0, true, true) };
        // These two pairs repeat the first and third coordinate pairs of the first path.
        LongPair3 longPair4List = new LongPair3(-27273042329608L, -27273042329609L);
        LongPair3 longPair1List = new LongPair3(-27273042329610L, -27273042329611L);
        ShapeGeometryGuide shapeGeometryGuide = new ShapeGeometryGuide(shapeAdjustmentList, shapeGuideList, shapeGuide2List, null, shapePathList, longPair4List, longPair1List);
        return shapeGeometryGuide;
    }
}
