/*
 * Builds a preset shape geometry from constant tables and returns it as one ShapeGeometryGuide.
 * The description holds two named adjustments with default values, sixteen named guides, four
 * GeometryGuide2 entries, two ShadowEffect2 entries, one PathData and two LongPair3 values. No
 * state is kept between calls.
 */
package com.belvovio.signature.internal.slides;

/// <summary>
/// Defines a preset shape geometry.
/// </summary>
class PresetGeometryFactory13 {
    /**
     * Each call builds new arrays and objects from literals, so a caller that changes its returned
     * geometry does not change what a later call returns.
     */
    public static ShapeGeometryGuide createGeometry() {
        // The adjustments are "adj1" with default 16667 and "adj2" with default 0. The first
        // ShadowEffect2 takes the same positive value, 27273042316901, that guide "a1" takes as
        // its second operand, and the second ShadowEffect2 takes 27273042316902, the same as "a2";
        // the two must stay equal if either one changes. Only the last three guides, "cd4", "cd2"
        // and "3cd4", are flagged true. The path has ten command bytes, ending in 0x00, and
        // twenty-six coordinate values.
        return new ShapeGeometryGuide(new ShapeAdjustment[] {
                new ShapeAdjustment("adj1", 16667L),
                new ShapeAdjustment("adj2", 0L) },

                new GeometryGuide[] {
                        new GeometryGuide("a1", (byte)0x0B, 0L, 27273042316901L, 50000L, false),
                        new GeometryGuide("a2", (byte)0x0B, 0L, 27273042316902L, 50000L, false),
                        new GeometryGuide("x1", (byte)0x00, -27273042329604L, -27273042329612L, 100000L, false),
                        new GeometryGuide("y1", (byte)0x01, -27273042329611L, 0L, -27273042329614L, false),
                        new GeometryGuide("a", (byte)0x00, -27273042329604L, -27273042329613L, 100000L, false),
                        new GeometryGuide("x2", (byte)0x01, -27273042329610L, 0L, -27273042329616L, false),
                        new GeometryGuide("y2", (byte)0x01, -27273042329611L, 0L, -27273042329616L, false),
                        new GeometryGuide("dx1", (byte)0x00, -27273042329614L, 29289L, 100000L, false),
                        new GeometryGuide("dx2", (byte)0x00, -27273042329616L, 29289L, 100000L, false),
                        new GeometryGuide("d", (byte)0x01, -27273042329619L, 0L, -27273042329620L, false),
                        new GeometryGuide("dx", (byte)0x03, -27273042329621L, -27273042329619L, -27273042329620L, false),
                        new GeometryGuide("ir", (byte)0x01, -27273042329610L, 0L, -27273042329622L, false),
                        new GeometryGuide("ib", (byte)0x01, -27273042329611L, 0L, -27273042329622L, false),
                        new GeometryGuide("cd4", (byte)0x00, -27273042329601L, 1L, 4L, true),
                        new GeometryGuide("cd2", (byte)0x00, -27273042329601L, 1L, 2L, true),
                        new GeometryGuide("3cd4", (byte)0x00, -27273042329601L, 3L, 4L, true) },

                new GeometryGuide2[] {
                        new GeometryGuide2(-27273042329610L, -27273042329607L, 0L),
                        new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329625L),
                        new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329626L),
                        new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329627L) },

                new ShadowEffect2[] {
                        new ShadowEffect2(false, 27273042316901L, 0L, 50000L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329614L, -27273042329609L),
                        new ShadowEffect2(false, 27273042316902L, 0L, 50000L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329617L, -27273042329609L) },

                new PathData[] {
                        new PathData(
                                new byte[] { 0x01, 0x02, 0x03, 0x02, 0x03, 0x02, 0x03, 0x02, 0x03, 0x00 },
                                new long[] {
                                        -27273042329614L, -27273042329609L, -27273042329617L, -27273042329609L, -27273042329616L, -27273042329616L, -27273042329627L, -27273042329625L, -27273042329610L, -27273042329615L,
                                        -27273042329614L, -27273042329614L, 0L, -27273042329625L, -27273042329616L, -27273042329611L, -27273042329616L, -27273042329616L, -27273042329625L, -27273042329625L,
                                        -27273042329608L, -27273042329614L, -27273042329614L, -27273042329614L, -27273042329626L, -27273042329625L }, 0L, 0L, (byte)0x01, true, true) },

                new LongPair3(-27273042329622L, -27273042329622L),
                new LongPair3(-27273042329623L, -27273042329624L));
    }
}
