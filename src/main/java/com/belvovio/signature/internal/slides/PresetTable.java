/*
 * Builds a fixed shape geometry from literal data and returns it as a new ShapeGeometryGuide, with
 * fresh arrays and objects on every call. The definition has no adjustments, twenty-four named
 * guides, four GeometryGuide2 entries, a null slot, four paths and two LongPair3 values. Guide
 * operands and path coordinates are either small literal integers or large negative codes. The
 * same codes recur across guides, paths and pairs, so editing one occurrence leaves the others
 * unchanged.
 */
package com.belvovio.signature.internal.slides;

/**
 * Holds no state; its single factory builds everything from literals.
 */
class PresetTable
{
	/** 
	 Creates the preset shape geometry definition.
	 
	 @return the preset shape geometry definition.
	*/
	public static ShapeGeometryGuide createPresetTable()
	{
		// Guides with type byte 0 carry one code and two small integers; for example g14 and g15
		// share a code, with 1 and 7 and with 3 and 14. Guides with type byte 1 carry three
		// operands, and only cd4, cd2 and 3cd4 set the final flag. The first path's commands and
		// coordinates are the fourth path's followed by the second path's. The second and third
		// paths are identical apart from their byte and flags. The two LongPair3 values repeat the
		// first and third coordinate pairs of the fourth path.
		return new ShapeGeometryGuide(new ShapeAdjustment[0], new GeometryGuide[] {
				new GeometryGuide("dx2", (byte)0, -27273042329604L, 3L, 8L, false),
				new GeometryGuide("g9", (byte)1, -27273042329607L, 0L, -27273042329612L, false),
				new GeometryGuide("g11", (byte)1, -27273042329606L, 0L, -27273042329612L, false),
				new GeometryGuide("g13", (byte)0, -27273042329604L, 3L, 4L, false),
				new GeometryGuide("g14", (byte)0, -27273042329615L, 1L, 7L, false),
				new GeometryGuide("g15", (byte)0, -27273042329615L, 3L, 14L, false),
				new GeometryGuide("g16", (byte)0, -27273042329615L, 2L, 7L, false),
				new GeometryGuide("g19", (byte)0, -27273042329615L, 3L, 7L, false),
				new GeometryGuide("g20", (byte)0, -27273042329615L, 4L, 7L, false),
				new GeometryGuide("g21", (byte)0, -27273042329615L, 17L, 28L, false),
				new GeometryGuide("g23", (byte)0, -27273042329615L, 21L, 28L, false),
				new GeometryGuide("g24", (byte)0, -27273042329615L, 11L, 14L, false),
				new GeometryGuide("g27", (byte)1, -27273042329613L, -27273042329618L, 0L, false),
				new GeometryGuide("g29", (byte)1, -27273042329613L, -27273042329621L, 0L, false),
				new GeometryGuide("g30", (byte)1, -27273042329613L, -27273042329622L, 0L, false),
				new GeometryGuide("g31", (byte)1, -27273042329613L, -27273042329623L, 0L, false),
				new GeometryGuide("g33", (byte)1, -27273042329614L, -27273042329617L, 0L, false),
				new GeometryGuide("g36", (byte)1, -27273042329614L, -27273042329619L, 0L, false),
				new GeometryGuide("g37", (byte)1, -27273042329614L, -27273042329620L, 0L, false),
				new GeometryGuide("g41", (byte)0, -27273042329615L, 1L, 14L, false),
				new GeometryGuide("g42", (byte)0, -27273042329615L, 3L, 28L, false),
				new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true),
				new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
				new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true),
				},
			new GeometryGuide2[] {
				new GeometryGuide2(-27273042329610L, -27273042329607L, 0L),
				new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329633L),
				new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329634L),
				new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329635L)
				},
			null,
			new PathData[] {
				new PathData(new byte[] { 1, 2, 2, 2, 0, 1, 3, 3, 3, 2, 2, 2, 3, 3, 3, 0, 1, 3, 0 },
					new long[] { -27273042329608L, -27273042329609L, -27273042329610L, -27273042329609L, -27273042329610L, -27273042329611L, -27273042329608L, -27273042329611L, -27273042329628L, -27273042329624L, -27273042329618L, -27273042329618L, -27273042329634L, -27273042329634L, -27273042329616L, -27273042329617L, 0L, -27273042329633L, -27273042329631L, -27273042329632L, -27273042329635L, -5400000L, -27273042329630L, -27273042329626L, -27273042329629L, -27273042329626L, -27273042329629L, -27273042329625L, -27273042329616L, -27273042329617L, -27273042329634L, -27273042329633L, -27273042329631L, -27273042329632L, -27273042329633L, -5400000L, -27273042329616L, -27273042329616L, 0L, -10800000L, -27273042329606L, -27273042329627L, -27273042329632L, -27273042329632L, -27273042329635L, 21600000L },
					0L, 0L, (byte)1, false, false),
				new PathData(new byte[] { 1, 3, 3, 3, 2, 2, 2, 3, 3, 3, 0, 1, 3, 0 },
					new long[] { -27273042329628L, -27273042329624L, -27273042329618L, -27273042329618L, -27273042329634L, -27273042329634L, -27273042329616L, -27273042329617L, 0L, -27273042329633L, -27273042329631L, -27273042329632L, -27273042329635L, -5400000L, -27273042329630L, -27273042329626L, -27273042329629L, -27273042329626L, -27273042329629L, -27273042329625L, -27273042329616L, -27273042329617L, -27273042329634L, -27273042329633L, -27273042329631L, -27273042329632L, -27273042329633L, -5400000L, -27273042329616L, -27273042329616L, 0L, -10800000L, -27273042329606L, -27273042329627L, -27273042329632L, -27273042329632L, -27273042329635L, 21600000L },
					0L, 0L, (byte)4, false, false),
				new PathData(new byte[] { 1, 3, 3, 3, 2, 2, 2, 3, 3, 3, 0, 1, 3, 0 },
					new long[] { -27273042329628L, -27273042329624L, -27273042329618L, -27273042329618L, -27273042329634L, -27273042329634L, -27273042329616L, -27273042329617L, 0L, -27273042329633L, -27273042329631L, -27273042329632L, -27273042329635L, -5400000L, -27273042329630L, -27273042329626L, -27273042329629L, -27273042329626L, -27273042329629L, -27273042329625L, -27273042329616L, -27273042329617L, -27273042329634L, -27273042329633L, -27273042329631L, -27273042329632L, -27273042329633L, -5400000L, -27273042329616L, -27273042329616L, 0L, -10800000L, -27273042329606L, -27273042329627L, -27273042329632L, -27273042329632L, -27273042329635L, 21600000L },
					0L, 0L, (byte)0, true, false),
				new PathData(new byte[] { 1, 2, 2, 2, 0 },
					new long[] { -27273042329608L, -27273042329609L, -27273042329610L, -27273042329609L, -27273042329610L, -27273042329611L, -27273042329608L, -27273042329611L },
					0L, 0L, (byte)0, true, true),
				},
			new LongPair3(-27273042329608L, -27273042329609L),
			new LongPair3(-27273042329610L, -27273042329611L));
	}
}
