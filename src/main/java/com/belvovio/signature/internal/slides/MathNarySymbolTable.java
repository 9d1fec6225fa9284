/*
 * Builds one fixed geometry description: no adjustments, five named guides, four GeometryGuide2
 * entries, three paths and two LongPair3 values. Each call returns a new object.
 */
package com.belvovio.signature.internal.slides;

class MathNarySymbolTable {

	public static ShapeGeometryGuide build() {
		// The first and third paths share the same command bytes and coordinates and differ only
		// in the trailing byte and the two flags; the second path has two commands and four
		// values.
		return new ShapeGeometryGuide(
			new ShapeAdjustment[0],
			new GeometryGuide[] {
				new GeometryGuide("x4", (byte)0, -27273042329602L, 3L, 4L, false),
				new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true),
				new GeometryGuide("wd4", (byte)0, -27273042329602L, 1L, 4L, true),
				new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
				new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true)
			},
			new GeometryGuide2[] {
				new GeometryGuide2(-27273042329612L, -27273042329607L, 0L),
				new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329613L),
				new GeometryGuide2(-27273042329614L, -27273042329607L, -27273042329615L),
				new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329616L)
			},
			null,
			new PathData[] {
				new PathData(
					new byte[] { 1, 2, 2, 0 },
					new long[] { 0L, 0L, 2L, 0L, 1L, 2L },
					2L, 2L, (byte)1, false, false),
				new PathData(
					new byte[] { 1, 2 },
					new long[] { 2L, 4L, 3L, 4L },
					5L, 5L, (byte)0, true, false),
				new PathData(
					new byte[] { 1, 2, 2, 0 },
					new long[] { 0L, 0L, 2L, 0L, 1L, 2L },
					2L, 2L, (byte)0, true, true)
			},
			new LongPair3(-27273042329614L, -27273042329609L),
			new LongPair3(-27273042329612L, -27273042329607L));
	}
}
