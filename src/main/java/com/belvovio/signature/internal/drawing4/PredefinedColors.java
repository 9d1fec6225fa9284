/*
 * Gives public static access to single entries of the DrawingColor array returned by
 * KnownColors.getColors(), one method per fixed index. Every predefinedColorN method returns
 * all()[N], so the number in the name is the array index it reads. The constructor is private and
 * all members are static, so the class is never instantiated.
 */
package com.belvovio.signature.internal.drawing4;

/**
 * Defines System.Drawing colors values. Contains pre-defined colors.
 */
public final class PredefinedColors
{
	private PredefinedColors()
	{
		//private constructor to block initializing
	}

    /**
     * Calls KnownColors.getColors() afresh on every access, so each accessor reads whatever array
     * that method returns at the time of the call; an index beyond that array's length throws
     * ArrayIndexOutOfBoundsException.
     */
    static DrawingColor[] all()
    {
        return KnownColors.getColors();
    }

	/**
	 * Index 0 has no accessor here; the first method reads index 1.
	 */
	public static DrawingColor predefinedColor1()
	{
		return all()[1];
	}

	public static DrawingColor predefinedColor2()
	{
		return all()[2];
	}

	public static DrawingColor predefinedColor3()
	{
		return all()[3];
	}

	public static DrawingColor predefinedColor4()
	{
		return all()[4];
	}

	public static DrawingColor predefinedColor5()
	{
		return all()[5];
	}

	public static DrawingColor predefinedColor6()
	{
		return all()[6];
	}

	public static DrawingColor predefinedColor7()
	{
		return all()[7];
	}

	public static DrawingColor predefinedColor8()
	{
		return all()[8];
	}

	public static DrawingColor predefinedColor9()
	{
		return all()[9];
	}

	public static DrawingColor predefinedColor10()
	{
		return all()[10];
	}

	public static DrawingColor predefinedColor11()
	{
		return all()[11];
	}

	public static DrawingColor predefinedColor12()
	{
		return all()[12];
	}

	public static DrawingColor predefinedColor13()
	{
		return all()[13];
	}

	public static DrawingColor predefinedColor14()
	{
		return all()[14];
	}

	public static DrawingColor predefinedColor15()
	{
		return all()[15];
	}

	public static DrawingColor predefinedColor16()
	{
		return all()[16];
	}

	public static DrawingColor predefinedColor17()
	{
		return all()[17];
	}

	public static DrawingColor predefinedColor18()
	{
		return all()[18];
	}

	public static DrawingColor predefinedColor19()
	{
		return all()[19];
	}

	public static DrawingColor predefinedColor20()
	{
		return all()[20];
	}

	public static DrawingColor predefinedColor21()
	{
		return all()[21];
	}

	public static DrawingColor predefinedColor22()
	{
		return all()[22];
	}

	public static DrawingColor predefinedColor23()
	{
		return all()[23];
	}

	public static DrawingColor predefinedColor24()
	{
		return all()[24];
	}

	public static DrawingColor predefinedColor25()
	{
		return all()[25];
	}

	public static DrawingColor predefinedColor26()
	{
		return all()[26];
	}

	/**
	 * The accessors jump from index 26 to index 168, and the last one, predefinedColor174, reads
	 * index 174, so the array must have at least 175 entries for every method here to succeed.
	 */
	public static DrawingColor predefinedColor168()
	{
		return all()[168];
	}

	public static DrawingColor predefinedColor169()
	{
		return all()[169];
	}

	public static DrawingColor predefinedColor170()
	{
		return all()[170];
	}

	public static DrawingColor predefinedColor171()
	{
		return all()[171];
	}

	public static DrawingColor predefinedColor172()
	{
		return all()[172];
	}

	public static DrawingColor predefinedColor173()
	{
		return all()[173];
	}

	public static DrawingColor predefinedColor174()
	{
		return all()[174];
	}
}
