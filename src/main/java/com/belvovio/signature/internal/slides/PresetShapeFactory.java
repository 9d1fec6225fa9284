/*
 * Builds the geometry definition of one preset shape from fixed tables and returns it as a
 * ShapeGeometryGuide. The tables hold a single adjustment named adj with default 50000, eleven
 * named guides from maxAdj to cd4, four GeometryGuide2 entries, one ShadowEffect2, one PathData
 * built from a seven-byte array and twelve long values, and two LongPair3 values. The class keeps
 * no state; every result comes from the literals in createDefinition.
 */
package com.belvovio.signature.internal.slides;

class PresetShapeFactory {
    /**
     * Allocates new arrays and objects on every call, so each caller receives its own definition
     * instance and nothing is cached between calls.
     */
    public static ShapeGeometryGuide createDefinition() {
        // The trailing flag of the guides is true only for 3cd4, cd2 and cd4, and Long.MAX_VALUE
        // fills three slots of the shadow entry. Editing a name or constant here changes every
        // shape built from this definition.
        return new ShapeGeometryGuide(new ShapeAdjustment[]
                {
                        new ShapeAdjustment("adj", 50000),
                },
                new GeometryGuide[]
                        {
                                new GeometryGuide("maxAdj", (byte) 0, 100000, -27273042329602L, -27273042329604L, false),
                                new GeometryGuide("a", (byte) 11, 0, 27273042316901L, -27273042329612L, false),
                                new GeometryGuide("x1", (byte) 0, -27273042329604L, -27273042329613L, 100000, false),
                                new GeometryGuide("x2", (byte) 1, -27273042329610L, 0, -27273042329614L, false),
                                new GeometryGuide("x3", (byte) 0, -27273042329615L, 1, 2, false),
                                new GeometryGuide("dx", (byte) 1, -27273042329615L, 0, -27273042329614L, false),
                                new GeometryGuide("il", (byte) 3, -27273042329617L, -27273042329614L, -27273042329608L, false),
                                new GeometryGuide("ir", (byte) 3, -27273042329617L, -27273042329615L, -27273042329610L, false),
                                new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3, 4, true),
                                new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1, 2, true),
                                new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1, 4, true),
                        },
                new GeometryGuide2[]
                        {
                                new GeometryGuide2(-27273042329616L, -27273042329609L, -27273042329620L),
                                new GeometryGuide2(-27273042329614L, -27273042329607L, -27273042329621L),
                                new GeometryGuide2(-27273042329616L, -27273042329611L, -27273042329622L),
                                new GeometryGuide2(-27273042329610L, -27273042329607L, 0L),
                        },
                new ShadowEffect2[]
                        {
                                new ShadowEffect2(false, 27273042316901L, 0L, -27273042329612L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329615L, -27273042329609L),
                        },
                new PathData[]
                        {
                                new PathData(new byte[] { 1, 2, 2, 2, 2, 2, 0 },
                                        new long[]
                                                {
                                                        -27273042329608L, -27273042329609L,
                                                        -27273042329615L, -27273042329609L,
                                                        -27273042329610L, -27273042329607L,
                                                        -27273042329615L, -27273042329611L,
                                                        -27273042329608L, -27273042329611L,
                                                        -27273042329614L, -27273042329607L,
                                                }, 0, 0, (byte) 1, true, true),
                        },
                new LongPair3(-27273042329618L, -27273042329609L),
                new LongPair3(-27273042329619L, -27273042329611L));
    }
}
