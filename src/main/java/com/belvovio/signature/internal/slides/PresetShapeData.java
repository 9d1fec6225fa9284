/*
 * Builds one fixed preset shape description from constants only, with no input. It is a single
 * nested ShapeGeometryGuide literal holding one adjustment named adj, seven guides, eight
 * GeometryGuide2 entries, one shadow entry, six paths and two LongPair3 values. Many entries refer
 * to the same large negative constants, so changing one value may need matching changes elsewhere
 * in the literal.
 */
package com.belvovio.signature.internal.slides;

/**
 * Holds only a static factory and no state.
 */
class PresetShapeData
{
	/// <summary>
	/// Creates the preset shape geometry.
	/// </summary>
	public static ShapeGeometryGuide createPresetGeometry()
	{
		// Paths 0 to 4 each pair five command codes with eight values, which is four non-zero
		// codes at two values each. Path 5 has 18 codes, 16 of them non-zero, and 32 values, so
		// the same two-per-code pattern holds. Changing one array without the other breaks this
		// pattern. Paths 0 to 4 pass the bytes 1, 3, 5, 2 and 4 with false, and path 5 passes 0
		// with true. Guides cd4, cd2 and 3cd4 share a first argument and differ only by the pairs
		// 1/4, 1/2 and 3/4. The shadow entry repeats guide a's constant together with 0 and 50000.
		ShapeGeometryGuide res = new ShapeGeometryGuide(
			new ShapeAdjustment[] {
				new ShapeAdjustment("adj", 12500L)
			},
				new GeometryGuide[] {
					new GeometryGuide("a", (byte)11, 0L, 27273042316901L, 50000L, false),
					new GeometryGuide("x1", (byte)0, -27273042329604L, -27273042329612L, 100000L, false),
					new GeometryGuide("x2", (byte)1, -27273042329610L, 0L, -27273042329613L, false),
					new GeometryGuide("y2", (byte)1, -27273042329611L, 0L, -27273042329613L, false),

					new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true),
					new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
					new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true),
				},
				new GeometryGuide2[] {
					new GeometryGuide2(-27273042329610L, -27273042329607L, 0L),
					new GeometryGuide2(-27273042329614L, -27273042329607L, 0L),
					new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329616L),
					new GeometryGuide2(-27273042329606L, -27273042329615L, -27273042329616L),
					new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329617L),
					new GeometryGuide2(-27273042329613L, -27273042329607L, -27273042329617L),
					new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329618L),
					new GeometryGuide2(-27273042329606L, -27273042329613L, -27273042329618L),
				}, new ShadowEffect2[] {
					new ShadowEffect2(false, 27273042316901L, 0L, 50000L, Long.MAX_VALUE, Long.MAX_VALUE,
								Long.MAX_VALUE, -27273042329613L, -27273042329609L)
				}, new PathData[] {
					// 0
					new PathData(new byte[] {1, 2, 2, 2, 0}, new long[] {
											-27273042329613L, -27273042329613L, -27273042329614L, -27273042329613L,
													   -27273042329614L, -27273042329615L,
													   -27273042329613L, -27273042329615L, }, 0L, 0L, (byte)1, false, false
					),
					// 1
					new PathData(new byte[] {1, 2, 2, 2, 0}, new long[] {
											-27273042329608L, -27273042329609L, -27273042329610L, -27273042329609L,
													   -27273042329614L, -27273042329613L,
													   -27273042329613L, -27273042329613L, }, 0L, 0L, (byte)3, false, false
					),
					// 2
					new PathData(new byte[] {1, 2, 2, 2, 0}, new long[] {
											-27273042329608L, -27273042329611L, -27273042329613L, -27273042329615L,
													   -27273042329614L, -27273042329615L,
													   -27273042329610L, -27273042329611L, }, 0L, 0L, (byte)5, false, false
					),
					// 3
					new PathData(new byte[] {1, 2, 2, 2, 0}, new long[] {
											-27273042329608L, -27273042329609L, -27273042329613L, -27273042329613L,
													   -27273042329613L, -27273042329615L,
													   -27273042329608L, -27273042329611L, }, 0L, 0L, (byte)2, false, false
					),
					// 4
					new PathData(new byte[] {1, 2, 2, 2, 0}, new long[] {
											-27273042329610L, -27273042329609L, -27273042329610L, -27273042329611L,
													   -27273042329614L, -27273042329615L,
													   -27273042329614L, -27273042329613L, }, 0L, 0L, (byte)4, false, false
					),
					// 5
					new PathData(new byte[] {
							1, 2, 2, 2, 0, 1, 2, 2, 2, 0, 1, 2, 1, 2, 1, 2, 1, 2,
					}, new long[] {
							-27273042329608L, -27273042329609L, -27273042329610L, -27273042329609L,
							   -27273042329610L, -27273042329611L, -27273042329608L, -27273042329611L,
							   -27273042329613L, -27273042329613L, -27273042329614L, -27273042329613L,
							   -27273042329614L, -27273042329615L, -27273042329613L, -27273042329615L,
							   -27273042329608L, -27273042329609L, -27273042329613L, -27273042329613L,
							   -27273042329608L, -27273042329611L, -27273042329613L, -27273042329615L,
							   -27273042329610L, -27273042329609L, -27273042329614L, -27273042329613L,
							   -27273042329610L, -27273042329611L, -27273042329614L, -27273042329615L
					}, 0L, 0L, (byte)0, true, false
					),
				}, new LongPair3(-27273042329613L, -27273042329613L),
				new LongPair3(-27273042329614L, -27273042329615L)
		);

		// Each call builds a new geometry object, so callers never share one instance.
		return res;
	}
}
