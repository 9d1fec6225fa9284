/*
 * Supplies one fixed preset geometry definition as a ShapeGeometryGuide assembled entirely from
 * constant tables: two named adjustments, a list of named guides, a list of three-value entries,
 * two ShadowEffect2 entries, one path and two trailing coordinate pairs. Nothing is computed here;
 * the single method only gathers literals and hands them to the constructor.
 */
package com.belvovio.signature.internal.slides;

/**
 * Holds no state; its only member is the static factory below.
 */
class ShapeGeometryPresets
{
    /**
     * Both adjustments, adj1 and adj2, default to 50000. Each guide gets a name, a byte code,
     * three long operands and a flag; the flag is true only for the last four guides, hd2, cd4,
     * cd2 and 3cd4, whose second and third operands are the small literal pairs 1 and 2, 1 and 4,
     * 1 and 2, and 3 and 4 rather than the large constants used elsewhere. Every array and object
     * is created anew on each call, so altering a returned definition cannot reach later calls.
     */
    public static ShapeGeometryGuide createPresetDefinition()
    {
        // The path's command array has eleven bytes, a single 1, nine 2s and a closing 0, and its
        // coordinate array holds twenty longs, that is ten pairs, one for each command before the
        // 0, so adding or removing a command means adding or removing one pair with it. In each
        // ShadowEffect2 entry three slots hold Long.MAX_VALUE, slots two to four in the first
        // entry and five to seven in the second; the remaining three slots repeat the operands of
        // guide a1 and guide a2 respectively, with their first two swapped.
        return new ShapeGeometryGuide(new ShapeAdjustment[]
                    {
                        new ShapeAdjustment("adj1", 50000),
                        new ShapeAdjustment("adj2", 50000)
                    },
                    new com.belvovio.signature.internal.slides.GeometryGuide[]
                    {
                        new com.belvovio.signature.internal.slides.GeometryGuide("maxAdj2", (byte)0, 50000, -27273042329602L, -27273042329604L, false),
                        new com.belvovio.signature.internal.slides.GeometryGuide("a1", (byte)11, 0, 27273042316901L, 100000L, false),
                        new com.belvovio.signature.internal.slides.GeometryGuide("a2", (byte)11, 0, 27273042316902L, -27273042329612L, false),
                        new com.belvovio.signature.internal.slides.GeometryGuide("x2", (byte)0, -27273042329604L, -27273042329614L, 100000L, false),
                        new com.belvovio.signature.internal.slides.GeometryGuide("x3", (byte)1, -27273042329610L, 0, -27273042329615L, false),
                        new com.belvovio.signature.internal.slides.GeometryGuide("dy", (byte)0, -27273042329603L, -27273042329613L, 200000L, false),
                        new com.belvovio.signature.internal.slides.GeometryGuide("y1", (byte)1, -27273042329607L, 0, -27273042329617L, false),
                        new com.belvovio.signature.internal.slides.GeometryGuide("y2", (byte)1, -27273042329607L, -27273042329617L, 0, false),
                        new com.belvovio.signature.internal.slides.GeometryGuide("dx1", (byte)0, -27273042329618L, -27273042329615L, -27273042329623L, false),
                        new com.belvovio.signature.internal.slides.GeometryGuide("x1", (byte)1, -27273042329615L, 0, -27273042329620L, false),
                        new com.belvovio.signature.internal.slides.GeometryGuide("x4", (byte)1, -27273042329616L, -27273042329620L, 0, false),
                        new com.belvovio.signature.internal.slides.GeometryGuide("hd2", (byte)0, -27273042329603L, 1, 2, true),
                        new com.belvovio.signature.internal.slides.GeometryGuide("cd4", (byte)0, -27273042329601L, 1, 4, true),
                        new com.belvovio.signature.internal.slides.GeometryGuide("cd2", (byte)0, -27273042329601L, 1, 2, true),
                        new com.belvovio.signature.internal.slides.GeometryGuide("3cd4", (byte)0, -27273042329601L, 3, 4, true)
                    },
                    new com.belvovio.signature.internal.slides.GeometryGuide2[]
                    {
                        new com.belvovio.signature.internal.slides.GeometryGuide2(-27273042329616L, -27273042329609L, -27273042329626L),
                        new com.belvovio.signature.internal.slides.GeometryGuide2(-27273042329606L, -27273042329618L, -27273042329626L),
                        new com.belvovio.signature.internal.slides.GeometryGuide2(-27273042329615L, -27273042329609L, -27273042329626L),
                        new com.belvovio.signature.internal.slides.GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329625L),
                        new com.belvovio.signature.internal.slides.GeometryGuide2(-27273042329615L, -27273042329611L, -27273042329624L),
                        new com.belvovio.signature.internal.slides.GeometryGuide2(-27273042329606L, -27273042329619L, -27273042329624L),
                        new com.belvovio.signature.internal.slides.GeometryGuide2(-27273042329616L, -27273042329611L, -27273042329624L),
                        new com.belvovio.signature.internal.slides.GeometryGuide2(-27273042329610L, -27273042329607L, 0)
                    },
                    new com.belvovio.signature.internal.slides.ShadowEffect2[]
                    {
                        new com.belvovio.signature.internal.slides.ShadowEffect2(false, 0x7FFFFFFFFFFFFFFFL, 0x7FFFFFFFFFFFFFFFL, 0x7FFFFFFFFFFFFFFFL, 27273042316901L, 0, 100000L, -27273042329616L, -27273042329618L),
                        new com.belvovio.signature.internal.slides.ShadowEffect2(false, 27273042316902L, 0, -27273042329612L, 0x7FFFFFFFFFFFFFFFL, 0x7FFFFFFFFFFFFFFFL, 0x7FFFFFFFFFFFFFFFL, -27273042329615L, -27273042329609L)
                    },
                    new com.belvovio.signature.internal.slides.PathData[]
                    {
                        new com.belvovio.signature.internal.slides.PathData(new byte[]
                        {
                            1,
                            2,
                            2,
                            2,
                            2,
                            2,
                            2,
                            2,
                            2,
                            2,
                            0
                        }, new long[]
                        {
                            -27273042329608L,
                            -27273042329607L,
                            -27273042329615L,
                            -27273042329609L,
                            -27273042329615L,
                            -27273042329618L,
                            -27273042329616L,
                            -27273042329618L,
                            -27273042329616L,
                            -27273042329609L,
                            -27273042329610L,
                            -27273042329607L,
                            -27273042329616L,
                            -27273042329611L,
                            -27273042329616L,
                            -27273042329619L,
                            -27273042329615L,
                            -27273042329619L,
                            -27273042329615L,
                            -27273042329611L
                        }, 0, 0, (byte)1, true, true)
                    }, new com.belvovio.signature.internal.slides.LongPair3(-27273042329621L, -27273042329618L), new com.belvovio.signature.internal.slides.LongPair3(-27273042329622L, -27273042329619L));
    }
}
