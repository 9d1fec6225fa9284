package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 Defines the unit of measure used to transform page-space units into device-space units,
 and also defines the orientation of the device's x and y axes.
 
*/
final class MapMode extends Enum
{

	/**
	 Each logical unit is mapped to one pixel. The positive x is to the right and the positive y is down the screen.
	*/
	public static final int Text = 1;

	/**
	 Each logical unit is mapped to 0.1 millimetr.
	*/
	public static final int LoMetric = 2;

	/**
	 Each logical unit is mapped to 0.01 millimetr.
	*/
	public static final int HiMetric = 3;

	/**
	 Each logical unit is mapped to 0.01 inch. The positive x is to the right and the positive y is down the screen.
	*/
	public static final int LoEnglish = 4;

	/**
	 Each logical unit is mapped to 0.001 inch. The positive x is to the right and the positive y is down the screen.
	*/
	public static final int HiEnglish = 5;

	/**
	 Each logical unit is mapped to 1/20th of a printer's point (1/1440 inch, also called a twip).
	 The positive x is to the right and the positive y is down the screen.
	*/
	public static final int Twips = 6;

	/**
	 Each logical unit is mapped to an arbitrary unit with equally scaled axes.
	 With MM_ISOTROPIC, use the SetWindowExtEx and SetViewportExtEx functions to specify the units and the orientation of the axes.
	 GDI makes adjustments as necessary to ensure the x and y units remain the same size
	 (using the smaller unit when constructing the mapping).
	*/
	public static final int Isotropic = 7;

	/**
	 Each logical unit is mapped to an arbitrary unit with arbitrarily scaled axes.
	 With the MM_ANISOTROPIC mapping mode, use the SetWindowExtEx and SetViewportExtEx functions to specify the units, orientation, and scaling.
	*/
	public static final int Anisotropic = 8;

	/**
	 Each logical unit is defined by a user-specified value.
	*/
	public static final int Dpi = 9;

	/**
	 * Modes run 1 to 9 and none is 0. LoMetric gives 10 units per millimetre, HiMetric 100,
	 * LoEnglish 100 per inch, HiEnglish 1000 and Twips 1440. A 1-inch line is therefore 254
	 * LoMetric units, 2540 HiMetric units and 1440 Twips.
	 */
	static
	{
		Enum.<MapMode>register(new Values());
	}

	private MapMode()
	{
	}

	private static final class Values extends Enum.SimpleEnum
	{
		Values()
		{
			super(MapMode.class, Integer.class);
			addConstant("Text", Text);
			addConstant("LoMetric", LoMetric);
			addConstant("HiMetric", HiMetric);
			addConstant("LoEnglish", LoEnglish);
			addConstant("HiEnglish", HiEnglish);
			addConstant("Twips", Twips);
			// Isotropic and Anisotropic have no fixed unit. Their scale comes from the window and
			// viewport extents, not from this value.
			addConstant("Isotropic", Isotropic);
			addConstant("Anisotropic", Anisotropic);
			addConstant("Dpi", Dpi);
		}
	}

}
