/*
 * Builds one preset geometry from constant tables, returning a new instance on each call with no
 * shared state between calls.
 */
package com.belvovio.signature.internal.slides;

/**
 * Holds no fields, so its single static method is the only way to use it.
 */
class PresetGeometryFactory20
{
    /**
     * Needs no input, because every adjust value, guide, path and connection site is fixed in the
     * code below.
     */
    public static PresetGeometry createPresetGeometry()
    {
        // The arguments are, in order: two adjust values, both with default 50000; fourteen named
        // guide formulas, the last four with their final flag true and the first ten false; four
        // geometry path entries; two shadow-effect entries; one path data pairing eight command
        // bytes with fourteen long values; and two connection sites.
        return new PresetGeometry(
            new AdjustValue[] { new AdjustValue("adj1", 50000L), new AdjustValue("adj2", 50000L) },
            new GuideFormula[] { new GuideFormula("maxAdj2", (byte)0, 100000L, -27273042329602L, -27273042329604L, false), new GuideFormula("a1", (byte)11, 0L, 27273042316901L, 100000L, false), new GuideFormula("a2", (byte)11, 0L, 27273042316902L, -27273042329612L, false), new GuideFormula("dx1", (byte)0, -27273042329604L, -27273042329614L, 100000L, false), new GuideFormula("x1", (byte)1, -27273042329610L, 0L, -27273042329615L, false), new GuideFormula("dy1", (byte)0, -27273042329603L, -27273042329613L, 200000L, false), new GuideFormula("y1", (byte)1, -27273042329607L, 0L, -27273042329617L, false), new GuideFormula("y2", (byte)1, -27273042329607L, -27273042329617L, 0L, false), new GuideFormula("dx2", (byte)0, -27273042329618L, -27273042329615L, -27273042329622L, false), new GuideFormula("x2", (byte)1, -27273042329616L, -27273042329620L, 0L, false), new GuideFormula("hd2", (byte)0, -27273042329603L, 1L, 2L, true), new GuideFormula("3cd4", (byte)0, -27273042329601L, 3L, 4L, true), new GuideFormula("cd2", (byte)0, -27273042329601L, 1L, 2L, true), new GuideFormula("cd4", (byte)0, -27273042329601L, 1L, 4L, true) },
            new PresetGeometryPath[] { new PresetGeometryPath(-27273042329616L, -27273042329609L, -27273042329623L), new PresetGeometryPath(-27273042329608L, -27273042329607L, -27273042329624L), new PresetGeometryPath(-27273042329616L, -27273042329611L, -27273042329625L), new PresetGeometryPath(-27273042329610L, -27273042329607L, 0L) },
            new ShadowEffect2[] { new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316901L, 0L, 100000L, -27273042329608L, -27273042329618L), new ShadowEffect2(false, 27273042316902L, 0L, -27273042329612L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329616L, -27273042329609L) },
            new PathData[] { new PathData(new byte[] { 1, 2, 2, 2, 2, 2, 2, 0 }, new long[] { -27273042329608L, -27273042329618L, -27273042329616L, -27273042329618L, -27273042329616L, -27273042329609L, -27273042329610L, -27273042329607L, -27273042329616L, -27273042329611L, -27273042329616L, -27273042329619L, -27273042329608L, -27273042329619L }, 0L, 0L, (byte)1, true, true) },
            new ConnectionSite(-27273042329608L, -27273042329618L),
            new ConnectionSite(-27273042329621L, -27273042329619L));
    }
}
