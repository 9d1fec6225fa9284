package com.belvovio.signature.internal.printing3;

/**
*Specifies the unit of measure for the given data.
*/
public final class GraphicsUnit2 extends com.belvovio.signature.internal.c.a.i.system.Enum {
	/**
	*Specifies the unit of measure of the display device.
	*/
	public static final int display = 0;
	
	/**
	*Specifies a thousandth of an inch as the unit of measure.
	*/
	public static final int thousandthsOfAnInch = 1;
	
	/**
	*Specifies a hundredth of a millimeter as the unit of measure.
	*/
	public static final int hundredthsOfAMillimeter = 2;
	
	/**
	*Specifies a tenth of a millimeter as the unit of measure.
	*/
	public static final int tenthsOfAMillimeter = 3;

	// register the enum in the static initializer
	static
	{
		// The names registered here must match the int constants above. Registration is
		// alphabetical, so each name is tied to its value, not to its position.
		register(new SimpleEnum(GraphicsUnit2.class, Integer.class)
		{
			{
				addConstant("Display", 0);
				addConstant("HundredthsOfAMillimeter", 2);
				addConstant("TenthsOfAMillimeter", 3);
				addConstant("ThousandthsOfAnInch", 1);
			}
		});
	}
}
