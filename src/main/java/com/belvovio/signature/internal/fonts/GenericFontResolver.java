/*
 * Resolves a generic font family constant to a concrete FontFamily by trying a platform-specific
 * chain of sources in order and taking the first non-null result. Windows and unmatched platforms
 * use the default chain. Platform value 4 starts with LinuxGenericFamilies, and values 6 and 7
 * skip FallbackFamilies. Each chain ends with a standard Java logical font, and a null result
 * after that raises ArgumentException2.
 */
package com.belvovio.signature.internal.fonts;

import com.belvovio.signature.internal.core.api.platform.graphics.drawing.FontFamily;
import com.belvovio.signature.internal.core.api.platform.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.fonts2.FallbackFamilies;
import com.belvovio.signature.internal.c.a.a.g.fonts2.FamilyRankResolver;
import com.belvovio.signature.internal.c.a.a.g.fonts2.LinuxGenericFamilies;
import com.belvovio.signature.internal.core.api.platform.graphics.fontsource.GenericFontFamilies;
import com.belvovio.signature.internal.c.a.a.g.arrays2.UserDirs;
import com.belvovio.signature.internal.core.api.platform.lang.ClassNames;

public class GenericFontResolver {

    public static FontFamily getFontForGenericFamily(int genericFontFamily) {
        FontFamily fontFamily = null;
        // isWindows is tested before detectPlatform, so Windows always takes the default chain.
        if (UserDirs.isWindows) {
            fontFamily = resolveFontDefault(genericFontFamily);
        } else if (UserDirs.detectPlatform().getValue() == 4) {
            fontFamily = resolveFontAltDefault(genericFontFamily);
        } else if (UserDirs.detectPlatform().getValue() == 6 || UserDirs.detectPlatform().getValue() == 7) {
            fontFamily = resolveFontNoNative(genericFontFamily);
        } else {
            fontFamily = resolveFontDefault(genericFontFamily);
        }
        if (fontFamily == null) {
            // The message names the requested constant by looking its value up on
            // GenericFontFamilies.
            throw new ArgumentException2("Unable to find any font for: GenericFontFamilies." + ClassNames.toString(GenericFontFamilies.class, genericFontFamily));
        }
        return fontFamily;
    }

    private static FontFamily resolveFontDefault(int genericFontFamily) {
        // Tries FallbackFamilies first, then ShapeState, then the rank lookup, and finally the
        // logical font.
        FontFamily fontFamily = FallbackFamilies.getFallbackFamily(genericFontFamily);
        if (fontFamily == null) {
            fontFamily = ShapeState.getDefaultFontForFamily(genericFontFamily);
        }
        if (fontFamily == null) {
            fontFamily = FamilyRankResolver.getFamilyByRank(genericFontFamily);
        }
        if (fontFamily == null) {
            fontFamily = getFallbackFont(genericFontFamily);
        }
        return fontFamily;
    }

    private static FontFamily resolveFontNoNative(int genericFontFamily) {
        FontFamily fontFamily = ShapeState.getDefaultFontForFamily(genericFontFamily);
        if (fontFamily == null) {
            fontFamily = FamilyRankResolver.getFamilyByRank(genericFontFamily);
        }
        if (fontFamily == null) {
            fontFamily = getFallbackFont(genericFontFamily);
        }
        return fontFamily;
    }

    private static FontFamily resolveFontAltDefault(int genericFontFamily) {
        FontFamily fontFamily = LinuxGenericFamilies.getGenericFamily(genericFontFamily);
        if (fontFamily == null) {
            fontFamily = ShapeState.getDefaultFontForFamily(genericFontFamily);
        }
        if (fontFamily == null) {
            fontFamily = FamilyRankResolver.getFamilyByRank(genericFontFamily);
        }
        if (fontFamily == null) {
            fontFamily = getFallbackFont(genericFontFamily);
        }
        return fontFamily;
    }

    /**
     * Maps the constant onto a Java logical font name and loads it with tryLoadFont, so a load
     * failure returns null instead of throwing.
     */
    private static FontFamily getFallbackFont(int genericFontFamily) {
        String family = "";
        // 0 = serif, 1 = sans serif, anything else = monospace
        switch (genericFontFamily) {
            case 0:
                family = "Serif";
                break;

            case 1:
                family = "SansSerif";
                break;

            default:
                family = "Monospaced";
                break;
        }
        return FontUtils.tryLoadFont(family);
    }
}
