/*
 * Builds one preset shape geometry from constant tables: two named adjustments, a chain of named
 * formula guides, six GeometryGuide2 entries, two ShadowEffect2 entries, a single path and two
 * LongPair3 values passed last.
 */
package com.belvovio.signature.internal.slides;

class PresetGeometryFactory14 {
	/**
	 * Every call constructs new arrays and objects, so each caller gets its own geometry instance.
	 */
	public static ShapeGeometryGuide createShapeGeometry() {
		// The adjustments adj1 and adj2 start at 23520 and 11760. Guides are listed in a fixed
		// order, and the last three, cd4, cd2 and 3cd4, are the only ones whose final flag is
		// true. The path holds ten command bytes, two identical runs of 1, 2, 2, 2, 0, together
		// with sixteen long values. The constants 27273042316901L and 36745 appear both in guide
		// a1 and in the first ShadowEffect2 entry, and 27273042316902L appears both in guide a2
		// and in the second.
		return new ShapeGeometryGuide(new ShapeAdjustment[]
			{ 
				new ShapeAdjustment("adj1", 23520), 
				new ShapeAdjustment("adj2", 11760)
			}, 
				new GeometryGuide[]
			{ 
				new GeometryGuide("a1", (byte)11, 0, 27273042316901L, 36745, false), 
				new GeometryGuide("2a1", (byte)0, -27273042329612L, 2, 1, false), 
				new GeometryGuide("mAdj2", (byte)1, 100000, 0, -27273042329613L, false), 
				new GeometryGuide("a2", (byte)11, 0, 27273042316902L, -27273042329614L, false), 
				new GeometryGuide("dy1", (byte)0, -27273042329603L, -27273042329612L, 100000, false), 
				new GeometryGuide("dy2", (byte)0, -27273042329603L, -27273042329615L, 200000, false), 
				new GeometryGuide("dx1", (byte)0, -27273042329602L, 73490, 200000, false), 
				new GeometryGuide("y2", (byte)1, -27273042329607L, 0, -27273042329617L, false), 
				new GeometryGuide("y3", (byte)1, -27273042329607L, -27273042329617L, 0, false), 
				new GeometryGuide("y1", (byte)1, -27273042329619L, 0, -27273042329616L, false), 
				new GeometryGuide("y4", (byte)1, -27273042329620L, -27273042329616L, 0, false), 
				new GeometryGuide("x1", (byte)1, -27273042329606L, 0, -27273042329618L, false), 
				new GeometryGuide("x2", (byte)1, -27273042329606L, -27273042329618L, 0, false), 
				new GeometryGuide("yC1", (byte)2, -27273042329621L, -27273042329619L, 2, false), 
				new GeometryGuide("yC2", (byte)2, -27273042329620L, -27273042329622L, 2, false), 
				new GeometryGuide("cd4", (byte)0, -27273042329601L, 1, 4, true), 
				new GeometryGuide("cd2", (byte)0, -27273042329601L, 1, 2, true), 
				new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3, 4, true)
			}, 
				new GeometryGuide2[]
			{ 
				new GeometryGuide2(-27273042329624L, -27273042329625L, 0), 
				new GeometryGuide2(-27273042329624L, -27273042329626L, 0), 
				new GeometryGuide2(-27273042329606L, -27273042329622L, -27273042329627L), 
				new GeometryGuide2(-27273042329623L, -27273042329625L, -27273042329628L), 
				new GeometryGuide2(-27273042329623L, -27273042329626L, -27273042329628L), 
				new GeometryGuide2(-27273042329606L, -27273042329621L, -27273042329629L)
			}, 
				new ShadowEffect2[]
			{ 
				new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316901L, 0, 36745, -27273042329608L, -27273042329621L), 
				new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316902L, 0, -27273042329614L, -27273042329610L, -27273042329619L)
			}, 
				new PathData[]
			{ 
				new PathData(new byte[] { (byte)1, (byte)2, (byte)2, (byte)2, (byte)0, (byte)1, (byte)2, (byte)2, (byte)2, (byte)0 }, new long[] { -27273042329623L, -27273042329621L, -27273042329624L, -27273042329621L, -27273042329624L, -27273042329619L, -27273042329623L, -27273042329619L, -27273042329623L, -27273042329620L, -27273042329624L, -27273042329620L, -27273042329624L, -27273042329622L, -27273042329623L, -27273042329622L }, 0, 0, (byte)1, true, true)
			}, new LongPair3(-27273042329623L, -27273042329621L), new LongPair3(-27273042329624L, -27273042329622L));
	}
}
