/*
 * Builds a new ShapeGeometryGuide on every call, in the same way as ShapeGuidesFactory but with a
 * larger description. It uses two adjustments, eighteen guides, four GeometryGuide2 entries, two
 * shadow entries and a single path whose command bytes form three runs. Every array is allocated
 * inside the call, so results never share the arrays created here.
 */
package com.belvovio.signature.internal.slides;

class ShapeGuidesFactoryAlt
{

	public static ShapeGeometryGuide createShapeGuides()
	{
		// Both adjustments, adj1 and adj2, default to 50000.
		final ShapeAdjustment[] avLst = { new ShapeAdjustment("adj1", 50000L), new ShapeAdjustment("adj2", 50000L) };
		// Eighteen guides in a fixed order; the first eleven (maxAdj2 through x6) leave the final
		// flag false, and only the last seven (hd2 through ssd8) set it to true.
		final GeometryGuide[] gdLst = new GeometryGuide[] {
				new GeometryGuide("maxAdj2", (byte)0, 84375L, -27273042329602L, -27273042329604L, false),
				new GeometryGuide("a1", (byte)11, 0L, 27273042316901L, 100000L, false),
				new GeometryGuide("a2", (byte)11, 0L, 27273042316902L, -27273042329612L, false),
				new GeometryGuide("x4", (byte)0, -27273042329604L, 5L, 32L, false),
				new GeometryGuide("dx5", (byte)0, -27273042329604L, -27273042329614L, 100000L, false),
				new GeometryGuide("x5", (byte)1, -27273042329610L, 0L, -27273042329616L, false),
				new GeometryGuide("dy1", (byte)0, -27273042329603L, -27273042329613L, 200000L, false),
				new GeometryGuide("y1", (byte)1, -27273042329607L, 0L, -27273042329618L, false),
				new GeometryGuide("y2", (byte)1, -27273042329607L, -27273042329618L, 0L, false),
				new GeometryGuide("dx6", (byte)0, -27273042329618L, -27273042329616L, -27273042329623L, false),
				new GeometryGuide("x6", (byte)1, -27273042329610L, 0L, -27273042329621L, false),
				new GeometryGuide("hd2", (byte)0, -27273042329603L, 1L, 2L, true),
				new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true),
				new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
				new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true),
				new GeometryGuide("ssd32", (byte)0, -27273042329604L, 1L, 32L, true),
				new GeometryGuide("ssd16", (byte)0, -27273042329604L, 1L, 16L, true),
				new GeometryGuide("ssd8", (byte)0, -27273042329604L, 1L, 8L, true) };
		final GeometryGuide2[] myList = new GeometryGuide2[] {
				new GeometryGuide2(-27273042329617L, -27273042329609L, -27273042329624L),
				new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329625L),
				new GeometryGuide2(-27273042329617L, -27273042329611L, -27273042329626L),
				new GeometryGuide2(-27273042329610L, -27273042329607L, 0L) };
		// Two shadow entries, each filling a different three of the six middle slots with
		// Long.MAX_VALUE: the first entry fills the three slots after the flag, and the second
		// fills the three slots after those.
		final ShadowEffect2[] myList2 = new ShadowEffect2[] {
				new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316901L, 0L,
						100000L, -27273042329608L, -27273042329619L),
				new ShadowEffect2(false, 27273042316902L, 0L, -27273042329612L, Long.MAX_VALUE, Long.MAX_VALUE,
						Long.MAX_VALUE, -27273042329617L, -27273042329609L) };
		// The command bytes form three runs, each ending in 0x00 and holding five, five and eight
		// bytes (eighteen in all), matched by thirty long operands.
		final PathData[] myList3 = new PathData[] { new PathData(
				new byte[] { 0x01, 0x02, 0x02, 0x02, 0x00, 0x01, 0x02, 0x02, 0x02, 0x00, 0x01, 0x02, 0x02, 0x02, 0x02,
						0x02, 0x02, 0x00 },
				new long[] { -27273042329608L, -27273042329619L, -27273042329627L, -27273042329619L,
						-27273042329627L, -27273042329620L, -27273042329608L, -27273042329620L,
						-27273042329628L, -27273042329619L, -27273042329629L, -27273042329619L,
						-27273042329629L, -27273042329620L, -27273042329628L, -27273042329620L,
						-27273042329615L, -27273042329619L, -27273042329617L, -27273042329619L,
						-27273042329617L, -27273042329609L, -27273042329610L, -27273042329607L, -27273042329617L,
						-27273042329611L, -27273042329617L, -27273042329620L, -27273042329615L, -27273042329620L },
				0L, 0L, (byte)1, true, true) };
		final LongPair3 myList4 = new LongPair3(-27273042329615L, -27273042329619L);
		final LongPair3 myList42 = new LongPair3(-27273042329622L, -27273042329620L);
		
		// The arguments keep the constructor's positional order: adjustments, guides, the
		// GeometryGuide2 list, shadows, the path, then the two LongPair3 values.
		return new ShapeGeometryGuide(avLst, gdLst, myList, myList2, myList3, myList4, myList42);
	}

}
