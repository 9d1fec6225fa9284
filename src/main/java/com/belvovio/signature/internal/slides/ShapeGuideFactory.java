package com.belvovio.signature.internal.slides;

class ShapeGuideFactory
{
    public static ShapeGeometryGuide createShapeGuides()
    {
        ShapeAdjustment[] adjustments = new ShapeAdjustment[] {};
        GeometryGuide[] list = new GeometryGuide[] {
                new GeometryGuide("idx", (byte)7, -27273042329618L, 2700000L, 0L, false),
                new GeometryGuide("idy", (byte)13, -27273042329619L, 2700000L, 0L, false),
                new GeometryGuide("il", (byte)1, -27273042329606L, 0L, -27273042329612L, false),
                new GeometryGuide("ir", (byte)1, -27273042329606L, -27273042329612L, 0L, false),
                new GeometryGuide("it", (byte)1, -27273042329607L, 0L, -27273042329613L, false),
                new GeometryGuide("ib", (byte)1, -27273042329607L, -27273042329613L, 0L, false),
                new GeometryGuide("wd2", (byte)0, -27273042329602L, 1L, 2L, true),
                new GeometryGuide("hd2", (byte)0, -27273042329603L, 1L, 2L, true),
                new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true),
                new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
                new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true) };
        GeometryGuide2[] list2 = new GeometryGuide2[] {
                new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329620L),
                new GeometryGuide2(-27273042329614L, -27273042329616L, -27273042329620L),
                new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329621L),
                new GeometryGuide2(-27273042329614L, -27273042329617L, -27273042329622L),
                new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329622L),
                new GeometryGuide2(-27273042329615L, -27273042329617L, -27273042329622L),
                new GeometryGuide2(-27273042329610L, -27273042329607L, 0L),
                new GeometryGuide2(-27273042329615L, -27273042329616L, -27273042329620L) };
        ShadowEffect2[] effectList = null;
        // The 18 values split as 2 for the leading byte 1 plus 4 for each of the four byte-3
        // segments, 2 + 4 * 4 = 18. The closing 0 takes none, so a segment added here needs four
        // more values.
        PathData[] data = new PathData[] {
                new PathData(new byte[] { 1, 3, 3, 3, 3, 0 },
                        new long[] { -27273042329608L, -27273042329607L, -27273042329618L, -27273042329619L,
                                -27273042329621L, -27273042329622L, -27273042329618L, -27273042329619L,
                                -27273042329620L, -27273042329622L, -27273042329618L, -27273042329619L, 0L,
                                -27273042329622L, -27273042329618L, -27273042329619L, -27273042329622L,
                                -27273042329622L },
                        0L, 0L, (byte)1, true, true) };
        LongPair3 pt = new LongPair3(-27273042329614L, -27273042329616L);
        LongPair3 r = new LongPair3(-27273042329615L, -27273042329617L);
        return new ShapeGeometryGuide(adjustments, list, list2, effectList, data, pt, r);
    }
}
