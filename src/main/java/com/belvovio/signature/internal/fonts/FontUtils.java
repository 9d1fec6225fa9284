/*
 * Measures and adapts fonts for text rendering. It converts font-unit metrics of a FontFamily to
 * the descriptor's size, swaps an ellipsis the font cannot draw, and picks a fallback font for
 * text the current font cannot display. findFontForTextFrom ties these together: it uses
 * FontFallbackRegistry's script ranges to detect scripts in the text and the registry's font table
 * to find a candidate. It then uses the metric helpers to enlarge a candidate that is smaller than
 * the original. The remaining helpers look up registered names, load families with a default or
 * null on failure, and test for non-printable code points.
 */
package com.belvovio.signature.internal.fonts;

import com.belvovio.signature.internal.core.api.platform.graphics.awt.DefaultValues;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor;
import com.belvovio.signature.internal.core.api.platform.graphics.drawing.FontFamily;
import com.belvovio.signature.internal.core.api.platform.graphics.drawing.GraphicsContext;
import com.belvovio.signature.internal.ext.lib.core.system.text.FontResource;
import com.belvovio.signature.internal.core.api.platform.graphics.unicode.CharUtils;

import java.awt.Font;

public class FontUtils {

    private static FontResource fontSource = null;

    public static FontResource getFontSource() {
        return fontSource;
    }

    public static float getAscent(FontDescriptor font, int fontSize) {
        FontFamily ff = font.getFontFamily();
        // Each metric getter takes the value from the family at fontSize and rescales it to the
        // descriptor's actual AWT size through scaleMetric.
        return scaleMetric(ff, font, fontSize, ff.getAscent2(fontSize));
    }

    public static float getDescent(FontDescriptor font, int fontSize) {
        FontFamily ff = font.getFontFamily();
        return scaleMetric(ff, font, fontSize, ff.getDescent2(fontSize));
    }

    public static float getLineHeight(FontDescriptor font, int fontSize) {
        FontFamily ff = font.getFontFamily();
        return scaleMetric(ff, font, fontSize, ff.getLineHeight(fontSize));
    }

    public static float getExternalLeading(FontDescriptor font, int fontSize) {
        FontFamily ff = font.getFontFamily();
        // Leading is the line height left over after ascent and descent, for example 2300 - 1800 -
        // 400 = 100 font units before scaling.
        return scaleMetric(ff, font, fontSize, ff.getLineHeight(fontSize) - ff.getAscent2(fontSize) - ff.getDescent2(fontSize));
    }

    public static float scaleMetric(FontFamily ff, FontDescriptor font, int fontSize, int metric) {
        return computeScaledValue(font.getFont().getSize2D(), ff.getUnitsPerEm(fontSize), metric);
    }

    public static float computeScaledValue(float size, float unitsPerEm, int metric) {
        // Converts font units to size: a metric of 1900 in a 2048-unit em at size 12 gives 1900 *
        // 12 / 2048 ≈ 11.13.
        return (float) metric * size / unitsPerEm;
    }

    public static float toScaledPoints(float value, int unit, GraphicsContext unitsConverter) {
        // A null converter uses 1 as the target page unit.
        return (float) (DefaultValues.scaleValue(unit, unitsConverter == null ? 1 : unitsConverter.getPageUnit(), (double) value));
    }

    public static String replaceEllipsis(FontDescriptor font, String str) {
        // Acts only when the text contains U+2026 and the font cannot display the whole string;
        // canDisplayUpTo returns -1 when every character displays.
        if (str.contains("\u2026") && font.getFont().canDisplayUpTo(str) != -1) {
            String replaced = str.replaceAll("\u2026", "...");
            // The three-period form is kept only if the font can then display all of it. 'Total…'
            // becomes 'Total...' only when every remaining character is drawable.
            if (font.getFont().canDisplayUpTo(replaced) == -1)
                str = replaced;
        }
        return str;
    }

    public static FontDescriptor findFontForText(FontDescriptor originalFont, String text) {
        return findFontForTextFrom(originalFont, text, 0);
    }

