package com.belvovio.signature.internal.c.a.i.internal.adjustments;

/// <summary>
/// Distinctly color channels: Red, Green and Blue.
/// </summary>
public final class ColorChannel extends com.belvovio.signature.internal.thirdparty.graphics.core.system.Enum
{
	/**
	 * Registers the names Red, Green and Blue for the values 0, 1 and 2, with Integer as the
	 * underlying type.
	 */
	private static final class ColorChannelInfo extends com.belvovio.signature.internal.thirdparty.graphics.core.system.Enum.SimpleEnum
	{
		ColorChannelInfo()
		{
			super(ColorChannel.class, Integer.class);
			this.addConstant("Red", 0L);
			this.addConstant("Green", 1L);
			this.addConstant("Blue", 2L);
		}
	}

	/**
	 * These values match the keys RgbMixerAdjustmentLayer uses for getRed, getGreen and getBlue.
	 */
	public static final int RED = 0;

	/*
	 * Green channel of an three-channel mixer needed for correction image.
	 */
	public static final int GREEN = 1;

	/*
	 * Blue channel of an three-channel mixer needed for correction image.
	 */
	public static final int BLUE = 2;

	/**
	 * Registration runs when the class loads, so the names resolve before any lookup.
	 */
	static
	{
		com.belvovio.signature.internal.thirdparty.graphics.core.system.Enum.register(new ColorChannelInfo());
	}

	private ColorChannel()
	{
	}
}
