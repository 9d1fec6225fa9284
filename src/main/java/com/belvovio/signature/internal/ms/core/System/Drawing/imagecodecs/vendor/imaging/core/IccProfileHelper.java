/*
 * Supplies default colour profiles as ImageSource objects: the CMYK one is read from a bundled
 * resource through ResourcesLoader on each call, while the RGB one comes from the JDK's built-in
 * sRGB ICC profile, whose bytes are fetched once at class load and wrapped in a new ByteBuffer2 on
 * every call.
 */
package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.c.a.b.internal.imaging2.ImageSource;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.archive.internal.ms.core.resources.ResourcesLoader;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;

public class IccProfileHelper {

    private static final String CMYK_PROFILE_RESOURCE = "rswop.icm";
    private static final String RGB_PROFILE_RESOURCE = "sRGB_v4_ICC_preference_displayclass.icc";

    private static final byte[] DEFAULT_RGB_DATA = ICC_Profile.getInstance(ColorSpace.CS_sRGB).getData();

    public static ImageSource getDefaultCmykProfile() {
        return new ImageSource(loadProfile(CMYK_PROFILE_RESOURCE));
    }

    public static ImageSource getDefaultRGBProfile() {
        return new ImageSource(new ByteBuffer2(DEFAULT_RGB_DATA));
    }

    private static AsyncStream loadProfile(String resourceName) {
        return ResourcesLoader.loadResource("System.Drawing", resourceName);
    }
}
