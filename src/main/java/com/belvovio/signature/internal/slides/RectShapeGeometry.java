/*
 * Builds the geometry description of a plain rectangle-like preset as a new ShapeGeometryGuide on
 * each call. It has no adjustments, five guides, four GeometryGuide2 entries, one path and two
 * LongPair3 values.
 */
package com.belvovio.signature.internal.slides;

class RectShapeGeometry
{
    public static ShapeGeometryGuide createGeometry()
    {
        // The adjustments argument is an empty array, but the ShadowEffect2 argument is null, so
        // consumers have to handle both cases. Unlike other presets, the single path uses the
        // small literal values 0, 1 and 2 together with the arguments 2 and 2.
        return new ShapeGeometryGuide(
                new ShapeAdjustment[0],
                new GeometryGuide[]
                        {
                                new GeometryGuide("x2", (byte)0, -27273042329602L, 3L, 4L, false),
                                new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true),
                                new GeometryGuide("wd4", (byte)0, -27273042329602L, 1L, 4L, true),
                                new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
                                new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true),
                        },
                new GeometryGuide2[]
                        {
                                new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329613L),
                                new GeometryGuide2(-27273042329614L, -27273042329607L, -27273042329615L),
                                new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329616L),
                                new GeometryGuide2(-27273042329612L, -27273042329607L, 0L),
                        },
        null,
        new PathData[]
        {
            new PathData(
                new byte[] { 1, 2, 2, 0 },
                new long[]
                {
                    0L,
                    2L,
                    1L,
                    0L,
                    2L,
                    2L,
                },
                2L,
                2L,
                (byte)1,
                true,
                true)
        },
        new LongPair3(-27273042329614L, -27273042329607L), new LongPair3(-27273042329612L, -27273042329611L));
    }
}
