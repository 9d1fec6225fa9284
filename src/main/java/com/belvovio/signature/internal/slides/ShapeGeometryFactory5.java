/*
 * Builds one fixed shape geometry definition entirely from literal tables: two named adjustments
 * with default values, thirty-seven named guides, five GeometryGuide2 entries, one ShadowEffect2,
 * one path and two LongPair3 values. No input or state is read, so every call yields the same
 * content. The large negative constants recur across the guide, GeometryGuide2, shadow, path and
 * pair tables, while small literals appear only as guide operands. The shadow entry takes bounds
 * of -2147483647 and 2147483647, which span the int range except Integer.MIN_VALUE. The path has a
 * command byte array that begins with 1, ends with 0 and holds 2 everywhere in between, alongside
 * an array of 32 long values.
 */
package com.belvovio.signature.internal.slides;

/**
 * Has no fields and only the one static factory method, so it is used without creating an
 * instance.
 */
class ShapeGeometryFactory5 {

	/**
	 * Each call constructs a new ShapeGeometryGuide from freshly allocated arrays, so each caller
	 * gets its own instance rather than a shared one.
	 */
	public static ShapeGeometryGuide createGeometry() {
		// The constructor receives, in order, the adjustments, guides, GeometryGuide2 entries,
		// shadow, paths and then the two pairs; adj1 defaults to -20833 and adj2 to 62500. Each
		// guide gets a name, a byte (0, 1, 3 or 4 here), three long operands and a boolean. The
		// boolean is true only for 3cd4, cd2 and cd4, which share one first operand and take the
		// literal pairs 3 and 4, 1 and 2, and 1 and 4. xg1 and yg1 use 7 and 2, while xg2 and yg2
		// use 10 and 5.
		return new ShapeGeometryGuide(new ShapeAdjustment[] { new ShapeAdjustment("adj1", (long) -20833),
				new ShapeAdjustment("adj2", (long) 62500) },
				new GeometryGuide[] { new GeometryGuide("dxPos", (byte) 0, (long) -27273042329602L,
						(long) 27273042316901L, (long) 100000, false),
						new GeometryGuide("dyPos", (byte) 0, (long) -27273042329603L, (long) 27273042316902L,
								(long) 100000, false),
						new GeometryGuide("xPos", (byte) 1, (long) -27273042329606L, (long) -27273042329612L,
								(long) 0, false),
						new GeometryGuide("yPos", (byte) 1, (long) -27273042329607L, (long) -27273042329613L,
								(long) 0, false),
						new GeometryGuide("dx", (byte) 1, (long) -27273042329614L, (long) 0, (long) -27273042329606L,
								false),
						new GeometryGuide("dy", (byte) 1, (long) -27273042329615L, (long) 0, (long) -27273042329607L,
								false),
						new GeometryGuide("dq", (byte) 0, (long) -27273042329612L, (long) -27273042329603L,
								(long) -27273042329602L, false),
						new GeometryGuide("ady", (byte) 4, (long) -27273042329613L, (long) 0, (long) 0, false),
						new GeometryGuide("adq", (byte) 4, (long) -27273042329618L, (long) 0, (long) 0, false),
						new GeometryGuide("dz", (byte) 1, (long) -27273042329619L, (long) 0, (long) -27273042329620L,
								false),
						new GeometryGuide("xg1", (byte) 3, (long) -27273042329612L, (long) 7, (long) 2, false),
						new GeometryGuide("xg2", (byte) 3, (long) -27273042329612L, (long) 10, (long) 5, false),
						new GeometryGuide("x1", (byte) 0, (long) -27273042329602L, (long) -27273042329622L,
								(long) 12, false),
						new GeometryGuide("x2", (byte) 0, (long) -27273042329602L, (long) -27273042329623L,
								(long) 12, false),
						new GeometryGuide("yg1", (byte) 3, (long) -27273042329613L, (long) 7, (long) 2, false),
						new GeometryGuide("yg2", (byte) 3, (long) -27273042329613L, (long) 10, (long) 5, false),
						new GeometryGuide("y1", (byte) 0, (long) -27273042329603L, (long) -27273042329626L,
								(long) 12, false),
						new GeometryGuide("y2", (byte) 0, (long) -27273042329603L, (long) -27273042329627L,
								(long) 12, false),
						new GeometryGuide("t1", (byte) 3, (long) -27273042329612L, (long) -27273042329608L,
								(long) -27273042329614L, false),
						new GeometryGuide("xl", (byte) 3, (long) -27273042329621L, (long) -27273042329608L,
								(long) -27273042329630L, false),
						new GeometryGuide("t2", (byte) 3, (long) -27273042329613L, (long) -27273042329624L,
								(long) -27273042329614L, false),
						new GeometryGuide("xt", (byte) 3, (long) -27273042329621L, (long) -27273042329632L,
								(long) -27273042329624L, false),
						new GeometryGuide("t3", (byte) 3, (long) -27273042329612L, (long) -27273042329614L,
								(long) -27273042329610L, false),
						new GeometryGuide("xr", (byte) 3, (long) -27273042329621L, (long) -27273042329610L,
								(long) -27273042329634L, false),
						new GeometryGuide("t4", (byte) 3, (long) -27273042329613L, (long) -27273042329614L,
								(long) -27273042329624L, false),
						new GeometryGuide("xb", (byte) 3, (long) -27273042329621L, (long) -27273042329636L,
								(long) -27273042329624L, false),
						new GeometryGuide("t5", (byte) 3, (long) -27273042329612L, (long) -27273042329628L,
								(long) -27273042329615L, false),
						new GeometryGuide("yl", (byte) 3, (long) -27273042329621L, (long) -27273042329628L,
								(long) -27273042329638L, false),
						new GeometryGuide("t6", (byte) 3, (long) -27273042329613L, (long) -27273042329609L,
								(long) -27273042329615L, false),
						new GeometryGuide("yt", (byte) 3, (long) -27273042329621L, (long) -27273042329640L,
								(long) -27273042329609L, false),
						new GeometryGuide("t7", (byte) 3, (long) -27273042329612L, (long) -27273042329615L,
								(long) -27273042329628L, false),
						new GeometryGuide("yr", (byte) 3, (long) -27273042329621L, (long) -27273042329628L,
								(long) -27273042329642L, false),
						new GeometryGuide("t8", (byte) 3, (long) -27273042329613L, (long) -27273042329615L,
								(long) -27273042329611L, false),
						new GeometryGuide("yb", (byte) 3, (long) -27273042329621L, (long) -27273042329644L,
								(long) -27273042329611L, false),
						new GeometryGuide("3cd4", (byte) 0, (long) -27273042329601L, (long) 3, (long) 4, true),
						new GeometryGuide("cd2", (byte) 0, (long) -27273042329601L, (long) 1, (long) 2, true),
						new GeometryGuide("cd4", (byte) 0, (long) -27273042329601L, (long) 1, (long) 4, true) },
				new GeometryGuide2[] {
						new GeometryGuide2((long) -27273042329606L, (long) -27273042329609L, (long) -27273042329646L),
						new GeometryGuide2((long) -27273042329608L, (long) -27273042329607L, (long) -27273042329647L),
						new GeometryGuide2((long) -27273042329606L, (long) -27273042329611L, (long) -27273042329648L),
						new GeometryGuide2((long) -27273042329610L, (long) -27273042329607L, (long) 0),
						new GeometryGuide2((long) -27273042329614L, (long) -27273042329615L, (long) -27273042329648L) },
				new ShadowEffect2[] {
						new ShadowEffect2(false, (long) 27273042316901L, -2147483647L, 2147483647L,
								(long) 27273042316902L, -2147483647L, 2147483647L,
								(long) -27273042329614L, (long) -27273042329615L) },
				new PathData[] { new PathData(
						new byte[] { 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, (byte) 0 },
						new long[] { -27273042329608L, -27273042329609L, -27273042329624L,
								-27273042329609L, -27273042329633L, -27273042329641L, -27273042329625L,
								-27273042329609L, -27273042329610L, -27273042329609L, -27273042329610L,
								-27273042329628L, -27273042329635L, -27273042329643L, -27273042329610L,
								-27273042329629L, -27273042329610L, -27273042329611L, -27273042329625L,
								-27273042329611L, -27273042329637L, -27273042329645L, -27273042329624L,
								-27273042329611L, -27273042329608L, -27273042329611L, -27273042329608L,
								-27273042329629L, -27273042329631L, -27273042329639L, -27273042329608L,
								-27273042329628L },
						0L, 0L, (byte) 1, true, true) },
				new LongPair3(-27273042329608L, -27273042329609L),
				new LongPair3(-27273042329610L, -27273042329611L));
	}
}
