/*
 * Provides static font helpers: scaling of design-unit metrics to a font size, graphics-unit
 * conversion, symbol-font text encoding, script detection, and choosing a fallback font for text
 * the current font cannot display. The current FontHolderBase is shared static state.
 * setCurrentScript stores it here and hands it to FontFallbackManager, reset clears both, and
 * loadFontMetrics passes it to each Font2 it builds. chooseFallbackFont reads
 * FontFallbackManager's per-script font tables and Unicode ranges by UnicodeScript ordinal, so
 * those tables must follow the enum order.
 */
package com.belvovio.signature.internal.fonts3;

import com.belvovio.signature.internal.fonts4.FontHolderBase;
import com.belvovio.signature.internal.drawing.geometry2.GraphicsHelper;
import com.belvovio.signature.internal.drawing4.Font2;
import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.engine.imaging.graphics.internal.snap.Grouper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

import java.awt.Font;

public class FontUtils {
    /**
     * Static and unsynchronized, so every thread shares one holder, and it must be set before
     * loading metrics that depend on it.
     */
    private static FontHolderBase currentScript = null;

    /**
     * Keeps this class and FontFallbackManager on the same holder. Setting only one of them would
     * leave loadFontMetrics and the fallback tables using different holders.
     */
    public static void setCurrentScript(final FontHolderBase currentScript) {
        FontUtils.currentScript = currentScript;
        FontFallbackManager.setFontHolder(currentScript);
    }

    public static FontHolderBase getCurrentScript() {
        return FontUtils.currentScript;
    }

    public static void reset() {
        FontUtils.currentScript = null;
        FontFallbackManager.resetProvider();
    }

    /**
     * Ascent, descent and line height all read design units for the style from the font's Font2
     * and scale them to the point size through scaleMetric.
     */
    public static float getAscent(final GraphicsFont font, final int style) {
        final Font2 fm = font.getFamily();
        return scaleMetric(fm, font, style, fm.getAscentUnits(style));
    }

    public static float getDescent(final GraphicsFont font, final int style) {
        final Font2 fm = font.getFamily();
        return scaleMetric(fm, font, style, fm.getDescentUnits(style));
    }

    public static float getLineHeight(final GraphicsFont font, final int style) {
        final Font2 fm = font.getFamily();
        return scaleMetric(fm, font, style, fm.getLineHeightUnits(style));
    }

    /**
     * Leading is line height minus ascent minus descent in design units, so it is negative when
     * the line height is smaller than their sum.
     */
    public static float getExternalLeading(final GraphicsFont font, final int style) {
        final Font2 fm = font.getFamily();
        return scaleMetric(fm, font, style, fm.getLineHeightUnits(style) - fm.getAscentUnits(style) - fm.getDescentUnits(style));
    }

    public static float scaleMetric(final Font2 fm, final GraphicsFont font, final int style, final int units) {
        return scaleByRatio(font.getFont().getSize2D(), fm.getUnitsPerEm(style), units);
    }

    /**
     * Example: size 12 with 1434 units and 2048 units per em gives 12 * 1434 / 2048 ≈ 8.40. This
     * is float division, so a zero unitsPerEM gives Infinity or NaN instead of throwing.
     */
    public static float scaleByRatio(final float size, final float unitsPerEM, final int units) {
        return size * units / unitsPerEM;
    }

    /**
     * True only when style flag 2 is set and flag 0 is not.
     */
    public static boolean isBoldOnly(final Font2 fm) {
        return fm.hasStyleFlag(2) && !fm.hasStyleFlag(0);
    }

    public static float convertToPixels(final float height, final int charset, final RenderContext2 ctx) {
        // A null context uses 1 in place of ctx.getLineJoin().
        final float pixelsPerUnit = (float) GraphicsHelper.convertValueAtDefaultDpi(charset, (ctx == null) ? 1 : ctx.getLineJoin(), (double) height);
        return pixelsPerUnit / 1.0f;
    }

