/*
 * Builds a fixed shape geometry as one ShapeGeometryGuide from literal tables: one adjustment, a
 * list of named guides, sixteen GeometryGuide2 entries, one ShadowEffect2, one PathData and two
 * LongPair3 values. Nothing is read from outside and no state is kept, so each call to create
 * constructs a new set of objects. The tables are linked only by repeated literal values. For
 * example, the pairs (-27273042329608, -27273042329607) and (-27273042329624, -27273042329627)
 * appear both among the GeometryGuide2 entries and as the 1st and 15th pairs of the path's long
 * array.
 */
package com.belvovio.signature.internal.slides;

/**
 * Has no fields of its own; the static factory is its only member.
 */
class PresetGeometryFactory6 {

	/**
	 * The single adjustment "adj" starts at 37500. Guide "a" is built from (byte)11 with 0,
	 * 27273042316901 and 50000. The shadow entry holds the same three numbers right after its
	 * three Long.MAX_VALUE fields, so editing one without the other breaks that match.
	 */
	public static ShapeGeometryGuide create() {

		// The guides come in mirrored sets. x1 to x3 put a constant third with 0 second, while x6
		// to x4 put the same constants second with 0 third (x1 pairs with x6, x2 with x5, x3 with
		// x4). y1 to y6, sx1 to sx8, sy1 to sy8, il/ir and it/ib follow the same scheme. Only the
		// last five guides, wd2, hd2, cd4, cd2 and 3cd4, pass true as the final flag, with ratios
		// 1/2, 1/2, 1/4, 1/2 and 3/4. The path holds one 1, thirty-one 2s and a final 0, plus 64
		// longs, twice the 32 non-zero command bytes.
		return new ShapeGeometryGuide(
			new ShapeAdjustment[] { new ShapeAdjustment("adj", 37500L) },
			new GeometryGuide[] {
				new GeometryGuide("a", (byte)11, 0L, 27273042316901L, 50000L, false), new GeometryGuide("dx1", (byte)0, -27273042329664L, 92388L, 100000L, false), new GeometryGuide("dx2", (byte)0, -27273042329664L, 70711L, 100000L, false), new GeometryGuide("dx3", (byte)0, -27273042329664L, 38268L, 100000L, false), new GeometryGuide("dy1", (byte)0, -27273042329665L, 92388L, 100000L, false), new GeometryGuide("dy2", (byte)0, -27273042329665L, 70711L, 100000L, false),
				new GeometryGuide("dy3", (byte)0, -27273042329665L, 38268L, 100000L, false), new GeometryGuide("x1", (byte)1, -27273042329606L, 0L, -27273042329613L, false), new GeometryGuide("x2", (byte)1, -27273042329606L, 0L, -27273042329614L, false), new GeometryGuide("x3", (byte)1, -27273042329606L, 0L, -27273042329615L, false), new GeometryGuide("x4", (byte)1, -27273042329606L, -27273042329615L, 0L, false), new GeometryGuide("x5", (byte)1, -27273042329606L, -27273042329614L, 0L, false),
				new GeometryGuide("x6", (byte)1, -27273042329606L, -27273042329613L, 0L, false), new GeometryGuide("y1", (byte)1, -27273042329607L, 0L, -27273042329616L, false), new GeometryGuide("y2", (byte)1, -27273042329607L, 0L, -27273042329617L, false), new GeometryGuide("y3", (byte)1, -27273042329607L, 0L, -27273042329618L, false), new GeometryGuide("y4", (byte)1, -27273042329607L, -27273042329618L, 0L, false), new GeometryGuide("y5", (byte)1, -27273042329607L, -27273042329617L, 0L, false),
				new GeometryGuide("y6", (byte)1, -27273042329607L, -27273042329616L, 0L, false), new GeometryGuide("iwd2", (byte)0, -27273042329664L, -27273042329612L, 50000L, false), new GeometryGuide("ihd2", (byte)0, -27273042329665L, -27273042329612L, 50000L, false), new GeometryGuide("sdx1", (byte)0, -27273042329631L, 98079L, 100000L, false), new GeometryGuide("sdx2", (byte)0, -27273042329631L, 83147L, 100000L, false), new GeometryGuide("sdx3", (byte)0, -27273042329631L, 55557L, 100000L, false),
				new GeometryGuide("sdx4", (byte)0, -27273042329631L, 19509L, 100000L, false), new GeometryGuide("sdy1", (byte)0, -27273042329632L, 98079L, 100000L, false), new GeometryGuide("sdy2", (byte)0, -27273042329632L, 83147L, 100000L, false), new GeometryGuide("sdy3", (byte)0, -27273042329632L, 55557L, 100000L, false), new GeometryGuide("sdy4", (byte)0, -27273042329632L, 19509L, 100000L, false), new GeometryGuide("sx1", (byte)1, -27273042329606L, 0L, -27273042329633L, false),
				new GeometryGuide("sx2", (byte)1, -27273042329606L, 0L, -27273042329634L, false), new GeometryGuide("sx3", (byte)1, -27273042329606L, 0L, -27273042329635L, false), new GeometryGuide("sx4", (byte)1, -27273042329606L, 0L, -27273042329636L, false), new GeometryGuide("sx5", (byte)1, -27273042329606L, -27273042329636L, 0L, false), new GeometryGuide("sx6", (byte)1, -27273042329606L, -27273042329635L, 0L, false), new GeometryGuide("sx7", (byte)1, -27273042329606L, -27273042329634L, 0L, false),
				new GeometryGuide("sx8", (byte)1, -27273042329606L, -27273042329633L, 0L, false), new GeometryGuide("sy1", (byte)1, -27273042329607L, 0L, -27273042329637L, false), new GeometryGuide("sy2", (byte)1, -27273042329607L, 0L, -27273042329638L, false), new GeometryGuide("sy3", (byte)1, -27273042329607L, 0L, -27273042329639L, false), new GeometryGuide("sy4", (byte)1, -27273042329607L, 0L, -27273042329640L, false), new GeometryGuide("sy5", (byte)1, -27273042329607L, -27273042329640L, 0L, false),
				new GeometryGuide("sy6", (byte)1, -27273042329607L, -27273042329639L, 0L, false), new GeometryGuide("sy7", (byte)1, -27273042329607L, -27273042329638L, 0L, false), new GeometryGuide("sy8", (byte)1, -27273042329607L, -27273042329637L, 0L, false), new GeometryGuide("idx", (byte)7, -27273042329631L, 2700000L, 0L, false), new GeometryGuide("idy", (byte)13, -27273042329632L, 2700000L, 0L, false), new GeometryGuide("il", (byte)1, -27273042329606L, 0L, -27273042329657L, false),
				new GeometryGuide("it", (byte)1, -27273042329607L, 0L, -27273042329658L, false), new GeometryGuide("ir", (byte)1, -27273042329606L, -27273042329657L, 0L, false), new GeometryGuide("ib", (byte)1, -27273042329607L, -27273042329658L, 0L, false), new GeometryGuide("yAdj", (byte)1, -27273042329607L, 0L, -27273042329632L, false), new GeometryGuide("wd2", (byte)0, -27273042329602L, 1L, 2L, true), new GeometryGuide("hd2", (byte)0, -27273042329603L, 1L, 2L, true),
				new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true), new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true), new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true)
			},
			new GeometryGuide2[] { new GeometryGuide2(-27273042329623L, -27273042329626L, 0L), new GeometryGuide2(-27273042329624L, -27273042329627L, 0L), new GeometryGuide2(-27273042329610L, -27273042329607L, 0L), new GeometryGuide2(-27273042329624L, -27273042329628L, 0L), new GeometryGuide2(-27273042329623L, -27273042329629L, 0L), new GeometryGuide2(-27273042329622L, -27273042329630L, -27273042329666L), new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329666L), new GeometryGuide2(-27273042329621L, -27273042329630L, -27273042329666L), new GeometryGuide2(-27273042329620L, -27273042329629L, -27273042329667L), new GeometryGuide2(-27273042329619L, -27273042329628L, -27273042329667L), new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329667L), new GeometryGuide2(-27273042329619L, -27273042329627L, -27273042329667L), new GeometryGuide2(-27273042329620L, -27273042329626L, -27273042329667L), new GeometryGuide2(-27273042329621L, -27273042329625L, -27273042329668L), new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329668L), new GeometryGuide2(-27273042329622L, -27273042329625L, -27273042329668L) },
			new ShadowEffect2[] { new ShadowEffect2(false, 9223372036854775807L, 9223372036854775807L, 9223372036854775807L, 27273042316901L, 0L, 50000L, -27273042329606L, -27273042329663L) },
			new PathData[] { new PathData(new byte[] {
						1,
						2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
						2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
						2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
						2,
						0 }, 
				new long[] {
					-27273042329608L, 
					-27273042329607L, 
					-27273042329641L, 
					-27273042329652L, 
					-27273042329619L, 
					-27273042329627L, 
					-27273042329642L, 
					-27273042329651L, 
					-27273042329620L, 
					-27273042329626L, 
					-27273042329643L, 
					-27273042329650L, 
					-27273042329621L, 
					-27273042329625L, 
					-27273042329644L, 
					-27273042329649L, 
					-27273042329606L, 
					-27273042329609L, 
					-27273042329645L, 
					-27273042329649L, 
					-27273042329622L, 
					-27273042329625L, 
					-27273042329646L, 
					-27273042329650L, 
					-27273042329623L, 
					-27273042329626L, 
					-27273042329647L,
					-27273042329651L, 
					-27273042329624L, 
					-27273042329627L, 
					-27273042329648L, 
					-27273042329652L, 
					-27273042329610L,
					-27273042329607L, 
					-27273042329648L, 
					-27273042329653L, 
					-27273042329624L, 
					-27273042329628L, 
					-27273042329647L, 
					-27273042329654L,
					-27273042329623L, 
					-27273042329629L, 
					-27273042329646L, 
					-27273042329655L,
					-27273042329622L, 
					-27273042329630L,
					-27273042329645L,
					-27273042329656L,
					-27273042329606L, 
					-27273042329611L,
					-27273042329644L,
					-27273042329656L, 
					-27273042329621L, 
					-27273042329630L, 
					-27273042329643L, 
					-27273042329655L, 
					-27273042329620L, 
					-27273042329629L, 
					-27273042329642L, 
					-27273042329654L, 
					-27273042329619L, 
					-27273042329628L,
					-27273042329641L,
					-27273042329653L 
				}, 0L,
				0L, (byte)1, true, true) }, 
			new LongPair3(-27273042329659L, -27273042329660L), 
			new LongPair3(-27273042329661L, -27273042329662L) );
	}
}
