/*
 * Builds one preset shape geometry from fixed data, making a new object on each call. Its parts
 * are an empty adjust-value array, fourteen guide formulas, four geometry path entries, a null
 * argument, one path and two LongPair3 values.
 */
package com.belvovio.signature.internal.slides;

class PresetGeometryFactoryB {
    public static PresetGeometry createGeometry() {
        // The guides named x share one long constant, those named y share another, and cd2, cd4
        // and 3cd4 share a third. Only the cd guides pass true as their last flag. The x and y
        // guides divide a fixed value by 21600, and several of those values appear again among the
        // path's 56 coordinate values. For example, x2 uses 9722 and y2 uses 1887, which are the
        // final two values. The path has 29 command bytes: a 1, then 27 twos, then a closing 0.
        return new PresetGeometry(new AdjustValue[0], new GuideFormula[] {new GuideFormula("x2", (byte) 0, -27273042329602L, 9722L, 21600L, false), new GuideFormula("x5", (byte) 0, -27273042329602L, 5372L, 21600L, false), new GuideFormula("x16", (byte) 0, -27273042329602L, 11612L, 21600L, false), new GuideFormula("x19", (byte) 0, -27273042329602L, 14640L, 21600L, false), new GuideFormula("y2", (byte) 0, -27273042329603L, 1887L, 21600L, false), new GuideFormula("y3", (byte) 0, -27273042329603L, 6382L, 21600L, false), new GuideFormula("y8", (byte) 0, -27273042329603L, 12877L, 21600L, false), new GuideFormula("y14", (byte) 0, -27273042329603L, 19712L, 21600L, false), new GuideFormula("y16", (byte) 0, -27273042329603L, 18842L, 21600L, false), new GuideFormula("y17", (byte) 0, -27273042329603L, 15935L, 21600L, false), new GuideFormula("y24", (byte) 0, -27273042329603L, 6645L, 21600L, false), new GuideFormula("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true), new GuideFormula("cd2", (byte) 0, -27273042329601L, 1L, 2L, true), new GuideFormula("cd4", (byte) 0, -27273042329601L, 1L, 4L, true)}, new PresetGeometryPath[] {new PresetGeometryPath(-27273042329612L, -27273042329616L, -27273042329623L), new PresetGeometryPath(-27273042329608L, -27273042329618L, -27273042329624L), new PresetGeometryPath(-27273042329614L, -27273042329620L, -27273042329625L), new PresetGeometryPath(-27273042329610L, -27273042329622L, 0L)}, null, new PathData[] {new PathData(new byte[] {1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0}, new long[] {11462L, 4342L, 14790L, 0L, 14525L, 5777L, 18007L, 3172L, 16380L, 6532L, 21600L, 6645L, 16985L, 9402L, 18270L, 11290L, 16380L, 12310L, 18877L, 15632L, 14640L, 14350L, 14942L, 17370L, 12180L, 15935L, 11612L, 18842L, 9872L, 17370L, 8700L, 19712L, 7527L, 18125L, 4917L, 21600L, 4805L, 18240L, 1285L, 17825L, 3330L, 15370L, 0L, 12877L, 3935L, 11592L, 1172L, 8270L, 5372L, 7817L, 4502L, 3625L, 8550L, 6382L, 9722L, 1887L}, 21600L, 21600L, (byte) 1, true, true)}, new LongPair3(-27273042329613L, -27273042329617L), new LongPair3(-27273042329615L, -27273042329621L));
    }
}
