/*
 * Static int mappers: most return their input unchanged, while three each replace one specific
 * value and pass every other value through.
 */
package com.belvovio.signature.internal.slides;

class IntValueMapper
{
	public static int passThroughFirst(int value)
	{
		return value;
	}

	public static int passThroughSecond(int value)
	{
		return value;
	}

	/**
	 * Only 0 changes, becoming 4; for example, 3 stays 3.
	 */
	public static int mapZeroToFour(int value)
	{
		if (value == 0)
		{
			return 4;
		}

		return value;
	}

	/**
	 * Reverses mapZeroToFour for 0: 4 becomes 0, and other values are unchanged.
	 */
	public static int mapFourToZero(int value)
	{
		if (value == 4)
		{
			return 0;
		}

		return value;
	}

	/**
	 * Only 0 changes, becoming 1.
	 */
	public static int mapZeroToOne(int value)
	{
		if (value == 0)
		{
			return 1;
		}

		return value;
	}

	public static int passThroughThird(int value)
	{
		return value;
	}

	public static int passThroughFourth(int value)
	{
		return value;
	}

	public static int passThroughFifth(int value)
	{
		return value;
	}

	public static int passThroughSixth(int value)
	{
		return value;
	}

	public static int passThroughSeventh(int value)
	{
		return value;
	}

	public static int passThroughEighth(int value)
	{
		return value;
	}

	public static int passThroughNinth(int value)
	{
		return value;
	}

	public static int passThroughTenth(int value)
	{
		return value;
	}

	public static int passThroughEleventh(int value)
	{
		return value;
	}
}
