/*
 * Builds one preset shape geometry from literal tables and returns it as a new ShapeGeometryGuide
 * on each call. The constructor receives, in order, three named adjustments, 45 named guides, five
 * GeometryGuide2 entries, three ShadowEffect2 entries, three PathData entries and two LongPair3
 * values. Every value is a literal, so the shape changes only when these tables are edited, and
 * the constructors of those types give the numbers their meaning.
 */
package com.belvovio.signature.internal.slides;

/**
 * Has no fields; the definition comes from the static method alone.
 */
class PresetShapeDefinitions4 {
    /**
     * Every call allocates fresh arrays and objects. The three adjustments default to 25000, 50000
     * and 25000. Of the 45 guides, only the last four (wd2, 3cd4, cd4 and cd2) pass true as the
     * final argument, and their second and third values are the small pairs 1 and 2, 3 and 4, 1
     * and 4, and 1 and 2. The positive constants ending in 901, 902 and 903 appear in the a1, a2,
     * a3 and ah guides and again in the ShadowEffect2 entries, so a change in one table can touch
     * another.
     */
    public static ShapeGeometryGuide createShapeDefinition() {
        // Of the six values after each ShadowEffect2 boolean, the first two entries set the first
        // three and fill the rest with Long.MAX_VALUE, while the third entry does the reverse. In
        // every PathData the long array holds two values for each command byte 1 or 2, four for
        // each 3 and none for 0; for example, {1, 3, 2, 3, 0} carries twelve values, so a change
        // to a command list needs a matching change to its operands. Only the third path passes
        // true in the first of its two trailing flags.
        return new ShapeGeometryGuide(new ShapeAdjustment[]{
                new ShapeAdjustment("adj1", 25000L),
                new ShapeAdjustment("adj2", 50000L),
                new ShapeAdjustment("adj3", 25000L)
        }, new GeometryGuide[]{
                new GeometryGuide("maxAdj2", (byte) 0, 50000L, -27273042329602L, -27273042329604L, false),
                new GeometryGuide("a2", (byte) 11, 0L, 27273042316902L, -27273042329612L, false),
                new GeometryGuide("a1", (byte) 11, 0L, 27273042316901L, 100000L, false),
                new GeometryGuide("th", (byte) 0, -27273042329604L, -27273042329614L, 100000L, false),
                new GeometryGuide("aw", (byte) 0, -27273042329604L, -27273042329613L, 100000L, false),
                new GeometryGuide("q1", (byte) 2, -27273042329615L, -27273042329616L, 4L, false),
                new GeometryGuide("wR", (byte) 1, -27273042329653L, 0L, -27273042329617L, false),
                new GeometryGuide("q7", (byte) 0, -27273042329618L, 2L, 1L, false),
                new GeometryGuide("q8", (byte) 0, -27273042329619L, -27273042329619L, 1L, false),
                new GeometryGuide("q9", (byte) 0, -27273042329615L, -27273042329615L, 1L, false),
                new GeometryGuide("q10", (byte) 1, -27273042329620L, 0L, -27273042329621L, false),
                new GeometryGuide("q11", (byte) 14, -27273042329622L, 0L, 0L, false),
                new GeometryGuide("idy", (byte) 0, -27273042329623L, -27273042329603L, -27273042329619L, false),
                new GeometryGuide("maxAdj3", (byte) 0, 100000L, -27273042329624L, -27273042329604L, false),
                new GeometryGuide("a3", (byte) 11, 0L, 27273042316903L, -27273042329625L, false),
                new GeometryGuide("ah", (byte) 0, -27273042329604L, 27273042316903L, 100000L, false),
                new GeometryGuide("x3", (byte) 1, -27273042329618L, -27273042329615L, 0L, false),
                new GeometryGuide("q2", (byte) 0, -27273042329603L, -27273042329603L, 1L, false),
                new GeometryGuide("q3", (byte) 0, -27273042329627L, -27273042329627L, 1L, false),
                new GeometryGuide("q4", (byte) 1, -27273042329629L, 0L, -27273042329630L, false),
                new GeometryGuide("q5", (byte) 14, -27273042329631L, 0L, 0L, false),
                new GeometryGuide("dx", (byte) 0, -27273042329632L, -27273042329618L, -27273042329603L, false),
                new GeometryGuide("x5", (byte) 1, -27273042329618L, -27273042329633L, 0L, false),
                new GeometryGuide("x7", (byte) 1, -27273042329628L, -27273042329633L, 0L, false),
                new GeometryGuide("q6", (byte) 1, -27273042329616L, 0L, -27273042329615L, false),
                new GeometryGuide("dh", (byte) 0, -27273042329636L, 1L, 2L, false),
                new GeometryGuide("x4", (byte) 1, -27273042329634L, 0L, -27273042329637L, false),
                new GeometryGuide("x8", (byte) 1, -27273042329635L, -27273042329637L, 0L, false),
                new GeometryGuide("aw2", (byte) 0, -27273042329616L, 1L, 2L, false),
                new GeometryGuide("x6", (byte) 1, -27273042329610L, 0L, -27273042329640L, false),
                new GeometryGuide("y1", (byte) 1, -27273042329611L, 0L, -27273042329627L, false),
                new GeometryGuide("swAng", (byte) 5, -27273042329627L, -27273042329633L, 0L, false),
                new GeometryGuide("mswAng", (byte) 1, 0L, 0L, -27273042329643L, false),
                new GeometryGuide("iy", (byte) 1, -27273042329611L, 0L, -27273042329624L, false),
                new GeometryGuide("ix", (byte) 2, -27273042329618L, -27273042329628L, 2L, false),
                new GeometryGuide("q12", (byte) 0, -27273042329615L, 1L, 2L, false),
                new GeometryGuide("dang2", (byte) 5, -27273042329624L, -27273042329647L, 0L, false),
                new GeometryGuide("stAng", (byte) 1, -27273042329654L, -27273042329643L, 0L, false),
                new GeometryGuide("stAng2", (byte) 1, -27273042329654L, 0L, -27273042329648L, false),
                new GeometryGuide("swAng2", (byte) 1, -27273042329648L, 0L, -27273042329655L, false),
                new GeometryGuide("swAng3", (byte) 1, -27273042329655L, -27273042329648L, 0L, false),
                new GeometryGuide("wd2", (byte) 0, -27273042329602L, 1L, 2L, true),
                new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true),
                new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true),
                new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true)
        }, new GeometryGuide2[]{
                new GeometryGuide2(-27273042329646L, -27273042329609L, -27273042329654L),
                new GeometryGuide2(-27273042329647L, -27273042329611L, -27273042329655L),
                new GeometryGuide2(-27273042329638L, -27273042329642L, -27273042329655L),
                new GeometryGuide2(-27273042329641L, -27273042329611L, -27273042329655L),
                new GeometryGuide2(-27273042329639L, -27273042329642L, 0L)
        }, new ShadowEffect2[]{new ShadowEffect2(false, 27273042316901L, 0L, 27273042316902L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329635L, -27273042329642L),
                new ShadowEffect2(false, 27273042316902L, 0L, -27273042329612L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329638L, -27273042329611L),
                new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316903L, 0L, -27273042329625L, -27273042329610L, -27273042329642L)
        }, new PathData[]{new PathData(new byte[]{1, 2, 2, 3, 2, 3, 2, 0}, new long[]{-27273042329641L, -27273042329611L, -27273042329638L, -27273042329642L, -27273042329634L, -27273042329642L, -27273042329618L, -27273042329603L, -27273042329649L, -27273042329644L, -27273042329628L, -27273042329609L, -27273042329618L, -27273042329603L, -27273042329654L, -27273042329643L, -27273042329639L, -27273042329642L}, 0L, 0L, (byte) 1, false, false),
                new PathData(new byte[]{1, 3, 2, 3, 0}, new long[]{-27273042329646L, -27273042329645L, -27273042329618L, -27273042329603L, -27273042329650L, -27273042329651L, -27273042329608L, -27273042329611L, -27273042329618L, -27273042329603L, -27273042329656L, -27273042329652L}, 0L, 0L, (byte) 5, false, false),
                new PathData(new byte[]{1, 3, 2, 3, 2, 3, 2, 2, 2, 2, 3}, new long[]{-27273042329646L, -27273042329645L, -27273042329618L, -27273042329603L, -27273042329650L, -27273042329651L, -27273042329608L, -27273042329611L, -27273042329618L, -27273042329603L, -27273042329656L, -27273042329655L, -27273042329628L, -27273042329609L, -27273042329618L, -27273042329603L, -27273042329654L, -27273042329643L, -27273042329639L, -27273042329642L, -27273042329641L, -27273042329611L, -27273042329638L, -27273042329642L, -27273042329634L, -27273042329642L, -27273042329618L, -27273042329603L, -27273042329649L, -27273042329644L}, 0L, 0L, (byte) 0, true, false)
        }, new LongPair3(-27273042329608L, -27273042329609L), new LongPair3(-27273042329610L, -27273042329611L));
    }
}
