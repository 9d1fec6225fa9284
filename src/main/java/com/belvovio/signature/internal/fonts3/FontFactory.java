/*
 * Resolves a Font2 for an integer family code by running a platform-specific chain of lookups,
 * where each step runs only while the result is still null. getFont picks the chain from
 * Environment2. The Windows flag, or any platform code other than 4, 6 or 7, uses findWindowsFont.
 * Code 4 uses findMacFont, and codes 6 and 7 use findFallbackChain. Every chain ends in
 * getDefaultFamilyFont, which can itself return null, so getFont can return null.
 */
package com.belvovio.signature.internal.fonts3;

import com.belvovio.signature.internal.arrayutil.Environment2;
import com.belvovio.signature.internal.c.a.b.internal.fonts.BuiltInFontCache;
import com.belvovio.signature.internal.c.a.b.internal.fonts.DefaultFontResolver;
import com.belvovio.signature.internal.c.a.b.internal.fonts.LinuxGenericFamilyHelper;
import com.belvovio.signature.internal.drawing4.Font2;

public class FontFactory {
    public static Font2 getFont(final int family) {
        Font2 fontMetrics = null;
        // The Windows flag is tested before the platform code, so it wins even when the code is 4,
        // 6 or 7.
        if (Environment2.isWindows) {
            fontMetrics = findWindowsFont(family);
        } else if (Environment2.getOperatingSystem().getPlatform() == 4) {
            fontMetrics = findMacFont(family);
        } else if (Environment2.getOperatingSystem().getPlatform() == 6 || Environment2.getOperatingSystem().getPlatform() == 7) {
            fontMetrics = findFallbackChain(family);
        } else {
            fontMetrics = findWindowsFont(family);
        }
        return fontMetrics;
    }

    /**
     * Order is built-in cache, then FallbackFonts, then DefaultFontResolver, then the generic
     * family.
     */
    private static Font2 findWindowsFont(final int family) {
        Font2 fontMetrics = BuiltInFontCache.getFont(family);
        if (fontMetrics == null) {
            fontMetrics = FallbackFonts.getFallbackFont(family);
        }
        if (fontMetrics == null) {
            fontMetrics = DefaultFontResolver.resolveFont(family);
        }
        if (fontMetrics == null) {
            fontMetrics = getDefaultFamilyFont(family);
        }
        return fontMetrics;
    }

    /**
     * Same chain as findWindowsFont without the built-in cache step.
     */
    private static Font2 findFallbackChain(final int family) {
        Font2 fontMetrics = FallbackFonts.getFallbackFont(family);
        if (fontMetrics == null) {
            fontMetrics = DefaultFontResolver.resolveFont(family);
        }
        if (fontMetrics == null) {
            fontMetrics = getDefaultFamilyFont(family);
        }
        return fontMetrics;
    }

    /**
     * Starts with LinuxGenericFamilyHelper, then continues exactly like findFallbackChain.
     */
    private static Font2 findMacFont(final int family) {
        Font2 fontMetrics = LinuxGenericFamilyHelper.getGenericFont(family);
        if (fontMetrics == null) {
            fontMetrics = FallbackFonts.getFallbackFont(family);
        }
        if (fontMetrics == null) {
            fontMetrics = DefaultFontResolver.resolveFont(family);
        }
        if (fontMetrics == null) {
            fontMetrics = getDefaultFamilyFont(family);
        }
        return fontMetrics;
    }

    /**
     * Maps 0 to Serif, 1 to SansSerif, and any other value, negatives included, to Monospaced. It
     * returns null if that name fails to load, because tryLoadFontMetrics catches the exception.
     */
    private static Font2 getDefaultFamilyFont(final int family) {
        String fontName = null;
        switch (family) {
            case 0: {
                fontName = "Serif";
                break;
            }
            case 1: {
                fontName = "SansSerif";
                break;
            }
            default: {
                fontName = "Monospaced";
                break;
            }
        }
        return FontUtils.tryLoadFontMetrics(fontName);
    }
}
