/*
 * Lists the stroke variation codes 0 to 8 from byte 5 of a FontPanose descriptor and registers a
 * name for each with the Enum base.
 */
package com.belvovio.signature.internal.codec.core.runtime.internal.panose;

import com.belvovio.signature.internal.codec.core.runtime.system.Enum;

/**
 * Stroke variation values used by {@link FontPanose}.
 * 
*/
public final class StrokeVariation extends Enum
{
	public static final int any = 0x00;

	public static final int noFit = 0x01;

	public static final int gradualDiagonal = 0x02;

	public static final int gradualTransitional = 0x03;

	public static final int gradualVertical = 0x04;

	public static final int gradualHorizontal = 0x05;

	public static final int rapidVertical = 0x06;

	public static final int rapidHorizontal = 0x07;

	public static final int instantVertical = 0x08;

	static
	{
		// Registered names put an underscore between the group and the direction, so code 5 is
		// "Gradual_Horizontal", while the int constants above are camel case; both must use the
		// same numbers.
		register(new SimpleEnum(StrokeVariation.class, Integer.class)
		{
			{
				addConstant("Any", 0x00L);
				addConstant("NoFit", 0x01L);
				addConstant("Gradual_Diagonal", 0x02L);
				addConstant("Gradual_Transitional", 0x03L);
				addConstant("Gradual_Vertical", 0x04L);
				addConstant("Gradual_Horizontal", 0x05L);
				addConstant("Rapid_Vertical", 0x06L);
				addConstant("Rapid_Horizontal", 0x07L);
				addConstant("Instant_Vertical", 0x08L);
			}
		});
	}
}
