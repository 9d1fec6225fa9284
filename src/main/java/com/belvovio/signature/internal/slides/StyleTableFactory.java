/*
 * Builds, from constant tables only, the geometry description of one preset shape as a
 * ShapeGeometryGuide. The object is assembled from an empty adjustment array, named guide
 * formulas, GeometryGuide2 entries, four drawing paths and two LongPair3 values. No state is read
 * or kept between calls.
 */
package com.belvovio.signature.internal.slides;

/**
     * Creates the geometry data of a preset shape.
     */
    class StyleTableFactory {
        /**
         * Takes no input and allocates every array and object anew, so each call returns a
         * separate ShapeGeometryGuide that a caller can change without affecting results handed to
         * other callers.
         */
        public static ShapeGeometryGuide createDefaultStyles() {
            // The adjustment array is empty, so this shape defines no adjustment values. There are
            // 23 guides: dx2, g9 through g27, then cd4, cd2 and 3cd4. Their byte argument is 1 for
            // g9–g12 and g19–g26 and 0 for all others. Only cd4, cd2 and 3cd4 pass true as the
            // last argument. The large negative long constants recur across the guides, the four
            // GeometryGuide2 entries, the paths and the final pairs.
            ShapeGeometryGuide shapeGeometry = new ShapeGeometryGuide(new ShapeAdjustment[0],
                new GeometryGuide[] {
                    new GeometryGuide("dx2", (byte)0, -27273042329604L, 3l, 8l, false),
                    new GeometryGuide("g9", (byte)1, -27273042329607L, 0l, -27273042329612L, false),
                    new GeometryGuide("g10", (byte)1, -27273042329607L, -27273042329612L, 0l, false),
                    new GeometryGuide("g11", (byte)1, -27273042329606L, 0l, -27273042329612L, false),
                    new GeometryGuide("g12", (byte)1, -27273042329606L, -27273042329612L, 0l, false),
                    new GeometryGuide("g13", (byte)0, -27273042329604L, 3l, 4l, false),
                    new GeometryGuide("g14", (byte)0, -27273042329617L, 7l, 8l, false),
                    new GeometryGuide("g15", (byte)0, -27273042329617L, 3l, 4l, false),
                    new GeometryGuide("g16", (byte)0, -27273042329617L, 5l, 8l, false),
                    new GeometryGuide("g17", (byte)0, -27273042329617L, 3l, 8l, false),
                    new GeometryGuide("g18", (byte)0, -27273042329617L, 1l, 4l, false),
                    new GeometryGuide("g19", (byte)1, -27273042329613L, -27273042329619L, 0l, false),
                    new GeometryGuide("g20", (byte)1, -27273042329613L, -27273042329620L, 0l, false),
                    new GeometryGuide("g21", (byte)1, -27273042329613L, -27273042329622L, 0l, false),
                    new GeometryGuide("g22", (byte)1, -27273042329615L, -27273042329618L, 0l, false),
                    new GeometryGuide("g23", (byte)1, -27273042329615L, -27273042329619L, 0l, false),
                    new GeometryGuide("g24", (byte)1, -27273042329615L, -27273042329620L, 0l, false),
                    new GeometryGuide("g25", (byte)1, -27273042329615L, -27273042329621L, 0l, false),
                    new GeometryGuide("g26", (byte)1, -27273042329615L, -27273042329622L, 0l, false),
                    new GeometryGuide("g27", (byte)0, -27273042329617L, 1l, 8l, false),
                    new GeometryGuide("cd4", (byte)0, -27273042329601L, 1l, 4l, true),
                    new GeometryGuide("cd2", (byte)0, -27273042329601L, 1l, 2l, true),
                    new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3l, 4l, true)
                }, 
                new GeometryGuide2[] {
                    new GeometryGuide2(-27273042329610L, -27273042329607L, 0l),
                    new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329632L),
                    new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329633L),
                    new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329634L)
                }, null,
                new PathData[] {
                    new PathData( 
                        new byte[] {1, 2, 2, 2, 0, 1, 2, 2, 2, 2, 3, 2, 3, 2, 2, 2, 3, 2, 3, 2, 0 },
                        new long[] {
                            -27273042329608L, -27273042329609L, -27273042329610L,
                            -27273042329609L, -27273042329610L, -27273042329611L,
                            -27273042329608L, -27273042329611L, -27273042329616L,
                            -27273042329625L, -27273042329627L, -27273042329613L,
                            -27273042329606L, -27273042329625L, -27273042329628L,
                            -27273042329625L, -27273042329628L, -27273042329624L,
                            -27273042329631L, -27273042329631L, 0l,
                            -27273042329632L, -27273042329629L, -27273042329623L,
                            -27273042329631L, -27273042329631L, -27273042329632L,
                            -27273042329632L, -27273042329630L, -27273042329625L,
                            -27273042329615L, -27273042329625L, -27273042329615L,
                            -27273042329624L, -27273042329621L, -27273042329621L,
                            -27273042329633L, -5400000l, -27273042329606L,
                            -27273042329614L, -27273042329621L, -27273042329621L,
                            -27273042329632L, -5400000l, -27273042329626L,
                            -27273042329625l
                        },
                        0l, 0l, (byte)1, false, false
                    ),
                    new PathData( 
                        new byte[] {
                            1, 2, 2, 2, 2, 3, 2, 3, 2,
                            2, 2, 3, 2, 3, 2, 0
                        },
                        new long[] {
                            -27273042329616L, -27273042329625L, -27273042329627L,
                            -27273042329613L, -27273042329606L, -27273042329625L,
                            -27273042329628L, -27273042329625L, -27273042329628L,
                            -27273042329624L, -27273042329631L, -27273042329631L,
                            0l, -27273042329632L, -27273042329629L,
                            -27273042329623L, -27273042329631L, -27273042329631L,
                            -27273042329632L, -27273042329632L, -27273042329630L,
                            -27273042329625L, -27273042329615L, -27273042329625L,
                            -27273042329615L, -27273042329624L, -27273042329621L,
                            -27273042329621L, -27273042329633L, -5400000l,
                            -27273042329606L, -27273042329614L, -27273042329621L,
                            -27273042329621L, -27273042329632L, -5400000l,
                            -27273042329626L, -27273042329625l
                        },
                        0l, 0l, (byte)4, false, false
                    ),
                    new PathData(
                        new byte[] {
                            1, 2, 2, 3, 2, 3, 2, 2, 2,
                            3, 2, 3, 2, 2, 2, 0
                        },
                        new long[] {
                            -27273042329616l, -27273042329625l, -27273042329626l,
                            -27273042329625l, -27273042329626l, -27273042329624l,
                            -27273042329621l, -27273042329621l, 0l,
                            -27273042329632l, -27273042329629l, -27273042329614l,
                            -27273042329621l, -27273042329621l, -27273042329632l,
                            -27273042329632l, -27273042329615l, -27273042329625l,
                            -27273042329630l, -27273042329625l, -27273042329630l,
                            -27273042329624l, -27273042329631l, -27273042329631l,
                            -27273042329633l, -5400000l, -27273042329606l,
                            -27273042329623l, -27273042329631l, -27273042329631l,
                            -27273042329632l, -5400000l, -27273042329628l,
                            -27273042329625l, -27273042329606l, -27273042329625l,
                            -27273042329627l, -27273042329613l
                        },
                        0l, 0l, (byte)0, true, false
                    ),
                    new PathData(
                        new byte[] { 
                            1, 2, 2, 2, 0
                        }, 
                        new long[] {
                            -27273042329608l, -27273042329609l, -27273042329610l,
                            -27273042329609l, -27273042329610l, -27273042329611l,
                            -27273042329608l, -27273042329611l
                        },
                        0l, 0l, (byte)0, true, true
                    )
                },
                new LongPair3(-27273042329608l, -27273042329609l), new LongPair3(-27273042329610l, -27273042329611l) );
                 
            // Each path pairs a byte array with a long array, then a trailing byte (1, 4, 0, 0)
            // and two booleans that differ per path. The first path's 21 bytes are the fourth
            // path's 5 followed by the second path's 16. Its 46 longs are likewise the fourth
            // path's 8 followed by the second path's 38, so changing one of these paths alone
            // breaks that repetition. The two LongPair3 values repeat the first and third pairs of
            // longs in the fourth path.
            return shapeGeometry;
        }
    }