    /**
     * Converts in two steps through valueInInches. The first switch divides by the source unit's
     * factor and the second multiplies by the target's. Units 0, 1 and 2 take their factor from
     * ctx.getLineWidth(), so ctx must be non-null for them, and unit 4 has factor 1. Example: 36
     * in unit 3 becomes 36 / 72 = 0.5, then 0.5 * 300 = 150 in unit 5.
     */
    public static float convertGraphicsUnit(final RenderContext2 ctx, final float value, final int fromUnit, final int toUnit) {
        // Returning here skips both switches, so equal units never touch ctx and never throw, even
        // for an unknown code.
        if (fromUnit == toUnit) {
            return value;
        }
        double valueInInches = 0.0;
        double valueInPixels = 0.0;
        switch (fromUnit) {
            case 2: {
                valueInInches = value / ctx.getLineWidth();
                break;
            }
            case 5: {
                valueInInches = value / 300.0f;
                break;
            }
            case 3: {
                valueInInches = value / 72.0f;
                break;
            }
            case 4: {
                valueInInches = value;
                break;
            }
            case 0: {
                valueInInches = value / ctx.getLineWidth();
                break;
            }
            case 6: {
                valueInInches = value / 25.4f;
                break;
            }
            case 1: {
                valueInInches = value / ctx.getLineWidth();
                break;
            }
            default: {
                // An unknown source unit throws before the target unit is examined.
                throw new ArgumentException2("Invalid GraphicsUnit");
            }
        }
        switch (toUnit) {
            case 2: {
                valueInPixels = valueInInches * ctx.getLineWidth();
                break;
            }
            case 5: {
                valueInPixels = valueInInches * 300.0;
                break;
            }
            case 3: {
                valueInPixels = valueInInches * 72.0;
                break;
            }
            case 4: {
                valueInPixels = valueInInches;
                break;
            }
            case 0: {
                valueInPixels = valueInInches * ctx.getLineWidth();
                break;
            }
            case 6: {
                valueInPixels = valueInInches * 25.399999618530273;
                break;
            }
            case 1: {
                valueInPixels = valueInInches * ctx.getLineWidth();
                break;
            }
            default: {
                throw new ArgumentException2("Invalid GraphicsUnit");
            }
        }
        return (float) valueInPixels;
    }

    /**
     * Acts only when the text contains U+2026 and the font cannot show all of it. The three-dot
     * version replaces the original only if the font can then display every character, which
     * canDisplayUpTo reports as -1; otherwise the original text is returned.
     */
    public static String replaceEllipsis(final GraphicsFont font, String text) {
        if (text.contains("\u2026") && font.getFont().canDisplayUpTo(text) != -1) {
            final String replaced = text.replaceAll("\u2026", "...");
            if (font.getFont().canDisplayUpTo(replaced) == -1) {
                text = replaced;
            }
        }
        return text;
    }

    public static GraphicsFont findFallbackFont(final GraphicsFont font, final String text) {
        // Equivalent to chooseFallbackFont with skipTimes 0, so the first qualifying candidate is
        // returned.
        return chooseFallbackFont(font, text, 0);
    }

