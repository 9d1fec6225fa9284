/*
 * Builds a second fixed ShapeGeometryGuide entirely from literals. It has an empty adjustment
 * array, eleven named guides, eight GeometryGuide2 entries, null where PresetGeometryDataOne
 * passes a ShadowEffect2 array, three paths and two LongPair3 points. The first and third paths
 * repeat the same command bytes {1, 3, 3, 3, 3, 0} and the same eighteen values, and differ only
 * in their trailing byte (1 versus 0) and two flags (false, false versus true, true). The middle
 * path uses commands {1, 2, 1, 2} with eight values.
 */
package com.belvovio.signature.internal.slides;

class PresetGeometryDataTwo
{
	/**
	 * Returns a new object graph on each call, with nothing cached between calls.
	 */
	public static ShapeGeometryGuide create()
	{
		// The guides "il"/"ir" and "it"/"ib" form pairs that share the first value and swap the
		// other two arguments. "idx" and "idy" share the literal 2700000 but carry different type
		// bytes (7 and 13). Editing one member of a pair without the other breaks that symmetry.
		return new ShapeGeometryGuide(new ShapeAdjustment[0],
				new GeometryGuide[]
				{
					(new GeometryGuide("idx", (byte) 7,
					        -27273042329618L, 2700000, 0, false)),
					(new GeometryGuide("idy", (byte) 13,
					        -27273042329619L, 2700000, 0, false)),
					(new GeometryGuide("il", (byte) 1, -27273042329606L,
					        0, -27273042329612L, false)),
					(new GeometryGuide("ir", (byte) 1, -27273042329606L,
					        -27273042329612L, 0, false)),
					(new GeometryGuide("it", (byte) 1, -27273042329607L,
					        0, -27273042329613L, false)),
					(new GeometryGuide("ib", (byte) 1, -27273042329607L,
					        -27273042329613L, 0, false)),
					(new GeometryGuide("wd2", (byte) 0,
					        -27273042329602L, 1, 2, true)),
					(new GeometryGuide("hd2", (byte) 0,
					        -27273042329603L, 1, 2, true)),
					(new GeometryGuide("3cd4", (byte) 0,
					        -27273042329601L, 3, 4, true)),
					(new GeometryGuide("cd2", (byte) 0,
					        -27273042329601L, 1, 2, true)),
					(new GeometryGuide("cd4", (byte) 0,
					        -27273042329601L, 1, 4, true))
				},
				new GeometryGuide2[]
				{
					(new GeometryGuide2(-27273042329606L, -27273042329609L,
					        -27273042329620L)),
					(new GeometryGuide2(-27273042329614L, -27273042329616L,
					        -27273042329620L)),
					(new GeometryGuide2(-27273042329608L, -27273042329607L,
					        -27273042329621L)),
					(new GeometryGuide2(-27273042329614L, -27273042329617L,
					        -27273042329622L)),
					(new GeometryGuide2(-27273042329606L, -27273042329611L,
					        -27273042329622L)),
					(new GeometryGuide2(-27273042329615L, -27273042329617L,
					        -27273042329622L)),
					(new GeometryGuide2(-27273042329610L, -27273042329607L, 0)),
					(new GeometryGuide2(-27273042329615L, -27273042329616L,
					        -27273042329620L))
				},
				null,
				new PathData[]
				{
					(new PathData(new byte[] {1, 3, 3, 3, 3, 0}, new long[]
						{
							-27273042329608L, -27273042329607L, -27273042329618L,
							-27273042329619L, -27273042329621L, -27273042329622L,
							-27273042329618L, -27273042329619L, -27273042329620L,
							-27273042329622L, -27273042329618L, -27273042329619L, 0,
							-27273042329622L, -27273042329618L, -27273042329619L,
							-27273042329622L, -27273042329622L
						}, 0, 0, (byte) 1, false, false)),
					(new PathData(new byte[]
						{
							1,
							2,
							1,
							2
						}, new long[]
						{
							-27273042329606L, -27273042329609L, -27273042329606L,
							-27273042329611L, -27273042329608L, -27273042329607L,
							-27273042329610L, -27273042329607L
						}, 0, 0, (byte) 0, true, false)),
					(new PathData(new byte[] {1, 3, 3, 3, 3, 0}, new long[]
						{
							-27273042329608L, -27273042329607L, -27273042329618L,
							-27273042329619L, -27273042329621L, -27273042329622L,
							-27273042329618L, -27273042329619L, -27273042329620L,
							-27273042329622L, -27273042329618L, -27273042329619L, 0,
							-27273042329622L, -27273042329618L, -27273042329619L,
							-27273042329622L, -27273042329622L
						}, 0, 0, (byte) 0, true, true))
				},
				new LongPair3(-27273042329614L, -27273042329616L),
				new LongPair3(-27273042329615L, -27273042329617L));
	}
}
