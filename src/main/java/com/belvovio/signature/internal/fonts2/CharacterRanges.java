package com.belvovio.signature.internal.fonts2;

//Character Ranges
//Tables indexed by glyph set slot: the code of each slot and the low, high and control
//character ranges it covers (null where a slot has no such range).
public class CharacterRanges
{
	private static int[] codes =
	{
		0x0000,
		0x0001,
		0x0002,
		0x000A,
		0x000B
	};
	
	/**
	 * Slots line up with codes: entry i of each range table belongs to codes[i].
	 */
	private static short[][] lowRanges =
	{
		new short[]
		{
			0x20
		},
		new short[]
		{
			0x20, 0x7F
		},
		new short[]
		{
			0x00
		},
		null,
		null
	};
	
	private static short[][] highRanges =
	{
		new short[]
		{
			0x7F
		},
		new short[]
		{
			0xA0, 0xFF
		},
		new short[]
		{
			0xFF
		},
		null,
		null
	};
	
	/**
	 * Only slot 2 has control ranges; every other slot returns null, so callers must check.
	 */
	private static short[][] controlRanges =
	{
		null,
		null,
		new short[]
		{
			0x00, 0x07, 0x0F, 0x1B
		},
		null,
		null
	};
	
	/**
	 * All getters take the same slot index; values outside 0 to 4 throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int getCode(int i)
	{
		return codes[i];
	}

	public static short[] getLowRanges(int i)
	{
		return lowRanges[i];
	}

	public static short[] getHighRanges(int i)
	{
		return highRanges[i];
	}

	public static short[] getControlRanges(int i)
	{
		return controlRanges[i];
	}

}
