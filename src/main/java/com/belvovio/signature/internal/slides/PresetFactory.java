/*
 * Builds one fixed preset geometry description from constant tables. It has two named adjust
 * values with defaults, nineteen named guide formulas, three path entries, two shadow entries, two
 * path command lists and two connection sites. Every call constructs new arrays and objects, so
 * each caller gets its own instance. All constants are literals passed positionally to the
 * constructors, and nothing is computed here.
 */
package com.belvovio.signature.internal.slides;

/**
 * Holds no state. Its only member is the static factory below.
 */
class PresetFactory {
    /**
     * Arguments are positional, so moving an entry or value changes what each constructor
     * receives. For example, the adjust values must stay adj1 with 8333 first and adj2 with 50000
     * second. Guide formulas come in this exact sequence, with y3 listed before y2 and y4. The
     * last four, wd2, cd4, cd2 and 3cd4, are the only ones whose final flag is true.
     */
    public static PresetGeometry createPresets() {
        // Both shadow entries pass false and then three Long.MAX_VALUE arguments before their
        // specific values. The two path command lists take the same 22 argument values. The first
        // command sequence ends with an extra 0 command and uses flag byte 1 with both booleans
        // false. The second omits that command and uses byte 0 with both booleans true.
        return new PresetGeometry(new AdjustValue[]{new AdjustValue("adj1", 8333L),
                new AdjustValue("adj2", 50000L)}, new GuideFormula[]{
                new GuideFormula("a2", (byte)11, 0L, 27273042316902L, 100000L, false),
                new GuideFormula("q1", (byte)1, 100000L, 0L, -27273042329612L, false),
                new GuideFormula("q2", (byte)9, -27273042329613L, -27273042329612L, 0L, false),
                new GuideFormula("q3", (byte)0, -27273042329614L, 1L, 2L, false),
                new GuideFormula("maxAdj1", (byte)0, -27273042329615L, -27273042329603L, -27273042329604L, false),
                new GuideFormula("a1", (byte)11, 0L, 27273042316901L, -27273042329616L, false),
                new GuideFormula("y1", (byte)0, -27273042329604L, -27273042329617L, 100000L, false),
                new GuideFormula("y3", (byte)0, -27273042329603L, -27273042329612L, 100000L, false),
                new GuideFormula("y2", (byte)1, -27273042329619L, 0L, -27273042329618L, false),
                new GuideFormula("y4", (byte)1, -27273042329611L, 0L, -27273042329618L, false),
                new GuideFormula("dx1", (byte)7, -27273042329627L, 2700000L, 0L, false),
                new GuideFormula("dy1", (byte)13, -27273042329618L, 2700000L, 0L, false),
                new GuideFormula("ir", (byte)1, -27273042329608L, -27273042329622L, 0L, false),
                new GuideFormula("it", (byte)1, -27273042329618L, 0L, -27273042329623L, false),
                new GuideFormula("ib", (byte)1, -27273042329611L, -27273042329623L, -27273042329618L, false),
                new GuideFormula("wd2", (byte)0, -27273042329602L, 1L, 2L, true),
                new GuideFormula("cd4", (byte)0, -27273042329601L, 1L, 4L, true),
                new GuideFormula("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
                new GuideFormula("3cd4", (byte)0, -27273042329601L, 3L, 4L, true)},
                new PresetGeometryPath[]{
                        new PresetGeometryPath(-27273042329608L, -27273042329609L, -27273042329628L),
                        new PresetGeometryPath(-27273042329610L, -27273042329619L, -27273042329629L),
                        new PresetGeometryPath(-27273042329608L, -27273042329611L, -27273042329630L)}, new ShadowEffect2[]{
                new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316901L, 0L, -27273042329616L, -27273042329606L, -27273042329618L),
                new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316902L, 0L, 100000L, -27273042329610L, -27273042329619L)},
                new PathCommandList[]{
                        new PathCommandList(new byte[]{1, 3, 2, 3, 3, 2, 3, 0}, new long[]{-27273042329608L, -27273042329609L, -27273042329627L, -27273042329618L, -27273042329630L, -27273042329628L, -27273042329606L, -27273042329620L, -27273042329627L, -27273042329618L, -27273042329629L, -5400000L, -27273042329627L, -27273042329618L, -27273042329630L, -5400000L, -27273042329606L, -27273042329621L, -27273042329627L, -27273042329618L, 0L, -27273042329628L}, 0L, 0L, (byte)1, false, false),
                        new PathCommandList(new byte[]{1, 3, 2, 3, 3, 2, 3}, new long[]{-27273042329608L, -27273042329609L, -27273042329627L, -27273042329618L, -27273042329630L, -27273042329628L, -27273042329606L, -27273042329620L, -27273042329627L, -27273042329618L, -27273042329629L, -5400000L, -27273042329627L, -27273042329618L, -27273042329630L, -5400000L, -27273042329606L, -27273042329621L, -27273042329627L, -27273042329618L, 0L, -27273042329628L}, 0L, 0L, (byte)0, true, true)},
                new ConnectionSite(-27273042329608L, -27273042329625L), new ConnectionSite(-27273042329624L, -27273042329626L));
    }
}
