/*
 * Builds one fixed preset shape geometry from constant tables and returns it, taking no input. The
 * constructor receives, in order, three adjust values that each default to 50000, six named guide
 * formulas, a null slot, three ShadowEffect2 entries, a single path list and two connection sites.
 */
package com.belvovio.signature.internal.slides;

class ArrowShapeGeometryFactory {
    public static PresetGeometry createGeometry() {
        // The single path holds six command bytes and twelve long operands. The same long
        // constants recur across guides, handles, path and connection sites, so changing a value
        // in one place leaves its other uses untouched.
        PresetGeometry result = new PresetGeometry(new AdjustValue[]{new AdjustValue("adj1", 50000L), new AdjustValue("adj2", 50000L), new AdjustValue("adj3", 50000L)}, new GuideFormula[]{new GuideFormula("x1", (byte)0, -27273042329602L, 27273042316901L, 100000L, false), new GuideFormula("x3", (byte)0, -27273042329602L, 27273042316903L, 100000L, false), new GuideFormula("x2", (byte)2, -27273042329612L, -27273042329613L, 2L, false), new GuideFormula("y2", (byte)0, -27273042329603L, 27273042316902L, 100000L, false), new GuideFormula("y1", (byte)2, -27273042329609L, -27273042329615L, 2L, false), new GuideFormula("y3", (byte)2, -27273042329611L, -27273042329615L, 2L, false)}, null, new ShadowEffect2[]{new ShadowEffect2(false, 27273042316901L, -2147483647L, 2147483647L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329612L, -27273042329616L), new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316902L, -2147483647L, 2147483647L, -27273042329614L, -27273042329615L), new ShadowEffect2(false, 27273042316903L, -2147483647L, 2147483647L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329613L, -27273042329617L)}, new PathCommandList[]{new PathCommandList(new byte[]{1, 2, 2, 2, 2, 2}, new long[]{-27273042329608L, -27273042329609L, -27273042329612L, -27273042329609L, -27273042329612L, -27273042329615L, -27273042329613L, -27273042329615L, -27273042329613L, -27273042329611L, -27273042329610L, -27273042329611L}, 0L, 0L, (byte)0, true, true)}, new ConnectionSite(-27273042329608L, -27273042329609L), new ConnectionSite(-27273042329610L, -27273042329611L));
        return result;
    }
}
