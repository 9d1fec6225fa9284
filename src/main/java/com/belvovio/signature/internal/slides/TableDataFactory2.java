/*
 * Builds one fixed preset geometry definition entirely from literal data: no adjustment values,
 * three named guides, four GeometryGuide2 entries, one path and two LongPair3 values. Each call
 * constructs a new ShapeGeometryGuide, so callers get independent instances. The long constants
 * are passed on as written and are not interpreted in this method.
 */
package com.belvovio.signature.internal.slides;

/**
 * Factory for a preset shape geometry.
 */
class TableDataFactory2 
{
    /**
    Creates the shape geometry definition.
    */
    public static ShapeGeometryGuide createTables()
    {
        // The single path pairs the command bytes 1, 2, 2, 2, 0 with eight coordinate values, and
        // the third constructor argument is null.
        return new ShapeGeometryGuide(new ShapeAdjustment[0], 
            new com.belvovio.signature.internal.slides.GeometryGuide[] {
                new com.belvovio.signature.internal.slides.GeometryGuide("3cd4", (byte)0, -27273042329601L, 3, 4, true),
                new com.belvovio.signature.internal.slides.GeometryGuide("cd2", (byte)0, -27273042329601L, 1, 2, true),
                new com.belvovio.signature.internal.slides.GeometryGuide("cd4", (byte)0, -27273042329601L, 1, 4, true) },
            new GeometryGuide2[]{
                new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329612L),
                new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329613L),
                new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329614L),
                new GeometryGuide2(-27273042329610L, -27273042329607L, 0)},
            null,
            new PathData[]{new PathData(new byte[]{1, 2, 2, 2, 0}, new long[]{0, 
                            0, 1, 0, 1, 1, 0, 1}, 1, 1, (byte)1, true, true)},
            new LongPair3(-27273042329608L, -27273042329609L),
            new LongPair3(-27273042329610L, -27273042329611L));
    }

}
