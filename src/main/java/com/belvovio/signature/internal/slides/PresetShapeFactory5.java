/*
 * Builds a fixed geometry description for a preset shape from constant data: one adjustment, a
 * list of named guides, ten GeometryGuide2 entries, a single path and two LongPair3 values.
 * Nothing is computed at run time; the method only wraps literal constants in new objects. The
 * same large negative constants recur in the guides, the GeometryGuide2 entries, the path values
 * and the final pairs.
 */
package com.belvovio.signature.internal.slides;

class PresetShapeFactory5 {
    /**
     * Each call allocates a fresh ShapeGeometryGuide and fresh arrays, so a result held by one
     * caller is separate from the result of any later call.
     */
    public static ShapeGeometryGuide buildPresetShapes() {
        // The arguments go in this order: adjustments, guides, GeometryGuide2 entries, a null
        // fourth argument, paths, then the two LongPair3 values. Among the guides, the last five
        // pass true as their final flag along with small integer pairs such as 1 and 2, and all
        // the others pass false. The path's byte array holds ten non-zero bytes followed by a
        // closing 0, while its value array holds twenty entries.
        return new ShapeGeometryGuide(new ShapeAdjustment[]
            {
                new ShapeAdjustment("vf", 105146L)
            },
            new GeometryGuide[]
            {
                new GeometryGuide("shd2", (byte)0, -27273042329625L, 27273042316901L, 100000L, false),
        new GeometryGuide("dx1", (byte)7, -27273042329626L, 2160000L, 0L, false),
        new GeometryGuide("dx2", (byte)7, -27273042329626L, 4320000L, 0L, false),
        new GeometryGuide("x1", (byte)1, -27273042329606L, 0L, -27273042329613L, false),
        new GeometryGuide("x2", (byte)1, -27273042329606L, 0L, -27273042329614L, false),
        new GeometryGuide("x3", (byte)1, -27273042329606L, -27273042329614L, 0L, false),
        new GeometryGuide("x4", (byte)1, -27273042329606L, -27273042329613L, 0L, false),
        new GeometryGuide("dy1", (byte)13, -27273042329612L, 4320000L, 0L, false),
        new GeometryGuide("dy2", (byte)13, -27273042329612L, 2160000L, 0L, false),
        new GeometryGuide("y1", (byte)1, -27273042329607L, 0L, -27273042329619L, false),
        new GeometryGuide("y2", (byte)1, -27273042329607L, 0L, -27273042329620L, false),
        new GeometryGuide("y3", (byte)1, -27273042329607L, -27273042329620L, 0L, false),
        new GeometryGuide("y4", (byte)1, -27273042329607L, -27273042329619L, 0L, false),
        new GeometryGuide("hd2", (byte)0, -27273042329603L, 1L, 2L, true),
        new GeometryGuide("wd2", (byte)0, -27273042329602L, 1L, 2L, true),
        new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true),
        new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
        new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true)
            },
            new GeometryGuide2[]
            {
                new GeometryGuide2(-27273042329618L, -27273042329622L, 0L),
        new GeometryGuide2(-27273042329610L, -27273042329607L, 0L),
        new GeometryGuide2(-27273042329618L, -27273042329623L, 0L),
        new GeometryGuide2(-27273042329617L, -27273042329624L, -27273042329627L),
        new GeometryGuide2(-27273042329616L, -27273042329624L, -27273042329627L),
        new GeometryGuide2(-27273042329615L, -27273042329623L, -27273042329628L),
        new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329628L),
        new GeometryGuide2(-27273042329615L, -27273042329622L, -27273042329628L),
        new GeometryGuide2(-27273042329616L, -27273042329621L, -27273042329629L),
        new GeometryGuide2(-27273042329617L, -27273042329621L, -27273042329629L)
            },
            null,
            new PathData[]
            {
                new PathData(new byte[]
                    {
                        (byte)1, (byte)2, (byte)2, (byte)2, (byte)2, (byte)2, (byte)2, (byte)2, (byte)2, (byte)2, (byte)0
                    },
                    new long[]
                    {
                        -27273042329608L, -27273042329607L, -27273042329615L, -27273042329622L, -27273042329616L, -27273042329621L, -27273042329617L, -27273042329621L, -27273042329618L, -27273042329622L,
                        -27273042329610L, -27273042329607L, -27273042329618L, -27273042329623L, -27273042329617L, -27273042329624L, -27273042329616L, -27273042329624L, -27273042329615L, -27273042329623L
                    },
                    0L,
                    0L,
                    (byte)1,
                    true,
                    true)
            },
            new LongPair3(-27273042329615L, -27273042329622L),
            new LongPair3(-27273042329618L, -27273042329623L)
        );
    }
}
