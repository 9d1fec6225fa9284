/*
 * Holds five byte codes that start at 1, not 0, and passes register a SimpleEnum typed as Byte
 * that pairs each code with a string name.
 */
package com.belvovio.signature.internal.common.platform.graphics.internal.gdiplus;

public final class CompositingQuality extends com.belvovio.signature.internal.common.platform.graphics.system.Enum
{
	/**
	 * No constant has the value 0, so a zero byte matches none of the names added below.
	 */
	public static final byte DEFAULT = 1;
	public static final byte HIGH_SPEED = 2;
	public static final byte HIGH_QUALITY = 3;
	public static final byte GAMMA_CORRECTED = 4;
	public static final byte ASSUME_LINEAR = 5;

	static
	{
		register(new SimpleEnum(CompositingQuality.class, Byte.class)
		{
			{
				addConstant("CompositingQualityDefault", (long)DEFAULT);
				addConstant("CompositingQualityHighSpeed", (long)HIGH_SPEED);
				addConstant("CompositingQualityHighQuality", (long)HIGH_QUALITY);
				addConstant("CompositingQualityGammaCorrected", (long)GAMMA_CORRECTED);
				addConstant("CompositingQualityAssumeLinear", (long)ASSUME_LINEAR);
			}
		});
	}

	// Prevents from constructing the instance
	private CompositingQuality()
	{
	}
}
