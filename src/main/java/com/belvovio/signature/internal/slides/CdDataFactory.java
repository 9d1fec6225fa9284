/*
 * Builds a fixed shape geometry model from constant data: no adjustments, four named guides, four
 * three-value guides, one path and two trailing value pairs. Each call constructs a new instance
 * with new arrays.
 */
package com.belvovio.signature.internal.slides;

class CdDataFactory {
    public static ShapeGeometryGuide createCdModel() {
        return new ShapeGeometryGuide(new ShapeAdjustment[0], new GeometryGuide[]{new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true), new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true), new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true), new GeometryGuide("hd5", (byte) 0, -27273042329603L, 1L, 5L, true)}, new GeometryGuide2[]{new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329612L), new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329613L), new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329614L), new GeometryGuide2(-27273042329610L, -27273042329607L, 0L)}, null, new PathData[]{new PathData(new byte[]{1, 2, 2, 2, 2, 0}, new long[]{0L, 1L, 1L, 0L, 5L, 0L, 5L, 5L, 0L, 5L}, 5L, 5L, (byte) 1, true, true)}, new LongPair3(-27273042329608L, -27273042329615L), new LongPair3(-27273042329610L, -27273042329611L));
    }
}
