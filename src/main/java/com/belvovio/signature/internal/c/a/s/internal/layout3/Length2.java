/*
 * Holds a float length with an integer unit code and prints it as the value followed by the unit
 * name, using a fixed en-US culture.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout3;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class Length2
{
	private float value;
	private int unit;
	/**
	 * Fixed culture, so toString output does not depend on the machine's default locale.
	 */
	private static final CultureInfo2 usLocale = new CultureInfo2("en-US");

	public Length2(float value, int unit)
	{
		this.setValue(value);
		this.setUnit(unit);
	}

	public final int getUnit()
	{
		return this.unit;
	}

	public final void setUnit(int value)
	{
		this.unit = value;
	}

	public final float getValue()
	{
		return this.value;
	}

	public final void setValue(float value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		return StringHelper.format(usLocale, "{0}{1}", new Object[]
				{ Float.valueOf(this.value), unitName(getUnit()) });
	}

	/**
	 * Codes 1 to 4 map to cm, mm, in and pt; any other code, including 0, prints as px.
	 */
	public static String unitName(int unit)
	{
		switch (unit)
		{
		case 1:
			return "cm";
		case 2:
			return "mm";
		case 4:
			return "pt";
		case 3:
			return "in";
		default:
			return "px";
		}
	}
}
