/*
 * Supplies a default geometry guide built from constant values.
 */
package com.belvovio.signature.internal.slides;

class DefaultChartTemplate {
    public static ShapeGeometryGuide createDefaultTemplate() {
        // Each call builds new objects: no adjustments, guide formulas named wd2 and hd2, one
        // path, and two LongPair3 values, with the constants passed through as written.
        return new ShapeGeometryGuide(new ShapeAdjustment[0], new GuideFormula[]{new GuideFormula("wd2", (byte)0, -27273042329602L, 1L, 2L, true), new GuideFormula("hd2", (byte)0, -27273042329603L, 1L, 2L, true)}, null, null, new PathData[]{new PathData(new byte[]{1, 5}, new long[]{-27273042329608L, -27273042329609L, -27273042329612L, -27273042329609L, -27273042329610L, -27273042329613L, -27273042329610L, -27273042329611L}, 0L, 0L, (byte)0, true, true)}, new LongPair3(-27273042329608L, -27273042329609L), new LongPair3(-27273042329610L, -27273042329611L));
    }
}
