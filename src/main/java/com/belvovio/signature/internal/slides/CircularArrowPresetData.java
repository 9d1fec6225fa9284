/*
 * Builds a shape geometry description entirely from constants each time createGeometry is called.
 * It creates named adjustment defaults, a list of named GeometryGuide formulas, three
 * GeometryGuide2 text rectangles, two ShadowEffect2 entries, one PathData and two LongPair3
 * values. All of them are passed straight into a new ShapeGeometryGuide. Nothing is cached or
 * shared between calls. The parts refer to one another only through repeated long constants, so
 * editing one constant can change several entries at once.
 */
package com.belvovio.signature.internal.slides;

/**
 * Has no fields and no instance state; its only member is the static factory below.
 */
class CircularArrowPresetData {
    /**
     * Creates a new object graph on every call rather than returning a shared instance, so two
     * calls never hand out the same ShapeGeometryGuide.
     */
    public static ShapeGeometryGuide createGeometry() {
        // These three adjustments become the first constructor argument, in this order. Their
        // defaults are 10800000, 0 and 25000; 10800000 is exactly half of the 21600000 constant
        // used below by sw12 and sw0.
        ShapeAdjustment adj1 = new ShapeAdjustment("adj1", 10800000L);
        ShapeAdjustment adj2 = new ShapeAdjustment("adj2", 0L);
        ShapeAdjustment adj3 = new ShapeAdjustment("adj3", 25000L);

        // stAng, istAng and a3 are the only guides using code 11. Each takes 0 as its first
        // operand and one of the positive constants 27273042316901, 27273042316902 or
        // 27273042316903 as its second. Those three constants, together with the third operands
        // 21599999 and 50000, reappear in the two ShadowEffect2 entries further down.
        GeometryGuide stAng = new GeometryGuide("stAng", (byte) 11, 0L, 27273042316901L, 21599999L, false);
        GeometryGuide istAng = new GeometryGuide("istAng", (byte) 11, 0L, 27273042316902L, 21599999L, false);
        GeometryGuide a3 = new GeometryGuide("a3", (byte) 11, 0L, 27273042316903L, 50000L, false);

        // The constant -27273042329612 in sw11's third slot recurs throughout the list: in wt1,
        // ht1, wt4, ht4, sw0, sw1, sw2, sw4, sw5, sw7 and sw8, and as cang1's first operand.
        GeometryGuide sw11 = new GeometryGuide("sw11", (byte) 1, -27273042329613L, 0L, -27273042329612L, false);

        // sw12 and sw0 both use 21600000, but sw12 has it as the second operand and sw0 as the
        // first. swAng repeats -27273042329615 in its first two slots, a shape also used later by
        // sw3, sw6 and sw9.
        GeometryGuide sw12 = new GeometryGuide("sw12", (byte) 1, -27273042329615L, 21600000L, 0L, false);
        GeometryGuide swAng = new GeometryGuide("swAng", (byte) 3, -27273042329615L, -27273042329615L, -27273042329616L, false);
        GeometryGuide iswAng = new GeometryGuide("iswAng", (byte) 1, 0L, 0L, -27273042329617L, false);

        // The width/height guides come in pairs that differ only in their code and first operand.
        // The wt guides use code 13 and the ht guides code 7; the first operands are
        // -27273042329683 and -27273042329684, and the other operands are shared.
        GeometryGuide wt1 = new GeometryGuide("wt1", (byte) 13, -27273042329683L, -27273042329612L, 0L, false);
        GeometryGuide ht1 = new GeometryGuide("ht1", (byte) 7, -27273042329684L, -27273042329612L, 0L, false);
        GeometryGuide wt3 = new GeometryGuide("wt3", (byte) 13, -27273042329683L, -27273042329613L, 0L, false);
        GeometryGuide ht3 = new GeometryGuide("ht3", (byte) 7, -27273042329684L, -27273042329613L, 0L, false);

        // The dx/dy pairs follow the same pattern with codes 6 and 12, keeping the
        // -27273042329683/-27273042329684 first operands and sharing the remaining two operands
        // within each pair.
        GeometryGuide dx1 = new GeometryGuide("dx1", (byte) 6, -27273042329683L, -27273042329620L, -27273042329619L, false);
        GeometryGuide dy1 = new GeometryGuide("dy1", (byte) 12, -27273042329684L, -27273042329620L, -27273042329619L, false);
        GeometryGuide dx3 = new GeometryGuide("dx3", (byte) 6, -27273042329683L, -27273042329622L, -27273042329621L, false);
        GeometryGuide dy3 = new GeometryGuide("dy3", (byte) 12, -27273042329684L, -27273042329622L, -27273042329621L, false);

        // x1 to y3 use code 1, with -27273042329606 for the x guides and -27273042329607 for the y
        // guides, and a zero third operand.
        GeometryGuide x1 = new GeometryGuide("x1", (byte) 1, -27273042329606L, -27273042329623L, 0L, false);
        GeometryGuide y1 = new GeometryGuide("y1", (byte) 1, -27273042329607L, -27273042329624L, 0L, false);
        GeometryGuide x3 = new GeometryGuide("x3", (byte) 1, -27273042329606L, -27273042329625L, 0L, false);
        GeometryGuide y3 = new GeometryGuide("y3", (byte) 1, -27273042329607L, -27273042329626L, 0L, false);

        // dr is the only code-0 guide here whose flag is false; its third operand is 100000 rather
        // than a small divisor.
        GeometryGuide dr = new GeometryGuide("dr", (byte) 0, -27273042329604L, -27273042329614L, 100000L, false);
        GeometryGuide iwd2 = new GeometryGuide("iwd2", (byte) 1, -27273042329683L, 0L, -27273042329631L, false);
        GeometryGuide ihd2 = new GeometryGuide("ihd2", (byte) 1, -27273042329684L, 0L, -27273042329631L, false);

        // This second set of wt/ht/dx/dy/x/y guides repeats the first set's code pattern, but with
        // first operands -27273042329632/-27273042329633 instead of
        // -27273042329683/-27273042329684.
        GeometryGuide wt2 = new GeometryGuide("wt2", (byte) 13, -27273042329632L, -27273042329613L, 0L, false);
        GeometryGuide ht2 = new GeometryGuide("ht2", (byte) 7, -27273042329633L, -27273042329613L, 0L, false);
        GeometryGuide wt4 = new GeometryGuide("wt4", (byte) 13, -27273042329632L, -27273042329612L, 0L, false);
        GeometryGuide ht4 = new GeometryGuide("ht4", (byte) 7, -27273042329633L, -27273042329612L, 0L, false);

        GeometryGuide dx2 = new GeometryGuide("dx2", (byte) 6, -27273042329632L, -27273042329635L, -27273042329634L, false);
        GeometryGuide dy2 = new GeometryGuide("dy2", (byte) 12, -27273042329633L, -27273042329635L, -27273042329634L, false);
        GeometryGuide dx4 = new GeometryGuide("dx4", (byte) 6, -27273042329632L, -27273042329637L, -27273042329636L, false);
        GeometryGuide dy4 = new GeometryGuide("dy4", (byte) 12, -27273042329633L, -27273042329637L, -27273042329636L, false);

        GeometryGuide x2 = new GeometryGuide("x2", (byte) 1, -27273042329606L, -27273042329638L, 0L, false);
        GeometryGuide y2 = new GeometryGuide("y2", (byte) 1, -27273042329607L, -27273042329639L, 0L, false);
        GeometryGuide x4 = new GeometryGuide("x4", (byte) 1, -27273042329606L, -27273042329640L, 0L, false);
        GeometryGuide y4 = new GeometryGuide("y4", (byte) 1, -27273042329607L, -27273042329641L, 0L, false);

        GeometryGuide sw0 = new GeometryGuide("sw0", (byte) 1, 21600000L, 0L, -27273042329612L, false);

        // da1 to da4 all use code 1 with -27273042329617 as first operand and 0 as second; only
        // their third operand differs.
        GeometryGuide da1 = new GeometryGuide("da1", (byte) 1, -27273042329617L, 0L, -27273042329646L, false);

        // The code-8 guides g1, g2, g5 and g6 have code-9 twins, g9, g10, g13 and g14, with
        // identical operands. For example, g1 and g9 both combine -27273042329627 and
        // -27273042329642.
        GeometryGuide g1 = new GeometryGuide("g1", (byte) 8, -27273042329627L, -27273042329642L, 0L, false);
        GeometryGuide g2 = new GeometryGuide("g2", (byte) 8, -27273042329629L, -27273042329644L, 0L, false);

        GeometryGuide g3 = new GeometryGuide("g3", (byte) 8, -27273042329648L, -27273042329649L, 0L, false);
        // ir, ib, il and it each close a group shaped as sw, sw, sw(code 3), da, g, g, g, i. ir
        // comes after its own group's g1/g2/g3; the others follow the same order.
        GeometryGuide ir = new GeometryGuide("ir", (byte) 3, -27273042329647L, -27273042329610L, -27273042329650L, false);
        GeometryGuide sw1 = new GeometryGuide("sw1", (byte) 1, -27273042329685L, 0L, -27273042329612L, false);
        // The first operands of sw2, sw5 and sw8 step up by 5400000 each time, starting from
        // sw12's 21600000: 21600000 + 5400000 = 27000000, then 32400000, then 37800000.
        GeometryGuide sw2 = new GeometryGuide("sw2", (byte) 1, 27000000L, 0L, -27273042329612L, false);
        GeometryGuide sw3 = new GeometryGuide("sw3", (byte) 3, -27273042329652L, -27273042329652L, -27273042329653L, false);
        GeometryGuide da2 = new GeometryGuide("da2", (byte) 1, -27273042329617L, 0L, -27273042329654L, false);
        GeometryGuide g5 = new GeometryGuide("g5", (byte) 8, -27273042329628L, -27273042329643L, 0L, false);
        GeometryGuide g6 = new GeometryGuide("g6", (byte) 8, -27273042329630L, -27273042329645L, 0L, false);
        GeometryGuide g7 = new GeometryGuide("g7", (byte) 8, -27273042329656L, -27273042329657L, 0L, false);
        GeometryGuide ib = new GeometryGuide("ib", (byte) 3, -27273042329655L, -27273042329611L, -27273042329658L, false);
        GeometryGuide sw4 = new GeometryGuide("sw4", (byte) 1, -27273042329686L, 0L, -27273042329612L, false);
        GeometryGuide sw5 = new GeometryGuide("sw5", (byte) 1, 32400000L, 0L, -27273042329612L, false);
        GeometryGuide sw6 = new GeometryGuide("sw6", (byte) 3, -27273042329660L, -27273042329660L, -27273042329661L, false);
        GeometryGuide da3 = new GeometryGuide("da3", (byte) 1, -27273042329617L, 0L, -27273042329662L, false);
        GeometryGuide g9 = new GeometryGuide("g9", (byte) 9, -27273042329627L, -27273042329642L, 0L, false);
        GeometryGuide g10 = new GeometryGuide("g10", (byte) 9, -27273042329629L, -27273042329644L, 0L, false);
        GeometryGuide g11 = new GeometryGuide("g11", (byte) 9, -27273042329664L, -27273042329665L, 0L, false);
        GeometryGuide il = new GeometryGuide("il", (byte) 3, -27273042329663L, -27273042329608L, -27273042329666L, false);
        GeometryGuide sw7 = new GeometryGuide("sw7", (byte) 1, -27273042329687L, 0L, -27273042329612L, false);
        GeometryGuide sw8 = new GeometryGuide("sw8", (byte) 1, 37800000L, 0L, -27273042329612L, false);
        GeometryGuide sw9 = new GeometryGuide("sw9", (byte) 3, -27273042329668L, -27273042329668L, -27273042329669L, false);
        GeometryGuide da4 = new GeometryGuide("da4", (byte) 1, -27273042329617L, 0L, -27273042329670L, false);
        GeometryGuide g13 = new GeometryGuide("g13", (byte) 9, -27273042329628L, -27273042329643L, 0L, false);
        GeometryGuide g14 = new GeometryGuide("g14", (byte) 9, -27273042329630L, -27273042329645L, 0L, false);
        GeometryGuide g15 = new GeometryGuide("g15", (byte) 9, -27273042329672L, -27273042329673L, 0L, false);
        GeometryGuide it = new GeometryGuide("it", (byte) 3, -27273042329671L, -27273042329609L, -27273042329674L, false);

        // x5/y5 and x6/y6 use code 2 with the constant 2 as their third operand. x5 pairs
        // -27273042329627 with -27273042329644, while x6 crosses them, pairing -27273042329629
        // with -27273042329642.
        GeometryGuide x5 = new GeometryGuide("x5", (byte) 2, -27273042329627L, -27273042329644L, 2L, false);
        GeometryGuide y5 = new GeometryGuide("y5", (byte) 2, -27273042329628L, -27273042329645L, 2L, false);

        GeometryGuide x6 = new GeometryGuide("x6", (byte) 2, -27273042329629L, -27273042329642L, 2L, false);
        GeometryGuide y6 = new GeometryGuide("y6", (byte) 2, -27273042329630L, -27273042329643L, 2L, false);

        GeometryGuide cang1 = new GeometryGuide("cang1", (byte) 1, -27273042329612L, 0L, -27273042329685L, false);
        GeometryGuide cang2 = new GeometryGuide("cang2", (byte) 1, -27273042329613L, -27273042329685L, 0L, false);
        // cang3 combines the same two constants that appear as the third operands of
        // textRectangle1 and textRectangle2, also with 2 as its third operand.
        GeometryGuide cang3 = new GeometryGuide("cang3", (byte) 2, -27273042329680L, -27273042329681L, 2L, false);

        // These five are the only guides built with the flag set to true. Each uses code 0 with a
        // small fraction as its last two operands, and the name suffix matches the fraction: wd2
        // and hd2 use 1/2, cd4 uses 1/4, cd2 uses 1/2 and 3cd4 uses 3/4.
        GeometryGuide wd2 = new GeometryGuide("wd2", (byte) 0, -27273042329602L, 1L, 2L, true);
        GeometryGuide hd2 = new GeometryGuide("hd2", (byte) 0, -27273042329603L, 1L, 2L, true);
        GeometryGuide cd4 = new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true);
        GeometryGuide cd2 = new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true);
        GeometryGuide threeCd4 = new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true);

        GeometryGuide2 textRectangle1 = new GeometryGuide2(-27273042329676L, -27273042329677L, -27273042329680L);

        GeometryGuide2 textRectangle2 = new GeometryGuide2(-27273042329678L, -27273042329679L, -27273042329681L);

        // textRectangle3 reuses -27273042329606 and -27273042329607, the first operands of the
        // x1–x4 and y1–y4 guides.
        GeometryGuide2 textRectangle3 = new GeometryGuide2(-27273042329606L, -27273042329607L, -27273042329682L);

        // The first ShadowEffect2 passes Long.MAX_VALUE in three slots. The second fills those
        // slots with 27273042316903, 0 and 50000 instead, the same values a3 holds in a different
        // order.
        ShadowEffect2 secondShadowEffect1 = new ShadowEffect2(true, 9223372036854775807L, 9223372036854775807L, 9223372036854775807L, 27273042316901L, 0L, 21599999L, -27273042329627L, -27273042329628L);

        ShadowEffect2 secondShadowEffect2 = new ShadowEffect2(true, 27273042316903L, 0L, 50000L, 27273042316902L, 0L, 21599999L, -27273042329642L, -27273042329643L);

        // The values array follows a count that holds for every path in these files: two values
        // per 1 or 2 code, four per 3 code, none per 0 code. Here {1,3,2,3,0} gives 2+4+2+4 = 12.
        // Its first two values equal the last two arguments of secondShadowEffect1, and its
        // seventh and eighth equal those of secondShadowEffect2.
        PathData secondPath1 = new PathData(new byte[]{1, 3, 2, 3, 0}, new long[]{-27273042329627L, -27273042329628L, -27273042329683L, -27273042329684L, -27273042329612L, -27273042329617L, -27273042329642L, -27273042329643L, -27273042329632L, -27273042329633L, -27273042329613L, -27273042329618L}, 0L, 0L, (byte) 1, true, true);

        LongPair3 otherGuide1 = new LongPair3(-27273042329667L, -27273042329675L);

        LongPair3 otherGuide2 = new LongPair3(-27273042329651L, -27273042329659L);

        // The constructor takes its parts in a fixed positional order: adjustments, guides, text
        // rectangles, shadow entries, paths, then the two LongPair3 values.
        return new ShapeGeometryGuide(new ShapeAdjustment[]{adj1, adj2, adj3}, new GeometryGuide[]{stAng, istAng, a3, sw11, sw12, swAng, iswAng, wt1, ht1, wt3, ht3, dx1, dy1, dx3, dy3, x1, y1, x3, y3, dr, iwd2, ihd2, wt2, ht2, wt4, ht4, dx2, dy2, dx4, dy4, x2, y2, x4, y4, sw0, da1, g1, g2, g3, ir, sw1, sw2, sw3, da2, g5, g6, g7, ib, sw4, sw5, sw6, da3, g9, g10, g11, il, sw7, sw8, sw9, da4, g13, g14, g15, it, x5, y5, x6, y6, cang1, cang2, cang3, wd2, hd2, cd4, cd2, threeCd4}, new GeometryGuide2[]{textRectangle1, textRectangle2, textRectangle3}, new ShadowEffect2[]{secondShadowEffect1, secondShadowEffect2}, new PathData[]{secondPath1}, otherGuide1, otherGuide2);
    }
}
