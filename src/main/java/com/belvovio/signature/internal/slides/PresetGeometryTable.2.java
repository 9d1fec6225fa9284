/*
 * Builds a fixed geometry description with no adjustments, seven named guides, four GeometryGuide2
 * entries, null in the fourth constructor slot, one path and two LongPair3 values.
 */
package com.belvovio.signature.internal.slides;

/**
 * Defines the preset geometry adjustments table.
 */
class PresetGeometryTable
{
    public static ShapeGeometryGuide create()
    {
        // A new ShapeGeometryGuide is constructed on every call, so no instance is shared between
        // callers. Its single path has five command bytes and eight values, two for each non-zero
        // byte. Only the guides named 3cd4, cd2 and cd4 carry a true final flag.
        ShapeGeometryGuide result1 = new ShapeGeometryGuide(
            new ShapeAdjustment[0],
            new GeometryGuide[]{
                new GeometryGuide("ir", (byte)0, -27273042329602L, 3L, 4L, false),
                new GeometryGuide("ib", (byte)0, -27273042329603L, 3L, 4L, false),
                new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true),
                new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
                new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true),
                new GeometryGuide("wd4", (byte)0, -27273042329602L, 1L, 4L, true),
                new GeometryGuide("hd4", (byte)0, -27273042329603L, 1L, 4L, true),
            },
            new GeometryGuide2[]
            {
                new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329614L),
                new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329615L),
                new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329616L),
                new GeometryGuide2(-27273042329610L, -27273042329607L, 0L),
            },
            null,
            new PathData[]{
                new PathData(
                    new byte[] { 1, 2, 2, 2, 0 },
                    new long[] { 0L, 1L, 1L, 0L, 2L, 1L, 1L, 2L },
                    2L, 2L, (byte)1, true, true)
            },
            new LongPair3(-27273042329617L, -27273042329618L),
            new LongPair3(-27273042329612L, -27273042329613L));

        return result1;
    }
}
