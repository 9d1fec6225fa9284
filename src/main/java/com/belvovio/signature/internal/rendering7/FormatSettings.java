/*
 * Supplies one shared culture for formatting that does not depend on machine settings. It is built
 * from the invariant culture, with "." set as both the decimal separator and the group separator.
 */
package com.belvovio.signature.internal.rendering7;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;

/**
 Used to produce output independent on machine regional settings 
 */
public final class FormatSettings
{
	/**
	 * Created once at class load; callers reach the culture through instance.getCulture().
	 */
	public static final FormatSettings instance = new FormatSettings();

	private final CultureInfo2 culture;

	public final CultureInfo2 getCulture()
	{
		return culture;
	}

	private FormatSettings()
	{
		culture = (CultureInfo2)CultureInfo2.getInvariant().deepClone();
		this.culture.getNumberFormat().setDecimalSeparator(".");
		this.culture.getNumberFormat().setGroupSeparator(".");
	}
}
