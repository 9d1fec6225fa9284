/*
 * Builds a fixed geometry description for a ShapeGeometryGuide from literal data: no adjustments,
 * three named guides, four GeometryGuide2 entries, a null fourth argument, one path and two
 * LongPair3 values. Nothing is computed here. Every number goes to the constructors unchanged, so
 * its meaning lies with those types.
 */
package com.belvovio.signature.internal.slides;

class ArrowPresets {

    public static ShapeGeometryGuide create()
    {
        // The path's five command bytes end in 0. Its eight operand values form four pairs, one
        // for each of the four non-zero commands.
        return new ShapeGeometryGuide(
                new ShapeAdjustment[]{},
                new GeometryGuide[]{
                        new GeometryGuide("3cd4",(byte)0, -27273042329601L,3L,4L,true),
                        new GeometryGuide("cd2",(byte)0, -27273042329601L,1L,2L,true),
                        new GeometryGuide("cd4",(byte)0, -27273042329601L,1L,4L,true)
                },
                new GeometryGuide2[]{
                        new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329612L),
                        new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329613L),
                        new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329614L),
                        new GeometryGuide2(-27273042329610L, -27273042329607L,0L)
                },
                null,
                new PathData[]{
                        new PathData(new byte[]{1, 2, 2, 2, 0,},
                                new long[] {-27273042329608L, -27273042329609L,-27273042329610L, -27273042329609L,-27273042329610L, -27273042329611L,-27273042329608L, -27273042329611L},
                                0L, 0L, (byte)1, true, true)
                },
                new LongPair3(-27273042329608L, -27273042329609L),
                new LongPair3(-27273042329610L, -27273042329611L)
        );
    }
}
