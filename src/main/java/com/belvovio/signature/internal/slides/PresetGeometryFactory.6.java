/*
 * Supplies the fixed geometry definition of one preset shape as a single ShapeGeometryGuide. It is
 * assembled from literal tables, with no input and no state.
 */
package com.belvovio.signature.internal.slides;

/**
 * Holds no fields, so create can be called any number of times.
 */
class PresetGeometryFactory {

    // Adjust values, guides, connection sites, adjust handles, paths and the two text box corners of the preset shape.
    public static ShapeGeometryGuide create() {

        // Every argument is a literal, so each call builds new objects holding the same values.
        // Within the guide table each entry has a name, a byte, three long operands and a boolean,
        // and only wd2, cd4, 3cd4 and cd2 pass true. The first two adjust handles fill their
        // second to fourth arguments and leave the next three as Long.MAX_VALUE; the third handle
        // does the reverse. Each path pairs a byte array with a long array, and only the third
        // path passes true as its sixth argument. The two trailing GeometryPoint arguments close
        // the constructor call.
        return new ShapeGeometryGuide(

                new ShapeAdjustment[] { (new ShapeAdjustment("adj1", (long)25000L)), (new ShapeAdjustment("adj2", (long)50000L)), (new ShapeAdjustment("adj3", (long)25000L))

                }
                ,

            new GeometryGuide[] { (new GeometryGuide("maxAdj2", (byte)0, 50000L, -27273042329602L, -27273042329604L, false)), (new GeometryGuide("a2", (byte)11, 0L, 27273042316902L, -27273042329612L, false)), (new GeometryGuide("a1", (byte)11, 0L, 27273042316901L, 100000L, false)), (new GeometryGuide("th", (byte)0, -27273042329604L, -27273042329614L, 100000L, false)), (new GeometryGuide("aw", (byte)0, -27273042329604L, -27273042329613L, 100000L, false)), (new GeometryGuide("q1", (byte)2, -27273042329615L, -27273042329616L, 4L, false)), (new GeometryGuide("wR", (byte)1, -27273042329654L, 0L, -27273042329617L, false)), (new GeometryGuide("q7", (byte)0, -27273042329618L, 2L, 1L, false)), (new GeometryGuide("q8", (byte)0, -27273042329619L, -27273042329619L, 1L, false)), (new GeometryGuide("q9", (byte)0, -27273042329615L, -27273042329615L, 1L, false)), (new GeometryGuide("q10", (byte)1, -27273042329620L, 0L, -27273042329621L, false)), (new GeometryGuide("q11", (byte)14, -27273042329622L, 0L, 0L, false)), (new GeometryGuide("idy", (byte)0, -27273042329623L, -27273042329603L, -27273042329619L, false)), (new GeometryGuide("maxAdj3", (byte)0, 100000L, -27273042329624L, -27273042329604L, false)), (new GeometryGuide("a3", (byte)11, 0L, 27273042316903L, -27273042329625L, false)), (new GeometryGuide("ah", (byte)0, -27273042329604L, 27273042316903L, 100000L, false)), (new GeometryGuide("x3", (byte)1, -27273042329618L, -27273042329615L, 0L, false)), (new GeometryGuide("q2", (byte)0, -27273042329603L, -27273042329603L, 1L, false)), (new GeometryGuide("q3", (byte)0, -27273042329627L, -27273042329627L, 1L, false)), (new GeometryGuide("q4", (byte)1, -27273042329629L, 0L, -27273042329630L, false)), (new GeometryGuide("q5", (byte)14, -27273042329631L, 0L, 0L, false)), (new GeometryGuide("dx", (byte)0, -27273042329632L, -27273042329618L, -27273042329603L, false)), (new GeometryGuide("x5", (byte)1, -27273042329618L, -27273042329633L, 0L, false)), (new GeometryGuide("x7", (byte)1, -27273042329628L, -27273042329633L, 0L, false)), (new GeometryGuide("q6", (byte)1, -27273042329616L, 0L, -27273042329615L, false)), (new GeometryGuide("dh", (byte)0, -27273042329636L, 1L, 2L, false)), (new GeometryGuide("x4", (byte)1, -27273042329634L, 0L, -27273042329637L, false)), (new GeometryGuide("x8", (byte)1, -27273042329635L, -27273042329637L, 0L, false)), (new GeometryGuide("aw2", (byte)0, -27273042329616L, 1L, 2L, false)), (new GeometryGuide("x6", (byte)1, -27273042329610L, 0L, -27273042329640L, false)), (new GeometryGuide("y1", (byte)1, -27273042329609L, -27273042329627L, 0L, false)), (new GeometryGuide("swAng", (byte)5, -27273042329627L, -27273042329633L, 0L, false)), (new GeometryGuide("mswAng", (byte)1, 0L, 0L, -27273042329643L, false)), (new GeometryGuide("iy", (byte)1, -27273042329609L, -27273042329624L, 0L, false)), (new GeometryGuide("ix", (byte)2, -27273042329618L, -27273042329628L, 2L, false)), (new GeometryGuide("q12", (byte)0, -27273042329615L, 1L, 2L, false)), (new GeometryGuide("dang2", (byte)5, -27273042329624L, -27273042329647L, 0L, false)), (new GeometryGuide("swAng2", (byte)1, -27273042329648L, 0L, -27273042329643L, false)), (new GeometryGuide("mswAng2", (byte)1, 0L, 0L, -27273042329649L, false)), (new GeometryGuide("stAng3", (byte)1, -27273042329655L, 0L, -27273042329643L, false)), (new GeometryGuide("swAng3", (byte)1, -27273042329643L, -27273042329648L, 0L, false)), (new GeometryGuide("stAng2", (byte)1, -27273042329655L, 0L, -27273042329648L, false)), (new GeometryGuide("wd2", (byte)0, -27273042329602L, 1L, 2L, true)), (new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true)), (new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true)), (new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true))

                }
                ,

            new ConnectionSite[] { (new ConnectionSite(-27273042329641L, -27273042329609L, -27273042329656L)), (new ConnectionSite(-27273042329638L, -27273042329642L, -27273042329656L)), (new ConnectionSite(-27273042329647L, -27273042329609L, -27273042329656L)), (new ConnectionSite(-27273042329646L, -27273042329611L, -27273042329655L)), (new ConnectionSite(-27273042329639L, -27273042329642L, 0L))

                }
                ,

            new AdjustHandle[] { (new AdjustHandle(false, 27273042316901L, 0L, -27273042329613L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329635L, -27273042329642L)), (new AdjustHandle(false, 27273042316902L, 0L, -27273042329612L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329638L, -27273042329609L)), (new AdjustHandle(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316903L, 0L, -27273042329625L, -27273042329610L, -27273042329642L))

                }
                ,

            new PathData[] { (new PathData(new byte[] { (byte)1, (byte)2, (byte)2, (byte)3, (byte)3, (byte)2, (byte)0 }, new long[] { -27273042329641L, -27273042329609L, -27273042329639L, -27273042329642L, -27273042329635L, -27273042329642L, -27273042329618L, -27273042329603L, -27273042329651L, -27273042329652L, -27273042329618L, -27273042329603L, -27273042329653L, -27273042329649L, -27273042329638L, -27273042329642L }, 0L, 0L, (byte)1, false, false)), (new PathData(new byte[] { (byte)1, (byte)3, (byte)2, (byte)3, (byte)0 }, new long[] { -27273042329618L, -27273042329611L, -27273042329618L, -27273042329603L, -27273042329655L, -27273042329655L, -27273042329615L, -27273042329609L, -27273042329618L, -27273042329603L, -27273042329657L, -5400000L }, 0L, 0L, (byte)5, false, false)), (new PathData(new byte[] { (byte)1, (byte)3, (byte)2, (byte)2, (byte)2, (byte)2, (byte)3, (byte)2, (byte)3, (byte)2, (byte)3 }, new long[] { -27273042329646L, -27273042329645L, -27273042329618L, -27273042329603L, -27273042329653L, -27273042329649L, -27273042329638L, -27273042329642L, -27273042329641L, -27273042329609L, -27273042329639L, -27273042329642L, -27273042329635L, -27273042329642L, -27273042329618L, -27273042329603L, -27273042329651L, -27273042329643L, -27273042329618L, -27273042329611L, -27273042329618L, -27273042329603L, -27273042329655L, -27273042329655L, -27273042329615L, -27273042329609L, -27273042329618L, -27273042329603L, -27273042329657L, -5400000L }, 0L, 0L, (byte)0, true, false))

                }
                , new GeometryPoint(-27273042329608L, -27273042329609L), new GeometryPoint(-27273042329610L, -27273042329611L));

    }
}
