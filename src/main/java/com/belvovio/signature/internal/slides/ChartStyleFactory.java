/*
 * Builds a fixed preset geometry with no adjust values, two guide formulas, two paths and one path
 * command list; each call returns a new object.
 */
package com.belvovio.signature.internal.slides;

class ChartStyleFactory {
    /**
     * The four values in the command list repeat the first two values of each path, in the same
     * order, so editing one of these constants means editing its match as well.
     */
    public static PresetGeometry createChartStyleData() {
        return new PresetGeometry(
                new AdjustValue[0],
                new GuideFormula[] {
                        new GuideFormula("cd4", (byte) 0, -27273042329601L, 1L, 4L, true),
                        new GuideFormula("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true)
                },
                new PresetGeometryPath[] {
                        new PresetGeometryPath(-27273042329608L, -27273042329609L, -27273042329612L),
                        new PresetGeometryPath(-27273042329610L, -27273042329611L, -27273042329613L)
                },
                null,
                new PathCommandList[] {
                        new PathCommandList(
                                new byte[]{ 1, 2 },
                                new long[]{ -27273042329608L, -27273042329609L, -27273042329610L, -27273042329611L },
                                0L, 0L, (byte)1, true, true
                        )
                },
                null,
                null
        );
    }
}
