package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.slides.ms.System.CultureContext;

import java.util.Locale;

/**
 * Holds locale information for the current thread.
 */
public class CurrentThreadSettings
{
	/**
	 * Gets current locale
	 * @return Current locale
	 */
	public static final Locale getLocale()
	{
		return CultureInfo.getLocale(CultureInfo.currentCulture());
	}
	/**
	 * Sets current locale
	 * @param value current locale
	 */
	public static final void setLocale(Locale value)
	{
		if (value == null)
		{
			throw new NullPointerException("Locale can't be null");
		}

		CultureContext.setLocale(value);
	}

	/**
	 * Sets current locale
	 * @param value LocaleName
	 */
	public static final void setLocale(String value)
	{
		// An empty name is rejected exactly like null, and both raise NullPointerException.
		if (value == null || (value != null && "".equals(value)))
		{
			throw new NullPointerException("LocaleName can't be null or empty");
		}

		// The whole string becomes the Locale language, so a tag like "en-US" is not split into
		// language and country.
		CultureContext.setLocale(new Locale(value));
	}
}
