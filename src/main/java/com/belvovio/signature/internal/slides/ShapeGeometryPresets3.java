/*
 * Returns one fixed ShapeGeometryGuide that is built from literal tables each time it is asked
 * for. The tables hold three named adjust values, 28 named guide formulas, six GeometryGuide2
 * entries, three ShadowEffect2 entries, three PathData paths and two ConnectionSite points. The
 * same large long constants recur across the formula, guide, shadow, path and connection tables.
 * The class holds no fields, so nothing is cached or shared between calls: every call allocates a
 * new, independent object graph.
 */
package com.belvovio.signature.internal.slides;

/**
 * Builds a preset shape geometry description.
 */
class ShapeGeometryPresets3 {

    /**
     * Takes no input, so every call yields an equal but separate instance that callers may change
     * without affecting later calls. The adjust defaults are 50000, 50000 and 16667 for adj1, adj2
     * and adj3. Guide formulas keep a fixed order. The first 23 pass false as their last argument.
     * The final five (wd2, wd32, cd4, cd2, 3cd4) pass true. Of these, wd2 and wd32 share one first
     * operand and cd4, cd2 and 3cd4 share another. Their literal operand pairs are (1, 2), (1,
     * 32), (1, 4), (1, 2) and (3, 4).
     */
    public static ShapeGeometryGuide getPresetGeometry() {
        // The first path has 17 command bytes ending in 0 and 38 values. The second has 5 commands
        // and 12 values. The third repeats the first path's commands and values exactly, then
        // appends commands 1, 2, 1, 2 with eight more values, giving 21 commands and 46 values.
        // The paths differ in their byte argument (1, 5, 0), and only the third passes true as the
        // first boolean. The constant -10800000 appears in all three paths. Each ShadowEffect2
        // fills either its first or its second triple of values with Long.MAX_VALUE. Both
        // connection sites reuse value pairs that also occur in the first path.
        return new ShapeGeometryGuide(
                new AdjustValue[] {
                        new AdjustValue("adj1", 50000L), new AdjustValue("adj2", 50000L),
                        new AdjustValue("adj3", 16667L)
                },
                new GuideFormula[] {
                        new GuideFormula("a3", (byte) 11, 0L,
                                27273042316903L, 33333L, false),
                        new GuideFormula("maxAdj1", (byte) 1, 100000L, 0L,
                                -27273042329612L, false),
                        new GuideFormula("a1", (byte) 11, 0L, 27273042316901L,
                                -27273042329613L, false),
                        new GuideFormula("w1", (byte) 1, -27273042329635L, 0L,
                                -27273042329636L, false),
                        new GuideFormula("maxAdj2", (byte) 0, 100000L,
                                -27273042329615L, -27273042329604L, false),
                        new GuideFormula("a2", (byte) 11, 0L, 27273042316902L,
                                -27273042329616L, false),
                        new GuideFormula("x1", (byte) 0, -27273042329604L,
                                -27273042329617L, 100000L, false),
                        new GuideFormula("x4", (byte) 1, -27273042329610L, 0L,
                                -27273042329618L, false),
                        new GuideFormula("dy1", (byte) 0, -27273042329603L,
                                -27273042329614L, 200000L, false),
                        new GuideFormula("dy2", (byte) 0, -27273042329603L,
                                -27273042329612L, -200000L, false),
                        new GuideFormula("ly1", (byte) 1, -27273042329607L,
                                -27273042329621L, -27273042329620L, false),
                        new GuideFormula("ry4", (byte) 1, -27273042329607L,
                                -27273042329620L, -27273042329621L, false),
                        new GuideFormula("ly2", (byte) 1, -27273042329622L,
                                -27273042329620L, 0L, false),
                        new GuideFormula("ry3", (byte) 1, -27273042329611L, 0L,
                                -27273042329624L, false),
                        new GuideFormula("ly4", (byte) 0, -27273042329624L, 2L, 1L,
                                false),
                        new GuideFormula("ry1", (byte) 1, -27273042329611L, 0L,
                                -27273042329626L, false),
                        new GuideFormula("ly3", (byte) 1, -27273042329626L, 0L,
                                -27273042329622L, false),
                        new GuideFormula("ry2", (byte) 1, -27273042329611L, 0L,
                                -27273042329628L, false),
                        new GuideFormula("hR", (byte) 0, -27273042329612L,
                                -27273042329604L, 400000L, false),
                        new GuideFormula("x2", (byte) 1, -27273042329606L, 0L,
                                -27273042329636L, false),
                        new GuideFormula("x3", (byte) 1, -27273042329606L,
                                -27273042329636L, 0L, false),
                        new GuideFormula("y1", (byte) 1, -27273042329622L,
                                -27273042329630L, 0L, false),
                        new GuideFormula("y2", (byte) 1, -27273042329629L, 0L,
                                -27273042329630L, false),
                        new GuideFormula("wd2", (byte) 0, -27273042329602L, 1L, 2L,
                                true),
                        new GuideFormula("wd32", (byte) 0, -27273042329602L, 1L, 32L,
                                true),
                        new GuideFormula("cd4", (byte) 0, -27273042329601L, 1L, 4L,
                                true),
                        new GuideFormula("cd2", (byte) 0, -27273042329601L, 1L, 2L,
                                true),
                        new GuideFormula("3cd4", (byte) 0, -27273042329601L, 3L, 4L,
                                true)
                },
                new GeometryGuide2[] {
                        new GeometryGuide2(-27273042329610L, -27273042329625L, 0L),
                        new GeometryGuide2(-27273042329619L, -27273042329611L,
                                -27273042329637L),
                        new GeometryGuide2(-27273042329618L, -27273042329626L,
                                -27273042329637L),
                        new GeometryGuide2(-27273042329608L, -27273042329624L,
                                -27273042329638L),
                        new GeometryGuide2(-27273042329618L, -27273042329609L,
                                -27273042329639L),
                        new GeometryGuide2(-27273042329619L, -27273042329627L,
                                -27273042329639L)
                },
                new ShadowEffect2[] {
                        new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE,
                                27273042316901L, 0L, -27273042329613L, -27273042329619L,
                                -27273042329629L),
                        new ShadowEffect2(false, 27273042316902L, 0L, -27273042329616L,
                                Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE,
                                -27273042329618L, -27273042329609L),
                        new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE,
                                27273042316903L, 0L, 33333L, -27273042329632L,
                                -27273042329629L)
                },
                new PathData[] {
                        new PathData(
                                new byte[] { 1, 2, 2, 2, 3, 3, 2, 2, 2, 2, 2, 2, 3, 2, 2, 2, 0 },
                                new long[] {
                                        -27273042329608L, -27273042329624L, -27273042329618L,
                                        -27273042329609L, -27273042329618L, -27273042329622L,
                                        -27273042329606L, -27273042329622L, -27273042329636L,
                                        -27273042329630L, -27273042329639L, -27273042329638L,
                                        -27273042329636L, -27273042329630L, -27273042329639L,
                                        -10800000L, -27273042329619L, -27273042329629L,
                                        -27273042329619L, -27273042329627L, -27273042329610L,
                                        -27273042329625L, -27273042329619L, -27273042329611L,
                                        -27273042329619L, -27273042329623L, -27273042329606L,
                                        -27273042329623L, -27273042329636L, -27273042329630L,
                                        -27273042329637L, -27273042329637L, -27273042329631L,
                                        -27273042329628L, -27273042329618L, -27273042329628L,
                                        -27273042329618L, -27273042329626L },
                                0L, 0L, (byte) 1, false, false),
                        new PathData(new byte[] { 1, 3, 3, 2, 0 }, new long[] {
                                -27273042329632L, -27273042329633L, -27273042329636L,
                                -27273042329630L, 0L, -27273042329637L, -27273042329636L,
                                -27273042329630L, -27273042329639L, -10800000L,
                                -27273042329632L, -27273042329629L },
                                0L, 0L, (byte) 5, false, false),
                        new PathData(new byte[] { 1, 2, 2, 2, 3, 3, 2, 2, 2, 2, 2, 2, 3, 2, 2,
                                2, 0, 1, 2, 1, 2 }, new long[] {
                                -27273042329608L, -27273042329624L, -27273042329618L,
                                -27273042329609L, -27273042329618L, -27273042329622L,
                                -27273042329606L, -27273042329622L, -27273042329636L,
                                -27273042329630L, -27273042329639L, -27273042329638L,
                                -27273042329636L, -27273042329630L, -27273042329639L,
                                -10800000L, -27273042329619L, -27273042329629L,
                                -27273042329619L, -27273042329627L, -27273042329610L,
                                -27273042329625L, -27273042329619L, -27273042329611L,
                                -27273042329619L, -27273042329623L, -27273042329606L,
                                -27273042329623L, -27273042329636L, -27273042329630L,
                                -27273042329637L, -27273042329637L, -27273042329631L,
                                -27273042329628L, -27273042329618L, -27273042329628L,
                                -27273042329618L, -27273042329626L, -27273042329632L,
                                -27273042329633L, -27273042329632L, -27273042329629L,
                                -27273042329631L, -27273042329634L, -27273042329631L,
                                -27273042329628L },
                                0L, 0L, (byte) 0, true, false)
                }, new ConnectionSite(-27273042329618L, -27273042329622L),
                new ConnectionSite(-27273042329619L, -27273042329623L));
    }
}
