/*
 * Builds the definition of one preset shape as data and passes it all to a single PresetGeometry
 * constructor. It holds two adjust values of 50000 each, fourteen named guide formulas, four
 * paths, two ShadowEffect2 entries, one path command list and two connection sites.
 */
package com.belvovio.signature.internal.slides;

class PresetGeometryData2 {

    /**
     * Each call constructs new objects, so no instance is shared between callers.
     */
    public static PresetGeometry getPresetDefinition() {
        // The constructor takes the adjust values, guide formulas, paths, ShadowEffect2 array and
        // path command lists in that order, followed by the two connection sites. Only the last
        // four guide formulas, wd2, 3cd4, cd2 and cd4, carry a true final flag. The single command
        // list has eight command bytes ending in 0 and fourteen long values.
        PresetGeometry presetGeometry = new PresetGeometry(new AdjustValue[] {new AdjustValue("adj1", (long) 50000),
            new AdjustValue("adj2", (long) 50000)},
            new GuideFormula[] {new GuideFormula("maxAdj2", (byte) 0, (long) 100000, -27273042329603L,
                -27273042329604L, false),
                new GuideFormula("a1", (byte) 11, (long) 0, 27273042316901L, (long) 100000, false),
                new GuideFormula("a2", (byte) 11, (long) 0, 27273042316902L, -27273042329612L, false),
                new GuideFormula("dy1", (byte) 0, -27273042329604L, -27273042329614L,
                    (long) 100000, false),
                new GuideFormula("y1", (byte) 1, -27273042329611L, (long) 0, -27273042329615L, false),
                new GuideFormula("dx1", (byte) 0, -27273042329602L, -27273042329613L,
                    (long) 200000, false),
                new GuideFormula("x1", (byte) 1, -27273042329606L, (long) 0, -27273042329617L, false),
                new GuideFormula("x2", (byte) 1, -27273042329606L, -27273042329617L, (long) 0, false),
                new GuideFormula("dy2", (byte) 0, -27273042329618L, -27273042329615L,
                    -27273042329622L, false),
                new GuideFormula("y2", (byte) 1, -27273042329616L, -27273042329620L, (long) 0, false),
                new GuideFormula("wd2", (byte) 0, -27273042329602L, 1L, 2L, true),
                new GuideFormula("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true),
                new GuideFormula("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
                new GuideFormula("cd4", (byte) 0, -27273042329601L, 1L, 4L, true)}, new PresetGeometryPath[] {
            new PresetGeometryPath(-27273042329606L, -27273042329609L, -27273042329623L),
            new PresetGeometryPath(-27273042329608L, -27273042329616L, -27273042329624L),
            new PresetGeometryPath(-27273042329606L, -27273042329611L, -27273042329625L),
            new PresetGeometryPath(-27273042329610L, -27273042329616L, (long) 0)}, new ShadowEffect2[] {
            new ShadowEffect2(false, 27273042316901L, (long) 0, (long) 100000, Long.MAX_VALUE,
                Long.MAX_VALUE, Long.MAX_VALUE, -27273042329618L, -27273042329609L),
            new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316902L,
                (long) 0, -27273042329612L, -27273042329608L, -27273042329616L)},
            new PathCommandList[] {new PathCommandList(
                new byte[] {(byte) 1, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 0},
                new long[] {-27273042329608L, -27273042329616L, -27273042329618L, -27273042329616L,
                    -27273042329618L, -27273042329609L, -27273042329619L, -27273042329609L,
                    -27273042329619L, -27273042329616L, -27273042329610L, -27273042329616L,
                    -27273042329606L, -27273042329611L}, (long) 0, (long) 0, (byte) 1, true, true)},
            new ConnectionSite(-27273042329618L, -27273042329609L),
            new ConnectionSite(-27273042329619L, -27273042329621L));
        return presetGeometry;
    }
}
