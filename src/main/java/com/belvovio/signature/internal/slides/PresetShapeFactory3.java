/*
 * Builds one preset shape geometry as a ShapeGeometryGuide from literal tables. These are six
 * named adjustments with default values, nine named geometry guides, four GeometryGuide2 entries,
 * three ShadowEffect2 entries, two paths and two LongPair3 values. Guides, entries and paths refer
 * to one another through the shared long codes, so a code must be changed everywhere it appears.
 */
package com.belvovio.signature.internal.slides;

/**
 * Stateless holder of a single factory method.
 */
class PresetShapeFactory3
{
    /**
     * Returns a new, independent geometry on each call, so a caller may change the result without
     * affecting later calls.
     */
    public static ShapeGeometryGuide createPresetShape()
    {
        // Adjustments adj1 to adj6 default to 18750, -8333, 18750, -16667, 112500 and -46667. The
        // first path has five command bytes and eight operands, and the second has three command
        // bytes and six operands. The two paths differ in their fifth argument, 1 against 0, and
        // share the remaining flags.
        return new ShapeGeometryGuide(new ShapeAdjustment[]
        {
                new ShapeAdjustment("adj1", 18750),
                new ShapeAdjustment("adj2", -8333),
                new ShapeAdjustment("adj3", 18750),
                new ShapeAdjustment("adj4", -16667),
                new ShapeAdjustment("adj5", 112500),
                new ShapeAdjustment("adj6", -46667)
        }, new GeometryGuide[]
        {
                new GeometryGuide("y1",(byte) 0, -27273042329603L,27273042316901L,100000L,false),
                new GeometryGuide("x1",(byte) 0,-27273042329602L,27273042316902L,100000L,false),
                new GeometryGuide("y2",(byte) 0,-27273042329603L,27273042316903L,100000L,false),
                new GeometryGuide("x2",(byte) 0,-27273042329602L,27273042316904L,100000L,false),
                new GeometryGuide("y3",(byte) 0,-27273042329603L,27273042316905L,100000L,false),
                new GeometryGuide("x3",(byte) 0,-27273042329602L,27273042316906L,100000L,false),
                new GeometryGuide("cd4",(byte) 0,-27273042329601L,1L,4L,true),
                new GeometryGuide("cd2",(byte) 0,-27273042329601L,1L,2L,true),
                new GeometryGuide("3cd4",(byte) 0,-27273042329601L,3L,4L,true)
        }, new GeometryGuide2[]
        {
                new GeometryGuide2(-27273042329610L,-27273042329607L,0L),
                new GeometryGuide2(-27273042329606L,-27273042329611L,-27273042329618L),
                new GeometryGuide2(-27273042329608L,-27273042329607L,-27273042329619L),
                new GeometryGuide2(-27273042329606L,-27273042329609L,-27273042329620L)
        }, new ShadowEffect2[]
        {
                new ShadowEffect2(false,27273042316902L,-2147483647,2147483647,27273042316901L,-2147483647,2147483647,-27273042329613L,-27273042329612L),
                new ShadowEffect2(false,27273042316904L,-2147483647,2147483647,27273042316903L,-2147483647,2147483647,-27273042329615L,-27273042329614L),
                new ShadowEffect2(false,27273042316906L,-2147483647,2147483647,27273042316905L,-2147483647,2147483647,-27273042329617L,-27273042329616L)
        }, new PathData[]
        {
                new PathData(new byte[]
                {
                        (byte) 1,
                        (byte)2,
                        (byte)2,
                        (byte)2,
                        (byte)0
                }, new long[]
                {
                        -27273042329608L,
                        -27273042329609L,
                        -27273042329610L,
                        -27273042329609L,
                        -27273042329610L,
                        -27273042329611L,
                        -27273042329608L,
                        -27273042329611L
                }, 0L, 0L, (byte) 1, true, false),
                new PathData(new byte[]
                {
                        1,
                        2,
                        2
                }, new long[]
                {
                        -27273042329613L,
                        -27273042329612L,
                        -27273042329615L,
                        -27273042329614L,
                        -27273042329617L,
                        -27273042329616L
                }, 0L, 0L, (byte) 0, true, false)
        }, new LongPair3(-27273042329608L, -27273042329609L), new LongPair3(-27273042329610L, -27273042329611L));
    }
}