    /**
     * Returns gs unchanged when its name is one of the manager's fallback family names, when it
     * can display the whole text, or when no candidate qualifies. Otherwise it walks the manager's
     * font table row by row in UnicodeScript order. It returns the first font, after skipping
     * skipTimes qualifying ones, that displays all of the text and whose row's script was found in
     * the scanned span.
     */
    public static GraphicsFont chooseFallbackFont(final GraphicsFont gs, final String text, int skipTimes) {
        final String[] fallbackFamilies = FontFallbackManager.getFallbackFontNames();
        final UnicodeScript[] missingScripts = UnicodeScript.getValues();
        for (final String family : fallbackFamilies) {
            if (family.equalsIgnoreCase(gs.getName())) {
                return gs;
            }
        }
        final Font currentFont = GraphicsFont.unwrapFont(gs);
        final int charNum = currentFont.canDisplayUpTo(text);
        if (charNum == -1) {
            return gs;
        }
        // Marks the scripts found among up to 100 characters, starting at the first one the font cannot display
        final boolean[] missingScriptIndices = new boolean[missingScripts.length];
        int missingScriptCount = 0;
        for (final UnicodeScript script : missingScripts) {
            missingScriptIndices[script.ordinal()] = false;
        }
        final char[] chars = text.toCharArray();
        // Scanning stops 100 characters after charNum or once every script is marked, whichever comes first.
        for (int i = charNum, length = charNum + Math.min(chars.length - charNum, 100); i < length && missingScriptCount < missingScriptIndices.length; ++i) {
            for (final UnicodeScript script2 : missingScripts) {
                if (!missingScriptIndices[script2.ordinal()]) {
                    final int[][] charRanges = FontFallbackManager.getUnicodeRanges(script2);
                    if (charRanges != null) {
                        for (int k = 0; k < charRanges.length; ++k) {
                            // A space marks LATIN wherever it appears in the scanned span, even if
                            // LATIN has no matching range.
                            if ((chars[i] >= charRanges[k][0] && chars[i] <= charRanges[k][1]) || (chars[i] == ' ' && script2 == UnicodeScript.LATIN)) {
                                missingScriptIndices[script2.ordinal()] = true;
                                // Each script is counted at most once, because scripts already
                                // marked are skipped before their ranges are read.
                                ++missingScriptCount;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Only its name is used: a candidate named like the default font is rejected unless its
        // chosen family also equals that name.
        final GraphicsFont fontTemp = new GraphicsFont(Font2.getDefault(), 10.0f);
        int tempIndex = 0;
        final Font[][] fonts = FontFallbackManager.getInstance().getFonts();
        final String[][] fontNames = FontFallbackManager.getInstance().getFontNames();
        for (int scriptsIndex = 0; scriptsIndex < missingScripts.length; ++scriptsIndex) {
            for (int fontsIndex = 0; fontsIndex < fonts[scriptsIndex].length; ++fontsIndex) {
                final Font fontLoop = fonts[scriptsIndex][fontsIndex];
                // When a row has more Font objects than configured names, each font's own family
                // is used; otherwise the configured name at the same index is used.
                final String familyLoop = (fonts[scriptsIndex].length > fontNames[scriptsIndex].length) ? fontLoop.getFamily() : fontNames[scriptsIndex][fontsIndex];
                if ((!fontTemp.getName().equalsIgnoreCase(fontLoop.getName()) || fontTemp.getName().equalsIgnoreCase(familyLoop)) && fontLoop.canDisplayUpTo(text) == -1 && ((scriptsIndex < missingScripts.length && missingScriptIndices[scriptsIndex]) || (scriptsIndex >= missingScripts.length && missingScriptCount > 0))) {
                    // Candidates that qualify are passed over until skipTimes of them have been
                    // counted. A font at or past the last configured name index of its row is
                    // returned regardless. Example: with skipTimes 1, the first qualifying font is
                    // skipped and the second is returned.
                    if (skipTimes <= tempIndex || fontsIndex >= fontNames[scriptsIndex].length - 1) {
                        // This is a per-script size factor, and the fallback size is gs.getSize()
                        // multiplied by it.
                        final float fontSize = FontFallbackManager.getInstance().getScale(missingScripts[scriptsIndex]);
                        GraphicsFont fallback = new GraphicsFont(familyLoop, gs.getSize() * fontSize, gs.getStyle(), gs.getUnits(), gs.getCharset(), gs.isVertical());
                        // An unscaled fallback may be enlarged by up to 10% to reach the original font's height
                        if (fontSize == 1.0f) {
                            final float expectedHeight = getAscent(gs, gs.getStyle()) + getDescent(gs, gs.getStyle());
                            final float actualHeight = getAscent(fallback, fallback.getStyle()) + getDescent(fallback, fallback.getStyle());
                            if (actualHeight < expectedHeight) {
                                // Example: an expected height of 12 and an actual height of 10
                                // give 1.2, which is capped to 1.1, so the size grows by 10%. A
                                // fallback that is already as tall or taller is left unchanged.
                                final float scaleHeight = Math.min(expectedHeight / actualHeight, 1.1f);
                                fallback = new GraphicsFont(fallback.getFamily(), fallback.getSize() * scaleHeight, fallback.getStyle(), fallback.getUnits(), fallback.getCharset(), fallback.isVertical());
                            }
                        }
                        return fallback;
                    }
                    // Counts only fonts that qualified but were skipped.
                    ++tempIndex;
                }
            }
        }
        return gs;
    }

    /**
     * Rewrites the text only when fontName matches a supplemental font name, ignoring case; any
     * other name returns the text unchanged. The OR sets the top four bits and keeps the rest, so
     * 0x0041 becomes 0xF041 and 0x0641 becomes 0xF641.
     */
    public static String encodeSymbolText(final String fontName, final String text) {
        final String[] symbolFonts = FontFallbackManager.getSupplementalFontNames();
        for (final String family : symbolFonts) {
            if (family.equalsIgnoreCase(fontName)) {
                // Symbol fonts: move each character into the U+F0xx range
                final char[] chars = text.toCharArray();
                for (int i = 0; i < chars.length; ++i) {
                    chars[i] |= 0xF000;
                }
                return new String(chars);
            }
        }
        return text;
    }

    /**
     * A null script counts as displayable. Only the first 100 characters are checked, and each
     * must fall in one of the script's ranges or be a space. A script with no ranges gives false,
     * while an empty string with ranges gives true.
     */
    public static boolean canDisplayScript(final String instr, final UnicodeScript script) {
        if (script == null) {
            return true;
        }
        final char[] charArray = instr.toCharArray();
        final int length = Math.min(charArray.length, 100);
        final int[][] charRanges = FontFallbackManager.getUnicodeRanges(script);
        if (charRanges != null) {
            for (int i = 0; i < length; ++i) {
                boolean hasRange = false;
                for (int k = 0; k < charRanges.length; ++k) {
                    if ((charArray[i] >= charRanges[k][0] && charArray[i] <= charRanges[k][1]) || charArray[i] == ' ') {
                        hasRange = true;
                        break;
                    }
                }
                if (!hasRange) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns 571 whatever family code is passed.
     */
    public static int getDefaultSize(final int family) {
        return 571;
    }

    /**
     * Compares case-insensitively against FontFallbackManager's supplemental font names, and a
     * null name gives false.
     */
    public static boolean isSymbolFont(final String fontName) {
        if (fontName != null) {
            final String[] symbolFonts = FontFallbackManager.getSupplementalFontNames();
            for (final String family : symbolFonts) {
                if (family.equalsIgnoreCase(fontName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Never returns null, because any exception from the Font2 constructor yields
     * Font2.getDefault(). It builds with the current holder.
     */
    public static Font2 loadFontMetrics(final String fontName) {
        try {
            return new Font2(fontName, FontUtils.currentScript);
        }
        catch (Exception e) {
            return Font2.getDefault();
        }
    }

    /**
     * Unlike loadFontMetrics, failure gives null and the current holder is not passed.
     */
    public static Font2 tryLoadFontMetrics(final String fontName) {
        try {
            return new Font2(fontName);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Steps one char at a time, so for a surrogate pair the full code point is tested and then the
     * low surrogate alone on the next step. An empty string gives true.
     */
    public static boolean hasNoControlChars(final GraphicsFont font, final String str) {
        int i = 0;
        while (i < str.length()) {
            final int codePoint = str.codePointAt(i);
            if (Grouper.isControlCodePoint(codePoint)) {
                return false;
            }
            ++i;
        }
        return true;
    }

    /**
     * Same value that getDefaultSize returns.
     */
    private static final int DEFAULT_SIZE = 571;
}
