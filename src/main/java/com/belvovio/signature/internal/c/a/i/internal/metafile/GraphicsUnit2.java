package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 Specifies the unit of measure for a given dimension.
*/
final class GraphicsUnit2 extends Enum
{

	/**
	 World coordinate (non-physical unit).
	*/
	public static final int World = 0;

	/**
	 Variable-dependent unit of measure for video displays.
	*/
	public static final int Display = 1;

	/**
	 Unit of measure is pixel.
	*/
	public static final int Pixel = 2;

	/**
	 Unit of measure is point, or 1/72 of an inch.
	*/
	public static final int Point = 3;

	/**
	 Unit of measure is inch.
	*/
	public static final int Inch = 4;

	/**
	 Unit of measure is document unit, or 1/300 of an inch.
	*/
	public static final int Document = 5;

	/**
	 Unit of measure is millimetre.
	*/
	public static final int Millimetr = 6;

	/**
	 * Units run 0 to 6 without gaps. One inch is 72 points or 300 document units, so a point is
	 * about 4.17 document units.
	 */
	static
	{
		Enum.<GraphicsUnit2>register(new Values());
	}

	private GraphicsUnit2()
	{
	}

	private static final class Values extends Enum.SimpleEnum
	{
		Values()
		{
			super(GraphicsUnit2.class, Integer.class);
			addConstant("World", World);
			addConstant("Display", Display);
			addConstant("Pixel", Pixel);
			addConstant("Point", Point);
			addConstant("Inch", Inch);
			addConstant("Document", Document);
			addConstant("Millimetr", Millimetr);
		}
	}

}
