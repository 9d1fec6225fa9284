/*
 * Builds one hard-coded ShapeGeometryGuide preset with no adjustments, six named guides, two
 * GeometryGuide2 entries, a null slot, a single path and two LongPair3 values. Each call
 * constructs new arrays and objects, so callers never share a preset instance.
 */
package com.belvovio.signature.internal.slides;

class ChartPresets
{
    public static ShapeGeometryGuide createPresets()
    {
        ShapeGeometryGuide preset;
        // Arguments go in this order: adjustments, guides, GeometryGuide2 entries, a null
        // argument, paths and two LongPair3 values. Guides cd4 and cd2 share their first operand
        // and differ only in the 1, 4 and 1, 2 numbers. The path's four command bytes end in 0x00
        // and go with eight long values, read as four pairs.
        preset = new ShapeGeometryGuide(new ShapeAdjustment[0],
                new GeometryGuide[]
                {
                        new GeometryGuide("g1", (byte) 0x7, -27273042329602L, 13500000, 0, false),
                        new GeometryGuide("g2", (byte) 0xD, -27273042329603L, 13500000, 0, false),
                        new GeometryGuide("x1", (byte) 0x1, -27273042329610L, -27273042329612L, 0, false),
                        new GeometryGuide("y1", (byte) 0x1, -27273042329611L, -27273042329613L, 0, false),
                        new GeometryGuide("cd4", (byte) 0x0, -27273042329601L, 1, 4, true),
                        new GeometryGuide("cd2", (byte) 0x0, -27273042329601L, 1, 2, true),
                },
                new GeometryGuide2[]
                {
                        new GeometryGuide2(-27273042329610L, -27273042329607L, 0x0000000000000000L),
                        new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329616L),
                },
                null,
                new PathData[] {
                        new PathData(
                                new byte[] { 0x01, 0x03, 0x02, 0x00, },
                                new long[]
                                        {
                                                -27273042329608L, -27273042329611L,
                                                -27273042329602L, -27273042329603L,
                                                -27273042329617L, -27273042329616L,
                                                -27273042329610L, -27273042329611L,
                                        },
                                0x0000000000000000L, 0x0000000000000000L,
                                (byte) 0x01, true, true),
                },
                new LongPair3(-27273042329614L, -27273042329615L), new LongPair3(-27273042329610L, -27273042329611L));
        return (ShapeGeometryGuide) preset;
    }
}
