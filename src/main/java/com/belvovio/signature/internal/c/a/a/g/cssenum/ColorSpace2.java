/*
 * Defines seven constants with values 0 to 6 on BitFlags. The two constructors are protected, and
 * the class is final, so new values come only from this class.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class ColorSpace2 extends BitFlags<ColorSpace2>
{
	public static final ColorSpace2 ITEM_0 = new ColorSpace2(0);
	public static final ColorSpace2 ITEM_1 = new ColorSpace2(1);
	public static final ColorSpace2 ITEM_2 = new ColorSpace2(2);
	public static final ColorSpace2 ITEM_3 = new ColorSpace2(3);
	public static final ColorSpace2 ITEM_4 = new ColorSpace2(4);
	public static final ColorSpace2 ITEM_5 = new ColorSpace2(5);
	public static final ColorSpace2 ITEM_6 = new ColorSpace2(6);

	/**
	 * Runs once, when the class first initializes, after the seven fields above. Moving it above
	 * them would hand assignStaticNames null constants.
	 */
	static
    {	assignStaticNames(ColorSpace2.class);
    }

	protected ColorSpace2()
	{	super();
	}

	protected ColorSpace2(int theValue)
	{	super(theValue);
	}
}
