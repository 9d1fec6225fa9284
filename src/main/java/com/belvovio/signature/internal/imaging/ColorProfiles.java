/*
 * Builds IccProfile objects for color conversion from two sources: a resource named "rswop.icm"
 * loaded through ResourcesLoader, and the bytes of an AWT built-in ICC profile captured once when
 * the class initializes.
 */
package com.belvovio.signature.internal.imaging;

import com.belvovio.signature.internal.compat.runtime.slides.internal.color.IccProfile;
import com.belvovio.signature.internal.compat.runtime.slides.internal.io.MemoryStream;
import com.belvovio.signature.internal.compat.runtime.slides.internal.io.Stream;
import com.belvovio.signature.internal.compat.runtime.slides.ms.core.resources.ResourcesLoader;

import java.awt.color.ICC_Profile;

/**
 * Contains standard profiles and utility methods for working with profiles.
 **/
public class ColorProfiles {
    /**
     * Filled once in the static block; each getEmbeddedProfile call wraps these same bytes in a
     * new MemoryStream.
     */
    private static final byte[] iccData;

    static {
        // Runs a single time at class initialization, so every later call reuses this profile's
        // data.
        ICC_Profile profile = ICC_Profile.getInstance(1000);
        iccData = profile.getData();
    }

    public static IccProfile getRswopProfile() {
        Stream s = loadProfileResource("rswop.icm");
        return new IccProfile(s);
    }

    public static IccProfile getEmbeddedProfile() {
        return new IccProfile(new MemoryStream(iccData));
    }

    private static Stream loadProfileResource(String resName) {
        return ResourcesLoader.loadResource("System.Drawing", resName);
    }
}
