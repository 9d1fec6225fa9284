/*
 * Returns a newly allocated ShapeGeometryGuide on each call, built from fixed tables: seven
 * GeometryGuide entries, four GeometryGuide2 entries and one closed path entry, with two LongPair3
 * values.
 */
package com.belvovio.signature.internal.slides;

class ChordGeometryFactory
{
    public static ShapeGeometryGuide createChordGeometry()
    {
        // An empty array rather than null, while the effect list below is null. Consumers of this
        // guide must therefore accept both an empty adjustment array and a missing effect array.
        ShapeAdjustment[] adjustments = new ShapeAdjustment[] {};
        GeometryGuide[] list = new GeometryGuide[] {
                new GeometryGuide("x3", (byte)0, -27273042329602L, 4L, 5L, false),
                new GeometryGuide("x4", (byte)0, -27273042329602L, 9L, 10L, false),
                new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true),
                new GeometryGuide("wd10", (byte)0, -27273042329602L, 1L, 10L, true),
                new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
                new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true),
                new GeometryGuide("wd5", (byte)0, -27273042329602L, 1L, 5L, true) };
        GeometryGuide2[] list2 = new GeometryGuide2[] {
                new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329614L),
                new GeometryGuide2(-27273042329615L, -27273042329607L, -27273042329616L),
                new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329617L),
                new GeometryGuide2(-27273042329613L, -27273042329607L, 0L) };
        ShadowEffect2[] effectList = null;
        // The path's eight coordinate values all lie between 0 and 5, the same range as the two 5L
        // arguments that follow.
        PathData[] data = new PathData[] {
                new PathData(new byte[] { 1, 2, 2, 2, 0 },
                        new long[] { 0L, 0L, 5L, 0L, 4L, 5L, 1L, 5L }, 5L, 5L, (byte)1, true, true) };
        LongPair3 pt = new LongPair3(-27273042329618L, -27273042329609L);
        LongPair3 r = new LongPair3(-27273042329612L, -27273042329611L);
        return new ShapeGeometryGuide(adjustments, list, list2, effectList, data, pt, r);
    }
}
