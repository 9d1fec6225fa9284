/*
 * Builds one PresetGeometry entirely from literal tables, with no inputs and no shared state.
 * create() passes six named adjust values, nine guide formulas, four PresetGeometryPath entries,
 * three ShadowEffect2 entries, three PathCommandList entries and two ConnectionSite values to a
 * single constructor. The long constants are handed on unchanged, so what the geometry looks like
 * depends on how PresetGeometry and its parts read them.
 */
package com.belvovio.signature.internal.slides;

class CharacterToken {
    /**
     * Each call allocates new arrays and a new PresetGeometry, so callers get separate instances
     * and changing one result does not reach the next.
     */
    public static PresetGeometry create() {
        // The x and y guides alternate between two fixed first operands, and all of them divide by
        // 100000 with a false flag. cd4, cd2 and 3cd4 share another operand with the pairs 1 and
        // 4, 1 and 2, 3 and 4 and a true flag. Each PathCommandList pairs a command byte array
        // with a long operand array, and only the first passes 1 in its byte slot.
        return new PresetGeometry(new AdjustValue[] { new AdjustValue("adj1", 18750L), new AdjustValue("adj2", -8333L), new AdjustValue("adj3", 18750L), new AdjustValue("adj4", -16667L), new AdjustValue("adj5", 112500L), new AdjustValue("adj6", -46667L) }, new GuideFormula[] {
                new GuideFormula("y1", (byte)0, -27273042329603L, 27273042316901L, 100000L, false),
                new GuideFormula("x1", (byte)0, -27273042329602L, 27273042316902L, 100000L, false),
                new GuideFormula("y2", (byte)0, -27273042329603L, 27273042316903L, 100000L, false),
                new GuideFormula("x2", (byte)0, -27273042329602L, 27273042316904L, 100000L, false),
                new GuideFormula("y3", (byte)0, -27273042329603L, 27273042316905L, 100000L, false),
                new GuideFormula("x3", (byte)0, -27273042329602L, 27273042316906L, 100000L, false),
                new GuideFormula("cd4", (byte)0, -27273042329601L, 1L, 4L, true),
                new GuideFormula("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
                new GuideFormula("3cd4", (byte)0, -27273042329601L, 3L, 4L, true) }, new PresetGeometryPath[] {
                new PresetGeometryPath(-27273042329610L, -27273042329607L, 0L),
                new PresetGeometryPath(-27273042329606L, -27273042329611L, -27273042329618L),
                new PresetGeometryPath(-27273042329608L, -27273042329607L, -27273042329619L),
                new PresetGeometryPath(-27273042329606L, -27273042329609L, -27273042329620L) }, new ShadowEffect2[] {
                new ShadowEffect2(false, 27273042316902L, -2147483647L, 2147483647L, 27273042316901L, -2147483647L, 2147483647L, -27273042329613L, -27273042329612L),
                new ShadowEffect2(false, 27273042316904L, -2147483647L, 2147483647L, 27273042316903L, -2147483647L, 2147483647L, -27273042329615L, -27273042329614L),
                new ShadowEffect2(false, 27273042316906L, -2147483647L, 2147483647L, 27273042316905L, -2147483647L, 2147483647L, -27273042329617L, -27273042329616L) }, new PathCommandList[] {
                new PathCommandList(new byte[] { 1, 2, 2, 2, 0 }, new long[] { -27273042329608L, -27273042329609L, -27273042329610L, -27273042329609L, -27273042329610L, -27273042329611L, -27273042329608L, -27273042329611L }, 0L, 0L, (byte)1, true, false),
                new PathCommandList(new byte[] { 1, 2, 0 }, new long[] { -27273042329613L, -27273042329609L, -27273042329613L, -27273042329611L }, 0L, 0L, (byte)0, true, false),
                new PathCommandList(new byte[] { 1, 2, 2 }, new long[] { -27273042329613L, -27273042329612L, -27273042329615L, -27273042329614L, -27273042329617L, -27273042329616L }, 0L, 0L, (byte)0, true, false) }, new ConnectionSite(-27273042329608L, -27273042329609L), new ConnectionSite(-27273042329610L, -27273042329611L));
    }
}