    public static FontDescriptor findFontForTextFrom(FontDescriptor originalFont, String text, int index) {
        String[] fallbackFonts = FontFallbackRegistry.getFallbackFontNames();
        UnicodeScript[] unicodeScripts = UnicodeScript.copyValues();
        for (String font : fallbackFonts) {
            // A font whose family is one of the fallback names is returned unchanged, with no
            // display check.
            if (font.equalsIgnoreCase(originalFont.getFamilyName())) {
                return originalFont;
            }
        }
        int errorIndex = FontDescriptor.unwrap(originalFont).canDisplayUpTo(text);
        // There is nothing to replace when the original font can draw all of the text.
        if (errorIndex == -1) {
            return originalFont;
        }
        boolean[] usedScripts = new boolean[unicodeScripts.length];
        for (UnicodeScript uscript : unicodeScripts) {
            usedScripts[uscript.ordinal()] = false;
        }
        char[] chars = text.toCharArray();
        // Scripts are detected from the first undisplayable char over at most 100 chars.
        int allowedEnds = errorIndex + Math.min(chars.length - errorIndex, 100);
        int usedScriptsCount = 0;
        for (int i = errorIndex; i < allowedEnds; i++) {
            // Stops once every script has been marked, since later characters cannot add any.
            if (usedScriptsCount >= usedScripts.length) {
                break;
            }
            for (UnicodeScript uscript : unicodeScripts) {
                if (!usedScripts[uscript.ordinal()]) {
                    int[][] ranges = FontFallbackRegistry.getUnicodeRanges(uscript);
                    if (ranges != null) {
                        for (int j = 0; j < ranges.length; j++) {
                            // A script is marked at most once. A space marks LATIN even though 32
                            // is below Latin's range start of 33.
                            if ((chars[i] >= ranges[j][0] && chars[i] <= ranges[j][1])
                                || (chars[i] == ' ' && uscript == UnicodeScript.LATIN)) {
                                usedScripts[uscript.ordinal()] = true;
                                usedScriptsCount++;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Reference used to skip fonts that the loader replaced with the default family.
        FontDescriptor defaultFont = new FontDescriptor(FontFamily.getDefaultFamily(), 10.0f);
        int fontCount = 0;
        Font[][] fonts = FontFallbackRegistry.getInstance().getFonts();
        String[][] fontNames = FontFallbackRegistry.getInstance().getFontNames();
        for (int script = 0; script < unicodeScripts.length; script++) {
            for (int f = 0; f < fonts[script].length; f++) {
                Font font = fonts[script][f];
                // When a row was replaced by system alternatives and holds more fonts than names,
                // the font's own family name is used.
                String fontName = (fonts[script].length > fontNames[script].length ? font.getFamily()
                    : fontNames[script][f]);

                // A font that came back as the default family although a different name was
                // requested is skipped and not counted.
                if (defaultFont.getFamilyName().equalsIgnoreCase(font.getName())
                    && !defaultFont.getFamilyName().equalsIgnoreCase(fontName)) {
                    continue;
                }

                // A candidate must display the whole text and belong to a detected script. Fonts
                // in the fallback row, which lies past the last script index, qualify once any
                // script has been detected.
                if (font.canDisplayUpTo(text) == -1
                    && ((script < usedScripts.length && usedScripts[script])
                    || (script >= usedScripts.length && usedScriptsCount > 0))) {
                    // index skips that many qualifying fonts: with index 2, the first two only
                    // raise fontCount to 2 and the third is used. The last named font of a row is
                    // accepted regardless of index.
                    if (index <= fontCount || f >= fontNames[script].length - 1) {
                        float scaleFactor = FontFallbackRegistry.getInstance().getScaleFactor(unicodeScripts[script]);
                        FontDescriptor adoptedFont = new FontDescriptor(fontName, originalFont.getEmSize() * scaleFactor,
                                originalFont.getStyleFlags(), originalFont.getUnit(), originalFont.getKind(), originalFont.isUseFallback());
                        // A scale factor other than 1.0 is applied as is, with no metric
                        // comparison.
                        if (scaleFactor != 1.0) {
                            return adoptedFont;
                        }
                        // compare font metrics of adopted to original
                        // enlarge the adopted font if its metrics are smaller
                        float originalmetrics = getAscent(originalFont, originalFont.getStyleFlags()) + getDescent(originalFont,
                                originalFont.getStyleFlags());
                        float metrics = getAscent(adoptedFont, adoptedFont.getStyleFlags()) + getDescent(adoptedFont,
                                adoptedFont.getStyleFlags());
                        // For example, ascent plus descent of 12 against 10 gives a ratio of 1.2,
                        // capped at 1.1, so an em size of 10 becomes 11. A larger candidate is
                        // never shrunk.
                        if (metrics < originalmetrics) {
                            float delta = originalmetrics / metrics;
                            // maximum scale factor for smaller
                            float maxFactor = 1.1f;
                            if (delta > maxFactor) {
                                delta = maxFactor;
                            }

                            adoptedFont = new FontDescriptor(adoptedFont.getFontFamily(), adoptedFont.getEmSize() * delta,
                                    adoptedFont.getStyleFlags(), adoptedFont.getUnit(), adoptedFont.getKind(), adoptedFont.isUseFallback());
                        }

                        return adoptedFont;
                    } else {
                        fontCount++;
                    }
                }
            }
        }
        // When no font in any row qualifies, the original font is kept.
        return originalFont;
    }

    public static String mapToPrivateUseArea(String fontName, String text) {
        String[] fontNames = FontFallbackRegistry.getAllFontNames();
        // Mapping applies only when fontName matches a registered name case-insensitively; any
        // other text is returned as given.
        for (String name : fontNames) {
            if (name.equalsIgnoreCase(fontName)) {
                char[] chars = text.toCharArray();
                // shift the characters into the 0xF000 private use area
                for (int i = 0; i < chars.length; i++) {
                    // OR sets the top four bits, so 'A' (0x41) becomes 0xf041, and 0x1041 also
                    // becomes 0xf041.
                    chars[i] = (char) (chars[i] | 0xf000);
                }
                return new String(chars);
            }
        }
        return text;
    }

    public static boolean isKnownFontName(String fontName) {
        // A null name is reported as unknown.
        if (fontName != null) {
            for (String font : FontFallbackRegistry.getAllFontNames()) {
                // check to see if it is one of the registered font names
                if (font.equalsIgnoreCase(fontName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static FontFamily loadFontOrDefault(String fontName) {
        try {
            // Any exception while building the family from the shared font source yields the
            // default family instead.
            return new FontFamily(fontName, fontSource);
        } catch (Exception ignored) {
        }
        return FontFamily.getDefaultFamily();
    }

    public static FontFamily tryLoadFont(String fontName) {
        try {
            // Built without a font source. Any exception yields null, which GenericFontResolver
            // treats as no font found.
            return new FontFamily(fontName);
        } catch (Exception ignored) {
        }
        return null;
    }

    public static boolean isPrintable(FontDescriptor font, String text) {
        int currentTotalLen = text.length();
        for (int i = 0; i < currentTotalLen; i++) {
            // codePointAt runs at every char index, so at a surrogate pair the high index sees the
            // full code point and the next index sees the low surrogate alone. Empty text counts
            // as printable.
            if (CharUtils.isNonPrintable(text.codePointAt(i))) {
                return false;
            }
        }
        return true;
    }
}
