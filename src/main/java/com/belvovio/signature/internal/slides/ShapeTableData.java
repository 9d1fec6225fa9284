/*
 * Builds one preset geometry from fixed tables: no adjust values, seven named guide formulas, six
 * path entries, a single path command list of four command bytes and six coordinate values, and
 * two connection sites. Each call constructs new objects.
 */
package com.belvovio.signature.internal.slides;

class ShapeTableData
{
	/**
	 * The geometry is stored in a one-element array and read back, so the result is that single
	 * element.
	 */
	public static PresetGeometry build()
	{
		// The array is typed Object[] although it holds a PresetGeometry, hence the cast on
		// return.
		java.lang.Object[] geometries = new PresetGeometry[]
		{
			new PresetGeometry
			(
				new AdjustValue[]{},
				new GuideFormula[]
						{
							new GuideFormula("it", (byte) 0, (long) -27273042329603L, 7L, 12L, false),
							new GuideFormula("ir", (byte) 0, (long) -27273042329602L, 7L, 12L, false),
							new GuideFormula("ib", (byte) 0, (long) -27273042329603L, 11L, 12L, false),
							new GuideFormula("3cd4", (byte) 0, (long) -27273042329601L, 3L, 4L, true),
							new GuideFormula("cd2", (byte) 0, (long) -27273042329601L, 1L, 2L, true),
							new GuideFormula("cd4", (byte) 0, (long) -27273042329601L, 1L, 4L, true),
							new GuideFormula("wd12", (byte) 0, (long) -27273042329602L, 1L, 12L, true)
						},
				new PresetGeometryPath[]
						{
							new PresetGeometryPath((long) -27273042329608L, (long) -27273042329609L, (long) -27273042329615L),
							new PresetGeometryPath((long) -27273042329608L, (long) -27273042329607L, (long) -27273042329616L),
							new PresetGeometryPath((long) -27273042329608L, (long) -27273042329611L, (long) -27273042329617L),
							new PresetGeometryPath((long) -27273042329606L, (long) -27273042329611L, (long) -27273042329617L),
							new PresetGeometryPath((long) -27273042329610L, (long) -27273042329611L, (long) -27273042329617L),
							new PresetGeometryPath((long) -27273042329606L, (long) -27273042329607L, 0L)
						},
				null,
				new PathCommandList[]
						{
							new PathCommandList(
								new byte[]{1, 2, 2, 0},
								new long[]
										{
											(long) -27273042329608L,
											(long) -27273042329611L,
											(long) -27273042329608L,
											(long) -27273042329609L,
											(long) -27273042329610L,
											(long) -27273042329611L
										},
								0L,
								0L,
								(byte) 1,
								true,
								true
							)
						},
				new ConnectionSite((long) -27273042329618L, (long) -27273042329612L),
				new ConnectionSite((long) -27273042329613L, (long) -27273042329614L)
			)
		};

		// Index 0 is the only element and is a PresetGeometry, so this cast does not fail.
		return (PresetGeometry) geometries[0];
	}
}
