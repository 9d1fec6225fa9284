/*
 * Builds one fixed preset geometry: no adjust values, six named guide formulas, three geometry
 * paths, one path command list and two connection sites. Every call creates new arrays and
 * objects, so a returned geometry shares nothing with the others.
 */
package com.belvovio.signature.internal.slides;

class LineTemplates {
    /// <summary>
    /// Gets the default template.
    /// </summary>
    public static PresetGeometry createDefault() {
        // Each guide pairs a name with an operation code, a packed operand and a ratio of 3/4 or
        // 1/4. The command list pairs seven command bytes with twelve long operands.
        return new PresetGeometry(
                new AdjustValue[0],
                new GuideFormula[]{
                        new GuideFormula("ir", (byte) 0, -27273042329602L,
                                3L, 4L, false),

                        new GuideFormula("ib", (byte) 0, -27273042329603L,
                                3L, 4L, false),

                        new GuideFormula("3cd4", (byte) 0, -27273042329601L,
                                3L, 4L, true),

                        new GuideFormula("cd4", (byte) 0, -27273042329601L,
                                1L, 4L, true),

                        new GuideFormula("wd4", (byte) 0, -27273042329602L,
                                1L, 4L, true),

                        new GuideFormula("hd4", (byte) 0, -27273042329603L,
                                1L, 4L, true)},
                new PresetGeometryPath[]{
                        new PresetGeometryPath(-27273042329606L,
                                -27273042329609L, -27273042329614L),

                        new PresetGeometryPath(-27273042329606L,
                                -27273042329607L, -27273042329614L),

                        new PresetGeometryPath(-27273042329606L,
                                -27273042329611L, -27273042329615L)},
                null,

                new PathCommandList[]{new PathCommandList(
                        new byte[]{1, 2, 2, 2, 2, 2, 0},

                        new long[]{0L, 0L, 2L, 0L, 1L, 1L, 2L, 2L, 0L, 2L, 1L,
                                1L},
                        2L, 2L, (byte) 1, true, true)},

                new ConnectionSite(-27273042329616L, -27273042329617L),

                new ConnectionSite(-27273042329612L, -27273042329613L));
    }
}
