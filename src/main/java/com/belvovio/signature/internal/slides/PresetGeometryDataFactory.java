/*
 * Builds the fixed geometry definition of one preset shape as a ShapeGeometryGuide, from constant
 * arrays only. Each call creates new arrays and objects, so no instance is shared between callers.
 */
package com.belvovio.signature.internal.slides;

class PresetGeometryDataFactory {
    /**
     * Takes no input; the shape is fully fixed by the literals below, and nothing is cached
     * between calls.
     */
    public static ShapeGeometryGuide createPresetGeometry() {
        // Arguments, in order: three named adjustments (adj 19098, hf 105146, vf 110557), 33
        // guides, five GeometryGuide2 entries, one ShadowEffect2, one PathData and two LongPair3
        // values. Only the last five guides (wd2, hd2, 3cd4, cd2, cd4) pass true as their final
        // flag. The path's command bytes are one 1, nine 2s and a closing 0. Its long array holds
        // 20 values, that is ten pairs, matching the ten non-zero commands. Identical large
        // negative constants recur across guides, GeometryGuide2 entries, the shadow and the path,
        // so edit any of them together with every place the same value appears.
        return new ShapeGeometryGuide(new ShapeAdjustment[]{
                new ShapeAdjustment("adj", 19098L),
                new ShapeAdjustment("hf", 105146L),
                new ShapeAdjustment("vf", 110557L)
        }, new GeometryGuide[]{
                new GeometryGuide("a", (byte) 11, 0L, 27273042316901L, 50000L, false),
                new GeometryGuide("swd2", (byte) 0, -27273042329640L, 27273042316902L, 100000L, false),
                new GeometryGuide("shd2", (byte) 0, -27273042329641L, 27273042316903L, 100000L, false),
                new GeometryGuide("svc", (byte) 0, -27273042329607L, 27273042316903L, 100000L, false),
                new GeometryGuide("dx1", (byte) 7, -27273042329613L, 1080000L, 0L, false),
                new GeometryGuide("dx2", (byte) 7, -27273042329613L, 18360000L, 0L, false),
                new GeometryGuide("dy1", (byte) 13, -27273042329614L, 1080000L, 0L, false),
                new GeometryGuide("dy2", (byte) 13, -27273042329614L, 18360000L, 0L, false),
                new GeometryGuide("x1", (byte) 1, -27273042329606L, 0L, -27273042329616L, false),
                new GeometryGuide("x2", (byte) 1, -27273042329606L, 0L, -27273042329617L, false),
                new GeometryGuide("x3", (byte) 1, -27273042329606L, -27273042329617L, 0L, false),
                new GeometryGuide("x4", (byte) 1, -27273042329606L, -27273042329616L, 0L, false),
                new GeometryGuide("y1", (byte) 1, -27273042329615L, 0L, -27273042329618L, false),
                new GeometryGuide("y2", (byte) 1, -27273042329615L, 0L, -27273042329619L, false),
                new GeometryGuide("iwd2", (byte) 0, -27273042329613L, -27273042329612L, 50000L, false),
                new GeometryGuide("ihd2", (byte) 0, -27273042329614L, -27273042329612L, 50000L, false),
                new GeometryGuide("sdx1", (byte) 7, -27273042329626L, 20520000L, 0L, false),
                new GeometryGuide("sdx2", (byte) 7, -27273042329626L, 3240000L, 0L, false),
                new GeometryGuide("sdy1", (byte) 13, -27273042329627L, 3240000L, 0L, false),
                new GeometryGuide("sdy2", (byte) 13, -27273042329627L, 20520000L, 0L, false),
                new GeometryGuide("sx1", (byte) 1, -27273042329606L, 0L, -27273042329628L, false),
                new GeometryGuide("sx2", (byte) 1, -27273042329606L, 0L, -27273042329629L, false),
                new GeometryGuide("sx3", (byte) 1, -27273042329606L, -27273042329629L, 0L, false),
                new GeometryGuide("sx4", (byte) 1, -27273042329606L, -27273042329628L, 0L, false),
                new GeometryGuide("sy1", (byte) 1, -27273042329615L, 0L, -27273042329630L, false),
                new GeometryGuide("sy2", (byte) 1, -27273042329615L, 0L, -27273042329631L, false),
                new GeometryGuide("sy3", (byte) 1, -27273042329615L, -27273042329627L, 0L, false),
                new GeometryGuide("yAdj", (byte) 1, -27273042329615L, 0L, -27273042329627L, false),
                new GeometryGuide("wd2", (byte) 0, -27273042329602L, 1L, 2L, true),
                new GeometryGuide("hd2", (byte) 0, -27273042329603L, 1L, 2L, true),
                new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true),
                new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
                new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true)
        }, new GeometryGuide2[]{
                new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329642L),
                new GeometryGuide2(-27273042329620L, -27273042329624L, -27273042329643L),
                new GeometryGuide2(-27273042329621L, -27273042329625L, -27273042329644L),
                new GeometryGuide2(-27273042329622L, -27273042329625L, -27273042329644L),
                new GeometryGuide2(-27273042329623L, -27273042329624L, 0L)
        }, new ShadowEffect2[]{
                new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316901L, 0L, 50000L, -27273042329606L, -27273042329639L)
        }, new PathData[]{
                new PathData(new byte[]{1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0}, new long[]{
                        -27273042329620L, -27273042329624L,
                        -27273042329633L, -27273042329636L,
                        -27273042329606L, -27273042329609L,
                        -27273042329634L, -27273042329636L,
                        -27273042329623L, -27273042329624L,
                        -27273042329635L, -27273042329637L,
                        -27273042329622L, -27273042329625L,
                        -27273042329606L, -27273042329638L,
                        -27273042329621L, -27273042329625L,
                        -27273042329632L, -27273042329637L
                }, 0L, 0L, (byte) 1, true, true)
        }, new LongPair3(-27273042329632L, -27273042329636L), new LongPair3(-27273042329635L, -27273042329638L));
    }
}
