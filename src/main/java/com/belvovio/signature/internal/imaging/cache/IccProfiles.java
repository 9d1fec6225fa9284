package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.components.ported.imaging.internal.icc.IccProfileStream;
import com.belvovio.signature.internal.c.a.i.internal.pak.EmbeddedResourceLoader;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.ByteArrayInputStream;

/**
 * Provides access to ICC profiles.
 */
public class IccProfiles
{
	private static final String SWOP_PROFILE_FILE = "rswop.icm";
	private static final String SRGB_PROFILE_NAME = "sRGB_v4_ICC_preference_displayclass.icc";
	
	/**
	 * Loads and returns the embedded CMYK SWOP ICC profile.
	 * @return  &lt;em&gt;IccProfileStream&lt;/em&gt; instance loaded from the SWOP icm file.
	 */
	public static IccProfileStream getSwopProfile()
	{
		// Each call opens the embedded resource anew and wraps it in a fresh profile stream.
		return new IccProfileStream(loadProfileStream(SWOP_PROFILE_FILE));
	}
	
	/**
	 * Returns the built-in sRGB ICC profile.
	 * @return &lt;em&gt;IccProfileStream&lt;/em&gt; instance holding the sRGB profile data.
	 */
	public static IccProfileStream getSrgbProfile()
	{
        // The sRGB profile comes from the Java runtime's built-in profile. Its bytes are served
        // through an in-memory stream.
        ICC_Profile profile = ICC_Profile.getInstance(ColorSpace.CS_sRGB);
        Stream stream = Stream.fromJava(new ByteArrayInputStream(profile.getData()));
		return new IccProfileStream(stream);
	}
	
	private static Stream loadProfileStream(String fileName)
	{
		return EmbeddedResourceLoader.openResource("System.Drawing", fileName);
	}
}
