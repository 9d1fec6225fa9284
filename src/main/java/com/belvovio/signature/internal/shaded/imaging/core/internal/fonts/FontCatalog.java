/*
 * Builds once, at class load, a map from each installed family name (root locale) to its four
 * style fonts, and hands out that same map instance.
 */
package com.belvovio.signature.internal.shaded.imaging.core.internal.fonts;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Locale;
import java.util.Map;

public final class FontCatalog {

    private static Map<String, Font[]> fontFamilies = null;

    static {
        fontFamilies = FontUtils.createFontMap(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.ROOT));
    }

    public static Map<String, Font[]> getFontFamilies() {
        return fontFamilies;
    }

}
