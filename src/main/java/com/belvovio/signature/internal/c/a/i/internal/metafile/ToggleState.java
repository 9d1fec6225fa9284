package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 Specifies the state of a toggled mode: on, off, query, or done outside the device context.
*/
final class ToggleState extends Enum
{

	/**
	 * On is 2 and Off is 1, so numeric order differs from declaration order. No member is 0.
	 */
	public static final int On = 2;

	public static final int Off = 1;

	public static final int Query = 3;

	public static final int DoneOutSideDc = 4;

	static
	{
		Enum.<ToggleState>register(new Values());
	}

	private ToggleState()
	{
	}

	private static final class Values extends Enum.SimpleEnum
	{
		Values()
		{
			super(ToggleState.class, Integer.class);
			addConstant("On", On);
			addConstant("Off", Off);
			addConstant("Query", Query);
			addConstant("DoneOutSideDc", DoneOutSideDc);
		}
	}

}
