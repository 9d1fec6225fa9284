/*
 * Builds a fixed preset geometry definition with two adjustments, adj1 and adj2, both defaulting
 * to 16667. It has ten named guides, four GeometryGuide2 entries, two ShadowEffect2 entries, one
 * path and two LongPair3 values.
 */
package com.belvovio.signature.internal.slides;

class PresetGeometryTable
{
    /**
     * Each call constructs new objects, so a caller may change the returned geometry without
     * affecting later calls.
     */
    public static ShapeGeometryGuide createDefaultGeometry()
    {
        // The constructor takes its arguments in a fixed order: adjustments, guides,
        // GeometryGuide2 entries, ShadowEffect2 entries, paths, then the two LongPair3 values. The
        // single path pairs eight command bytes with sixteen long values, and the two must stay in
        // step if either is edited.
        return new ShapeGeometryGuide(
            new ShapeAdjustment[] {  
                new ShapeAdjustment("adj1", 16667L),
                new ShapeAdjustment("adj2", 16667L)
            },
            new GeometryGuide[] {
                new GeometryGuide("a1", (byte)11, 0L, 27273042316901L, 50000L, false),
                new GeometryGuide("a2", (byte)11, 0L, 27273042316902L, 50000L, false),
                new GeometryGuide("x1", (byte)0, -27273042329604L, -27273042329612L, 100000L, false),
                new GeometryGuide("dx2", (byte)0, -27273042329604L, -27273042329613L, 100000L, false),
                new GeometryGuide("x2", (byte)1, -27273042329610L, 0L, -27273042329615L, false),
                new GeometryGuide("il", (byte)0, -27273042329614L, 29289L, 100000L, false),
                new GeometryGuide("ir", (byte)2, -27273042329616L, -27273042329610L, 2L, false),
                new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true),
                new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
                new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true)
            },
            new GeometryGuide2[] {
                new GeometryGuide2(-27273042329610L, -27273042329607L, 0L),
                new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329619L),
                new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329620L),
                new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329621L)
            },
            new ShadowEffect2[] {
                new ShadowEffect2(false, 27273042316901L, 0L, 50000L,
                Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329614L, -27273042329609L),
                new ShadowEffect2(false, 27273042316902L, 0L, 50000L,
                Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329616L, -27273042329609L)
            },
            new PathData[] {
                new PathData(new byte[] { 1, 2, 2, 2, 2, 2, 3, 0 },
                new long[] {  -27273042329614L, -27273042329609L, -27273042329616L, -27273042329609L,
                -27273042329610L, -27273042329615L, -27273042329610L, -27273042329611L,
                -27273042329608L, -27273042329611L, -27273042329608L, -27273042329614L,
                -27273042329614L, -27273042329614L, -27273042329620L, -27273042329619L }, 0L, 0L, (byte)0x1, true, true)
            },
            new LongPair3(-27273042329617L, -27273042329617L),
            new LongPair3(-27273042329618L, -27273042329611L));
    }
}
