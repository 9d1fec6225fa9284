/*
 * Int constants for the kinds of upsampler, which the static block registers under names with
 * EnumBase. The class is package-private, so only this package refers to them.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

final class UpsamplerKind extends EnumBase
{
	public static final int intUpsampler = 0;
	public static final int h2v2Upsampler = 1;
	public static final int h2v1Upsampler = 2;
	/**
	* There is no scaling necessary 
	*/
	public static final int fullsizeUpsampler = 3;
	public static final int h2v2FancyUpsampler = 4;
	public static final int h2v1FancyUpsampler = 5;

	static 
	{
		// Each addValue number mirrors the constant of the same name and must change along with
		// it.
		EnumBase.register(new EnumBase.ValueEnumInfo(UpsamplerKind.class, Integer.class) 
		{
			{
				addValue("IntUpsampler", 0L);
				addValue("H2V2Upsampler", 1L);
				addValue("H2V1Upsampler", 2L);
				addValue("FullsizeUpsampler", 3L);
				addValue("H2V2FancyUpsampler", 4L);
				addValue("H2V1FancyUpsampler", 5L);
			}
		});
	}
	
	private UpsamplerKind() 
	{
	}
}
