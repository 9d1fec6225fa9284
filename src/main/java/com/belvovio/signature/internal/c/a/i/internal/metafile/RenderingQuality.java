/*
 * Integer rendering quality levels from Default at 0 to AssumeLinear at 4, plus Invalid at -1, all
 * registered by name with Enum through the nested Values list when the class initializes.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 Specifies the rendering quality.
*/
final class RenderingQuality extends Enum
{

	public static final int Default = 0;

	public static final int HighSpeed = 1;

	public static final int HighQuality = 2;

	public static final int GammaCorrected = 3;

	public static final int AssumeLinear = 4;

	/**
	 * The only negative value, kept apart from the 0 to 4 levels, yet it is still registered in
	 * Values.
	 */
	public static final int Invalid = -1;
	
	
	static
	{
		Enum.<RenderingQuality>register(new Values());
	}

	private RenderingQuality()
	{
	}

	 private static final class Values extends Enum.SimpleEnum
	    {
		Values()
		{
		     super(RenderingQuality.class, Integer.class);
		     addConstant("Default", Default);
		     addConstant("HighSpeed", HighSpeed);
		     addConstant("HighQuality", HighQuality);
		     addConstant("GammaCorrected", GammaCorrected);
		     addConstant("AssumeLinear", AssumeLinear);
		     addConstant("Invalid", Invalid);
		}
	    }
}
