/*
 * Builds one preset shape definition as a ShapeGeometryGuide from fixed literal tables. The single
 * static method passes seven arguments to one constructor in a fixed order: default adjustment
 * values, named guide formulas, four GeometryGuide2 triples, four ShadowEffect2 records, one path,
 * and two trailing LongPair3 values. Nothing is computed at run time. Each call creates new arrays
 * and objects from the same constants, so one caller's result is separate from the next caller's.
 */
package com.belvovio.signature.internal.slides;

/**
 * Holds no state; createPresetDefinition is its only member.
 */
class PresetGeometryFactory9
{

    /**
     * Four adjustments are declared: adj1 to adj3 default to 25000 and adj4 to 48123. Each guide
     * is a name, a byte code (0, 1 or 11 here), three long operands and a flag. Only the last four
     * guides, wd2, 3cd4, cd2 and cd4, set that flag to true. Guide names come in maxAdjN/aN pairs
     * for N from 1 to 4.
     */
    public static ShapeGeometryGuide createPresetDefinition()
    {
        // The first two ShadowEffect2 records fill their first three long slots with
        // Long.MAX_VALUE, and the last two fill their second three, so each record populates only
        // one of those two triples. The path's command array holds 19 bytes: a leading 1,
        // seventeen 2s and a closing 0. Its coordinate array holds 36 longs, which is 18 pairs,
        // one for each command byte before the final 0.
        return new ShapeGeometryGuide(new ShapeAdjustment[]
        {
            new ShapeAdjustment("adj1", 25000), new ShapeAdjustment("adj2", 25000), new ShapeAdjustment("adj3", 25000), new ShapeAdjustment("adj4", 48123)
        }, new GeometryGuide[]
        {
            new GeometryGuide("maxAdj2", (byte) 0, 50000, -27273042329603L, -27273042329604L, false), new GeometryGuide("a2", (byte) 11, 0, 27273042316902L, -27273042329612L, false), new GeometryGuide("maxAdj1", (byte) 0, -27273042329613L, 2, 1, false), new GeometryGuide("a1", (byte) 11, 0,
            27273042316901L, -27273042329614L, false), new GeometryGuide("maxAdj3", (byte) 0, 50000, -27273042329602L, -27273042329604L, false), new GeometryGuide("a3", (byte) 11, 0, 27273042316903L, -27273042329616L, false), new GeometryGuide("q2", (byte) 0, -27273042329617L,
            -27273042329604L, -27273042329632L, false), new GeometryGuide("maxAdj4", (byte) 1, 100000, 0, -27273042329618L, false), new GeometryGuide("a4", (byte) 11, 0, 27273042316904L, -27273042329619L, false), new GeometryGuide("dy1", (byte) 0, -27273042329604L,
            -27273042329613L, 100000, false), new GeometryGuide("dy2", (byte) 0, -27273042329604L, -27273042329615L, 200000, false), new GeometryGuide("y1", (byte) 1, -27273042329607L, 0, -27273042329621L, false), new GeometryGuide("y2", (byte) 1, -27273042329607L, 0,
            -27273042329622L, false), new GeometryGuide("y3", (byte) 1, -27273042329607L, -27273042329622L, 0, false), new GeometryGuide("y4", (byte) 1, -27273042329607L, -27273042329621L, 0, false), new GeometryGuide("x1", (byte) 0, -27273042329604L,
            -27273042329617L, 100000, false), new GeometryGuide("x4", (byte) 1, -27273042329610L, 0, -27273042329627L, false), new GeometryGuide("dx2", (byte) 0, -27273042329602L, -27273042329620L, 200000, false), new GeometryGuide("x2", (byte) 1, -27273042329606L, 0,
            -27273042329629L, false), new GeometryGuide("x3", (byte) 1, -27273042329606L, -27273042329629L, 0, false), new GeometryGuide("wd2", (byte) 0, -27273042329602L, 1, 2, true), new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3, 4, true),
            new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1, 2, true), new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1, 4, true),
        }, new GeometryGuide2[]
        {
            new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329633L), new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329634L), new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329635L), new GeometryGuide2(-27273042329610L, -27273042329607L,
            0)
        }, new ShadowEffect2[]
        {
            new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316901L, 0, -27273042329614L, -27273042329627L, -27273042329624L), new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316902L, 0, -27273042329612L,
            -27273042329608L, -27273042329623L), new ShadowEffect2(false, 27273042316903L, 0, -27273042329616L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329627L, -27273042329609L), new ShadowEffect2(false, 27273042316904L, 0, -27273042329619L, Long.MAX_VALUE,
            Long.MAX_VALUE, Long.MAX_VALUE, -27273042329630L, -27273042329611L)
        }, new PathData[]
        {
            new PathData(new byte[]
            {
                (byte) 1, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2,
                (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 0
            }, new long[]
            {
                -27273042329608L, -27273042329607L, -27273042329627L, -27273042329623L, -27273042329627L, -27273042329624L, -27273042329630L, -27273042329624L, -27273042329630L, -27273042329609L, -27273042329631L, -27273042329609L, -27273042329631L, -27273042329624L, -27273042329628L,
                -27273042329624L, -27273042329628L, -27273042329623L, -27273042329610L, -27273042329607L, -27273042329628L, -27273042329626L, -27273042329628L, -27273042329625L, -27273042329631L, -27273042329625L, -27273042329631L, -27273042329611L, -27273042329630L,
                -27273042329611L, -27273042329630L, -27273042329625L, -27273042329627L, -27273042329625L, -27273042329627L, -27273042329626L
            }, 0, 0, (byte) 1, true, true)
        }, new LongPair3(-27273042329630L, -27273042329609L), new LongPair3(-27273042329631L, -27273042329611L));
    }

}
