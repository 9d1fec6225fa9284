/*
 * Builds one fixed preset shape geometry from constant tables, all passed to a single
 * ShapeGeometryGuide constructor. The tables are three adjustment values, nineteen named guides,
 * six GeometryGuide2 entries, three ShadowEffect2 entries, one path and two LongPair3 values.
 */
package com.belvovio.signature.internal.slides;

/**
 * Holds no state; its only member is the static factory.
 */
class PresetGeometryData5 {
    /**
     * Builds a new object graph on every call from literal values alone, so no input can change
     * the result.
     */
    public static ShapeGeometryGuide createGeometry() {
        // The adjustments are named adj1, adj2 and adj3, and each starts at 25000. Each guide
        // carries a name, an operation code byte, three long operands and a flag that is true only
        // for the last three guides, 3cd4, cd2 and cd4. The path has ten command bytes ending in 0
        // and eighteen long values, followed by two zero longs, a byte of 1 and two true flags.
        // The same long constants recur across the guides, the GeometryGuide2 and ShadowEffect2
        // entries, the path and the two LongPair3 values.
        return new ShapeGeometryGuide(
                new ShapeAdjustment[]{new ShapeAdjustment("adj1", 25000L), new ShapeAdjustment("adj2", 25000L), new ShapeAdjustment("adj3", 25000L)}
                , new GeometryGuide[]{new GeometryGuide("a1", (byte) 11, 0L, 27273042316901L, 50000L, false)
                , new GeometryGuide("a2", (byte) 11, 0L, 27273042316902L, 50000L, false)
                , new GeometryGuide("a3", (byte) 11, 0L, 27273042316903L, 50000L, false)
                , new GeometryGuide("y1", (byte) 0, -27273042329604L, -27273042329614L, 100000L, false)
                , new GeometryGuide("dx1", (byte) 0, -27273042329604L, -27273042329613L, 50000L, false)
                , new GeometryGuide("x1", (byte) 1, -27273042329610L, 0L, -27273042329616L, false)
                , new GeometryGuide("dx3", (byte) 0, -27273042329604L, -27273042329613L, 100000L, false)
                , new GeometryGuide("x3", (byte) 1, -27273042329610L, 0L, -27273042329618L, false)
                , new GeometryGuide("dx2", (byte) 0, -27273042329604L, -27273042329612L, 200000L, false)
                , new GeometryGuide("x2", (byte) 1, -27273042329619L, 0L, -27273042329620L, false)
                , new GeometryGuide("x4", (byte) 1, -27273042329619L, -27273042329620L, 0L, false)
                , new GeometryGuide("dy2", (byte) 0, -27273042329604L, -27273042329612L, 100000L, false)
                , new GeometryGuide("y2", (byte) 1, -27273042329611L, 0L, -27273042329623L, false)
                , new GeometryGuide("x0", (byte) 0, -27273042329622L, 1L, 2L, false)
                , new GeometryGuide("y3", (byte) 2, -27273042329624L, -27273042329611L, 2L, false)
                , new GeometryGuide("y15", (byte) 2, -27273042329615L, -27273042329611L, 2L, false)
                , new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true)
                , new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true)
                , new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true)}
                , new GeometryGuide2[]{new GeometryGuide2(-27273042329619L, -27273042329609L, -27273042329628L)
                , new GeometryGuide2(-27273042329617L, -27273042329615L, -27273042329629L)
                , new GeometryGuide2(-27273042329608L, -27273042329626L, -27273042329629L)
                , new GeometryGuide2(-27273042329625L, -27273042329611L, -27273042329630L)
                , new GeometryGuide2(-27273042329622L, -27273042329627L, 0L)
                , new GeometryGuide2(-27273042329610L, -27273042329615L, 0L)}
                , new ShadowEffect2[]{new ShadowEffect2(false, 0x7fffffffffffffffL, 0x7fffffffffffffffL, 0x7fffffffffffffffL, 27273042316901L, 0L, 50000L, -27273042329608L, -27273042329624L)
                , new ShadowEffect2(false, 27273042316902L, 0L, 50000L, 0x7fffffffffffffffL, 0x7fffffffffffffffL, 0x7fffffffffffffffL, -27273042329617L, -27273042329609L)
                , new ShadowEffect2(false, 0x7fffffffffffffffL, 0x7fffffffffffffffL, 0x7fffffffffffffffL, 27273042316903L, 0L, 50000L, -27273042329621L, -27273042329615L)}
                , new PathData[]{new PathData(new byte[]{(byte) 1, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 0}
                , new long[]{-27273042329608L, -27273042329624L, -27273042329621L, -27273042329624L, -27273042329621L, -27273042329615L, -27273042329617L, -27273042329615L, -27273042329619L, -27273042329609L, -27273042329610L, -27273042329615L, -27273042329622L, -27273042329615L, -27273042329622L, -27273042329611L, -27273042329608L, -27273042329611L}
                , 0L, 0L, (byte) 1, true, true)}
                , new LongPair3(-27273042329608L, -27273042329624L), new LongPair3(-27273042329622L, -27273042329611L));
    }
}
