/*
 * Builds a new ShapeGeometryGuide on every call, so callers never share an instance. It holds two
 * adjustments, adj1 = 12500 and adj2 = 0, an ordered list of named guides, four GeometryGuide2
 * entries, two ShadowEffect2 entries, one path and two LongPair3 values. The guide names and their
 * order are part of the data, and the path and pairs refer to guides through the same long
 * constants the guides use. Changing a value or reordering guides changes the resulting geometry.
 */
package com.belvovio.signature.internal.slides;

class PresetGeometryFactory16
{
    public static ShapeGeometryGuide createPresetGeometry()
    {
        return new ShapeGeometryGuide(
            new ShapeAdjustment[]{new ShapeAdjustment("adj1", 12500),new ShapeAdjustment("adj2", 0)},
            new GeometryGuide[] {
                new GeometryGuide("a1", (byte)0x0B, 0L, 27273042316901L, 20000L, false),
                new GeometryGuide("a2", (byte)0x0B, -10000L, 27273042316902L, 10000L, false),
                new GeometryGuide("y1", (byte)0x00, -27273042329603L, -27273042329612L, 100000L, false),
                new GeometryGuide("dy2", (byte)0x00, -27273042329614L, 10L, 3L, false),
                new GeometryGuide("y2", (byte)0x01, -27273042329614L, 0L, -27273042329615L, false),
                new GeometryGuide("y3", (byte)0x01, -27273042329614L, -27273042329615L, 0L, false),
                new GeometryGuide("y4", (byte)0x01, -27273042329611L, 0L, -27273042329614L, false),
                new GeometryGuide("y5", (byte)0x01, -27273042329618L, 0L, -27273042329615L, false),
                new GeometryGuide("y6", (byte)0x01, -27273042329618L, -27273042329615L, 0L, false),
                new GeometryGuide("dx1", (byte)0x00, -27273042329602L, -27273042329613L, 100000L, false),
                new GeometryGuide("of2", (byte)0x00, -27273042329602L, -27273042329613L, 50000L, false),
                new GeometryGuide("x1", (byte)0x04, -27273042329621L, 0L, 0L, false),
                new GeometryGuide("dx2", (byte)0x03, -27273042329622L, 0L, -27273042329622L, false),
                new GeometryGuide("x2", (byte)0x01, -27273042329608L, 0L, -27273042329624L, false),
                new GeometryGuide("dx5", (byte)0x03, -27273042329622L, -27273042329622L, 0L, false),
                new GeometryGuide("x5", (byte)0x01, -27273042329610L, 0L, -27273042329626L, false),
                new GeometryGuide("dx3", (byte)0x02, -27273042329624L, -27273042329627L, 3L, false),
                new GeometryGuide("x3", (byte)0x01, -27273042329625L, -27273042329628L, 0L, false),
                new GeometryGuide("x4", (byte)0x02, -27273042329629L, -27273042329627L, 2L, false),
                new GeometryGuide("x6", (byte)0x01, -27273042329608L, -27273042329626L, 0L, false),
                new GeometryGuide("x10", (byte)0x01, -27273042329610L, -27273042329624L, 0L, false),
                new GeometryGuide("x7", (byte)0x01, -27273042329631L, -27273042329628L, 0L, false),
                new GeometryGuide("x8", (byte)0x02, -27273042329633L, -27273042329632L, 2L, false),
                new GeometryGuide("x9", (byte)0x01, -27273042329610L, 0L, -27273042329623L, false),
                new GeometryGuide("xAdj", (byte)0x01, -27273042329606L, -27273042329621L, 0L, false),
                new GeometryGuide("xAdj2", (byte)0x01, -27273042329606L, 0L, -27273042329621L, false),
                new GeometryGuide("il", (byte)0x08, -27273042329625L, -27273042329631L, 0L, false),
                new GeometryGuide("ir", (byte)0x09, -27273042329627L, -27273042329632L, 0L, false),
                new GeometryGuide("it", (byte)0x00, -27273042329603L, -27273042329612L, 50000L, false),
                new GeometryGuide("ib", (byte)0x01, -27273042329611L, 0L, -27273042329640L, false),
                new GeometryGuide("cd4", (byte)0x00, -27273042329601L, 1L, 4L, true),
                new GeometryGuide("cd2", (byte)0x00, -27273042329601L, 1L, 2L, true),
                new GeometryGuide("3cd4", (byte)0x00, -27273042329601L, 3L, 4L, true)
            },
            new GeometryGuide2[]{
                new GeometryGuide2(-27273042329637L, -27273042329614L, -27273042329642L),
                new GeometryGuide2(-27273042329623L, -27273042329607L, -27273042329643L),
                new GeometryGuide2(-27273042329636L, -27273042329618L, -27273042329644L),
                new GeometryGuide2(-27273042329635L, -27273042329607L, 0L)},
            new ShadowEffect2[]{
                new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316901L, 0L, 20000L, -27273042329608L, -27273042329614L),
                new ShadowEffect2(false, 27273042316902L, -10000L, 10000L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329636L, -27273042329611L)
            },
            new PathData[]{
                new PathData(new byte[]{(byte)0x01, (byte)0x05, (byte)0x02, (byte)0x05, (byte)0x00},
                    new long[] {-27273042329625L, -27273042329614L, -27273042329629L, -27273042329616L, -27273042329630L, -27273042329617L, -27273042329627L, -27273042329614L, -27273042329632L, -27273042329618L, -27273042329634L, -27273042329620L, -27273042329633L, -27273042329619L, -27273042329631L, -27273042329618L}, 0L, 0L, (byte)1, true, true)
            },
            new LongPair3(-27273042329638L, -27273042329640L), new LongPair3(-27273042329639L, -27273042329641L));
    }
}
