/*
 * Builds a fixed shape geometry with four named adjustments, adj1 to adj4, and returns a new
 * ShapeGeometryGuide on each call. After the adjustments come twenty-two guides, four
 * GeometryGuide2 entries, four ShadowEffect2 entries, one path and two LongPair3 values, passed in
 * that order. Unlike the first preset, the path's 22 point values and most guide operands are
 * large negative long constants rather than literal sizes. The path's two size arguments are 0.
 */
package com.belvovio.signature.internal.slides;

class ShapeGeometryPresetB
{
	/**
	 * The default adjustments are 25000 for adj1 to adj3 and 64977 for adj4.
	 */
	public static ShapeGeometryGuide createPresetB()
	{
		// The guides come in this order: maxAdj2, a2, maxAdj1, a1, maxAdj3, a3, q2, maxAdj4, a4,
		// then the dy, y and x entries, and last the same 3cd4, cd2 and cd4 ratios as the first
		// preset with the final flag true. Each aN guide uses type 11 and directly follows its
		// maxAdjN guide. In the ShadowEffect2 entries, the first two fill their first three value
		// slots with Long.MAX_VALUE and the last two fill their second three.
		return new ShapeGeometryGuide(new ShapeAdjustment[]
		{
			new ShapeAdjustment("adj1", 25000L), new ShapeAdjustment("adj2", 25000L), new ShapeAdjustment("adj3", 25000L), new ShapeAdjustment("adj4", 64977L)
		}, new GeometryGuide[]
		{
			new GeometryGuide("maxAdj2", (byte) 0, 50000L, -27273042329603L, -27273042329604L, false),
			new GeometryGuide("a2", (byte) 11, 0L, 27273042316902L, -27273042329612L, false),
			new GeometryGuide("maxAdj1", (byte) 0, -27273042329613L, 2L, 1L, false),
			new GeometryGuide("a1", (byte) 11, 0L, 27273042316901L, -27273042329614L, false),
			new GeometryGuide("maxAdj3", (byte) 0, 100000L, -27273042329602L, -27273042329604L, false),
			new GeometryGuide("a3", (byte) 11, 0L, 27273042316903L, -27273042329616L, false),
			new GeometryGuide("q2", (byte) 0, -27273042329617L, -27273042329604L, -27273042329602L, false),
			new GeometryGuide("maxAdj4", (byte) 1, 100000L, 0L, -27273042329618L, false),
			new GeometryGuide("a4", (byte) 11, 0L, 27273042316904L, -27273042329619L, false),
			new GeometryGuide("dy1", (byte) 0, -27273042329604L, -27273042329613L, 100000L, false),
			new GeometryGuide("dy2", (byte) 0, -27273042329604L, -27273042329615L, 200000L, false),
			new GeometryGuide("y1", (byte) 1, -27273042329607L, 0L, -27273042329621L, false),
			new GeometryGuide("y2", (byte) 1, -27273042329607L, 0L, -27273042329622L, false),
			new GeometryGuide("y3", (byte) 1, -27273042329607L, -27273042329622L, 0L, false),
			new GeometryGuide("y4", (byte) 1, -27273042329607L, -27273042329621L, 0L, false),
			new GeometryGuide("x1", (byte) 0, -27273042329604L, -27273042329617L, 100000L, false),
			new GeometryGuide("dx2", (byte) 0, -27273042329602L, -27273042329620L, 100000L, false),
			new GeometryGuide("x2", (byte) 1, -27273042329610L, 0L, -27273042329628L, false),
			new GeometryGuide("x3", (byte) 2, -27273042329629L, -27273042329610L, 2L, false),
			new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true),
			new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
			new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true)
		}, new GeometryGuide2[]
		{
			new GeometryGuide2(-27273042329630L, -27273042329609L, -27273042329631L),
			new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329632L),
			new GeometryGuide2(-27273042329630L, -27273042329611L, -27273042329633L),
			new GeometryGuide2(-27273042329610L, -27273042329607L, 0L)
		}, new ShadowEffect2[]
		{
			new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316901L, 0L, -27273042329614L, -27273042329627L, -27273042329624L),
			new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316902L, 0L, -27273042329612L, -27273042329608L, -27273042329623L),
			new ShadowEffect2(false, 27273042316903L, 0L, -27273042329616L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329627L, -27273042329609L),
			new ShadowEffect2(false, 27273042316904L, 0L, -27273042329619L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329629L, -27273042329611L)
		}, new PathData[]
		{
			new PathData(new byte[]
			{
				1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0
			}, new long[]
			{
				-27273042329608L, -27273042329607L, -27273042329627L, -27273042329623L, -27273042329627L, -27273042329624L, -27273042329629L, -27273042329624L, -27273042329629L, -27273042329609L, -27273042329610L, -27273042329609L, -27273042329610L, -27273042329611L, -27273042329629L, -27273042329611L, -27273042329629L, -27273042329625L, -27273042329627L, -27273042329625L, -27273042329627L, -27273042329626L
			}, 0L, 0L, (byte) 1, true, true)
		}, new LongPair3(-27273042329629L, -27273042329609L), new LongPair3(-27273042329610L, -27273042329611L));
	}
}
