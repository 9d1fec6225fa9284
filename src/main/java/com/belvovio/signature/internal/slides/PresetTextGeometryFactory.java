/*
 * Builds a preset shape geometry from constant tables and returns it as one ShapeGeometryGuide. It
 * holds two adjustments, "adj" defaulting to 25000 and "vf" defaulting to 115470, then twenty-four
 * named guides, six GeometryGuide2 entries, one ShadowEffect2, one PathData and two LongPair3
 * values. Nothing is cached, so each call gives an independent object graph.
 */
package com.belvovio.signature.internal.slides;

/// <summary>
/// Defines a preset shape geometry.
/// </summary>
class PresetTextGeometryFactory {
    /**
     * The result is rebuilt from literals on every call, so changing one returned instance leaves
     * other callers unaffected.
     */
    public static ShapeGeometryGuide createGeometry() {
        // Guide "a" takes 27273042316901 as its second operand, the same value the single
        // ShadowEffect2 carries, and "shd2" takes 27273042316902; keep these pairs equal when
        // editing. Guides refer to other entries through the large negative constants, so a
        // reordered or renamed guide may leave those references pointing at the wrong entry. Only
        // the last four guides, "hd2", "cd4", "cd2" and "3cd4", are flagged true. The single path
        // has seven command bytes, ending in 0x00, and twelve coordinate values, which is six
        // coordinate pairs.
        return new ShapeGeometryGuide(new ShapeAdjustment[] {
                new ShapeAdjustment("adj", 25000L),
                new ShapeAdjustment("vf", 115470L) },

                new GeometryGuide[] {
                        new GeometryGuide("maxAdj", (byte)0x00, 50000L, -27273042329602L, -27273042329604L, false),
                        new GeometryGuide("a", (byte)0x0B, 0L, 27273042316901L, -27273042329612L, false),
                        new GeometryGuide("shd2", (byte)0x00, -27273042329632L, 27273042316902L, 100000L, false),
                        new GeometryGuide("x1", (byte)0x00, -27273042329604L, -27273042329613L, 100000L, false),
                        new GeometryGuide("x2", (byte)0x01, -27273042329610L, 0L, -27273042329615L, false),
                        new GeometryGuide("dy1", (byte)0x0D, -27273042329614L, 3600000L, 0L, false),
                        new GeometryGuide("y1", (byte)0x01, -27273042329607L, 0L, -27273042329617L, false),
                        new GeometryGuide("y2", (byte)0x01, -27273042329607L, -27273042329617L, 0L, false),
                        new GeometryGuide("q1", (byte)0x00, -27273042329612L, -1L, 2L, false),
                        new GeometryGuide("q2", (byte)0x01, -27273042329613L, -27273042329620L, 0L, false),
                        new GeometryGuide("q3", (byte)0x03, -27273042329621L, 4L, 2L, false),
                        new GeometryGuide("q4", (byte)0x03, -27273042329621L, 3L, 2L, false),
                        new GeometryGuide("q5", (byte)0x03, -27273042329621L, -27273042329620L, 0L, false),
                        new GeometryGuide("q6", (byte)0x02, -27273042329613L, -27273042329624L, -27273042329620L, false),
                        new GeometryGuide("q7", (byte)0x00, -27273042329625L, -27273042329623L, -1L, false),
                        new GeometryGuide("q8", (byte)0x01, -27273042329622L, -27273042329626L, 0L, false),
                        new GeometryGuide("il", (byte)0x00, -27273042329602L, -27273042329627L, 24L, false),
                        new GeometryGuide("it", (byte)0x00, -27273042329603L, -27273042329627L, 24L, false),
                        new GeometryGuide("ir", (byte)0x01, -27273042329610L, 0L, -27273042329628L, false),
                        new GeometryGuide("ib", (byte)0x01, -27273042329611L, 0L, -27273042329629L, false),
                        new GeometryGuide("hd2", (byte)0x00, -27273042329603L, 1L, 2L, true),
                        new GeometryGuide("cd4", (byte)0x00, -27273042329601L, 1L, 4L, true),
                        new GeometryGuide("cd2", (byte)0x00, -27273042329601L, 1L, 2L, true),
                        new GeometryGuide("3cd4", (byte)0x00, -27273042329601L, 3L, 4L, true) },

                new GeometryGuide2[] {
                        new GeometryGuide2(-27273042329610L, -27273042329607L, 0L),
                        new GeometryGuide2(-27273042329616L, -27273042329619L, -27273042329633L),
                        new GeometryGuide2(-27273042329615L, -27273042329619L, -27273042329633L),
                        new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329634L),
                        new GeometryGuide2(-27273042329615L, -27273042329618L, -27273042329635L),
                        new GeometryGuide2(-27273042329616L, -27273042329618L, -27273042329635L) },

                new ShadowEffect2[] {
                        new ShadowEffect2(false, 27273042316901L, 0L, -27273042329612L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329615L, -27273042329609L) },

                new PathData[] {
                        new PathData(
                                new byte[] { 0x01, 0x02, 0x02, 0x02, 0x02, 0x02, 0x00 },
                                new long[] {
                                        -27273042329608L, -27273042329607L, -27273042329615L, -27273042329618L, -27273042329616L, -27273042329618L, -27273042329610L, -27273042329607L, -27273042329616L, -27273042329619L,
                                        -27273042329615L, -27273042329619L }, 0L, 0L, (byte)0x01, true, true) },

                new LongPair3(-27273042329628L, -27273042329629L),
                new LongPair3(-27273042329630L, -27273042329631L));
    }
}
