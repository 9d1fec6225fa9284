package com.belvovio.signature.internal.slides;

/**
 * Builds this fixed preset geometry from constant tables. Each call returns a new PresetGeometry,
 * so callers never share one instance.
 */
class PresetGeometryFactory18
{
	public static PresetGeometry createPresetGeometry()
	{
		// Guides are kept in this order. The last five have the same shape as the last five in
		// AdjustedGeometryFactory, with true as the final flag.
		GuideFormula[] guides =
				new GuideFormula[]
				{
						new GuideFormula("idx", (byte) 7, -27273042329618L, 2700000L, 0L, false),
						new GuideFormula("idy", (byte) 13, -27273042329619L, 2700000L, 0L, false),
						new GuideFormula("il", (byte) 1, -27273042329606L, 0L, -27273042329612L, false),
						new GuideFormula("ir", (byte) 1, -27273042329606L, -27273042329612L, 0L, false),
						new GuideFormula("it", (byte) 1, -27273042329607L, 0L, -27273042329613L, false),
						new GuideFormula("ib", (byte) 1, -27273042329607L, -27273042329613L, 0L, false),
						new GuideFormula("wd2", (byte) 0, -27273042329602L, 1L, 2L, true),
						new GuideFormula("hd2", (byte) 0, -27273042329603L, 1L, 2L, true),
						new GuideFormula("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true),
						new GuideFormula("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
						new GuideFormula("cd4", (byte) 0, -27273042329601L, 1L, 4L, true)
				};
		PathCommandList[] pathLst =
				new PathCommandList[]
				{
						new PathCommandList(new byte[] { (byte) 1, (byte) 3, (byte) 3, (byte) 3, (byte) 3, (byte) 0 },
								new long[] { -27273042329608L, -27273042329607L, -27273042329618L, -27273042329619L, -27273042329621L, -27273042329622L, -27273042329618L, -27273042329619L, -27273042329620L, -27273042329622L, -27273042329618L, -27273042329619L, 0L, -27273042329622L, -27273042329618L, -27273042329619L, -27273042329622L, -27273042329622L }, 0L, 0L, (byte) 1, true, true)
				};
		// This geometry has no adjust values, unlike AdjustedGeometryFactory, which defines "adj".
		AdjustValue[] avLst = new AdjustValue[0];
		PresetGeometryPath[] rect =
				new PresetGeometryPath[]
				{
						new PresetGeometryPath(-27273042329606L, -27273042329609L,
								-27273042329620L),
						new PresetGeometryPath(-27273042329614L, -27273042329616L, -27273042329620L),
						new PresetGeometryPath(-27273042329608L, -27273042329607L, -27273042329621L),
						new PresetGeometryPath(-27273042329614L, -27273042329617L, -27273042329622L),
						new PresetGeometryPath(-27273042329606L, -27273042329611L, -27273042329622L),
						new PresetGeometryPath(-27273042329615L, -27273042329617L, -27273042329622L),
						new PresetGeometryPath(-27273042329610L, -27273042329607L, 0L),
						new PresetGeometryPath(-27273042329615L, -27273042329616L, -27273042329620L)
				};
		ConnectionSite cxn1 = new ConnectionSite(-27273042329614L, -27273042329616L);
		ConnectionSite cxn2 = new ConnectionSite(-27273042329615L, -27273042329617L);
		// Null goes in the slot where AdjustedGeometryFactory passes its shadow array.
		return new PresetGeometry(avLst, guides, rect, null, pathLst, cxn1, cxn2);
	}

}
