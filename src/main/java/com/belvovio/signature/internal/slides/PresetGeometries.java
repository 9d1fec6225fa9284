/*
 * Builds one preset shape description as a ShapeGeometryGuide from fixed literal tables. These are
 * one adjustment, ten named guides, four GeometryGuide2 entries, one ShadowEffect2, one path and
 * two LongPair3 values. Nothing is read from input or kept between calls, so the result depends
 * only on these literals.
 */
package com.belvovio.signature.internal.slides;

class PresetGeometries {

    /**
     * Every call constructs a fresh object graph, with new arrays, so a caller can change the
     * returned guide without affecting what later calls return.
     */
    public static ShapeGeometryGuide createPreset() {
        // The single adjustment "adj" defaults to 16667. Of the guides, only "3cd4", "cd2" and
        // "cd4" pass true as the final flag, taking 3/4, 1/2 and 1/4 as their second and third
        // arguments. The path pairs nine command bytes, the last being 0, with 24 long arguments.
        // The shadow entry passes Long.MAX_VALUE for three arguments. Entries are positional, so
        // reordering any array changes the shape.
        return new ShapeGeometryGuide(
                new ShapeAdjustment[] { new ShapeAdjustment("adj", 16667L) },
                new GeometryGuide[] { new GeometryGuide("a", (byte) 11, 0L,
                        27273042316901L, 50000L, false),
                        new GeometryGuide("x1", (byte) 0, -27273042329604L,
                                -27273042329612L, 100000L, false),
                        new GeometryGuide("x2", (byte) 1, -27273042329610L,
                                0L, -27273042329613L, false),
                        new GeometryGuide("y2", (byte) 1, -27273042329611L,
                                0L, -27273042329613L, false),
                        new GeometryGuide("il", (byte) 0, -27273042329613L,
                                29289L, 100000L, false),
                        new GeometryGuide("ir", (byte) 1, -27273042329610L,
                                0L, -27273042329616L, false),
                        new GeometryGuide("ib", (byte) 1, -27273042329611L,
                                0L, -27273042329616L, false),
                        new GeometryGuide("3cd4", (byte) 0, -27273042329601L,
                                3L, 4L, true),
                        new GeometryGuide("cd2", (byte) 0, -27273042329601L,
                                1L, 2L, true),
                        new GeometryGuide("cd4", (byte) 0, -27273042329601L,
                                1L, 4L, true) },
                new GeometryGuide2[] {
                        new GeometryGuide2(-27273042329606L, -27273042329609L,
                                -27273042329619L),
                        new GeometryGuide2(-27273042329608L, -27273042329607L,
                                -27273042329620L),
                        new GeometryGuide2(-27273042329606L, -27273042329611L,
                                -27273042329621L),
                        new GeometryGuide2(-27273042329610L, -27273042329607L,
                                0L) },
                new ShadowEffect2[] {
                        new ShadowEffect2(false, 27273042316901L, 0L, 50000L,
                                Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE,
                                -27273042329613L, -27273042329609L) },
                new PathData[] {
                        new PathData(
                                new byte[] { 1, 3, 2, 3, 2, 3, 2, 3, 0 },
                                new long[] { -27273042329608L, -27273042329613L,
                                        -27273042329613L, -27273042329613L,
                                        -27273042329620L, -27273042329621L,
                                        -27273042329614L, -27273042329609L,
                                        -27273042329613L, -27273042329613L,
                                        -27273042329619L, -27273042329621L,
                                        -27273042329610L, -27273042329615L,
                                        -27273042329613L, -27273042329613L, 0L,
                                        -27273042329621L, -27273042329613L,
                                        -27273042329611L, -27273042329613L,
                                        -27273042329613L, -27273042329621L,
                                        -27273042329621L },
                                0L, 0L, (byte) 1, true, true) },
                new LongPair3(-27273042329616L, -27273042329616L),
                new LongPair3(-27273042329617L, -27273042329618L));
    }
}
