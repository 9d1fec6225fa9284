/*
 * Builds new preset geometry objects on each call, with no adjust values or guide formulas, one
 * path list and two connection sites.
 */
package com.belvovio.signature.internal.slides;

class DefaultOptionsFactory {
    public static PresetGeometry createDefaults() {
        // The path list holds command bytes 1 and 2 with four long values. The first connection
        // site reuses the first two of those values, and the second site reuses the last two.
        return new PresetGeometry(
                new AdjustValue[0],
                new GuideFormula[0],
                null,
                null,
                new PathCommandList[]{
                        new PathCommandList(
                                new byte[]{
                                        1,
                                        2
                                },
                                new long[]{
                                        -27273042329608L,
                                        -27273042329609L,
                                        -27273042329610L,
                                        -27273042329611L
                                },
                                0L,
                                0L,
                                (byte) 0,
                                true,
                                true
                        )
                },
                new ConnectionSite(-27273042329608L, -27273042329609L),
                new ConnectionSite(-27273042329610L, -27273042329611L)
        );
    }
}
