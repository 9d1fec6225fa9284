/*
 * Lists the weight codes 0 to 11 stored in byte 2 of a FontPanose descriptor and registers their
 * names with the Enum base, so a name can be looked up by value.
 */
package com.belvovio.signature.internal.codec.core.runtime.internal.panose;

import com.belvovio.signature.internal.codec.core.runtime.system.Enum;

/**
 * Weight values used by {@link FontPanose}.
 * 
*/
public final class Weight extends Enum
{
	public static final int any = 0x00;

	public static final int noFit = 0x01;

	public static final int veryLight = 0x02;

	public static final int light = 0x03;

	public static final int thin = 0x04;

	public static final int book = 0x05;

	public static final int medium = 0x06;

	public static final int demi = 0x07;

	public static final int bold = 0x08;

	public static final int heavy = 0x09;

	public static final int black = 0x0A;

	public static final int nord = 0x0B;

	static
	{
		// Each registered number matches the constant of the same name, so 0x08 is both bold and
		// "Bold". A code added above needs a matching addConstant here to get a name.
		register(new SimpleEnum(Weight.class, Integer.class)
		{
			{
				addConstant("Any", 0x00L);
				addConstant("NoFit", 0x01L);
				addConstant("VeryLight", 0x02L);
				addConstant("Light", 0x03L);
				addConstant("Thin", 0x04L);
				addConstant("Book", 0x05L);
				addConstant("Medium", 0x06L);
				addConstant("Demi", 0x07L);
				addConstant("Bold", 0x08L);
				addConstant("Heavy", 0x09L);
				addConstant("Black", 0x0AL);
				addConstant("Nord", 0x0BL);
			}
		});
	}
}
