package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.archive.internal.ms.core.resources.ResourcesLoader;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.reference.ObjectReference;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;

/** 
 Provides API for creating the sRGB and SWOP ICC profiles.
*/
public class IccProfiles
{
    private static final String SWOP_PROFILE_FILE = "rswop.icm";
    private static final String SRGB_PROFILE_FILE = "sRGB_v4_ICC_preference_displayclass.icc";
    /**
     * Read once at class load from the platform's built-in sRGB profile.
     */
    private static final byte[] SRGB_PROFILE_DATA = ICC_Profile.getInstance(ColorSpace.CS_sRGB).getData();

    /** 
     Creates the SWOP profile from the bundled resource.
     
     @return A reference to the ICC profile data.
    */
    public static ObjectReference createSwopProfile()
    {
        // Loads the resource again on each call, so every result wraps its own stream.
        return new ObjectReference(loadProfileResource(SWOP_PROFILE_FILE));
    }

    /** 
     Creates the sRGB profile.
     
     @return A reference to the ICC profile data.
    */
    public static ObjectReference createSrgbProfile()
    {
        // Each call wraps the same static array in a new buffer.
        return new ObjectReference(new ByteBuffer2(SRGB_PROFILE_DATA));
    }

    private static AsyncStream loadProfileResource(String resourceName)
    {
        return ResourcesLoader.loadResource("System.Drawing", resourceName);
    }
}
