/*
 * Integer constants 0-3 for the upsampler kinds, registered with EnumBase through ValueEnumInfo
 * under display names. The private constructor means the class is only used for its constants.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Specifies upsampler kind.
 */
public final class UpsamplerKind extends EnumBase
{
	public static final int INT_UPSAMPLER = 0;

	public static final int H2V2_UPSAMPLER = 1;

	public static final int H2V1_UPSAMPLER = 2;

	public static final int FULLSIZE_UPSAMPLER = 3;

	static
	{
		register(new ValueEnumInfo(UpsamplerKind.class, Integer.class)
		{{
			addValue("IntUpsampler", INT_UPSAMPLER);
			addValue("H2V2Upsampler", H2V2_UPSAMPLER);
			addValue("H2V1Upsampler", H2V1_UPSAMPLER);
			addValue("FullsizeUpsampler", FULLSIZE_UPSAMPLER);
		}});
	}

	private UpsamplerKind()
	{
	}
}
