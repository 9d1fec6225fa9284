/*
 * Builds a fixed preset shape geometry: one named adjustment, eight named guides, four further
 * guide records, one shadow entry, one path and two point pairs. The whole object graph is built
 * from literals on each call, so the result never depends on earlier calls or shared state.
 */
package com.belvovio.signature.internal.slides;

class FormulaDefaults {
    public static ShapeGeometryGuide createDefaults() {
        // Each call builds new arrays and objects, so a caller may change the result without
        // affecting later calls. The only adjustment, named adj, starts at 16667. The guides named
        // 3cd4, cd2 and cd4 pass true as their last flag and the other five pass false. The single
        // path pairs a six-entry command byte array with a twelve-entry value array. Its last two
        // arguments are the two point pairs.
        return new ShapeGeometryGuide(new ShapeAdjustment[]{new ShapeAdjustment("adj", 16667L)}, new GeometryGuide[]{new GeometryGuide("a", (byte) 11, 0L, 27273042316901L, 50000L, false), new GeometryGuide("dx1", (byte) 0, -27273042329604L, -27273042329612L, 100000L, false), new GeometryGuide("x1", (byte) 1, -27273042329610L, 0L, -27273042329613L, false), new GeometryGuide("idx", (byte) 0, -27273042329613L, 29289L, 100000L, false), new GeometryGuide("ir", (byte) 1, -27273042329610L, 0L, -27273042329615L, false), new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true), new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true), new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true)}, new GeometryGuide2[]{new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329617L), new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329618L), new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329619L), new GeometryGuide2(-27273042329610L, -27273042329607L, 0L)}, new ShadowEffect2[]{new ShadowEffect2(false, 27273042316901L, 0L, 50000L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329614L, -27273042329609L)}, new PathData[]{new PathData(new byte[]{1, 2, 3, 2, 2, 0}, new long[]{-27273042329608L, -27273042329609L, -27273042329614L, -27273042329609L, -27273042329613L, -27273042329613L, -27273042329617L, -27273042329619L, -27273042329610L, -27273042329611L, -27273042329608L, -27273042329611L}, 0L, 0L, (byte) 1, true, true)}, new LongPair3(-27273042329608L, -27273042329609L), new LongPair3(-27273042329616L, -27273042329611L));
    }
}
