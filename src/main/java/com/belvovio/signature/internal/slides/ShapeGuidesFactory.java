/*
 * Builds a new ShapeGeometryGuide on every call from one adjustment, a chain of named guides, four
 * GeometryGuide2 entries, one shadow entry, one path and two LongPair3 values. Every array is
 * allocated inside the call, so two results never share an array that this method created.
 */
package com.belvovio.signature.internal.slides;

class ShapeGuidesFactory {

    public static ShapeGeometryGuide createShapeGuides() {
        // The single adjustment, adj, defaults to 50000.
        final ShapeAdjustment[] avLst = {new ShapeAdjustment("adj", 50000L)};
        // Nine guides in a fixed order; only the last three (3cd4, cd2, cd4) set the final flag to
        // true.
        final GeometryGuide[] gdLst = new GeometryGuide[]{
                new GeometryGuide("maxAdj", (byte)0, 100000L, -27273042329602L, -27273042329604L, false),
                new GeometryGuide("a", (byte)11, 0L, 27273042316901L, -27273042329612L, false),
                new GeometryGuide("dx1", (byte)0, -27273042329604L, -27273042329613L, 100000L, false),
                new GeometryGuide("x1", (byte)1, -27273042329610L, 0L, -27273042329614L, false),
                new GeometryGuide("ir", (byte)2, -27273042329615L, -27273042329610L, 2L, false),
                new GeometryGuide("x2", (byte)0, -27273042329615L, 1L, 2L, false),
                new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true),
                new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
                new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true)};
        final GeometryGuide2[] myList = new GeometryGuide2[] {
                new GeometryGuide2(-27273042329617L, -27273042329609L, -27273042329618L),
                new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329619L),
                new GeometryGuide2(-27273042329617L, -27273042329611L, -27273042329620L),
                new GeometryGuide2(-27273042329610L, -27273042329607L, 0L)
        };
        final ShadowEffect2[] myList2 = new ShadowEffect2[] {new ShadowEffect2(false, 27273042316901L, 0L, -27273042329612L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329615L, -27273042329609L) };
        // One path made of six command bytes, with ten long operands.
        final PathData[] myList3 = new PathData[]{new PathData(new byte[]{0x01,0x02,0x02,0x02,0x02,0x00},new long[]{-27273042329608L,-27273042329609L,-27273042329615L,-27273042329609L,-27273042329610L,-27273042329607L,-27273042329615L,-27273042329611L,-27273042329608L,-27273042329611L},0L,0L,(byte)1,true,true)};
        final LongPair3 LongPair3 = new LongPair3(-27273042329608L, -27273042329609L);
        final LongPair3 LongPair32 = new LongPair3(-27273042329616L, -27273042329611L);

        // The arguments must follow the constructor's positional order: adjustments, guides, the
        // GeometryGuide2 list, shadows, paths, then the two LongPair3 values.
        return new ShapeGeometryGuide(avLst, gdLst, myList, myList2, myList3, LongPair3, LongPair32);
    }

}
