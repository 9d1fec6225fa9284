/*
 * Builds the full geometry description of one preset shape from constant tables. These are its
 * adjustment defaults, named guide formulas, rectangle entries, three ShadowEffect2 entries, a
 * single path, and two long pairs. Everything is passed to one ShapeGeometryGuide constructor.
 */
package com.belvovio.signature.internal.slides;

class PresetGeometryFactory10 {
    /**
     * Each call allocates new arrays and objects, so separate geometries never share these tables.
     */
    public static ShapeGeometryGuide createGeometry() {
        // Three adjustments, adj1 to adj3, each default to 25000.
        ShapeAdjustment[] adjustments = new ShapeAdjustment[] { new ShapeAdjustment("adj1", 25000), new ShapeAdjustment("adj2", 25000), new ShapeAdjustment("adj3", 25000) };
        // Each guide takes a name, a byte selector, three long operands and a flag; only the last
        // three entries, 3cd4, cd2 and cd4, pass true for the flag.
        GeometryGuide[] list = new GeometryGuide[] { new GeometryGuide("a2", (byte) 11, 0, 27273042316902L, 50000, false), new GeometryGuide("maxAdj1", (byte) 0, -27273042329612L, 2, 1, false), new GeometryGuide("a1", (byte) 11, 0, 27273042316901L, -27273042329613L, false), new GeometryGuide("maxAdj3", (byte) 1, 100000, 0, -27273042329613L, false), new GeometryGuide("a3", (byte) 11, 0, 27273042316903L, -27273042329615L, false), new GeometryGuide("x1", (byte) 0, -27273042329604L, -27273042329616L, 100000, false), new GeometryGuide("dx2", (byte) 0, -27273042329604L, -27273042329612L, 50000, false), new GeometryGuide("x2", (byte) 1, -27273042329610L, 0, -27273042329618L, false), new GeometryGuide("y2", (byte) 1, -27273042329611L, 0, -27273042329618L, false), new GeometryGuide("dx4", (byte) 0, -27273042329604L, -27273042329612L, 100000, false), new GeometryGuide("x4", (byte) 1, -27273042329610L, 0, -27273042329621L, false), new GeometryGuide("y4", (byte) 1, -27273042329611L, 0, -27273042329621L, false),
                new GeometryGuide("dx3", (byte) 0, -27273042329604L, -27273042329614L, 200000, false), new GeometryGuide("x3", (byte) 1, -27273042329622L, 0, -27273042329624L, false), new GeometryGuide("x5", (byte) 1, -27273042329622L, -27273042329624L, 0, false), new GeometryGuide("y3", (byte) 1, -27273042329623L, 0, -27273042329624L, false), new GeometryGuide("y5", (byte) 1, -27273042329623L, -27273042329624L, 0, false), new GeometryGuide("il", (byte) 0, -27273042329624L, -27273042329617L, -27273042329621L, false), new GeometryGuide("cx1", (byte) 2, -27273042329617L, -27273042329626L, 2, false), new GeometryGuide("cy1", (byte) 2, -27273042329617L, -27273042329628L, 2, false), new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3, 4, true), new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1, 2, true), new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1, 4, true) };
        // Eight GeometryGuide2 entries, each built from three long values, two of them with a zero
        // last value.
        GeometryGuide2[] rect = new GeometryGuide2[] { new GeometryGuide2(-27273042329622L, -27273042329609L, -27273042329632L), new GeometryGuide2(-27273042329619L, -27273042329617L, -27273042329633L), new GeometryGuide2(-27273042329617L, -27273042329620L, -27273042329632L), new GeometryGuide2(-27273042329608L, -27273042329623L, -27273042329633L), new GeometryGuide2(-27273042329617L, -27273042329611L, -27273042329634L), new GeometryGuide2(-27273042329630L, -27273042329628L, -27273042329634L), new GeometryGuide2(-27273042329626L, -27273042329631L, 0), new GeometryGuide2(-27273042329610L, -27273042329617L, 0) };
        // In the first and third shadow entries the first three long slots are Long.MAX_VALUE and
        // the next group is filled; the second entry is the other way round.
        ShadowEffect2[] shadowEffects2 = new ShadowEffect2[] { new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316901L, 0, -27273042329613L, -27273042329625L, -27273042329627L), new ShadowEffect2(false, 27273042316902L, 0, 50000, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329619L, -27273042329609L), new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316903L, 0, -27273042329615L, -27273042329625L, -27273042329617L) };
        // One path with a command byte array and a parallel array of long operands; the two
        // trailing booleans are both true.
        PathData[] pptPaths2 = new PathData[] { new PathData(new byte[] { 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0 }, new long[] { -27273042329608L, -27273042329623L, -27273042329617L, -27273042329620L, -27273042329617L, -27273042329627L, -27273042329625L, -27273042329627L, -27273042329625L, -27273042329617L, -27273042329619L, -27273042329617L, -27273042329622L, -27273042329609L, -27273042329610L, -27273042329617L, -27273042329626L, -27273042329617L, -27273042329626L, -27273042329628L, -27273042329617L, -27273042329628L, -27273042329617L, -27273042329611L }, 0, 0, (byte) 1, true, true) };
        LongPair3 name = new LongPair3(-27273042329629L, -27273042329627L);
        LongPair3 size = new LongPair3(-27273042329622L, -27273042329628L);
        // The guide list is passed in the order declared above.
        return new ShapeGeometryGuide(adjustments, list, rect, shadowEffects2, pptPaths2, name, size);
    }
}
