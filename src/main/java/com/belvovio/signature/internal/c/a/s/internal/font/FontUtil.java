/*
 * Provides text font helpers that scale a family's design-unit metrics to a font's size and pick a
 * fallback font for text the font cannot show. They also remap characters for symbol fonts and
 * build families, returning the default or null on failure. The fallback search takes script
 * ranges and candidate fonts from ScriptFontCache, indexed by ScriptGroup ordinal, and calls
 * getAscent and getDescent to match heights. The static fontManager is the only shared state.
 */
package com.belvovio.signature.internal.c.a.s.internal.font;

import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.GraphicsUtils;
import com.belvovio.signature.internal.c.a.s.internal.fonts4.FontHolderBase;
import com.belvovio.signature.internal.c.a.s.internal.pathsnap.ExifReader;

import java.awt.Font;

public class FontUtil {
	private static FontHolderBase fontManager = null;

	public static FontHolderBase getFontManager() {
		return fontManager;
	}


	/**
	 * Converts the family's ascent for this style from design units to the font's size; getDescent
	 * and getLineHeight do the same for their metrics.
	 */
	public static float getAscent(TextFont font, int style) {
		FontFamily fontFamily = font.getFamily();

		return scaleByFontSize(fontFamily, font, style, fontFamily.getAscent(style));
	}

	public static float getDescent(TextFont font, int style) {
		FontFamily fontFamily = font.getFamily();
		return scaleByFontSize(fontFamily, font, style, fontFamily.getDescent(style));
	}

	public static float getLineHeight(TextFont font, int style) {
		FontFamily fontFamily = font.getFamily();

		return scaleByFontSize(fontFamily, font, style, fontFamily.getLineSpacing(style));
	}

	/**
	 * Leading is the line spacing left after ascent and descent, e.g. 2355 - 1854 - 434 = 67
	 * design units, then scaled.
	 */
	public static float getLeading(TextFont font, int style) {
		FontFamily fontFamily = font.getFamily();
		return scaleByFontSize(fontFamily, font, style, fontFamily.getLineSpacing(style) - fontFamily.getAscent(style) - fontFamily.getDescent(style));
	}

	public static float scaleByFontSize(FontFamily fontFamily, TextFont font, int style, int value) {
		return scaleValue(font.getNativeFont().getSize2D(), fontFamily.getEmUnits(style), value);
	}

	/**
	 * Scales linearly from em units: value 1854 in a 2048-unit em at size 12 gives 1854 * 12 /
	 * 2048 ≈ 10.86.
	 */
	public static float scaleValue(float size, float emSize, int value) {
		return value * size / emSize;
	}


	// Style 2 is italic, style 0 is regular
	public static boolean isSpecialStyle(FontFamily fontFamily) {
		return fontFamily.hasStyle(2) && !fontFamily.hasStyle(0);
	}

	public static float convertUnits(float fSizeAsInTwips, int unit, GraphicsContext g) {
		// With no graphics context the conversion uses 1 dpi.
		return (float) GraphicsUtils.convertUnitsDefault(unit, g == null ? 1 : g.getDpi(), fSizeAsInTwips) / 1.0F;
	}

	/**
	 * Swaps the ellipsis character for three periods only when the font cannot show the original
	 * but can show the whole result; otherwise the string is returned unchanged.
	 */
	public static String replaceEllipsis(TextFont font, String str) {
		if (str.contains("…")
				&& font.getNativeFont().canDisplayUpTo(str) != -1) {
			String replaced = str.replaceAll("…", "...");
			if (font.getNativeFont().canDisplayUpTo(replaced) == -1) {
				str = replaced;
			}
		}
		return str;
	}

	public static TextFont getFallbackFont(TextFont origFont, String text) {
		return findFallbackFont(origFont, text, 0);
	}

