/*
 * Builds one fixed PresetGeometry entirely from literals and passes them to its constructor in
 * this order: two adjust values, fifteen named guide formulas, four PresetGeometryPath entries,
 * two ShadowEffects, one PathData and two ConnectionSites. Each guide pairs a name with a byte
 * code, three long operands and a flag. Only the closing cd4, cd2 and 3cd4 entries set that flag,
 * and they share the operand pairs 1/4, 1/2 and 3/4.
 */
package com.belvovio.signature.internal.slides;

// Preset geometry definition with two adjust values.
class PresetShapeGuidesA
{
    /**
     * Every call allocates a new geometry with new arrays. Nothing is cached between calls, so the
     * same tables are rebuilt each time.
     */
    public static PresetGeometry createPresetGuidesA()
    {
        // Both adjust values default to 50000. The two ShadowEffects mirror each other: the first
        // puts Long.MAX_VALUE in its first three long slots and values in the next three, and the
        // second does the reverse. PathData lists seven codes and twelve longs, two for each of
        // the six non-zero codes, so the two arrays must be edited together.
        return new PresetGeometry(
            new AdjustValue[] { new AdjustValue("adj1", 50000L), new AdjustValue("adj2", 50000L)},
            new GuideFormula[] { 
                new GuideFormula("maxAdj1", (byte)0, 100000L, -27273042329603L, -27273042329604L, false),
                new GuideFormula("maxAdj2", (byte)0, 100000L, -27273042329602L, -27273042329604L, false),
                new GuideFormula("a1", (byte)11, 0L, 27273042316901L, -27273042329612L, false),
                new GuideFormula("a2", (byte)11, 0L, 27273042316902L, -27273042329613L, false),
                new GuideFormula("x1", (byte)0, -27273042329604L, -27273042329615L, 100000L, false),
                new GuideFormula("dy1", (byte)0, -27273042329604L, -27273042329614L, 100000L, false),
                new GuideFormula("y1", (byte)1, -27273042329611L, 0L, -27273042329617L, false),
                new GuideFormula("cx1", (byte)0, -27273042329616L, 1L, 2L, false),
                new GuideFormula("cy1", (byte)2, -27273042329618L, -27273042329611L, 2L, false),
                new GuideFormula("d", (byte)1, -27273042329602L, 0L, -27273042329603L, false),
                new GuideFormula("it", (byte)3, -27273042329621L, -27273042329618L, -27273042329609L, false),
                new GuideFormula("ir", (byte)3, -27273042329621L, -27273042329610L, -27273042329616L, false),
                new GuideFormula("cd4", (byte)0, -27273042329601L, 1L, 4L, true),
                new GuideFormula("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
                new GuideFormula("3cd4", (byte)0, -27273042329601L, 3L, 4L, true)
            },
            new PresetGeometryPath[] {
                new PresetGeometryPath(-27273042329610L, -27273042329620L, 0L),
                new PresetGeometryPath(-27273042329606L, -27273042329611L, -27273042329624L),
                new PresetGeometryPath(-27273042329608L, -27273042329607L, -27273042329625L),
                new PresetGeometryPath(-27273042329619L, -27273042329609L, -27273042329626L)
            },
            new ShadowEffect[] {
                new ShadowEffect(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316901L, 0L, -27273042329612L, -27273042329608L, -27273042329618L), 
                new ShadowEffect(false, 27273042316902L, 0L, -27273042329613L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329616L, -27273042329609L)
            },
            new PathData[] {
                new PathData(new byte[] { 1, 2, 2, 2, 2, 2, 0}, new long[] { -27273042329608L, -27273042329609L, -27273042329616L, -27273042329609L, -27273042329616L, -27273042329618L, -27273042329610L, -27273042329618L, -27273042329610L, -27273042329611L, -27273042329608L, -27273042329611L }, 0L, 0L, (byte)1, true, true)
            },
            new ConnectionSite(-27273042329608L, -27273042329622L),
            new ConnectionSite(-27273042329623L, -27273042329611L));
    }
}
