/*
 * Lists the arm style codes 0 to 11 read from byte 6 of a FontPanose descriptor and registers a
 * display name for each with the Enum base, so Enum.getName can turn a code into text.
 */
package com.belvovio.signature.internal.codec.core.runtime.internal.panose;

import com.belvovio.signature.internal.codec.core.runtime.system.Enum;

/**
 * Arm style values used by {@link FontPanose}.
 * 
*/
public final class ArmStyle extends Enum
{
	public static final int any = 0x00;

	public static final int noFit = 0x01;

	public static final int straightArmsHorizontal = 0x02;

	public static final int straightArmsWedge = 0x03;

	public static final int straightArmsVertical = 0x04;

	public static final int straightArmsSingleSerif = 0x05;

	public static final int straightArmsDoubleSerif = 0x06;

	public static final int nonStraightArmsHorizontal = 0x07;

	public static final int nonStraightArmsWedge = 0x08;

	public static final int nonStraightArmsVertical = 0x09;

	public static final int nonStraightArmsSingleSerif = 0x0A;

	public static final int nonStraightArmsDoubleSerif = 0x0B;

	/**
	 * The registered names must stay paired with the int constants above. FontPanose.toString
	 * looks armStyle() up here, so code 3 prints as "StraightArms_Wedge". The values are passed as
	 * long literals, though the enum is declared over Integer.
	 */
	static
	{
		register(new SimpleEnum(ArmStyle.class, Integer.class)
		{
			{
				addConstant("Any", 0x00L);
				addConstant("NoFit", 0x01L);
				addConstant("StraightArms_Horizontal", 0x02L);
				addConstant("StraightArms_Wedge", 0x03L);
				addConstant("StraightArms_Vertical", 0x04L);
				addConstant("StraightArms_SingleSerif", 0x05L);
				addConstant("StraightArms_DoubleSerif", 0x06L);
				addConstant("NonStraightArms_Horizontal", 0x07L);
				addConstant("NonStraightArms_Wedge", 0x08L);
				addConstant("NonStraightArms_Vertical", 0x09L);
				addConstant("NonStraightArms_SingleSerif", 0x0AL);
				addConstant("NonStraightArms_DoubleSerif", 0x0BL);
			}
		});
	}
}
