/*
 * Builds one fixed geometry description for a shape from literals alone. A single adjustment "adj"
 * with default 25000, twelve GeometryGuide entries, four GeometryGuide2 entries, one
 * ShadowEffect2, one PathData and two LongPair3 values are all passed to a new ShapeGeometryGuide.
 * Nothing is read from input, so every call yields the same values.
 */
package com.belvovio.signature.internal.slides;

/**
 * Holds no fields, and its single static method is its whole behaviour, so it never needs an
 * instance.
 */
class DefaultTables {
    
    /**
     * Each call allocates fresh arrays and objects, so two callers never receive the same
     * ShapeGeometryGuide instance.
     */
    public static ShapeGeometryGuide create()
    {
        // The literals are passed exactly as given. The last three guides are the only ones whose
        // final flag is true. The PathData pairs thirteen command bytes with twenty-four longs
        // laid out as twelve pairs. The ShadowEffect2 entry passes Long.MAX_VALUE three times.
        return new ShapeGeometryGuide(
            new ShapeAdjustment[] {
                new ShapeAdjustment("adj", 25000L),
            },
            new GeometryGuide[] {
                new GeometryGuide("a", (byte) 11, 0L, 27273042316901L, 50000L, false),
                new GeometryGuide("x1", (byte) 0, -27273042329604L, -27273042329612L, 100000L, false),
                new GeometryGuide("x2", (byte) 1, -27273042329610L, 0L, -27273042329613L, false),
                new GeometryGuide("y2", (byte) 1, -27273042329611L, 0L, -27273042329613L, false),
                new GeometryGuide("d", (byte) 1, -27273042329602L, 0L, -27273042329603L, false),
                new GeometryGuide("il", (byte) 3, -27273042329616L, -27273042329608L, -27273042329613L, false),
                new GeometryGuide("ir", (byte) 3, -27273042329616L, -27273042329610L, -27273042329614L, false),
                new GeometryGuide("it", (byte) 3, -27273042329616L, -27273042329613L, -27273042329609L, false),
                new GeometryGuide("ib", (byte) 3, -27273042329616L, -27273042329615L, -27273042329611L, false),
                new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true),
                new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
                new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true),
            },
            new GeometryGuide2[] {
                new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329621L),
                new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329622L),
                new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329623L),
                new GeometryGuide2(-27273042329610L, -27273042329607L, 0L),
            },
            new ShadowEffect2[] {
                new ShadowEffect2(false, 27273042316901L, 0L, 50000L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329613L, -27273042329609L),
            },
            new PathData[] {
                new PathData(
                    new byte[] { 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0 },
                    new long[] {
                        -27273042329608L, -27273042329613L,
                        -27273042329613L, -27273042329613L,
                        -27273042329613L, -27273042329609L,
                        -27273042329614L, -27273042329609L,
                        -27273042329614L, -27273042329613L,
                        -27273042329610L, -27273042329613L,
                        -27273042329610L, -27273042329615L,
                        -27273042329614L, -27273042329615L,
                        -27273042329614L, -27273042329611L,
                        -27273042329613L, -27273042329611L,
                        -27273042329613L, -27273042329615L,
                        -27273042329608L, -27273042329615L,
                    }, 0L, 0L, (byte) 1, true, true),
            },
            new LongPair3(-27273042329617L, -27273042329619L),
            new LongPair3(-27273042329618L, -27273042329620L));
    }
}
