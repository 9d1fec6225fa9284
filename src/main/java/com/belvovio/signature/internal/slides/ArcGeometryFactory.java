/*
 * Builds a ShapeGeometryGuide from fixed tables: two named adjustments, an ordered list of named
 * GeometryGuide formulas, three GeometryGuide2 entries, two ShadowEffect2 entries, two PathData
 * entries and two LongPair3 values. The tables are passed to the ShapeGeometryGuide constructor in
 * that order. Nothing is read from the caller, so every call yields the same content.
 */
package com.belvovio.signature.internal.slides;

class ArcGeometryFactory
{
    /**
     * Nothing is cached: each call allocates every array and entry again, so the arrays of one
     * call's result are separate from those of another call's.
     */
    public static ShapeGeometryGuide createArcGeometry()
    {
        // Gives each named adjustment a starting value: adj1 starts at 16200000 and adj2 at 0.
        ShapeAdjustment[] adjustments = new ShapeAdjustment[] {
                new ShapeAdjustment("adj1", 16200000L),
                new ShapeAdjustment("adj2", 0L) };
        // Each GeometryGuide takes a name, a byte code, three long operands and a flag, and the
        // list keeps this order. Only the last five entries (wd2, hd2, cd4, cd2, 3cd4) have the
        // flag set to true, and they use small literal operand pairs: 1 and 2, 1 and 4, and 3 and
        // 4. Among the other guides, sw0, sw2, sw5 and sw8 take the literals 21600000, 27000000,
        // 32400000 and 37800000. Each of these is 5400000 above the previous one. The same pattern
        // repeats four times: da1, g1, ir; da2, g5, ib; da3, g9, il; and da4, g13, it.
        GeometryGuide[] list = new GeometryGuide[] {
                new GeometryGuide("stAng", (byte)11, 0L, 27273042316901L, 21599999L, false),
                new GeometryGuide("enAng", (byte)11, 0L, 27273042316902L, 21599999L, false),
                new GeometryGuide("sw11", (byte)1, -27273042329613L, 0L, -27273042329612L, false),
                new GeometryGuide("sw12", (byte)1, -27273042329614L, 21600000L, 0L, false),
                new GeometryGuide("swAng", (byte)3, -27273042329614L, -27273042329614L, -27273042329615L, false),
                new GeometryGuide("wt1", (byte)13, -27273042329654L, -27273042329612L, 0L, false),
                new GeometryGuide("ht1", (byte)7, -27273042329655L, -27273042329612L, 0L, false),
                new GeometryGuide("dx1", (byte)6, -27273042329654L, -27273042329618L, -27273042329617L, false),
                new GeometryGuide("dy1", (byte)12, -27273042329655L, -27273042329618L, -27273042329617L, false),
                new GeometryGuide("wt2", (byte)13, -27273042329654L, -27273042329613L, 0L, false),
                new GeometryGuide("ht2", (byte)7, -27273042329655L, -27273042329613L, 0L, false),
                new GeometryGuide("dx2", (byte)6, -27273042329654L, -27273042329622L, -27273042329621L, false),
                new GeometryGuide("dy2", (byte)12, -27273042329655L, -27273042329622L, -27273042329621L, false),
                new GeometryGuide("x1", (byte)1, -27273042329606L, -27273042329619L, 0L, false),
                new GeometryGuide("y1", (byte)1, -27273042329607L, -27273042329620L, 0L, false),
                new GeometryGuide("x2", (byte)1, -27273042329606L, -27273042329623L, 0L, false),
                new GeometryGuide("y2", (byte)1, -27273042329607L, -27273042329624L, 0L, false),
                new GeometryGuide("sw0", (byte)1, 21600000L, 0L, -27273042329612L, false),
                new GeometryGuide("da1", (byte)1, -27273042329616L, 0L, -27273042329629L, false),
                new GeometryGuide("g1", (byte)8, -27273042329625L, -27273042329627L, 0L, false),
                new GeometryGuide("ir", (byte)3, -27273042329630L, -27273042329610L, -27273042329631L, false),
                new GeometryGuide("sw1", (byte)1, -27273042329656L, 0L, -27273042329612L, false),
                new GeometryGuide("sw2", (byte)1, 27000000L, 0L, -27273042329612L, false),
                new GeometryGuide("sw3", (byte)3, -27273042329633L, -27273042329633L, -27273042329634L, false),
                new GeometryGuide("da2", (byte)1, -27273042329616L, 0L, -27273042329635L, false),
                new GeometryGuide("g5", (byte)8, -27273042329626L, -27273042329628L, 0L, false),
                new GeometryGuide("ib", (byte)3, -27273042329636L, -27273042329611L, -27273042329637L, false),
                new GeometryGuide("sw4", (byte)1, -27273042329657L, 0L, -27273042329612L, false),
                new GeometryGuide("sw5", (byte)1, 32400000L, 0L, -27273042329612L, false),
                new GeometryGuide("sw6", (byte)3, -27273042329639L, -27273042329639L, -27273042329640L, false),
                new GeometryGuide("da3", (byte)1, -27273042329616L, 0L, -27273042329641L, false),
                new GeometryGuide("g9", (byte)9, -27273042329625L, -27273042329627L, 0L, false),
                new GeometryGuide("il", (byte)3, -27273042329642L, -27273042329608L, -27273042329643L, false),
                new GeometryGuide("sw7", (byte)1, -27273042329658L, 0L, -27273042329612L, false),
                new GeometryGuide("sw8", (byte)1, 37800000L, 0L, -27273042329612L, false),
                new GeometryGuide("sw9", (byte)3, -27273042329645L, -27273042329645L, -27273042329646L, false),
                new GeometryGuide("da4", (byte)1, -27273042329616L, 0L, -27273042329647L, false),
                new GeometryGuide("g13", (byte)9, -27273042329626L, -27273042329628L, 0L, false),
                new GeometryGuide("it", (byte)3, -27273042329648L, -27273042329609L, -27273042329649L, false),
                new GeometryGuide("cang1", (byte)1, -27273042329612L, 0L, -27273042329656L, false),
                new GeometryGuide("cang2", (byte)1, -27273042329613L, -27273042329656L, 0L, false),
                new GeometryGuide("cang3", (byte)2, -27273042329651L, -27273042329652L, 2L, false),
                new GeometryGuide("wd2", (byte)0, -27273042329602L, 1L, 2L, true),
                new GeometryGuide("hd2", (byte)0, -27273042329603L, 1L, 2L, true),
                new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true),
                new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
                new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true) };
        // Each of the three GeometryGuide2 entries carries three long operands and is passed as
        // the third constructor argument.
        GeometryGuide2[] list2 = new GeometryGuide2[] {
                new GeometryGuide2(-27273042329625L, -27273042329626L, -27273042329651L),
                new GeometryGuide2(-27273042329606L, -27273042329607L, -27273042329653L),
                new GeometryGuide2(-27273042329627L, -27273042329628L, -27273042329652L) };
        // Both entries fill their first four arguments with true and Long.MAX_VALUE. In the next
        // three arguments they reuse the operands of the stAng and enAng guides above:
        // 27273042316901 or 27273042316902, then 0, then 21599999. These literals must stay in
        // step with those guides.
        ShadowEffect2[] effectList = new ShadowEffect2[] {
                new ShadowEffect2(true, 9223372036854775807L, 9223372036854775807L, 9223372036854775807L, 27273042316901L,
                        0L, 21599999L, -27273042329625L, -27273042329626L),
                new ShadowEffect2(true, 9223372036854775807L, 9223372036854775807L, 9223372036854775807L, 27273042316902L,
                        0L, 21599999L, -27273042329627L, -27273042329628L) };
        // The two paths share the same first six long values. The first path has command bytes 1,
        // 3, 2, 0, byte argument 1, both flags false, and two extra values. The second path has
        // command bytes 1, 3, byte argument 0 and both flags true.
        PathData[] data = new PathData[] {
                new PathData(new byte[] { 1, 3, 2, 0 },
                        new long[] { -27273042329625L, -27273042329626L, -27273042329654L, -27273042329655L, -27273042329612L,
                                -27273042329616L, -27273042329606L, -27273042329607L },
                        0L, 0L, (byte)1, false, false),
                new PathData(new byte[] { 1, 3 },
                        new long[] { -27273042329625L, -27273042329626L, -27273042329654L, -27273042329655L, -27273042329612L,
                                -27273042329616L },
                        0L, 0L, (byte)0, true, true) };
        // The argument order must match the ShapeGeometryGuide constructor: adjustments, guides,
        // GeometryGuide2 entries, effects, paths, then the two LongPair3 values.
        return new ShapeGeometryGuide(adjustments, list, list2, effectList, data,
                new LongPair3(-27273042329644L, -27273042329650L), new LongPair3(-27273042329632L, -27273042329638L));
    }
}
