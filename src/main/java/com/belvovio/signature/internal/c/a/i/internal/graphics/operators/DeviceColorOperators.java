/*
 * Builds operator bodies as Runnable objects that act on the operand stack inherited from
 * OperatorBase. One pushes a fixed dictionary that describes a three-component display with 256
 * levels per channel. The other clears the stack down to a mark, and if that throws a
 * RuntimeException it pushes a PsName for quit instead.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics.operators;

import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsDictionary;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsName;

public class DeviceColorOperators extends OperatorBase
{
	/**
	 * Number of screen color components (RGB).
	 */
	public static final int DEFAULT_COLORS = 3;

	/**
	 * Number of available shades of gray colors.
	 */
	public static final int DEFAULT_GRAY_VALUES = 256;

	/**
	 * Number of available shades of R, G and B colors.
	 */
	public static final int DEFAULT_COLOR_VALUES = 256 * 256 * 256;

	public final Runnable createColorInfo()
	{
		return new Runnable()
		{
			@Override
			public void run()
			{
				PsDictionary colorInfo = new PsDictionary();
				colorInfo.set("Colors", DEFAULT_COLORS);
				colorInfo.set("GrayValues", DEFAULT_GRAY_VALUES);
				// Red, green and blue each reuse DEFAULT_GRAY_VALUES, so every channel reports 256
				// levels, while ColorValues is 256*256*256 = 16777216.
				colorInfo.set("RedValues", DEFAULT_GRAY_VALUES);
				colorInfo.set("GreenValues", DEFAULT_GRAY_VALUES);
				colorInfo.set("BlueValues", DEFAULT_GRAY_VALUES);
				colorInfo.set("ColorValues", DEFAULT_COLOR_VALUES);
				getOperandStack().push(colorInfo);
			}
		};
	}

	public final Runnable createStopOnError()
	{
		return new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					getOperandStack().popUntilMark();
				}
				catch (RuntimeException ex)
				{
					getOperandStack().push(new PsName("quit", true));
				}
			}
		};
	}
}