	/**
	 * lastFallbackIndex skips that many earlier matching fonts, so a caller can ask for a later
	 * candidate; getFallbackFont passes 0.
	 */
	public static TextFont findFallbackFont(TextFont origFont, String text, int lastFallbackIndex) {
		String[] commonFontNames = ScriptFontCache.getGroupNames36();
		ScriptGroup[] scriptGroups = ScriptGroup.values();
		for (String commonFontName : commonFontNames) {
			// A font named in the common group comes back unchanged, before any check that it can
			// show the text.
			if (commonFontName.equalsIgnoreCase(origFont.getName())) {
				return origFont;
			}
		}
		int firstUnsupportedChar = TextFont.getNativeFontOf(origFont).canDisplayUpTo(text);
		if (firstUnsupportedChar == -1) {
			return origFont;
		}
		boolean[] scriptGroupsRequired = new boolean[scriptGroups.length];
		for (ScriptGroup scriptGroup : scriptGroups) {
			scriptGroupsRequired[scriptGroup.ordinal()] = false;
		}
		int cntRequired = 0;
		char[] chars = text.toCharArray();
		// Up to 100 chars are scanned, starting at the first one the font cannot show,
		// and the scan stops once every group is marked.
		int len = firstUnsupportedChar + Math.min(chars.length - firstUnsupportedChar, 100);
		for (int i = firstUnsupportedChar; i < len && cntRequired < scriptGroupsRequired.length; i++) {
			for (ScriptGroup scriptGroup : scriptGroups) {
				if (scriptGroupsRequired[scriptGroup.ordinal()]) {
					continue;
				}
				int[][] ranges = ScriptFontCache.getUnicodeRanges(scriptGroup);
				if (ranges != null) {
					for (int j = 0; j < ranges.length; j++) {
						if (chars[i] >= ranges[j][0] && chars[i] <= ranges[j][1]
								|| chars[i] == ' ' && scriptGroup == ScriptGroup.LATIN) {
							scriptGroupsRequired[scriptGroup.ordinal()] = true;
							cntRequired++;
							break;
						}
					}
				}
			}
		}
		// Only this font's name is used, to skip cache entries that resolve to the default family
		// under another name.
		TextFont bestCandidate = new TextFont(FontFamily.getDefault(), 10);
		int attempt = 0;
		Font[][] scriptFontDescriptors = ScriptFontCache.getInstance().getFonts();

		String[][] scriptFontNames = ScriptFontCache.getInstance().getFontNames();

		for (int i = 0; i < scriptGroups.length; i++) {
			for (int j = 0; j < scriptFontDescriptors[i].length; j++) {
				Font scriptFontDescriptor = scriptFontDescriptors[i][j];
				// When a group has more fonts than names, the font's own family name is used.
				String scriptFontName = scriptFontDescriptors[i].length > scriptFontNames[i].length ? scriptFontDescriptor.getFamily() : scriptFontNames[i][j];
				if (bestCandidate.getName().equalsIgnoreCase(scriptFontDescriptor.getName())
						&& !bestCandidate.getName().equalsIgnoreCase(scriptFontName)) {
					continue;
				}
				if (scriptFontDescriptor.canDisplayUpTo(text) == -1) {
					if (i < scriptGroups.length && scriptGroupsRequired[i] || i >= scriptGroups.length && cntRequired > 0) {
						// Each skipped match counts one attempt, but a font at or past a group's
						// last listed name is never skipped.
						if (lastFallbackIndex > attempt && j < scriptFontNames[i].length - 1) {
							attempt++;
							continue;
						}
						float scale = ScriptFontCache.getInstance().getScale(scriptGroups[i]);
						// only try to correct the fallback size if no scale is to apply
						TextFont fallbackFont = new TextFont(scriptFontName, origFont.getSize() * scale, origFont.getStyle(), origFont.getUnit(), origFont.getGdiCharSet(), origFont.isGdiVertical());
						// A script with its own scale keeps that size with no height correction.
						if (scale != 1f) {
							return fallbackFont;
						}
						float fAscent = getAscent(origFont, origFont.getStyle()) + getDescent(origFont, origFont.getStyle());
						float fAscentProb = getAscent(fallbackFont, fallbackFont.getStyle()) + getDescent(fallbackFont, fallbackFont.getStyle());
						if (fAscentProb < fAscent) {
							// Grows the fallback toward the original's ascent plus descent by at
							// most 10%: heights 14 and 12 give 14 / 12 ≈ 1.167, capped to 1.1.
							float tempRatio = Math.min(fAscent / fAscentProb, 1.1f);
							fallbackFont = new TextFont(fallbackFont.getFamily(), fallbackFont.getSize() * tempRatio, fallbackFont.getStyle(), fallbackFont.getUnit(), fallbackFont.getGdiCharSet(), fallbackFont.isGdiVertical());
						}
						return fallbackFont;
					}
				}

			}
		}
		return origFont;
	}


	/**
	 * For a name in the symbol group, each char is ORed with 0xF000, so 'A' 0x41 becomes 0xF041;
	 * other names leave the string unchanged.
	 */
	public static String encodeSymbolFont(String fontFamilyName, String str) {
		for (String symbolFontName : ScriptFontCache.getGroupNames0()) {
			if (symbolFontName.equalsIgnoreCase(fontFamilyName)) {
				char[] chars = str.toCharArray();
				for (int i = 0; i < chars.length; i++) {
					chars[i] |= 0xf000;
				}
				str = new String(chars);
				break;
			}
		}
		return str;
	}

	/**
	 * Matches case-insensitively; a null ID is not common.
	 */
	public static boolean isCommonFont(String fontID) {
		if (fontID != null) {
			String[] commonFontNames = ScriptFontCache.getGroupNames36();
			for (String commonFontName : commonFontNames) {
				if (commonFontName.equalsIgnoreCase(fontID)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Any exception while building the family yields the default family.
	 */
	public static FontFamily createFontOrDefault(String fontFamilyName) {
		try {
			return new FontFamily(fontFamilyName, fontManager);
		} catch (Exception e) {
			return FontFamily.getDefault();
		}
	}

	/**
	 * Passes no font manager and returns null on failure, which callers must handle.
	 */
	public static FontFamily tryCreateFont(String fontFamilyName) {
		try {
			return new FontFamily(fontFamilyName);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns false at the first excluded code point, and empty text counts as plain. Because it
	 * indexes by char, a surrogate pair is checked as a whole and then again as its low surrogate.
	 */
	public static boolean isPlainText(TextFont font, String text) {
		for (int i = 0; i < text.length(); i++) {
			if (ExifReader.isExcludedCodePoint(text.codePointAt(i))) {
				return false;
			}
		}
		return true;
	}


}
