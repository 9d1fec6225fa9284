/*
 * Builds a fixed shape geometry in a single call from literal data. It has no adjustments, seven
 * named guides, four GeometryGuide2 entries, a null slot, three paths and two LongPair3 values.
 * Each call constructs new arrays and objects, so every caller gets its own instance.
 */
package com.belvovio.signature.internal.slides;

class SimplePresetTable
{
	public static ShapeGeometryGuide createSimplePresetTable()
	{
		// Only the ir and ib guides leave the final flag false. All three paths use a 2 by 2
		// coordinate space. The first and third have identical command and coordinate arrays and
		// differ only in their byte and two flags, while the second holds just two commands.
		return new ShapeGeometryGuide(new ShapeAdjustment[0], new GeometryGuide[] {
				new GeometryGuide("ir", (byte)0, -27273042329602L, 3L, 4L, false),
				new GeometryGuide("ib", (byte)0, -27273042329603L, 3L, 4L, false),
				new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true),
				new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
				new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true),
				new GeometryGuide("wd4", (byte)0, -27273042329602L, 1L, 4L, true),
				new GeometryGuide("hd4", (byte)0, -27273042329603L, 1L, 4L, true),
				},
			new GeometryGuide2[] {
				new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329614L),
				new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329615L),
				new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329616L),
				new GeometryGuide2(-27273042329610L, -27273042329607L, 0L),
				},
			null,
			new PathData[] {
				new PathData(new byte[] { 1, 2, 2, 2, 0 },
					new long[] { 0L, 1L, 1L, 0L, 2L, 1L, 1L, 2L },
					2L, 2L, (byte)1, false, false),
				new PathData(new byte[] { 1, 2 },
					new long[] { 0L, 1L, 2L, 1L },
					2L, 2L, (byte)0, true, false),
				new PathData(new byte[] { 1, 2, 2, 2, 0 },
					new long[] { 0L, 1L, 1L, 0L, 2L, 1L, 1L, 2L },
					2L, 2L, (byte)0, true, true),
				},
			new LongPair3(-27273042329617L, -27273042329618L),
			new LongPair3(-27273042329612L, -27273042329613L));
	}
}
