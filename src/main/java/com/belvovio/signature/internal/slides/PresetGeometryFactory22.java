/*
 * Builds one fixed preset shape definition entirely from literal tables and reads no input. The
 * tables are a single adjustment named adj1 with default 23520, a list of named geometry guides,
 * four guide triples, one shadow-effect record, one path and two value pairs. Every call
 * constructs a new ShapeGeometryGuide from new arrays, so a caller that changes the result does
 * not affect later calls.
 */
package com.belvovio.signature.internal.slides;

/**
 * Has no fields; its single method depends on nothing but literals.
 */
class PresetGeometryFactory22
{
    /**
     * Returns equal contents on every call. Changing any literal here changes the definition for
     * every caller of this factory.
     */
    public static ShapeGeometryGuide buildPresetDefinition()
    {
        // The constructor arguments are positional and must keep this order: adjustments, guides,
        // triples, shadow records, paths, then the two pairs. Each of the 34 guides is built from
        // a name, a byte code, three long operands and a flag, and only the last three have the
        // flag set to true. The shadow record passes Long.MAX_VALUE for three of its values. The
        // path holds 13 command bytes (one 0x1, eleven 0x2, ending with 0x0) and 24 coordinate
        // values. These are followed by two zero longs, the byte 0x1 and two true flags.
        return new ShapeGeometryGuide(new ShapeAdjustment[] {
                new ShapeAdjustment("adj1", 23520L)
        }, new GeometryGuide[] {
                new GeometryGuide("a1", (byte)11, 0L, 27273042316901L, 51965L, false),
                new GeometryGuide("th", (byte)0, -27273042329604L, -27273042329612L, 100000L, false),
                new GeometryGuide("a", (byte)5, -27273042329602L, -27273042329603L, 0L, false),
                new GeometryGuide("sa", (byte)13, 1L, -27273042329614L, 0L, false),
                new GeometryGuide("ca", (byte)7, 1L, -27273042329614L, 0L, false),
                new GeometryGuide("ta", (byte)15, 1L, -27273042329614L, 0L, false),
                new GeometryGuide("dl", (byte)10, -27273042329602L, -27273042329603L, 0L, false),
                new GeometryGuide("rw", (byte)0, -27273042329618L, 51965L, 100000L, false),
                new GeometryGuide("lM", (byte)1, -27273042329618L, 0L, -27273042329619L, false),
                new GeometryGuide("xM", (byte)0, -27273042329616L, -27273042329620L, 2L, false),
                new GeometryGuide("yM", (byte)0, -27273042329615L, -27273042329620L, 2L, false),
                new GeometryGuide("dxAM", (byte)0, -27273042329615L, -27273042329613L, 2L, false),
                new GeometryGuide("dyAM", (byte)0, -27273042329616L, -27273042329613L, 2L, false),
                new GeometryGuide("xA", (byte)1, -27273042329621L, 0L, -27273042329623L, false),
                new GeometryGuide("yA", (byte)1, -27273042329622L, -27273042329624L, 0L, false),
                new GeometryGuide("xB", (byte)1, -27273042329621L, -27273042329623L, 0L, false),
                new GeometryGuide("yB", (byte)1, -27273042329622L, 0L, -27273042329624L, false),
                new GeometryGuide("xBC", (byte)1, -27273042329606L, 0L, -27273042329627L, false),
                new GeometryGuide("yBC", (byte)0, -27273042329629L, -27273042329617L, 1L, false),
                new GeometryGuide("yC", (byte)1, -27273042329630L, -27273042329628L, 0L, false),
                new GeometryGuide("xD", (byte)1, -27273042329610L, 0L, -27273042329627L, false),
                new GeometryGuide("xE", (byte)1, -27273042329610L, 0L, -27273042329625L, false),
                new GeometryGuide("yFE", (byte)1, -27273042329607L, 0L, -27273042329626L, false),
                new GeometryGuide("xFE", (byte)0, -27273042329634L, 1L, -27273042329617L, false),
                new GeometryGuide("xF", (byte)1, -27273042329633L, 0L, -27273042329635L, false),
                new GeometryGuide("xL", (byte)1, -27273042329625L, -27273042329635L, 0L, false),
                new GeometryGuide("yG", (byte)1, -27273042329611L, 0L, -27273042329626L, false),
                new GeometryGuide("yH", (byte)1, -27273042329611L, 0L, -27273042329628L, false),
                new GeometryGuide("yI", (byte)1, -27273042329611L, 0L, -27273042329631L, false),
                new GeometryGuide("xC2", (byte)1, -27273042329610L, 0L, -27273042329621L, false),
                new GeometryGuide("yC3", (byte)1, -27273042329611L, 0L, -27273042329622L, false),
                new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
                new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true),
                new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true)
        }, new GeometryGuide2[] {
                new GeometryGuide2(-27273042329621L, -27273042329622L, -27273042329643L),
                new GeometryGuide2(-27273042329641L, -27273042329622L, -27273042329644L),
                new GeometryGuide2(-27273042329641L, -27273042329642L, 0L),
                new GeometryGuide2(-27273042329621L, -27273042329642L, -27273042329645L)
        }, new ShadowEffect2[] {
                new ShadowEffect2(false, 0x7fffffffffffffffL, 0x7fffffffffffffffL, 0x7fffffffffffffffL, 27273042316901L, 0L, 51965L, -27273042329608L, -27273042329613L)
        }, new PathData[] {
                new PathData(new byte[] {
                        (byte)0x1,
                        (byte)0x2,
                        (byte)0x2,
                        (byte)0x2,
                        (byte)0x2,
                        (byte)0x2,
                        (byte)0x2,
                        (byte)0x2,
                        (byte)0x2,
                        (byte)0x2,
                        (byte)0x2,
                        (byte)0x2,
                        (byte)0x0
                }, new long[] {
                        -27273042329625L,
                        -27273042329626L,
                        -27273042329627L,
                        -27273042329628L,
                        -27273042329606L,
                        -27273042329631L,
                        -27273042329632L,
                        -27273042329628L,
                        -27273042329633L,
                        -27273042329626L,
                        -27273042329636L,
                        -27273042329607L,
                        -27273042329633L,
                        -27273042329638L,
                        -27273042329632L,
                        -27273042329639L,
                        -27273042329606L,
                        -27273042329640L,
                        -27273042329627L,
                        -27273042329639L,
                        -27273042329625L,
                        -27273042329638L,
                        -27273042329637L,
                        -27273042329607L
                }, 0x0L, 0x0L, (byte)0x1, true, true)
        }, new LongPair3(-27273042329625L, -27273042329628L), new LongPair3(-27273042329633L, -27273042329639L));
    }
}
