/*
 * Builds one fixed ShapeGeometryGuide from literal tables and passes them all to a single
 * constructor. The tables are one adjustment, a list of named guides, eight GeometryGuide2
 * entries, one ShadowEffect2, one PathData and two LongPair3 values. No input is read, so the
 * result depends only on the constants written here. Each call allocates new arrays and entries,
 * and the numeric operands are passed exactly as written.
 */
package com.belvovio.signature.internal.slides;

class ShapeGuideTable
{
    /**
     * Static and stateless, so it can be called any number of times and each call returns a
     * separately built guide.
     */
    public static ShapeGeometryGuide buildDefinitions()
    {
        // A single adjustment entry, named "adj", with the value 18750.
        ShapeAdjustment[] adjustments = new ShapeAdjustment[]
            {
                new ShapeAdjustment("adj", 18750L),
            };

        // Thirty-seven guides, each with a name, a selector byte, three long operands and a flag.
        // Only the last five (wd2 through cd4) have the flag set to true. Some entries mirror each
        // other: ang and t3 are identical, and the pairs ct/st, ct1/st1, dx1/dy1 and idx/idy share
        // their operands and differ only in selector, 0x07 versus 0x0d. The entries are kept in
        // the order written, with no sorting here.
        GeometryGuide[] guides = new GeometryGuide[]
            {
                new GeometryGuide("a", (byte)(0x0b), 0L, 27273042316901L, 50000L, false),
                new GeometryGuide("dr", (byte)(0x00), -27273042329604L, -27273042329612L, 100000L, false),
                new GeometryGuide("iwd2", (byte)(0x01), -27273042329644L, 0L, -27273042329613L, false),
                new GeometryGuide("ihd2", (byte)(0x01), -27273042329645L, 0L, -27273042329613L, false),
                new GeometryGuide("ang", (byte)(0x05), -27273042329602L, -27273042329603L, 0L, false),
                new GeometryGuide("ct", (byte)(0x07), -27273042329615L, -27273042329616L, 0L, false),
                new GeometryGuide("st", (byte)(0x0d), -27273042329614L, -27273042329616L, 0L, false),
                new GeometryGuide("m", (byte)(0x0a), -27273042329617L, -27273042329618L, 0L, false),
                new GeometryGuide("n", (byte)(0x00), -27273042329614L, -27273042329615L, -27273042329619L, false),
                new GeometryGuide("drd2", (byte)(0x00), -27273042329613L, 1L, 2L, false),
                new GeometryGuide("dang", (byte)(0x05), -27273042329620L, -27273042329621L, 0L, false),
                new GeometryGuide("2dang", (byte)(0x00), -27273042329622L, 2L, 1L, false),
                new GeometryGuide("swAng", (byte)(0x01), -10800000L, -27273042329623L, 0L, false),
                new GeometryGuide("t3", (byte)(0x05), -27273042329602L, -27273042329603L, 0L, false),
                new GeometryGuide("stAng1", (byte)(0x01), -27273042329625L, 0L, -27273042329622L, false),
                new GeometryGuide("stAng2", (byte)(0x01), -27273042329626L, 0L, -27273042329646L, false),
                new GeometryGuide("ct1", (byte)(0x07), -27273042329615L, -27273042329626L, 0L, false),
                new GeometryGuide("st1", (byte)(0x0d), -27273042329614L, -27273042329626L, 0L, false),
                new GeometryGuide("m1", (byte)(0x0a), -27273042329628L, -27273042329629L, 0L, false),
                new GeometryGuide("n1", (byte)(0x00), -27273042329614L, -27273042329615L, -27273042329630L, false),
                new GeometryGuide("dx1", (byte)(0x07), -27273042329631L, -27273042329626L, 0L, false),
                new GeometryGuide("dy1", (byte)(0x0d), -27273042329631L, -27273042329626L, 0L, false),
                new GeometryGuide("x1", (byte)(0x01), -27273042329606L, -27273042329632L, 0L, false),
                new GeometryGuide("y1", (byte)(0x01), -27273042329607L, -27273042329633L, 0L, false),
                new GeometryGuide("x2", (byte)(0x01), -27273042329606L, 0L, -27273042329632L, false),
                new GeometryGuide("y2", (byte)(0x01), -27273042329607L, 0L, -27273042329633L, false),
                new GeometryGuide("idx", (byte)(0x07), -27273042329644L, 2700000L, 0L, false),
                new GeometryGuide("idy", (byte)(0x0d), -27273042329645L, 2700000L, 0L, false),
                new GeometryGuide("il", (byte)(0x01), -27273042329606L, 0L, -27273042329638L, false),
                new GeometryGuide("ir", (byte)(0x01), -27273042329606L, -27273042329638L, 0L, false),
                new GeometryGuide("it", (byte)(0x01), -27273042329607L, 0L, -27273042329639L, false),
                new GeometryGuide("ib", (byte)(0x01), -27273042329607L, -27273042329639L, 0L, false),
                new GeometryGuide("wd2", (byte)(0x00), -27273042329602L, 1L, 2L, true),
                new GeometryGuide("hd2", (byte)(0x00), -27273042329603L, 1L, 2L, true),
                new GeometryGuide("cd2", (byte)(0x00), -27273042329601L, 1L, 2L, true),
                new GeometryGuide("3cd4", (byte)(0x00), -27273042329601L, 3L, 4L, true),
                new GeometryGuide("cd4", (byte)(0x00), -27273042329601L, 1L, 4L, true),
            };

        // Eight entries of three long operands each. The seventh is the only one whose third
        // operand is 0, and several entries reuse the same constants, such as the first and second
        // sharing their third value.
        GeometryGuide2[] guides2 = new GeometryGuide2[]
            {
                new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329647L),
                new GeometryGuide2(-27273042329640L, -27273042329642L, -27273042329647L),
                new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329646L),
                new GeometryGuide2(-27273042329640L, -27273042329643L, -27273042329648L),
                new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329648L),
                new GeometryGuide2(-27273042329641L, -27273042329643L, -27273042329648L),
                new GeometryGuide2(-27273042329610L, -27273042329607L, 0L),
                new GeometryGuide2(-27273042329641L, -27273042329642L, -27273042329647L),
            };

        // One ShadowEffect2 whose boolean is true. It uses the same three constants as guide a
        // (27273042316901, 0 and 50000), but with the first two in swapped order, and three of its
        // slots hold Long.MAX_VALUE.
        ShadowEffect2[] shadowEffects = new ShadowEffect2[]
            {
                new ShadowEffect2(true, 27273042316901L, 0L, 50000L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329613L, -27273042329607L),
            };

        // A single PathData with twelve command bytes and thirty long operands. The commands split
        // into three runs, each beginning with 1 and ending with 0. The two array lengths are not
        // checked against each other here, so an edit to one must be matched in the other.
        PathData[] paths = new PathData[]
            {
                new PathData
                    (
                    new byte[]{(byte)1,(byte)3,(byte)3,(byte)3,(byte)3,(byte)0,(byte)1,(byte)3,(byte)0,(byte)1,(byte)3,(byte)0}
                    ,
                    new long[]{
                        -27273042329608L, -27273042329607L, -27273042329644L, -27273042329645L, -27273042329646L,
                        -27273042329648L, -27273042329644L, -27273042329645L, -27273042329647L, -27273042329648L,
                        -27273042329644L, -27273042329645L, 0L,
                        -27273042329648L, -27273042329644L, -27273042329645L, -27273042329648L, -27273042329648L,
                        -27273042329634L, -27273042329635L,
                        -27273042329614L, -27273042329615L, -27273042329626L, -27273042329624L,
                        -27273042329636L, -27273042329637L, -27273042329614L, -27273042329615L, -27273042329627L, -27273042329624L,
                    },
                    0L,
                    0L,
                    (byte)0x01,
                    true,
                    true),
            };

        // Both pairs are built from the first two operands of guides2 entries: this one from the
        // second entry, the next from the sixth.
        LongPair3 shapePathRequired1 = new LongPair3(-27273042329640L, -27273042329642L);

        LongPair3 shapePathRequired2 = new LongPair3(-27273042329641L, -27273042329643L);

        // The first five arguments all have different types, so the compiler rejects a swap among
        // them. The two LongPair3 arguments share a type, so swapping them would still compile.
        return new ShapeGeometryGuide(adjustments, guides, guides2, shadowEffects, paths, shapePathRequired1, shapePathRequired2);
    }
}
