/*
 * Assembles a constant PresetGeometry from literal tables handed to its constructor: two adjust
 * values, sixteen guide formulas, four PresetGeometryPath entries, two ShadowEffects, one PathData
 * and two ConnectionSites. Each guide pairs a name with a byte code, three long operands and a
 * flag. Only the closing cd4, cd2 and 3cd4 entries set that flag, with operand pairs 1/4, 1/2 and
 * 3/4.
 */
package com.belvovio.signature.internal.slides;

// Preset geometry definition with two adjust values.
class PresetShapeGuidesB
{
    /**
     * Returns a separate geometry built from the same literals on every call. No fields hold
     * state, so one caller's result never reaches another.
     */
    public static PresetGeometry createPresetGuidesB()
    {
        // The defaults are 16667 for adj1 and 0 for adj2. Both ShadowEffects fill their first
        // three long slots and leave Long.MAX_VALUE in the next three; they differ only in the
        // values they carry. PathData has nine codes and sixteen longs, two for each of the eight
        // non-zero codes, so a code added or removed needs its pair of longs.
        return new PresetGeometry(
            new AdjustValue[] { new AdjustValue("adj1", 16667L), new AdjustValue("adj2", 0L)},
            new GuideFormula[] { 
                new GuideFormula("a1", (byte)11, 0L, 27273042316901L, 50000L, false), 
                new GuideFormula("a2", (byte)11, 0L, 27273042316902L, 50000L, false), 
                new GuideFormula("tx1", (byte)0, -27273042329604L, -27273042329612L, 100000L, false), 
                new GuideFormula("tx2", (byte)1, -27273042329610L, 0L, -27273042329614L, false), 
                new GuideFormula("bx1", (byte)0, -27273042329604L, -27273042329613L, 100000L, false), 
                new GuideFormula("bx2", (byte)1, -27273042329610L, 0L, -27273042329616L, false), 
                new GuideFormula("by1", (byte)1, -27273042329611L, 0L, -27273042329616L, false), 
                new GuideFormula("d", (byte)1, -27273042329614L, 0L, -27273042329616L, false), 
                new GuideFormula("dx", (byte)3, -27273042329619L, -27273042329614L, -27273042329616L, false), 
                new GuideFormula("il", (byte)0, -27273042329620L, 1L, 2L, false), 
                new GuideFormula("ir", (byte)1, -27273042329610L, 0L, -27273042329621L, false), 
                new GuideFormula("it", (byte)0, -27273042329614L, 1L, 2L, false), 
                new GuideFormula("ib", (byte)2, -27273042329618L, -27273042329611L, 2L, false), 
                new GuideFormula("cd4", (byte)0, -27273042329601L, 1L, 4L, true), 
                new GuideFormula("cd2", (byte)0, -27273042329601L, 1L, 2L, true), 
                new GuideFormula("3cd4", (byte)0, -27273042329601L, 3L, 4L, true)
            },
            new PresetGeometryPath[] { 
                new PresetGeometryPath(-27273042329610L, -27273042329607L, 0L), 
                new PresetGeometryPath(-27273042329606L, -27273042329611L, -27273042329625L), 
                new PresetGeometryPath(-27273042329608L, -27273042329607L, -27273042329626L), 
                new PresetGeometryPath(-27273042329606L, -27273042329609L, -27273042329627L)
            },
            new ShadowEffect[] { 
                new ShadowEffect(false, 27273042316901L, 0L, 50000L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329615L, -27273042329609L), 
                new ShadowEffect(false, 27273042316902L, 0L, 50000L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329616L, -27273042329611L)
            },
            new PathData[] { 
                new PathData(new byte[] { 1, 2, 2, 2, 2, 2, 2, 2, 0}, new long[] { -27273042329614L, -27273042329609L, -27273042329615L, -27273042329609L, -27273042329610L, -27273042329614L, -27273042329610L, -27273042329618L, -27273042329617L, -27273042329611L, -27273042329616L, -27273042329611L, -27273042329608L, -27273042329618L, -27273042329608L, -27273042329614L}, 0L, 0L, (byte)1, true, true)
            },
            new ConnectionSite(-27273042329621L, -27273042329623L),
            new ConnectionSite(-27273042329622L, -27273042329624L));
    }
}
