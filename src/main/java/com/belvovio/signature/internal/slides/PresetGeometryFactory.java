/*
 * Builds one fixed PresetGeometry from hard-coded tables. The tables are three named adjust values
 * with their defaults, a long list of named guide formulas, five path entries, three shadow-effect
 * entries, three path command lists and two connection sites. Nothing is read from input; every
 * call of createPresetTable constructs the whole structure again from the literals below.
 */
package com.belvovio.signature.internal.slides;

/**
 * Holds only a static factory method and no state, so calls are independent of each other.
 */
class PresetGeometryFactory {
    /**
     * Each call allocates a new PresetGeometry with new arrays, so a caller can change its result
     * without affecting results handed to other callers.
     */
    public static PresetGeometry createPresetTable() {
        // Each GuideFormula takes a name, a byte code, three long operands and a flag; only the
        // last four (hd2, cd2, cd4, 3cd4) set the flag to true. The first two shadow entries put
        // Long.MAX_VALUE in their second to fourth operands, and the third puts it in its fifth to
        // seventh. Among the command lists, only the third sets its first boolean. Its command
        // bytes begin with the first seven codes of the first list, and its long array begins with
        // all eighteen values of the first list, followed by six more and then the first six
        // values of the second list. The trailing two ConnectionSite arguments each take two long
        // operands.
        PresetGeometry cropCustomShapeGeometry = new PresetGeometry(
            new AdjustValue[] {
                new AdjustValue("adj1", 25000L),
                new AdjustValue("adj2", 50000L),
                new AdjustValue("adj3", 25000L) },
            new GuideFormula[] {
                new GuideFormula("maxAdj2", (byte)0, 50000L, -27273042329603L, -27273042329604L, false),
                new GuideFormula("a2", (byte)11, 0L, 27273042316902L, -27273042329612L, false),
                new GuideFormula("a1", (byte)11, 0L, 27273042316901L, -27273042329613L, false),
                new GuideFormula("th", (byte)0, -27273042329604L, -27273042329614L, 100000L, false),
                new GuideFormula("aw", (byte)0, -27273042329604L, -27273042329613L, 100000L, false),
                new GuideFormula("q1", (byte)2, -27273042329615L, -27273042329616L, 4L, false),
                new GuideFormula("hR", (byte)1, -27273042329653L, 0L, -27273042329617L, false),
                new GuideFormula("q7", (byte)0, -27273042329618L, 2L, 1L, false),
                new GuideFormula("q8", (byte)0, -27273042329619L, -27273042329619L, 1L, false),
                new GuideFormula("q9", (byte)0, -27273042329615L, -27273042329615L, 1L, false),
                new GuideFormula("q10", (byte)1, -27273042329620L, 0L, -27273042329621L, false),
                new GuideFormula("q11", (byte)14, -27273042329622L, 0L, 0L, false),
                new GuideFormula("idx", (byte)0, -27273042329623L, -27273042329602L, -27273042329619L, false),
                new GuideFormula("maxAdj3", (byte)0, 100000L, -27273042329624L, -27273042329604L, false),
                new GuideFormula("a3", (byte)11, 0L, 27273042316903L, -27273042329625L, false),
                new GuideFormula("ah", (byte)0, -27273042329604L, -27273042329626L, 100000L, false),
                new GuideFormula("y3", (byte)1, -27273042329618L, -27273042329615L, 0L, false),
                new GuideFormula("q2", (byte)0, -27273042329602L, -27273042329602L, 1L, false),
                new GuideFormula("q3", (byte)0, -27273042329627L, -27273042329627L, 1L, false),
                new GuideFormula("q4", (byte)1, -27273042329629L, 0L, -27273042329630L, false),
                new GuideFormula("q5", (byte)14, -27273042329631L, 0L, 0L, false), new GuideFormula("dy", (byte)0, -27273042329632L, -27273042329618L, -27273042329602L, false),
                new GuideFormula("y5", (byte)1, -27273042329618L, -27273042329633L, 0L, false),
                new GuideFormula("y7", (byte)1, -27273042329628L, -27273042329633L, 0L, false),
                new GuideFormula("q6", (byte)1, -27273042329616L, 0L, -27273042329615L, false),
                new GuideFormula("dh", (byte)0, -27273042329636L, 1L, 2L, false),
                new GuideFormula("y4", (byte)1, -27273042329634L, 0L, -27273042329637L, false), new GuideFormula("y8", (byte)1, -27273042329635L, -27273042329637L, 0L, false),
                new GuideFormula("aw2", (byte)0, -27273042329616L, 1L, 2L, false),
                new GuideFormula("y6", (byte)1, -27273042329611L, 0L, -27273042329640L, false),
                new GuideFormula("x1", (byte)1, -27273042329610L, 0L, -27273042329627L, false),
                new GuideFormula("swAng", (byte)5, -27273042329627L, -27273042329633L, 0L, false),
                new GuideFormula("stAng", (byte)1, -27273042329654L, 0L, -27273042329643L, false),
                new GuideFormula("mswAng", (byte)1, 0L, 0L, -27273042329643L, false), new GuideFormula("ix", (byte)1, -27273042329610L, 0L, -27273042329624L, false),
                new GuideFormula("iy", (byte)2, -27273042329618L, -27273042329628L, 2L, false),
                new GuideFormula("q12", (byte)0, -27273042329615L, 1L, 2L, false),
                new GuideFormula("dang2", (byte)5, -27273042329624L, -27273042329648L, 0L, false),
                new GuideFormula("swAng2", (byte)1, -27273042329649L, 0L, -27273042329655L, false),
                new GuideFormula("swAng3", (byte)1, -27273042329655L, -27273042329649L, 0L, false),
                new GuideFormula("stAng3", (byte)1, -27273042329654L, 0L, -27273042329649L, false),
                new GuideFormula("hd2", (byte)0, -27273042329603L, 1L, 2L, true),
                new GuideFormula("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
                new GuideFormula("cd4", (byte)0, -27273042329601L, 1L, 4L, true),
                new GuideFormula("3cd4", (byte)0, -27273042329601L, 3L, 4L, true) },
            new PresetGeometryPath[] {
                new PresetGeometryPath(-27273042329608L, -27273042329647L, -27273042329654L),
                new PresetGeometryPath(-27273042329642L, -27273042329639L, -27273042329655L),
                new PresetGeometryPath(-27273042329610L, -27273042329641L, 0L),
                new PresetGeometryPath(-27273042329642L, -27273042329638L, 0L),
                new PresetGeometryPath(-27273042329610L, -27273042329648L, 0L) },
            new ShadowEffect2[] {
                    new ShadowEffect2(false, java.lang.Long.MAX_VALUE, java.lang.Long.MAX_VALUE, java.lang.Long.MAX_VALUE, 27273042316901L, 0L, -27273042329613L, -27273042329642L, -27273042329634L),
                    new ShadowEffect2(false, java.lang.Long.MAX_VALUE, java.lang.Long.MAX_VALUE, java.lang.Long.MAX_VALUE, 27273042316902L, 0L, -27273042329612L, -27273042329610L, -27273042329638L),
                    new ShadowEffect2(false, 27273042316903L, 0L, -27273042329625L, java.lang.Long.MAX_VALUE, java.lang.Long.MAX_VALUE, java.lang.Long.MAX_VALUE, -27273042329642L, -27273042329611L) },
                new PathCommandList[] {
            new PathCommandList(
            new byte[] { (byte)1, (byte)3, (byte)2, (byte)2, (byte)2, (byte)2, (byte)3, (byte)0 },
            new long[] { -27273042329608L, -27273042329618L, -27273042329602L, -27273042329618L, -27273042329654L, -27273042329645L, -27273042329642L, -27273042329638L, -27273042329610L, -27273042329641L, -27273042329642L, -27273042329639L, -27273042329642L, -27273042329635L, -27273042329602L, -27273042329618L, -27273042329644L, -27273042329643L },
            0L,
            0L,
            (byte)1,
            false,
            false),
            new PathCommandList(new byte[] { (byte)1, (byte)3, (byte)3, (byte)0 }, new long[] { -27273042329610L, -27273042329615L, -27273042329602L, -27273042329618L, -27273042329656L, -27273042329650L, -27273042329602L, -27273042329618L, -27273042329652L, -27273042329651L }, 0L, 0L, (byte)5, false, false),
            new PathCommandList(new byte[] { (byte)1, (byte)3, (byte)2, (byte)2, (byte)2, (byte)2, (byte)3, (byte)2, (byte)3, (byte)2, (byte)3 }, new long[] { -27273042329608L, -27273042329618L, -27273042329602L, -27273042329618L, -27273042329654L, -27273042329645L, -27273042329642L, -27273042329638L, -27273042329610L, -27273042329641L, -27273042329642L, -27273042329639L, -27273042329642L, -27273042329635L, -27273042329602L, -27273042329618L, -27273042329644L, -27273042329643L, -27273042329608L, -27273042329618L, -27273042329602L, -27273042329618L, -27273042329654L, -27273042329655L, -27273042329610L, -27273042329615L, -27273042329602L, -27273042329618L, -27273042329656L, -27273042329650L }, 0L, 0L, (byte)0, true, false) }, new ConnectionSite(-27273042329608L, -27273042329609L), new ConnectionSite(-27273042329610L, -27273042329611L));
        // The variable name is used as it stands; the object is returned without further changes.
        return cropCustomShapeGeometry;
    }

}
