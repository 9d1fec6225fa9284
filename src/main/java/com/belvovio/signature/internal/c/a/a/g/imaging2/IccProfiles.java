/*
 * Builds color space handles for two bundled ICC profiles by loading the named resource from the
 * System.Drawing resource group. A runtime failure while loading is rethrown as an IccException
 * that carries the original as its cause.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.core.common.errors.IccException;
import com.belvovio.signature.internal.drawing.core.common.colorspace.ColorSpaceHandle;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.pak.ResourceLoader;

public final class IccProfiles {

    public static ColorSpaceHandle createRswopProfile() {
        return new ColorSpaceHandle(loadProfile("rswop.icm"));
    }

    public static ColorSpaceHandle createSrgbProfile() {
        return new ColorSpaceHandle(loadProfile("sRGB_v4_ICC_preference_displayclass.icc"));
    }

    private static ColorSpace2 loadProfile(String fileName) {
        try {
            return ResourceLoader.resourcePath("System.Drawing", fileName);
        } catch (RuntimeException e) {
            throw new IccException("Error loading icc profile resource", e);
        }
    }
}
