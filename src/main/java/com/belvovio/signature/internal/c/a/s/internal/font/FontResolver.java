/*
 * Resolves an integer font key to a FontFamily by picking a lookup chain from the operating system
 * and walking it until a source returns non-null. Every chain ends in systemFallback, which asks
 * FontUtil for one of Java's logical fonts. The chains differ only in their first source:
 * GenericFontCache, GenericFontFamilies, or neither.
 */
package com.belvovio.signature.internal.c.a.s.internal.font;

import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.font.family.GenericFamilyResolver;
import com.belvovio.signature.internal.font.family.GenericFontCache;
import com.belvovio.signature.internal.font.family.GenericFontFamilies;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemInfo;

public class FontResolver {

    public static FontFamily getFont(int key) {
        FontFamily font = null;
        // The Windows test comes first, so the platform id checks apply only off Windows: id 4
        // gets the alternate chain, ids 6 and 7 the compact chain, and any other id the default
        // chain.
        if (SystemInfo.isWindows) {
            font = lookupDefault(key);
        } else if (SystemInfo.getOperatingSystem().getPlatformId() == 4) {
            font = lookupAlternate(key);
        } else if (SystemInfo.getOperatingSystem().getPlatformId() != 6 && SystemInfo.getOperatingSystem().getPlatformId() != 7) {
            font = lookupDefault(key);
        } else {
            font = lookupCompact(key);
        }
        return font;
    }

    /**
     * Sources are tried as GenericFontCache, FallbackFonts, GenericFamilyResolver, then logical
     * fonts; a later source is asked only when every earlier one gave null.
     */
    private static FontFamily lookupDefault(int key) {
        FontFamily font = GenericFontCache.getFamily(key);
        if (font == null) {
            font = FallbackFonts.getFont(key);
        }
        if (font == null) {
            font = GenericFamilyResolver.getFamily(key);
        }
        if (font == null) {
            font = systemFallback(key);
        }
        return font;
    }

    /**
     * Same as the default chain minus the GenericFontCache step, so the first source asked is
     * FallbackFonts.
     */
    private static FontFamily lookupCompact(int key) {
        FontFamily font = FallbackFonts.getFont(key);
        if (font == null) {
            font = GenericFamilyResolver.getFamily(key);
        }
        if (font == null) {
            font = systemFallback(key);
        }
        return font;
    }

    private static FontFamily lookupAlternate(int key) {
        FontFamily font = GenericFontFamilies.getGenericFamily(key);
        if (font == null) {
            font = FallbackFonts.getFont(key);
        }
        if (font == null) {
            font = GenericFamilyResolver.getFamily(key);
        }
        if (font == null) {
            font = systemFallback(key);
        }
        return font;
    }

    /**
     * Uses the same key split as FallbackFonts: 0 serif, 1 sans-serif, anything else monospaced;
     * the result is still null if tryCreateFont cannot build the logical font.
     */
    private static FontFamily systemFallback(int key) {
        String name = null;
        switch (key) {
            case 0:
                name = "Serif";
                break;
            case 1:
                name = "SansSerif";
                break;
            default:
                name = "Monospaced";
                break;
        }
        return FontUtil.tryCreateFont(name);
    }
}
