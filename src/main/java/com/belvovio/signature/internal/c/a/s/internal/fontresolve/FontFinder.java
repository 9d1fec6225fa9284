/*
 * Picks a TrueTypeFont to match an ImageHeader's family flags and style. findFont first tries
 * findBaseFont, which asks the system provider for one of two fixed alternate names chosen by the
 * low (pitch) and high (family) parts of familyFlags. If that yields nothing, scanFonts walks the
 * repository's face records, then the system provider's. Both helpers derive the same style bits
 * through FontLoader.styleFlags, and each step returns the first non-null font it finds.
 */
package com.belvovio.signature.internal.c.a.s.internal.fontresolve;

import com.belvovio.signature.internal.bitmap3.ByteFlags;
import com.belvovio.signature.internal.font2.FontBase;
import com.belvovio.signature.internal.font2.FontManager;
import com.belvovio.signature.internal.c.a.s.internal.font2.FontNameRecord;
import com.belvovio.signature.internal.font2.FontRepository2;
import com.belvovio.signature.internal.font2.SystemFontProvider;
import com.belvovio.signature.internal.font2.TrueTypeFont;
import com.belvovio.signature.internal.c.a.s.internal.imageinfo.ImageInfo.ImageHeader;

public class FontFinder {
	/**
	 * A base-font hit wins even when the repository holds a closer face. The system provider is
	 * scanned only when the repository scan, including its index fallback, returns null.
	 */
	public static TrueTypeFont findFont(FontManager manager, ImageHeader info) {
		TrueTypeFont font = findBaseFont(info);

		if (font != null) {
			return font;
		}

		font = scanFonts(FontRepository2.getInstance(), info);

		if (font == null) {
			font = scanFonts(SystemFontProvider.getInstance(), info);
		}

		return font;
	}

	private static TrueTypeFont findBaseFont(ImageHeader info) {
		TrueTypeFont result;
		result = null;
		int styleFlags = FontLoader.styleFlags(info);
		FontBase object = SystemFontProvider.getInstance();
		ByteFlags familyFlags = new ByteFlags(info.familyFlags);
		byte pitch = familyFlags.getLow();
		byte family = familyFlags.getHigh();

		// The first name is tried for pitch 2 with family 0 or 2, or pitch 0 with family 0; for
		// example pitch 2 with family 1 skips it and reaches the second test.
		if (((pitch == 2) && ((family == 0) || (family == 2))) || ((pitch == 0) && (family == 0))) {
			result = object.findAlternateFont("Arial", styleFlags);

			if (result != null) {
				return result;
			}
		}

		// Pitch 0 or 2 with family 1 tries the second name; any other combination, such as pitch
		// 1, returns null so findFont goes on to scanning.
		if (((pitch == 2) || (pitch == 0)) && (family == 1)) {
			result = object.findAlternateFont("Times New Roman", styleFlags);

			if (result != null) {
				return result;
			}
		}

		return null;
	}

	private static TrueTypeFont scanFonts(FontBase fontProvider, ImageHeader info) {
		TrueTypeFont result;
		result = null;
		int styleFlags = FontLoader.styleFlags(info);
		ByteFlags familyFlags = new ByteFlags(info.familyFlags);
		byte pitch = familyFlags.getLow();
		// Each face record's data array needs at least four bytes, since indexes 0, 1 and 3 are
		// read; faces are tested in provider order, and the first name lookup that yields a font
		// ends the loop.
		for (FontNameRecord faceName : fontProvider.getFontFaces()) {
			byte[] data = faceName.getData();
			boolean isSymbolic = (data[3] & 0xFF) == 9;
			boolean isUnicode = ((data[1] & 0xFF) == 11) || ((data[1] & 0xFF) == 12) || ((data[1] & 0xFF) == 13);
			boolean isOther = !isUnicode && ((data[1] & 0xFF) != 1);

			// The high part selects which faces qualify: 0 takes any face, 1 needs isOther, 2
			// needs isUnicode, 4 and 5 need data[0] equal to 3 and 4, and 3 takes only symbolic
			// faces without looking at pitch. In the other cases pitch filters again: 0 accepts
			// any face, 1 only symbolic faces, 2 only non-symbolic ones.
			switch (familyFlags.getHigh()) {
				case 0:
					switch (pitch) {
						case 0:
							result = fontProvider.findFontByName(faceName.getName(), styleFlags);
							break;
						case 1:
							if (isSymbolic) {
								result = fontProvider.findFontByName(faceName.getName(), styleFlags);
							}
							break;
						case 2:
							if (!isSymbolic) {
								result = fontProvider.findFontByName(faceName.getName(), styleFlags);
							}
							break;
					}
					break;
				case 1:
					if (isOther) {
						switch (pitch) {
							case 0:
								result = fontProvider.findFontByName(faceName.getName(), styleFlags);
								break;
							case 1:
								if (isSymbolic) {
									result = fontProvider.findFontByName(faceName.getName(), styleFlags);
								}
								break;
							case 2:
								if (!isSymbolic) {
									result = fontProvider.findFontByName(faceName.getName(), styleFlags);
								}
								break;
						}
					}
					break;
				case 2:
					if (isUnicode) {
						switch (pitch) {
							case 0:
								result = fontProvider.findFontByName(faceName.getName(), styleFlags);
								break;
							case 1:
								if (isSymbolic) {
									result = fontProvider.findFontByName(faceName.getName(), styleFlags);
								}
								break;
							case 2:
								if (!isSymbolic) {
									result = fontProvider.findFontByName(faceName.getName(), styleFlags);
								}
								break;
						}
					}
					break;
				case 3:
					if (isSymbolic) {
						result = fontProvider.findFontByName(faceName.getName(), styleFlags);
					}
					break;
				case 4:
					if ((data[0] & 0xFF) == 3) {
						switch (pitch) {
							case 0:
								result = fontProvider.findFontByName(faceName.getName(), styleFlags);
								break;
							case 1:
								if (isSymbolic) {
									result = fontProvider.findFontByName(faceName.getName(), styleFlags);
								}
								break;
							case 2:
								if (!isSymbolic) {
									result = fontProvider.findFontByName(faceName.getName(), styleFlags);
								}
								break;
						}
					}
					break;
				case 5:
					if ((data[0] & 0xFF) == 4) {
						switch (pitch) {
							case 0:
								result = fontProvider.findFontByName(faceName.getName(), styleFlags);
								break;
							case 1:
								if (isSymbolic) {
									result = fontProvider.findFontByName(faceName.getName(), styleFlags);
								}
								break;
							case 2:
								if (!isSymbolic) {
									result = fontProvider.findFontByName(faceName.getName(), styleFlags);
								}
								break;
						}
					}
					break;
			}

			if (result != null) {
				return result;
			}
		}

		// Reached when no face matched, including a high part above 5 or a pitch above 2; the
		// style bits then pick a font by index, e.g. weight 700 with italic gives index 3.
		return fontProvider.getFontByIndex(styleFlags);
	}
}
