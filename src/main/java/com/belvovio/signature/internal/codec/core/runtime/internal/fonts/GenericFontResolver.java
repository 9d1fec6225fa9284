/*
 * Picks a concrete font for a generic family code by choosing a lookup chain based on the current
 * operating system. Each chain tries its sources in order and stops at the first non-null font.
 * Every chain ends with the Java logical font for the family (0 serif, 1 sans-serif, any other
 * code monospaced), and resolve throws if even that is not found.
 */
package com.belvovio.signature.internal.codec.core.runtime.internal.fonts;

import com.belvovio.signature.internal.codec.core.runtime.internal.array.Environment2;
import com.belvovio.signature.internal.codec.core.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.codec.core.runtime.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.i.internal.fonts2.FallbackFontCache;
import com.belvovio.signature.internal.c.a.i.internal.fonts2.FallbackFontFamilies;
import com.belvovio.signature.internal.c.a.i.internal.fonts2.GenericFontFamilyHelper;
import com.belvovio.signature.internal.codec.core.runtime.internal.graphics.FontFamilyInfo;
import com.belvovio.signature.internal.c.a.i.internal.text3.FontFamily;

public class GenericFontResolver {

    /// <summary>
    /// Resolves the generic family.
    /// </summary>
    /// <param name="family">The family.</param>
    /// <returns></returns>
    public static FontFamilyInfo resolve(final int family) {
        FontFamilyInfo font = null;
        // Windows and any platform id not tested below use the platform chain. Id 4 uses the chain
        // that starts with GenericFontFamilyHelper, and ids 6 and 7 go straight to the cached
        // candidate lists.
        if (Environment2.isWindows) {
            font = findFromPlatformList(family);
        } else if (Environment2.getOperatingSystem().getPlatformId() == 4) {
            font = findFromWindowsList(family);
        } else if (Environment2.getOperatingSystem().getPlatformId() == 6
                || Environment2.getOperatingSystem().getPlatformId() == 7) {
            font = findFromFallbackList(family);
        } else {
            font = findFromPlatformList(family);
        }
        // Reached only when every step of the chosen chain returned null; the message names the
        // family through the FontFamily enum.
        if (font == null) {
            throw new ArgumentException("Unable to find any font for: GenericFontFamilies." + EnumExtensions.toString(FontFamily.class, family));
        }
        return font;
    }

    /// <summary>
    /// Finds from platform list.
    /// </summary>
    /// <param name="family">The family.</param>
    /// <returns></returns>
    private static FontFamilyInfo findFromPlatformList(final int family) {
        FontFamilyInfo font = FallbackFontFamilies.getFamily(family);
        if (font == null) {
            // FontFallbackCache stores its result for each family even when that result is null,
            // so a failed probe is not repeated on later calls for that family.
            font = FontFallbackCache.getFontForFamily(family);
        }
        if (font == null) {
            font = FallbackFontCache.getFallbackFont(family);
        }
        if (font == null) {
            // The last resort in every chain: the logical font name for the family.
            font = findDefaultFamilyFont(family);
        }
        return font;
    }

    /// <summary>
    /// Finds from fallback list.
    /// </summary>
    /// <param name="family">The family.</param>
    /// <returns></returns>
    private static FontFamilyInfo findFromFallbackList(final int family) {
        // Same as the platform chain, minus the FallbackFontFamilies step.
        FontFamilyInfo font = FontFallbackCache.getFontForFamily(family);
        if (font == null) {
            font = FallbackFontCache.getFallbackFont(family);
        }
        if (font == null) {
            font = findDefaultFamilyFont(family);
        }
        return font;
    }

    /// <summary>
    /// Finds from windows list.
    /// </summary>
    /// <param name="family">The family.</param>
    /// <returns></returns>
    private static FontFamilyInfo findFromWindowsList(final int family) {
        FontFamilyInfo font = GenericFontFamilyHelper.getGenericFamily(family);
        if (font == null) {
            font = FontFallbackCache.getFontForFamily(family);
        }
        if (font == null) {
            font = FallbackFontCache.getFallbackFont(family);
        }

        if (font == null) {
            font = findDefaultFamilyFont(family);
        }
        return font;
    }

    /// <summary>
    /// Finds the default family font.
    /// </summary>
    /// <param name="family">The family.</param>
    /// <returns></returns>
    private static FontFamilyInfo findDefaultFamilyFont(final int family) {
        String name;
        switch (family) {
            case 0:
                name = "Serif";
                break;
            case 1:
                name = "SansSerif";
                break;
            // Any code other than 0 or 1 ends up here, including negative values, so family 2 and
            // family 7 both ask for "Monospaced".
            default:
                name = "Monospaced";
                break;
        }
        return FontCheck.findInstalled(name);
    }
}
