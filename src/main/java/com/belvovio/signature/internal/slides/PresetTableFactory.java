/*
 * Builds one fixed preset shape definition from literal data. The PresetGeometry is assembled from
 * an empty adjust-value array, eleven named guide formulas, eight PresetGeometryPath entries, a
 * null argument, three PathCommandList entries and two ConnectionSite entries. The large negative
 * long constants recur across these parts: in guides, path entries, command values and connection
 * sites. Small values such as 0, 1, 2, 3, 4 and 2700000 appear as plain formula arguments. Nothing
 * is read from outside, so the result depends only on the literals below.
 */
package com.belvovio.signature.internal.slides;

/**
 * The class has no fields and a single static method, so nothing is shared or cached between
 * calls, and the method can be called in any order relative to other code. Any change to the shape
 * means editing the literals in createPresetTable directly, since no table or parameter can adjust
 * it from outside.
 */
class PresetTableFactory {
    /**
     * Each call builds a new PresetGeometry with new arrays, formulas, paths, lists and sites, so
     * one result can be changed without touching another. The guide formulas come in a fixed
     * order: idx with code 7, idy with code 13, then il, ir, it and ib with code 1, then wd2, hd2,
     * 3cd4, cd2 and cd4 with code 0, the only five whose final flag is true. il and ir share one
     * first constant and swap their second and third arguments (0 and a constant); it and ib do
     * the same with another pair, and 3cd4, cd2 and cd4 share one first constant.
     */
    public static PresetGeometry createPresetTable() {
        // Each PresetGeometryPath takes three longs, and only the seventh has 0 as its third. The
        // first and third command lists have the same codes 1,3,3,3,3,0 and the same 18 values;
        // they differ only in the trailing byte (1 versus 0) and the two flags (false,false versus
        // true,true). The second list has codes 1,2,1,2 with eight values. The first connection
        // site repeats the opening pair of the second path entry and of the second command list.
        // The second site repeats the sixth path entry's pair and that list's second pair, so
        // changing one copy alone breaks these equalities.
        return new PresetGeometry(
                new AdjustValue[]
                        {
                },
                new GuideFormula[]
                        {
                                new GuideFormula(
                                    "idx",
                                    (byte)7,
                                    -27273042329618L,
                                    2700000L,
                                    0L,
                                    false),
                                new GuideFormula(
                                    "idy",
                                    (byte)13,
                                    -27273042329619L,
                                    2700000L,
                                    0L,
                                    false),
                                new GuideFormula(
                                    "il",
                                    (byte)1,
                                    -27273042329606L,
                                    0L,
                                    -27273042329612L,
                                    false),
                                new GuideFormula(
                                    "ir",
                                    (byte)1,
                                    -27273042329606L,
                                    -27273042329612L,
                                    0L,
                                    false),
                                new GuideFormula(
                                    "it",
                                    (byte)1,
                                    -27273042329607L,
                                    0L,
                                    -27273042329613L,
                                    false),
                                new GuideFormula(
                                    "ib",
                                    (byte)1,
                                    -27273042329607L,
                                    -27273042329613L,
                                    0L,
                                    false),
                                new GuideFormula(
                                    "wd2",
                                    (byte)0,
                                    -27273042329602L,
                                    1L,
                                    2L,
                                    true),
                                new GuideFormula(
                                    "hd2",
                                    (byte)0,
                                    -27273042329603L,
                                    1L,
                                    2L,
                                    true),
                                new GuideFormula(
                                    "3cd4",
                                    (byte)0,
                                    -27273042329601L,
                                    3L,
                                    4L,
                                    true),
                                new GuideFormula(
                                    "cd2",
                                    (byte)0,
                                    -27273042329601L,
                                    1L,
                                    2L,
                                    true),
                                new GuideFormula(
                                    "cd4",
                                    (byte)0,
                                    -27273042329601L,
                                    1L,
                                    4L,
                                    true)
                        },
                new PresetGeometryPath[]
                        {
                                new PresetGeometryPath(
                                    -27273042329606L,-27273042329609L,
                                    -27273042329620L),
                                new PresetGeometryPath(
                                    -27273042329614L,-27273042329616L,
                                    -27273042329620L),
                                new PresetGeometryPath(
                                    -27273042329608L,-27273042329607L,
                                    -27273042329621L),
                                new PresetGeometryPath(
                                    -27273042329614L,-27273042329617L,
                                    -27273042329622L),
                                new PresetGeometryPath(
                                    -27273042329606L,-27273042329611L,
                                    -27273042329622L),
                                new PresetGeometryPath(
                                    -27273042329615L,-27273042329617L,
                                    -27273042329622L),
                                new PresetGeometryPath(
                                    -27273042329610L,-27273042329607L,
                                    0L),
                                new PresetGeometryPath(
                                    -27273042329615L,-27273042329616L,
                                    -27273042329620L)
                        },
                null,
                new PathCommandList[]
                        {
                                new PathCommandList(
                                         new byte[]
                                        {
                                                1,3,3,3,3,0
                                        }, new long[]
                                        {
                                                -27273042329608L, -27273042329607L, -27273042329618L,
                                                -27273042329619L, -27273042329621L, -27273042329622L,
                                                -27273042329618L, -27273042329619L, -27273042329620L,
                                                -27273042329622L, -27273042329618L, -27273042329619L,
                                                0L, -27273042329622L, -27273042329618L, -27273042329619L,
                                                -27273042329622L, -27273042329622L
                                        }, 0L, 0L, (byte)
                                        1, false, false)
                                ,
                                new PathCommandList(
                                        new byte[]
                                        {
                                                1, 2, 1, 2
                                        }, new long[]
                                        {
                                                -27273042329614L, -27273042329616L, -27273042329615L,
                                                -27273042329617L, -27273042329615L, -27273042329616L,
                                                -27273042329614L, -27273042329617L
                                        }, 0L,
                                        0L, (byte)0, true, false),
                                new PathCommandList(
                                        new byte[]
                                        {
                                                1, 3, 3, 3, 3, 0
                                        }, new long[]
                                        {
                                                -27273042329608L, -27273042329607L, -27273042329618L,
                                                -27273042329619L, -27273042329621L, -27273042329622L,
                                                -27273042329618L, -27273042329619L, -27273042329620L,
                                                -27273042329622L, -27273042329618L, -27273042329619L,
                                                0L, -27273042329622L, -27273042329618L, -27273042329619L,
                                                -27273042329622L, -27273042329622L
                                        }, 0L,
                                        0L, (byte)0, true, true)
                        },
                new ConnectionSite(-27273042329614L, -27273042329616L),
                new ConnectionSite(-27273042329615L, -27273042329617L));
    }
}
