/*
 * Builds the geometry description of one shape entirely from constant tables and passes them all
 * to the ShapeGeometryGuide constructor. The tables are one adjustment named adj with default
 * 37500, 37 named guides, 12 three-value entries, one ShadowEffect2 entry, one path and two
 * trailing LongPair3 values. Each guide takes a name, a byte code, three long operands and a
 * boolean. Operands are either plain literals or large negative long values that recur across the
 * guides, entries, path and trailing pairs, so the tables stay consistent only while every
 * occurrence of such a value is edited together.
 */
package com.belvovio.signature.internal.slides;

/**
 * Holds no state; its only member is the static factory below, so nothing has to be created or
 * initialised before calling it.
 */
class AdjustableShapeGeometryFactory {
    /**
     * Allocates every array and object anew on each call, so a caller that changes the returned
     * tables cannot affect later results. The guide list keeps a fixed split: the first 30 guides,
     * a through yAdj, pass false as their last argument, and the final seven pass true.
     */
    public static ShapeGeometryGuide buildAdjustableGeometry() {
        // Guide a and the ShadowEffect2 entry both carry the values 0, 27273042316901 and 50000,
        // in different positions. Each of the 12 entries repeats, as its first two values, one of
        // the path's odd-numbered operand pairs (1st, 3rd, up to 23rd), and the two trailing
        // LongPair3 values occur in the path as its 4th and 16th pairs. The path has 25 command
        // bytes, 24 of them nonzero, against 48 operand values, exactly two per nonzero command;
        // keep that ratio when editing.
        return new ShapeGeometryGuide(new ShapeAdjustment[]{
                new ShapeAdjustment("adj", 37500L)
        }, new GeometryGuide[]{
                new GeometryGuide("a", (byte) 11, 0L, 27273042316901L, 50000L, false),
                new GeometryGuide("dx1", (byte) 7, -27273042329642L, 1800000L, 0L, false),
                new GeometryGuide("dy1", (byte) 13, -27273042329643L, 3600000L, 0L, false),
                new GeometryGuide("x1", (byte) 1, -27273042329606L, 0L, -27273042329613L, false),
                new GeometryGuide("x3", (byte) 0, -27273042329602L, 3L, 4L, false),
                new GeometryGuide("x4", (byte) 1, -27273042329606L, -27273042329613L, 0L, false),
                new GeometryGuide("y1", (byte) 1, -27273042329607L, 0L, -27273042329614L, false),
                new GeometryGuide("y3", (byte) 0, -27273042329603L, 3L, 4L, false),
                new GeometryGuide("y4", (byte) 1, -27273042329607L, -27273042329614L, 0L, false),
                new GeometryGuide("iwd2", (byte) 0, -27273042329642L, -27273042329612L, 50000L, false),
                new GeometryGuide("ihd2", (byte) 0, -27273042329643L, -27273042329612L, 50000L, false),
                new GeometryGuide("sdx1", (byte) 7, -27273042329621L, 900000L, 0L, false),
                new GeometryGuide("sdx2", (byte) 7, -27273042329621L, 2700000L, 0L, false),
                new GeometryGuide("sdx3", (byte) 7, -27273042329621L, 4500000L, 0L, false),
                new GeometryGuide("sdy1", (byte) 13, -27273042329622L, 4500000L, 0L, false),
                new GeometryGuide("sdy2", (byte) 13, -27273042329622L, 2700000L, 0L, false),
                new GeometryGuide("sdy3", (byte) 13, -27273042329622L, 900000L, 0L, false),
                new GeometryGuide("sx1", (byte) 1, -27273042329606L, 0L, -27273042329623L, false),
                new GeometryGuide("sx2", (byte) 1, -27273042329606L, 0L, -27273042329624L, false),
                new GeometryGuide("sx3", (byte) 1, -27273042329606L, 0L, -27273042329625L, false),
                new GeometryGuide("sx4", (byte) 1, -27273042329606L, -27273042329625L, 0L, false),
                new GeometryGuide("sx5", (byte) 1, -27273042329606L, -27273042329624L, 0L, false),
                new GeometryGuide("sx6", (byte) 1, -27273042329606L, -27273042329623L, 0L, false),
                new GeometryGuide("sy1", (byte) 1, -27273042329607L, 0L, -27273042329626L, false),
                new GeometryGuide("sy2", (byte) 1, -27273042329607L, 0L, -27273042329627L, false),
                new GeometryGuide("sy3", (byte) 1, -27273042329607L, 0L, -27273042329628L, false),
                new GeometryGuide("sy4", (byte) 1, -27273042329607L, -27273042329628L, 0L, false),
                new GeometryGuide("sy5", (byte) 1, -27273042329607L, -27273042329627L, 0L, false),
                new GeometryGuide("sy6", (byte) 1, -27273042329607L, -27273042329626L, 0L, false),
                new GeometryGuide("yAdj", (byte) 1, -27273042329607L, 0L, -27273042329622L, false),
                new GeometryGuide("wd2", (byte) 0, -27273042329602L, 1L, 2L, true),
                new GeometryGuide("hd2", (byte) 0, -27273042329603L, 1L, 2L, true),
                new GeometryGuide("hd4", (byte) 0, -27273042329603L, 1L, 4L, true),
                new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true),
                new GeometryGuide("wd4", (byte) 0, -27273042329602L, 1L, 4L, true),
                new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
                new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true)
        }, new GeometryGuide2[]{
                new GeometryGuide2(-27273042329617L, -27273042329644L, 0L),
                new GeometryGuide2(-27273042329610L, -27273042329607L, 0L),
                new GeometryGuide2(-27273042329617L, -27273042329619L, 0L),
                new GeometryGuide2(-27273042329616L, -27273042329620L, -27273042329645L),
                new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329645L),
                new GeometryGuide2(-27273042329646L, -27273042329620L, -27273042329645L),
                new GeometryGuide2(-27273042329615L, -27273042329619L, -27273042329647L),
                new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329647L),
                new GeometryGuide2(-27273042329615L, -27273042329644L, -27273042329647L),
                new GeometryGuide2(-27273042329646L, -27273042329618L, -27273042329648L),
                new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329648L),
                new GeometryGuide2(-27273042329616L, -27273042329618L, -27273042329648L)
        }, new ShadowEffect2[]{
                new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316901L, 0L, 50000L, -27273042329606L, -27273042329641L)
        }, new PathData[]{
                new PathData(new byte[]{1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0}, new long[]{
                        -27273042329608L, -27273042329607L, -27273042329629L, -27273042329637L, -27273042329615L, -27273042329644L, -27273042329630L, -27273042329636L, -27273042329646L,
                        -27273042329618L, -27273042329631L, -27273042329635L, -27273042329606L, -27273042329609L, -27273042329632L, -27273042329635L, -27273042329616L, -27273042329618L,
                        -27273042329633L, -27273042329636L, -27273042329617L, -27273042329644L, -27273042329634L, -27273042329637L, -27273042329610L, -27273042329607L, -27273042329634L,
                        -27273042329638L, -27273042329617L, -27273042329619L, -27273042329633L, -27273042329639L, -27273042329616L, -27273042329620L, -27273042329632L, -27273042329640L,
                        -27273042329606L, -27273042329611L, -27273042329631L, -27273042329640L, -27273042329646L, -27273042329620L, -27273042329630L, -27273042329639L, -27273042329615L,
                        -27273042329619L, -27273042329629L, -27273042329638L
                }, 0L, 0L, (byte) 1, true, true)
        }, new LongPair3(-27273042329630L, -27273042329636L), new LongPair3(-27273042329633L, -27273042329639L));
    }
}
