/*
 * Supplies two bundled ICC colour profiles, one for printing and one for sRGB, as StreamSource
 * objects. Both getters call loadProfileResource, which reads the named file from the
 * "System/Drawing/" resource folder. Any RuntimeException from that read is rethrown as
 * FrameworkException. Every call reads the resource again, so each caller receives a new
 * StreamSource.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.fonts.CultureHelper;
import com.belvovio.signature.internal.c.a.i.sources.StreamSource;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * This class provides access to predefined icc profiles
 * 
 */
public final class IccProfiles
{
	public static final String PRINTING_PROFILE = "rswop.icm";
	public static final String SRGB_PROFILE = "sRGB_v4_ICC_preference_displayclass.icc";

	private IccProfiles()
	{
	}

	/**
	 * Returns printing icc color profile.
	 * 
	 * @return printing icc color profile.
	 */
	public static StreamSource getPrintingProfile()
	{
		return new StreamSource(loadProfileResource(PRINTING_PROFILE), true);
	}
	
	/**
	 * Returns sRGB icc color profile.
	 */
	public static StreamSource getSrgbProfile()
	{
		return new StreamSource(loadProfileResource(SRGB_PROFILE), true);
	}
	
	private static Stream loadProfileResource(String fileName)
	{
		try
		{
			// The folder is joined with the file name. For example, SRGB_PROFILE becomes
			// "System/Drawing/sRGB_v4_ICC_preference_displayclass.icc".
			return CultureHelper.readResource(StringFormatter.concat(new String[] { "System/Drawing/", fileName }));
		}
		catch (RuntimeException e)
		{
			// The original exception is kept as the cause, so the resource failure stays visible.
			throw new FrameworkException("Error loading icc profile resource", e);
		}
	}
}
