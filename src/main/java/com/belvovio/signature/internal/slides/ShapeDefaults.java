/*
 * Builds one fixed shape definition as a ShapeGeometryGuide entirely from literal tables,
 * returning a new object with the same contents on each call.
 */
package com.belvovio.signature.internal.slides;

class ShapeDefaults
{
    public static ShapeGeometryGuide createShapeSet()
    {
        ShapeAdjustment[] Avs;
        Avs = new ShapeAdjustment[]
        {
        };

        GeometryGuide[] Gds;
        // The first three guides share one long reference and differ in their integer pair (3 and
        // 4, 1 and 2, 1 and 4); the last two use other references with the pair 1 and 8.
        Gds = new GeometryGuide[]
        {
            new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true),
            new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
            new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true),
            new GeometryGuide("wd8", (byte) 0, -27273042329602L, 1L, 8L, true),
            new GeometryGuide("hd8", (byte) 0, -27273042329603L, 1L, 8L, true)
        };
        GeometryGuide2[] Gds2;
        Gds2 = new GeometryGuide2[]
        {
            new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329612L),
            new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329613L),
            new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329614L),
            new GeometryGuide2(-27273042329610L, -27273042329607L, 0)
        };

        PathData[] Pds;
        // The first and third paths share command bytes and the four corners of a 1 by 1 grid,
        // differing only in the byte and two boolean arguments; the second uses an 8 by 8 grid.
        Pds = new PathData[]
        {
            new PathData(new byte[]{01,02,02,02,00}, new long[]{
                    0, 0, 1, 0, 1, 1, 0, 1}, 1, 1, (byte) 1, false, false),
            new PathData(new byte[]{01,02,01,02}, new long[]{
                    1, 0, 1, 8, 0, 1, 8, 1}, 8, 8, (byte) 0, true, false),
            new PathData(new byte[]{01,02,02,02,00}, new long[]{
                    0, 0, 1, 0, 1, 1, 0, 1}, 1, 1, (byte) 0, true, true)
        };
        LongPair3 adj1;
        adj1 = new LongPair3(-27273042329615L, -27273042329616L);

        LongPair3 max1;
        max1 = new LongPair3(-27273042329610L, -27273042329611L);

        return new ShapeGeometryGuide(Avs, Gds, Gds2, null, Pds, adj1, max1);
    }

}
