/*
 * Integer interpolation settings numbered 0 to 7, plus Invalid at -1; loading the class runs the
 * static initializer, which registers every name and value with Enum through the nested Values
 * list.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 Specifies how data is interpolated between endpoints.
*/
final class InterpolationMode extends Enum
{

	public static final int Default = 0;

	public static final int Low = 1;

	public static final int High = 2;

	public static final int Bilinear = 3;

	public static final int Bicubic = 4;

	public static final int NearestNeighbor = 5;

	public static final int HighQualityBilinear = 6;

	public static final int HighQualityBicubic = 7;

	/**
	 * Lies outside the 0 to 7 run of the other modes, so no mode shares its value, yet it is
	 * registered alongside them in Values.
	 */
	public static final int Invalid = -1;
	
	static
	{
		Enum.<InterpolationMode>register(new Values());
	}

	private InterpolationMode()
	{
	}
	
	private static final class Values extends Enum.SimpleEnum
	{
		Values()
		{
			super(InterpolationMode.class, Integer.class);
			addConstant("Default", Default);
			addConstant("Low", Low);
			addConstant("High", High);
			addConstant("Bilinear", Bilinear);
			addConstant("Bicubic", Bicubic);
			addConstant("NearestNeighbor", NearestNeighbor);
			addConstant("HighQualityBilinear", HighQualityBilinear);
			addConstant("HighQualityBicubic", HighQualityBicubic);
			addConstant("Invalid", Invalid);
		}
	}
	 

}
