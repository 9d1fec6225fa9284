/*
 * Builds a fixed ShapeGeometryGuide from literal tables: an empty adjustment array, five named
 * guides, four LongTriple entries, a null argument, one PathData and two LongPair values.
 */
package com.belvovio.signature.internal.slides;

class DefaultTableData
{
    public static ShapeGeometryGuide createDefaultTables()
    {
        // A new instance is constructed on every call, so no two callers get the same object; each
        // guide passes a name, a zero byte, a negative long and a ratio such as 3 over 4.
        ShapeGeometryGuide adj = new ShapeGeometryGuide(new ShapeAdjustment[0], 
                                                        new GeometryGuide[] {
            new GeometryGuide("hd10", (byte) 0, -27273042329603L, 1L, 10L, true),
            new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true),
            new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
            new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true),
            new GeometryGuide("hd5", (byte) 0, -27273042329603L, 1L, 5L, true)
        }, 
            new LongTriple[] {
            new LongTriple(-27273042329606L, -27273042329612L, -27273042329613L),
            new LongTriple(-27273042329608L, -27273042329607L, -27273042329614L),
            new LongTriple(-27273042329606L, -27273042329611L, -27273042329615L),
            new LongTriple(-27273042329610L, -27273042329607L, 0L)
        }, null, new PathData[] {
            new PathData(new byte[] {
                1, 2, 2, 2, 0
            }, new long[] {
                0L, 1L, 5L, 0L, 5L, 5L, 0L, 5L
            }, 5L, 5L, (byte) 1, true, true)
        }, 
            new LongPair(-27273042329608L, -27273042329616L), 
            new LongPair(-27273042329610L, -27273042329611L));

        return adj;
    }
}
