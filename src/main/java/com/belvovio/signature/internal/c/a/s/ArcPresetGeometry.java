/*
 * Builds an arc preset geometry on each call. It has no adjust values, seven guide formulas, four
 * path entries made of large negative reference codes, a null fourth argument, and one command
 * list on a 21600 by 21600 grid, followed by two connection sites.
 */
package com.belvovio.signature.internal.c.a.s;

class ArcPresetGeometry
{
    public static PresetGeometry create() {
        // The command list has six command bytes and fourteen coordinates. Its coordinates mix
        // literals such as 3475 and 10800 with the codes that end the first three path entries.
        return new PresetGeometry(new AdjustValue[0], new GuideFormula[] { new GuideFormula("il", (byte)0, -27273042329602L, 1018L, 21600L, false), new GuideFormula("ir", (byte)0, -27273042329602L, 20582L, 21600L, false), new GuideFormula("it", (byte)0, -27273042329603L, 3163L, 21600L, false), new GuideFormula("ib", (byte)0, -27273042329603L, 18437L, 21600L, false), new GuideFormula("3cd4", (byte)0, -27273042329601L, 3L, 4L, true), new GuideFormula("cd2", (byte)0, -27273042329601L, 1L, 2L, true), new GuideFormula("cd4", (byte)0, -27273042329601L, 1L, 4L, true) }, new PresetGeometryPath[] { new PresetGeometryPath(-27273042329606L, -27273042329609L, -27273042329616L), new PresetGeometryPath(-27273042329608L, -27273042329607L, -27273042329617L), new PresetGeometryPath(-27273042329606L, -27273042329611L, -27273042329618L), new PresetGeometryPath(-27273042329610L, -27273042329607L, 0L) }, null, new PathCommandList[] { new PathCommandList(new byte[] { 1, 2, 3, 2, 3, 0 }, new long[] { 3475L, 0L, 18125L, 0L, 3475L, 10800L, -27273042329616L, -27273042329617L, 3475L, 21600L, 3475L, 10800L, -27273042329618L, -27273042329617L }, 21600L, 21600L, (byte)1, true, true) }, new ConnectionSite(-27273042329612L, -27273042329614L), new ConnectionSite(-27273042329613L, -27273042329615L));
    }
}
