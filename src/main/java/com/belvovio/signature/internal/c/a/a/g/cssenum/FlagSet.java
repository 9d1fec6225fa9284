/*
 * Defines five BitFlags constants, and the marker annotation on the class is visible to
 * reflection-based code. The values are 0 and the single bits 1, 2, 4 and 8, so the four non-zero
 * constants share no bits.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeTypeMarker;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

/**
 * Represents a compound of flags.
 *
 */
@RuntimeTypeMarker
public final class FlagSet extends BitFlags<FlagSet>
{
	/**
	 * Zero has no bits set. Each later constant occupies its own bit, so a combination such as 1
	 * and 4 gives 5 without clashing with any single constant.
	 */
	public static final FlagSet ITEM_0 = new FlagSet(0x00000000);
	public static final FlagSet ITEM_1 = new FlagSet(0x00000001);
	public static final FlagSet ITEM_2 = new FlagSet(0x00000002);
	public static final FlagSet ITEM_4 = new FlagSet(0x00000004);
	public static final FlagSet ITEM_8 = new FlagSet(0x00000008);

	static
    {	assignStaticNames(FlagSet.class);
    }

	public FlagSet()
	{	super();
	}

	protected FlagSet(int theValue)
	{	super(theValue);
	}
}
