/*
 * Supplies one fixed preset geometry through a single static factory method that takes no input
 * and shares no state. Every call builds a new ShapeGeometryGuide with identical contents. The
 * constants are consumed by the geometry classes as given, so each one must be kept exactly.
 */
package com.belvovio.signature.internal.slides;

// Preset shape geometry built from fixed adjust values, guides and path data
class PresetGeometryFactory5
{
	/**
	 * Each call allocates new arrays and element objects, so the result is never shared with the
	 * result of another call.
	 */
	public static ShapeGeometryGuide createDefinition()
	{
		// The arguments come in this order: two named adjustments with defaults 25000 and 16667;
		// thirty-one guides, of which the last six carry a true flag and the rest false; four
		// GeometryGuide2 triples; two ShadowEffect2 entries, one filling its first three value
		// slots with Long.MAX_VALUE and the other its second three; one PathData with eight
		// command bytes and eighteen longs, read as nine pairs whose first and last pair are
		// equal; and two LongPair3 values.
		return new ShapeGeometryGuide(
			new ShapeAdjustment[]{new ShapeAdjustment("adj1", 25000L),
				new ShapeAdjustment("adj2", 16667L)},
			new GeometryGuide[]{
				new GeometryGuide("a1", (byte) 11, 1L, 27273042316901L, 75000L, false),
				new GeometryGuide("maxAdj2", (byte) 0, 70000L, -27273042329602L, -27273042329604L, false),
				new GeometryGuide("a2", (byte) 11, 0L, 27273042316902L, -27273042329613L, false),
				new GeometryGuide("ad1", (byte) 0, -27273042329603L, -27273042329612L, 100000L, false),
				new GeometryGuide("ad2", (byte) 0, -27273042329604L, -27273042329614L, 100000L, false),
				new GeometryGuide("xB", (byte) 1, -27273042329610L, 0L, -27273042329616L, false),
				new GeometryGuide("yB", (byte) 1, -27273042329609L, -27273042329637L, 0L, false),
				new GeometryGuide("alfa", (byte) 0, -27273042329638L, 1L, 14L, false),
				new GeometryGuide("dx0", (byte) 15, -27273042329637L, -27273042329619L, 0L, false),
				new GeometryGuide("xC", (byte) 1, -27273042329617L, 0L, -27273042329620L, false),
				new GeometryGuide("dx1", (byte) 15, -27273042329615L, -27273042329619L, 0L, false),
				new GeometryGuide("yF", (byte) 1, -27273042329618L, -27273042329615L, 0L, false),
				new GeometryGuide("xF", (byte) 1, -27273042329617L, -27273042329622L, 0L, false),
				new GeometryGuide("xE", (byte) 1, -27273042329624L, -27273042329620L, 0L, false),
				new GeometryGuide("yE", (byte) 1, -27273042329623L, -27273042329637L, 0L, false),
				new GeometryGuide("dy2", (byte) 1, -27273042329626L, 0L, -27273042329609L, false),
				new GeometryGuide("dy22", (byte) 0, -27273042329627L, 1L, 2L, false),
				new GeometryGuide("dy3", (byte) 0, -27273042329603L, 1L, 20L, false),
				new GeometryGuide("yD", (byte) 1, -27273042329609L, -27273042329628L, -27273042329629L, false),
				new GeometryGuide("dy4", (byte) 0, -27273042329639L, 1L, 1L, false),
				new GeometryGuide("yP1", (byte) 1, -27273042329639L, -27273042329631L, 0L, false),
				new GeometryGuide("xP1",
					(byte) 16, -27273042329640L, 0L, 0L, false),
				new GeometryGuide("dy5", (byte) 0, -27273042329639L, 1L, 2L, false),
				new GeometryGuide("yP2", (byte) 1, -27273042329623L, -27273042329634L, 0L, false),
				new GeometryGuide("xP2", (byte) 16, -27273042329641L, 0L, 0L, false),
				new GeometryGuide("ssd8", (byte) 0, -27273042329604L, 1L, 8L, true),
				new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true),
				new GeometryGuide("hd6", (byte) 0, -27273042329603L, 1L, 6L, true),
				new GeometryGuide("wd6", (byte) 0, -27273042329602L, 1L, 6L, true),
				new GeometryGuide("wd4", (byte) 0, -27273042329602L, 1L, 4L, true),
				new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true)},
			new GeometryGuide2[]{
				new GeometryGuide2(-27273042329608L, -27273042329611L, -27273042329638L),
				new GeometryGuide2(-27273042329621L, -27273042329609L, -27273042329642L),
				new GeometryGuide2(-27273042329610L, -27273042329630L, 0L),
				new GeometryGuide2(-27273042329625L, -27273042329626L, -27273042329638L)},
			new ShadowEffect2[]{
				new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316901L, 1L, 75000L, -27273042329624L, -27273042329623L),
				new ShadowEffect2(false, 27273042316902L, 0L, -27273042329613L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329617L, -27273042329618L)},
			new PathData[]{new PathData(new byte[]{1, 4, 2, 2, 2, 2, 4, 0},
				new long[]{
					-27273042329608L, -27273042329611L,
					-27273042329633L, -27273042329632L,
					-27273042329617L, -27273042329618L,
					-27273042329621L, -27273042329609L,
					-27273042329610L, -27273042329630L,
					-27273042329625L, -27273042329626L,
					-27273042329624L, -27273042329623L,
					-27273042329636L, -27273042329635L,
					-27273042329608L, -27273042329611L
				}, 0L, 0L, (byte) 1, true, true)},
			new LongPair3(-27273042329608L, -27273042329609L),
			new LongPair3(-27273042329610L, -27273042329611L));
	}
}
