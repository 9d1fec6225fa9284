/*
 * Builds one fixed shape geometry with no adjustment values: five named guides, four
 * GeometryGuide2 entries, null as the fourth argument, a single path and two LongPair3 values.
 * Each call creates a new ShapeGeometryGuide and new arrays.
 */
package com.belvovio.signature.internal.slides;

class ShapeGeometryPresetA
{
	public static ShapeGeometryGuide createPresetA()
	{
		// The adjustment array is empty. The y1 and y2 guides divide 17322 and 20172 by 21600, the
		// same literals used as y coordinates in the path, whose two size arguments are also
		// 21600.
		return new ShapeGeometryGuide(new ShapeAdjustment[]
		{

		}, new GeometryGuide[]
		{
			new GeometryGuide("y1", (byte) 0, -27273042329603L, 17322L, 21600L, false),
			new GeometryGuide("y2", (byte) 0, -27273042329603L, 20172L, 21600L, false),
			new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true),
			new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
			new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true)
		}, new GeometryGuide2[]
		{
			new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329614L),
			new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329615L),
			new GeometryGuide2(-27273042329606L, -27273042329613L, -27273042329616L),
			new GeometryGuide2(-27273042329610L, -27273042329607L, 0L)
		}, null, new PathData[]
		{
			new PathData(new byte[]
			{
				1, 2, 2, 5, 0
			}, new long[]
			{
				0L, 0L, 21600L, 0L, 21600L, 17322L, 10800L, 17322L, 10800L, 23922L, 0L, 20172L
			}, 21600L, 21600L, (byte) 1, true, true)
		}, new LongPair3(-27273042329608L, -27273042329609L), new LongPair3(-27273042329610L, -27273042329612L));
	}
}
