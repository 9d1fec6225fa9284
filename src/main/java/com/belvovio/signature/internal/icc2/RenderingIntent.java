/*
 * Holds the four rendering intent codes 0 to 3 and an Undefined code as int constants, and
 * registers their names with the shared Enum registry. IccProfile.readHeader accepts only the four
 * values 0 to 3 in the header, so Undefined never survives a successful parse.
 */
package com.belvovio.signature.internal.icc2;

import com.belvovio.signature.internal.core.ported.imaging.system.Enum;

/**
 * Defines Rendering Intent.
 *
 */
public final class RenderingIntent extends Enum
{

    /**
     * Runs once, when the class is first loaded.
     */
    static
    {
        Enum.register(new RenderingIntentRegistry());
    }

	/**
	*Perceptual
	*/
	public static final int Perceptual = 0;

	/**
	*Relative Colorimetric
	*/
	public static final int RelativeColorimetric = 1;

	/**
	*Saturation
	*/
	public static final int Saturation = 2;

	/**
	*Absolute Colorimetric
	*/
	public static final int AbsoluteColorimetric = 3;

	/**
	*Undefined
	*/
	public static final int Undefined = 0x3F3F3F3F;

	/**
	 * Hidden constructor.
	 */
	private RenderingIntent() {
	}
    
    /**
     * Registers with Integer.class as the value type, unlike the other enums here, because
     * ProfileHeader.renderingIntent is an int cast down from the 32-bit read.
     */
    private static final class RenderingIntentRegistry extends SimpleEnum
    {
        RenderingIntentRegistry()
        {
            super(RenderingIntent.class, Integer.class);

            addConstant("Perceptual", Perceptual);
            addConstant("RelativeColorimetric", RelativeColorimetric);
            addConstant("Saturation", Saturation);
            addConstant("AbsoluteColorimetric", AbsoluteColorimetric);
            addConstant("Undefined", Undefined);
        }
    }
}
