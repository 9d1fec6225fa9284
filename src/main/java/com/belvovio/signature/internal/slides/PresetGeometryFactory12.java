/*
 * Builds one fixed preset geometry definition from constant tables. create() allocates a new
 * PresetGeometry on each call and returns it unchanged.
 */
package com.belvovio.signature.internal.slides;

class PresetGeometryFactory12 {
    /**
     * All inputs are literals and nothing is cached, so each call returns a separate but
     * equivalent geometry, and changing one result leaves later calls unaffected.
     */
    public static PresetGeometry create() {
        // Arguments go in this order: three adjust values named adj1 to adj3, each defaulting to
        // 25000; twenty-four uniquely named guide formulas, each with an operation byte, three
        // long operands and a trailing flag that is true only for 3cd4, cd2 and cd4; four path
        // entries of three operands each; three ShadowEffect2 entries, some of whose slots hold
        // Long.MAX_VALUE; one PathData whose command byte array starts with 1 and ends with 0,
        // next to its operand array; and two LongPair3 values.
        PresetGeometry geometry = new PresetGeometry(new AdjustValue[] { new AdjustValue("adj1", 25000L), new AdjustValue("adj2", 25000L), new AdjustValue("adj3", 25000L) },
                new GuideFormula[] { new GuideFormula("a2", (byte) 11, 0L, 27273042316902L, 50000L, false), new GuideFormula("maxAdj1", (byte) 0, -27273042329612L, 2L, 1L, false), new GuideFormula("a1", (byte) 11, 0L, 27273042316901L, -27273042329613L, false), new GuideFormula("q1", (byte) 1, 100000L, 0L, -27273042329613L, false),
                        new GuideFormula("maxAdj3", (byte) 0, -27273042329615L, 1L, 2L, false), new GuideFormula("a3", (byte) 11, 0L, 27273042316903L, -27273042329616L, false), new GuideFormula("x1", (byte) 0, -27273042329604L, -27273042329617L, 100000L, false), new GuideFormula("dx2", (byte) 0, -27273042329604L, -27273042329612L, 100000L, false),
                        new GuideFormula("x2", (byte) 1, -27273042329606L, 0L, -27273042329619L, false), new GuideFormula("x5", (byte) 1, -27273042329606L, -27273042329619L, 0L, false), new GuideFormula("dx3", (byte) 0, -27273042329604L, -27273042329614L, 200000L, false), new GuideFormula("x3", (byte) 1, -27273042329606L, 0L, -27273042329622L, false),
                        new GuideFormula("x4", (byte) 1, -27273042329606L, -27273042329622L, 0L, false), new GuideFormula("x6", (byte) 1, -27273042329610L, 0L, -27273042329618L, false), new GuideFormula("dy2", (byte) 0, -27273042329604L, -27273042329612L, 50000L, false), new GuideFormula("y2", (byte) 1, -27273042329611L, 0L, -27273042329626L, false),
                        new GuideFormula("y4", (byte) 1, -27273042329611L, 0L, -27273042329619L, false), new GuideFormula("y3", (byte) 1, -27273042329628L, 0L, -27273042329622L, false), new GuideFormula("y5", (byte) 1, -27273042329628L, -27273042329622L, 0L, false), new GuideFormula("il", (byte) 0, -27273042329622L, -27273042329618L, -27273042329619L, false),
                        new GuideFormula("ir", (byte) 1, -27273042329610L, 0L, -27273042329631L, false), new GuideFormula("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true), new GuideFormula("cd2", (byte) 0, -27273042329601L, 1L, 2L, true), new GuideFormula("cd4", (byte) 0, -27273042329601L, 1L, 4L, true) },
                new PresetGeometryPath[] { new PresetGeometryPath(-27273042329606L, -27273042329609L, -27273042329633L), new PresetGeometryPath(-27273042329608L, -27273042329628L, -27273042329634L), new PresetGeometryPath(-27273042329606L, -27273042329630L, -27273042329635L), new PresetGeometryPath(-27273042329610L, -27273042329628L, 0L) },
                new ShadowEffect2[] { new ShadowEffect2(false, 27273042316901L, 0L, -27273042329613L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329623L, -27273042329618L), new ShadowEffect2(false, 27273042316902L, 0L, 50000L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329620L, -27273042329609L),
                        new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316903L, 0L, -27273042329616L, -27273042329610L, -27273042329618L) },
                new PathData[] { new PathData(new byte[] { 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0 }, new long[] { -27273042329608L, -27273042329628L, -27273042329618L, -27273042329627L, -27273042329618L, -27273042329629L, -27273042329623L, -27273042329629L, -27273042329623L, -27273042329618L, -27273042329620L, -27273042329618L, -27273042329606L, -27273042329609L, -27273042329621L, -27273042329618L,
                        -27273042329624L, -27273042329618L, -27273042329624L, -27273042329629L, -27273042329625L, -27273042329629L, -27273042329625L, -27273042329627L, -27273042329610L, -27273042329628L, -27273042329625L, -27273042329611L, -27273042329625L, -27273042329630L, -27273042329618L, -27273042329630L, -27273042329618L, -27273042329611L }, 0L, 0L, (byte) 1, true,
                        true) },
                new LongPair3(-27273042329631L, -27273042329629L), new LongPair3(-27273042329632L, -27273042329630L));

        return geometry;
    }
}
