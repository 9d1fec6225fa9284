/*
 * Builds one fixed PresetGeometry from constant tables, creating a new instance on every call.
 */
package com.belvovio.signature.internal.slides;

class DefaultTimelineFactory {

    /**
     * Passes no adjust values, five named guide formulas, five geometry paths, a null argument,
     * three path command lists and two connection sites. Each call rebuilds every array, so
     * callers never share instances. The first and third command lists use the same command bytes,
     * coordinate array and size values; they differ only in the trailing byte and boolean flags.
     * The large negative constants are passed through unchanged.
     */
    public static com.belvovio.signature.internal.slides.PresetGeometry createDefaultTimeline() {
        return new com.belvovio.signature.internal.slides.PresetGeometry(
                new com.belvovio.signature.internal.slides.AdjustValue[]{}, new com.belvovio.signature.internal.slides.GuideFormula[]
                {
                        new com.belvovio.signature.internal.slides.GuideFormula("y3", (byte) 0, -27273042329603L, 5L, 6L, false),
                        new com.belvovio.signature.internal.slides.GuideFormula("hd3", (byte) 0, -27273042329603L, 1L, 3L, true),
                        new com.belvovio.signature.internal.slides.GuideFormula("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true),
                        new com.belvovio.signature.internal.slides.GuideFormula("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
                        new com.belvovio.signature.internal.slides.GuideFormula("cd4", (byte) 0, -27273042329601L, 1L, 4L, true),
                }, new com.belvovio.signature.internal.slides.PresetGeometryPath[]
                {
                        new com.belvovio.signature.internal.slides.PresetGeometryPath(-27273042329606L, -27273042329613L, -27273042329614L),
                        new com.belvovio.signature.internal.slides.PresetGeometryPath(-27273042329606L, -27273042329609L, -27273042329614L),
                        new com.belvovio.signature.internal.slides.PresetGeometryPath(-27273042329608L, -27273042329607L, -27273042329615L),
                        new com.belvovio.signature.internal.slides.PresetGeometryPath(-27273042329606L, -27273042329611L, -27273042329616L),
                        new com.belvovio.signature.internal.slides.PresetGeometryPath(-27273042329610L, -27273042329607L, 0L),
                }, null,
                new com.belvovio.signature.internal.slides.PathCommandList[]
                {
                        new com.belvovio.signature.internal.slides.PathCommandList(new byte[]
                        {
                                1, 3, 2, 3, 0,
                        }, new long[]{0L, 1L, 3L, 1L, -27273042329615L, -27273042329615L, 6L, 5L, 3L, 1L, 0L, -27273042329615L}, 6L, 6L, (byte) 1, false, false),
                        new com.belvovio.signature.internal.slides.PathCommandList(new byte[]
                        {
                                1, 3,
                        }, new long[]{6L, 1L, 3L, 1L, 0L, -27273042329615L}, 6L, 6L, (byte) 0, true, false),
                        new com.belvovio.signature.internal.slides.PathCommandList(new byte[]
                        {
                                1, 3, 2, 3, 0,
                        }, new long[]{0L, 1L, 3L, 1L, -27273042329615L, -27273042329615L, 6L, 5L, 3L, 1L, 0L, -27273042329615L}, 6L, 6L, (byte) 0, true, true),
                }, new com.belvovio.signature.internal.slides.ConnectionSite(-27273042329608L, -27273042329613L),
                new com.belvovio.signature.internal.slides.ConnectionSite(-27273042329610L, -27273042329612L));
    }
}
