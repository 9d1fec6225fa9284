/*
 * Builds one fixed preset shape geometry entirely from constant tables and passes it to a single
 * ShapeGeometryGuide constructor. The tables hold one adjustment, eight named guides, six
 * GeometryGuide2 entries, one ShadowEffect2, one path and two LongPair3 values.
 */
package com.belvovio.signature.internal.slides;

/**
 * Has no state, so create is the only way it is used.
 */
class PresetGeometryFactory3 {

    /**
     * Each call constructs a new guide from the same constants, so changing one returned object
     * cannot affect another.
     */
    public static ShapeGeometryGuide create() {
        // The single adjustment, named adj, defaults to 50000. Guides a, x1, x2 and x3 end with
        // false. Guides wd2, 3cd4, cd2 and cd4 end with true and carry the integer pairs 1 and 2,
        // 3 and 4, 1 and 2, and 1 and 4. The path has four bytes and six long values, followed by
        // two zero longs, a byte of 1 and two true flags.
        return new ShapeGeometryGuide(
                new ShapeAdjustment[] {
                        new ShapeAdjustment("adj", 50000L) },
                new GeometryGuide[] {
                        new GeometryGuide("a", (byte) 11, 0L, 27273042316901L, 100000L, false),
                        new GeometryGuide("x1", (byte) 0, -27273042329602L, -27273042329612L, 200000L, false),
                        new GeometryGuide("x2", (byte) 0, -27273042329602L, -27273042329612L, 100000L, false),
                        new GeometryGuide("x3", (byte) 1, -27273042329613L, -27273042329616L, 0L, false),
                        new GeometryGuide("wd2", (byte) 0, -27273042329602L, 1L, 2L, true),
                        new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true),
                        new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
                        new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true) },
                new GeometryGuide2[] {
                        new GeometryGuide2(-27273042329614L, -27273042329609L, -27273042329617L),
                        new GeometryGuide2(-27273042329613L, -27273042329607L, -27273042329618L),
                        new GeometryGuide2(-27273042329608L, -27273042329611L, -27273042329619L),
                        new GeometryGuide2(-27273042329614L, -27273042329611L, -27273042329619L),
                        new GeometryGuide2(-27273042329610L, -27273042329611L, -27273042329619L),
                        new GeometryGuide2(-27273042329615L, -27273042329607L, 0L) },
                new ShadowEffect2[] {
                        new ShadowEffect2(false, 27273042316901L, 0L, 100000L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329614L, -27273042329609L) },
                new PathData[] {
                        new PathData(
                                new byte[] { 1, 2, 2, 0 },
                                new long[] {
                                        -27273042329608L,
                                        -27273042329611L,
                                        -27273042329614L,
                                        -27273042329609L,
                                        -27273042329610L,
                                        -27273042329611L },
                                0L,
                                0L,
                                (byte) 1,
                                true,
                                true) },
                new LongPair3(-27273042329613L, -27273042329607L),
                new LongPair3(-27273042329615L, -27273042329611L));
    }
}
