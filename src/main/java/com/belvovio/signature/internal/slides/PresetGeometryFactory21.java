/*
 * Builds a fixed preset shape description as a ShapeGeometryGuide made entirely from literal
 * values: adjustment defaults, an ordered list of named guide formulas, placement entries, one
 * ShadowEffect2 entry, one PathData outline and two LongPair2 values. Nothing is read from
 * arguments or shared state, and every call allocates new arrays and objects, so each caller gets
 * its own instance with identical contents.
 */
package com.belvovio.signature.internal.slides;

/**
 * Holds only a static factory method and no state.
 */
class PresetGeometryFactory21
{
    /**
     * Three adjustments named adj1, adj2 and adj3 default to -20833, 62500 and 16667. Forty-one
     * guide formulas follow. Each carries a name, a byte selector, three long operands and a
     * boolean flag, and only the last three (3cd4, cd2 and cd4) set that flag to true.
     */
    public static ShapeGeometryGuide createPresetGeometry()
    {
        // The arrays are passed positionally in this fixed order, so the argument order of the
        // ShapeGeometryGuide constructor must be kept. The five PresetGeometryPath entries, the
        // ShadowEffect2 entry and the PathData outline reuse many of the same large negative long
        // constants that appear as guide operands. A value changed in one array therefore no
        // longer matches its repeats in the others. The ShadowEffect2 entry also uses bounds equal
        // to minus and plus Integer.MAX_VALUE. The PathData pairs a 21-entry byte array with a
        // 48-entry long array, followed by two zero longs, a byte 1 and two true flags.
        return new ShapeGeometryGuide
        (
            new ShapeAdjustment[]
            {
                new ShapeAdjustment("adj1", -20833L),
                new ShapeAdjustment("adj2", 62500L),
                new ShapeAdjustment("adj3", 16667L)
            },
            new GuideFormula[]
            {
                new GuideFormula("dxPos", (byte) 0, -27273042329602L, 27273042316901L, 100000L, false),
                new GuideFormula("dyPos", (byte) 0, -27273042329603L, 27273042316902L, 100000L, false),
                new GuideFormula("xPos", (byte) 1, -27273042329606L, -27273042329612L, 0L, false),
                new GuideFormula("yPos", (byte) 1, -27273042329607L, -27273042329613L, 0L, false),
                new GuideFormula("dq", (byte) 0, -27273042329612L, -27273042329603L, -27273042329602L, false),
                new GuideFormula("ady", (byte) 4, -27273042329613L, 0L, 0L, false),
                new GuideFormula("adq", (byte) 4, -27273042329616L, 0L, 0L, false),
                new GuideFormula("dz", (byte) 1, -27273042329617L, 0L, -27273042329618L, false),
                new GuideFormula("xg1", (byte) 3, -27273042329612L, 7L, 2L, false),
                new GuideFormula("xg2", (byte) 3, -27273042329612L, 10L, 5L, false),
                new GuideFormula("x1", (byte) 0, -27273042329602L, -27273042329620L, 12L, false),
                new GuideFormula("x2", (byte) 0, -27273042329602L, -27273042329621L, 12L, false),
                new GuideFormula("yg1", (byte) 3, -27273042329613L, 7L, 2L, false),
                new GuideFormula("yg2", (byte) 3, -27273042329613L, 10L, 5L, false),
                new GuideFormula("y1", (byte) 0, -27273042329603L, -27273042329624L, 12L, false),
                new GuideFormula("y2", (byte) 0, -27273042329603L, -27273042329625L, 12L, false),
                new GuideFormula("t1", (byte) 3, -27273042329612L, -27273042329608L, -27273042329614L, false),
                new GuideFormula("xl", (byte) 3, -27273042329619L, -27273042329608L, -27273042329628L, false),
                new GuideFormula("t2", (byte) 3, -27273042329613L, -27273042329622L, -27273042329614L, false),
                new GuideFormula("xt", (byte) 3, -27273042329619L, -27273042329630L, -27273042329622L, false),
                new GuideFormula("t3", (byte) 3, -27273042329612L, -27273042329614L, -27273042329610L, false),
                new GuideFormula("xr", (byte) 3, -27273042329619L, -27273042329610L, -27273042329632L, false),
                new GuideFormula("t4", (byte) 3, -27273042329613L, -27273042329614L, -27273042329622L, false),
                new GuideFormula("xb", (byte) 3, -27273042329619L, -27273042329634L, -27273042329622L, false),
                new GuideFormula("t5", (byte) 3, -27273042329612L, -27273042329626L, -27273042329615L, false),
                new GuideFormula("yl", (byte) 3, -27273042329619L, -27273042329626L, -27273042329636L, false),
                new GuideFormula("t6", (byte) 3, -27273042329613L, -27273042329609L, -27273042329615L, false),
                new GuideFormula("yt", (byte) 3, -27273042329619L, -27273042329638L, -27273042329609L, false),
                new GuideFormula("t7", (byte) 3, -27273042329612L, -27273042329615L, -27273042329626L, false),
                new GuideFormula("yr", (byte) 3, -27273042329619L, -27273042329626L, -27273042329640L, false),
                new GuideFormula("t8", (byte) 3, -27273042329613L, -27273042329615L, -27273042329611L, false),
                new GuideFormula("yb", (byte) 3, -27273042329619L, -27273042329642L, -27273042329611L, false),
                new GuideFormula("u1", (byte) 0, -27273042329604L, 27273042316903L, 100000L, false),
                new GuideFormula("u2", (byte) 1, -27273042329610L, 0L, -27273042329644L, false),
                new GuideFormula("v2", (byte) 1, -27273042329611L, 0L, -27273042329644L, false),
                new GuideFormula("il", (byte) 0, -27273042329644L, 29289L, 100000L, false),
                new GuideFormula("ir", (byte) 1, -27273042329610L, 0L, -27273042329647L, false),
                new GuideFormula("ib", (byte) 1, -27273042329611L, 0L, -27273042329647L, false),
                new GuideFormula("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true),
                new GuideFormula("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
                new GuideFormula("cd4", (byte) 0, -27273042329601L, 1L, 4L, true)
            },
            new PresetGeometryPath[]
            {
                new PresetGeometryPath(-27273042329606L, -27273042329609L, -27273042329650L),
                new PresetGeometryPath(-27273042329608L, -27273042329607L, -27273042329651L),
                new PresetGeometryPath(-27273042329606L, -27273042329611L, -27273042329652L),
                new PresetGeometryPath(-27273042329610L, -27273042329607L, 0L),
                new PresetGeometryPath(-27273042329614L, -27273042329615L, -27273042329652L)
            },
            new ShadowEffect2[]
            {
                new ShadowEffect2(false, 27273042316901L, -2147483647L, 2147483647L, 27273042316902L, -2147483647L, 2147483647L, -27273042329614L, -27273042329615L)
            },
            new PathData[]
            {
                new PathData
                (
                    new byte[]
                    {
                        1, 3, 2, 2, 2, 2, 3, 2, 2, 2, 2, 3, 2, 2,
                        2, 2, 3, 2, 2, 2, 0
                    },
                    new long[]
                    {
                        -27273042329608L, -27273042329644L, -27273042329644L, -27273042329644L, -27273042329651L, -27273042329652L, -27273042329622L, -27273042329609L, -27273042329631L, -27273042329639L,
                        -27273042329623L, -27273042329609L, -27273042329645L, -27273042329609L, -27273042329644L, -27273042329644L, -27273042329650L, -27273042329652L, -27273042329610L, -27273042329626L,
                        -27273042329633L, -27273042329641L, -27273042329610L, -27273042329627L, -27273042329610L, -27273042329646L, -27273042329644L, -27273042329644L, 0L, -27273042329652L,
                        -27273042329623L, -27273042329611L, -27273042329635L, -27273042329643L, -27273042329622L, -27273042329611L, -27273042329644L, -27273042329611L, -27273042329644L, -27273042329644L,
                        -27273042329652L, -27273042329652L, -27273042329608L, -27273042329627L, -27273042329629L, -27273042329637L, -27273042329608L, -27273042329626L
                    },
                    0L, 0L, (byte) 1, true, true
                )
            },
            new LongPair2(-27273042329647L, -27273042329647L),
            new LongPair2(-27273042329648L, -27273042329649L)
        );
    }
}
