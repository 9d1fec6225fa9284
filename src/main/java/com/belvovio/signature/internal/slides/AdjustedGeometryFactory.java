/*
 * Builds one fixed PresetGeometry from literal tables: a single adjust value, fifteen guide
 * formulas, one path command list, four rect entries, one shadow entry and two connection sites.
 * Nothing is computed here. Each call creates new arrays and objects before handing them to the
 * PresetGeometry constructor.
 */
package com.belvovio.signature.internal.slides;

class AdjustedGeometryFactory
{
	public static PresetGeometry createAdjustedGeometry()
	{
		// The only adjust value is named adj and defaults to 12500.
		AdjustValue[] avLst =
				new AdjustValue[]
				{
						new AdjustValue("adj", 12500L)
				};
		// Each guide is a name, an operation byte, three operands and a boolean. The last five
		// (wd2, hd2, 3cd4, cd2, cd4) set the boolean true and use small operand pairs such as 1
		// and 2 or 3 and 4. All earlier entries set it false.
		GuideFormula[] guides =
				new GuideFormula[]
				{
						new GuideFormula("a", (byte) 11, 0L, 27273042316901L, 50000L, false),
						new GuideFormula("iwd2", (byte) 0, -27273042329622L, -27273042329612L, 50000L, false),
						new GuideFormula("ihd2", (byte) 0, -27273042329623L, -27273042329612L, 50000L, false),
						new GuideFormula("sdx", (byte) 7, -27273042329613L, 2700000L, 0L, false),
						new GuideFormula("sdy", (byte) 13, -27273042329614L, 2700000L, 0L, false),
						new GuideFormula("sx1", (byte) 1, -27273042329606L, 0L, -27273042329615L, false),
						new GuideFormula("sx2", (byte) 1, -27273042329606L, -27273042329615L, 0L, false),
						new GuideFormula("sy1", (byte) 1, -27273042329607L, 0L, -27273042329616L, false),
						new GuideFormula("sy2", (byte) 1, -27273042329607L, -27273042329616L, 0L, false),
						new GuideFormula("yAdj", (byte) 1, -27273042329607L, 0L, -27273042329614L, false),
						new GuideFormula("wd2", (byte) 0, -27273042329602L, 1L, 2L, true),
						new GuideFormula("hd2", (byte) 0, -27273042329603L, 1L, 2L, true),
						new GuideFormula("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true),
						new GuideFormula("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
						new GuideFormula("cd4", (byte) 0, -27273042329601L, 1L, 4L, true)
				};
		// The single path has nine command bytes: one 1, seven 2s and a closing 0. It has sixteen
		// operand literals, which is two for each of the eight nonzero command bytes.
		PathCommandList[] pathLst =
				new PathCommandList[]
				{
						new PathCommandList(new byte[]
						{
								(byte) 1, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2,
								(byte) 0
						},
								new long[]
								{
										-27273042329608L, -27273042329607L, -27273042329617L,
										-27273042329619L, -27273042329606L, -27273042329609L,
										-27273042329618L, -27273042329619L, -27273042329610L,
										-27273042329607L, -27273042329618L, -27273042329620L,
										-27273042329606L, -27273042329611L, -27273042329617L,
										-27273042329620L
								}, 0L, 0L, (byte) 1, true, true)
				};
		// Four rect entries, each with three operands. The last one passes 0 as its third.
		PresetGeometryPath[] rect =
				new PresetGeometryPath[]
				{
						new PresetGeometryPath(-27273042329606L, -27273042329609L,
								-27273042329624L),
						new PresetGeometryPath(-27273042329608L, -27273042329607L, -27273042329625L),
						new PresetGeometryPath(-27273042329606L, -27273042329611L, -27273042329626L),
						new PresetGeometryPath(-27273042329610L, -27273042329607L, 0L)
				};
		// The one shadow entry passes Long.MAX_VALUE for three of its arguments.
		ShadowEffect2[] shadow =
				new ShadowEffect2[]
				{
						new ShadowEffect2(false,
								Long.MAX_VALUE,
								Long.MAX_VALUE,
								Long.MAX_VALUE, 27273042316901L, 0L, 50000L, -27273042329606L,
								-27273042329621L)
				};
		// Both connection sites reuse operand pairs that also appear in the path operand array.
		ConnectionSite cxn1 = new ConnectionSite(-27273042329617L, -27273042329619L);
		ConnectionSite cxn2 = new ConnectionSite(-27273042329618L, -27273042329620L);
		// The constructor takes adjust values, guides, rect entries, shadow and paths, then the
		// two sites, which is not the order they are declared above.
		return new PresetGeometry(avLst, guides, rect, shadow, pathLst, cxn1, cxn2);
	}

}
