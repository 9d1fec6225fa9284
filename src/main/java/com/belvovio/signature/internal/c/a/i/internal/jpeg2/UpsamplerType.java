/*
 * Int constants numbering four upsampler kinds 0 to 3, registered by name with the Enum base
 * class.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2;

import com.belvovio.signature.internal.core.port.imaging.system.Enum;

/**
 * Upsampler types.
 */
public final class UpsamplerType extends Enum
{
	public static final int IntUpsampler = 0;

	public static final int H2V2Upsampler = 1;

	public static final int H2V1Upsampler = 2;

	public static final int FullsizeUpsampler = 3;

	/**
	 * Private, so no instances exist; only the constants are used.
	 */
	private UpsamplerType()
	{
	}

	static
	{
		register(new Enum.SimpleEnum(UpsamplerType.class, Integer.class)
			{{
				addConstant("IntUpsampler", IntUpsampler);
				addConstant("H2V2Upsampler", H2V2Upsampler);
				addConstant("H2V1Upsampler", H2V1Upsampler);
				addConstant("FullsizeUpsampler", FullsizeUpsampler);
			}});
	}
}
