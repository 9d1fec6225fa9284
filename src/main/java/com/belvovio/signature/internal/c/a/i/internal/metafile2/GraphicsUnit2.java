package com.belvovio.signature.internal.c.a.i.internal.metafile2;

import com.belvovio.signature.internal.vendor.imaging.lib.system.Enum;

/**
 * Specifies the unit of measure for the given data.
 */
public final class GraphicsUnit2 extends Enum
{
	/**
	 * Specifies the document unit as the unit of measure.
	 */
	public static final int document = 5;
	/**
	 * Specifies the GDI-compatible unit as the unit of measure.
	 */
	public static final int gdiCompatible = 7;
	/**
	 * Specifies the inch as the unit of measure.
	 */
	public static final int inch = 4;
	/**
	 * Specifies a millimeter as the unit of measure.
	 */
	public static final int millimeter = 6;
	/**
	 * Specifies a device pixel as the unit of measure.
	 */
	public static final int pixel = 2;
	/**
	 * Specifies a printer's point as the unit of measure.
	 */
	public static final int point = 3;
	/**
	 * Registers each constant under its name. Only values 2 through 7 are defined, so 0 and 1 have
	 * no name.
	 */
	static
	{
		Enum.register(new SimpleEnum(GraphicsUnit2.class, Integer.class)
		{
			{
				addConstant("Document", document);
				addConstant("GdiCompatible", gdiCompatible);
				addConstant("Inch", inch);
				addConstant("Millimeter", millimeter);
				addConstant("Pixel", pixel);
				addConstant("Point", point);
			}
		});
	}
}
