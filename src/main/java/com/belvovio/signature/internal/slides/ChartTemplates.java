/*
 * Builds a fixed preset geometry: one adjust value adj1 defaulting to 12500, seven guide formulas,
 * four geometry paths, one shadow effect, one path-data entry and two connection sites.
 */
package com.belvovio.signature.internal.slides;

class ChartTemplates {
    /**
     * Returns a new object graph on every call, so a caller that changes the result does not
     * affect later calls. The path-data entry pairs ten command bytes with sixteen long
     * coordinates.
     */
    public static PresetGeometry createDefaults() {
        return new PresetGeometry(new AdjustValue[]{new AdjustValue("adj1", 12500L)}, new GuideFormula[]{new GuideFormula("a1", (byte)11, 0L, 27273042316901L, 50000L, false), new GuideFormula("x1", (byte)0, -27273042329604L, -27273042329612L, 100000L, false), new GuideFormula("x4", (byte)1, -27273042329610L, 0L, -27273042329613L, false), new GuideFormula("y4", (byte)1, -27273042329611L, 0L, -27273042329613L, false), new GuideFormula("3cd4", (byte)0, -27273042329601L, 3L, 4L, true), new GuideFormula("cd2", (byte)0, -27273042329601L, 1L, 2L, true), new GuideFormula("cd4", (byte)0, -27273042329601L, 1L, 4L, true)}, new PresetGeometryPath[]{new PresetGeometryPath(-27273042329606L, -27273042329609L, -27273042329616L), new PresetGeometryPath(-27273042329608L, -27273042329607L, -27273042329617L), new PresetGeometryPath(-27273042329606L, -27273042329611L, -27273042329618L), new PresetGeometryPath(-27273042329610L, -27273042329607L, 0L)}, new ShadowEffect2[]{new ShadowEffect2(false, 27273042316901L, 0L, 50000L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329613L, -27273042329609L)}, new PathData[]{new PathData(new byte[]{1, 2, 2, 2, 0, 1, 2, 2, 2, 0}, new long[]{-27273042329608L, -27273042329609L, -27273042329610L, -27273042329609L, -27273042329610L, -27273042329611L, -27273042329608L, -27273042329611L, -27273042329613L, -27273042329613L, -27273042329613L, -27273042329615L, -27273042329614L, -27273042329615L, -27273042329614L, -27273042329613L}, 0L, 0L, (byte)1, true, true)}, new ConnectionSite(-27273042329613L, -27273042329613L), new ConnectionSite(-27273042329614L, -27273042329615L));
    }
}
