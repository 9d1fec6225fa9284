/*
 * Supplies ICC color profiles wrapped in ContentOptions. The SWOP profile comes from a bundled
 * resource. The sRGB profile comes from the Java runtime's built-in sRGB profile bytes, read
 * through an in-memory stream. Each call builds a new options object.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.c.a.a.g.options.ContentOptions;
import com.belvovio.signature.internal.pak.ResourceLoader;
import com.belvovio.signature.internal.io2.ColorSpace2;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.ByteArrayInputStream;

/// <summary>
/// Provides built-in ICC color profiles.
/// </summary>
public class ColorProfiles {
    public static ContentOptions getSwopProfile() {
        return new ContentOptions(loadProfileStream("rswop.icm"));
    }

    public static ContentOptions getSrgbProfile() {
        ICC_Profile profile = ICC_Profile.getInstance(ColorSpace.CS_sRGB);
        ColorSpace2 srgbStream = ColorSpace2.fromStream(new ByteArrayInputStream(profile.getData()));
        return new ContentOptions(srgbStream);
    }

    private static ColorSpace2 loadProfileStream(String resourceName) {
        // Loads the named file from the resource group named "System.Drawing".
        return ResourceLoader.resourcePath("System.Drawing", resourceName);
    }
}
