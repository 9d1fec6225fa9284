/*
 * Builds a new PresetGeometry from fixed tables on every call, with no adjust values, eight guide
 * formulas, four path entries, three path command lists and two connection sites. The command
 * lists use a 21600-by-21600 path space. Several guide constants, such as 3675, 9298, 18595 and
 * 20782, reappear as path values, so editing a guide without the matching path numbers lets the
 * two drift apart.
 */
package com.belvovio.signature.internal.slides;

class ShapeGeometryFactory4
{
	public static PresetGeometry createPresetGeometry() {
		// The five guides ending in 21600 scale a constant against the 21600 path size, while the
		// last three use fractions 3/4, 1/2 and 1/4 with their final flag set to true. The first
		// command list passes byte 1 with two false flags, and the second and third pass byte 0
		// with the flags true,false and false,true. Some path values reach 23542, which is greater
		// than the 21600 path size.
		PresetGeometry defaultPresetGeometry = new PresetGeometry(new AdjustValue[0],
				new GuideFormula[] { new GuideFormula("y2", (byte) 0, -27273042329603L, 3675L, 21600L, false),
						new GuideFormula("y8", (byte) 0, -27273042329603L, 20782L, 21600L, false),
						new GuideFormula("x3", (byte) 0, -27273042329602L, 9298L, 21600L, false),
						new GuideFormula("x4", (byte) 0, -27273042329602L, 12286L, 21600L, false),
						new GuideFormula("x5", (byte) 0, -27273042329602L, 18595L, 21600L, false),
						new GuideFormula("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true),
						new GuideFormula("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
						new GuideFormula("cd4", (byte) 0, -27273042329601L, 1L, 4L, true) },
				new PresetGeometryPath[] { new PresetGeometryPath(-27273042329615L, -27273042329609L, -27273042329617L),
						new PresetGeometryPath(-27273042329608L, -27273042329607L, -27273042329618L),
						new PresetGeometryPath(-27273042329614L, -27273042329613L, -27273042329619L),
						new PresetGeometryPath(-27273042329610L, -27273042329607L, 0L) },
				null,
				new PathCommandList[] { new PathCommandList(
						new byte[] { 1, 5, 2, 2, 0, 1, 2, 2, 2, 5, 2, 0, 1, 2, 2, 2, 5, 2, 0 },
						new long[] { 0L, 20782L, 9298L, 23542L, 9298L, 18022L, 18595L, 18022L, 18595L, 3675L, 0L, 3675L,
								1532L, 3675L, 1532L, 1815L, 20000L, 1815L, 20000L, 16252L, 19298L, 16252L, 18595L,
								16352L, 18595L, 16352L, 18595L, 3675L, 2972L, 1815L, 2972L, 0L, 21600L, 0L, 21600L,
								14392L, 20800L, 14392L, 20000L, 14467L, 20000L, 14467L, 20000L, 1815L },
						21600L, 21600L, (byte) 1, false, false),
						new PathCommandList(new byte[] { 1, 2, 2, 5, 0, 1, 2, 2, 2, 5, 1, 2, 2, 2, 5 },
								new long[] { 0L, 3675L, 18595L, 3675L, 18595L, 18022L, 9298L, 18022L, 9298L, 23542L, 0L,
										20782L, 1532L, 3675L, 1532L, 1815L, 20000L, 1815L, 20000L, 16252L, 19298L,
										16252L, 18595L, 16352L, 18595L, 16352L, 2972L, 1815L, 2972L, 0L, 21600L, 0L,
										21600L, 14392L, 20800L, 14392L, 20000L, 14467L, 20000L, 14467L },
								21600L, 21600L, (byte) 0, true, false),
						new PathCommandList(new byte[] { 1, 5, 2, 5, 2, 5, 2, 2, 2, 2, 2, 2, 0 },
								new long[] { 0L, 20782L, 9298L, 23542L, 9298L, 18022L, 18595L, 18022L, 18595L, 16352L,
										18595L, 16352L, 19298L, 16252L, 20000L, 16252L, 20000L, 14467L, 20000L, 14467L,
										20800L, 14392L, 21600L, 14392L, 21600L, 0L, 2972L, 0L, 2972L, 1815L, 1532L,
										1815L, 1532L, 3675L, 0L, 3675L },
								21600L, 21600L, (byte) 0, false, true) },
				new ConnectionSite(-27273042329608L, -27273042329612L),
				new ConnectionSite(-27273042329616L, -27273042329613L));
		return defaultPresetGeometry;
	}
}
