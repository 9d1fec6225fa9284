package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.compat.ms.core.resources.ResourcesLoader;
import com.belvovio.signature.internal.c.a.s.internal.wrappers.SourceHolder;

import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;

/**
 * Represents the utils for ICC profiles
 */
public class IccProfiles 
{
	/**
	 * The sRGB profile bytes are read once at class load and shared by every getDefaultProfile
	 * call.
	 */
	private final static byte[] profileData = ICC_Profile.getInstance(ICC_ColorSpace.CS_sRGB).getData();
	
	/**
	 * Gets the rswop ICC profile.
	 */
	public static SourceHolder getRswopProfile()
	{
		// Loads the resource anew on each call, so every caller gets its own stream.
		return new SourceHolder(loadResource("rswop.icm"));
	}
	
	/**
	 * Gets the default icc profile.
	 */
	public static SourceHolder getDefaultProfile()
	{
		return new SourceHolder(new MemoryStream2(IccProfiles.profileData));
	}

	/**
     * Loads and returns resource as a managed stream.
     */
	private static Stream2 loadResource(String tag) 
	{
		return ResourcesLoader.loadResource("System.Drawing", tag);
	}
}
