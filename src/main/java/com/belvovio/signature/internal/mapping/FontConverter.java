/*
 * Builds FontDescriptor objects from FontDetails and derives sizes from them, passing the unit as
 * its enum ordinal and the character set narrowed to a byte. createFont lets descriptor errors
 * propagate. createDefaultFont goes through createFontWithStyle, which falls back to the system
 * default font on ArgumentException2. Both size methods dispose the descriptor they create.
 */
package com.belvovio.signature.internal.mapping;

import com.belvovio.signature.internal.core.platform.drawing.imaging.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FontDetails;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.SystemFonts;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontFamily;

public final class FontConverter {
	public static FontDescriptor createFont(FontDetails details) {
		FontDescriptor font = null;
		if (details != null) {
			font = new FontDescriptor(details.getName(), details.getSize(), details.getStyle(), details.getUnit().ordinal(), (byte) details.getCharSet());
		}

		return font;
	}

	public static FontDescriptor createDefaultFont(FontDetails details) {
		FontDescriptor font = null;
		if (details != null) {
			font = createFontWithStyle(details, details.getUnit().ordinal());
		}

		return font;
	}

	public static FontDescriptor createFontWithStyle(FontDetails details, int unit) {
		FontDescriptor font = null;
		if (details != null) {
			try {
				font = new FontDescriptor(details.getName(), details.getSize(), details.getStyle(), unit, (byte) details.getCharSet());
			} catch (ArgumentException2 ex) {
				return SystemFonts.getDefaultFont();
			}
		}

		return font;
	}

	public static float getEmScale(FontDetails info) {
		FontDescriptor font = createFont(info);
		try {
			FontFamily family = font.getFontFamily();
			float lineHeight = family.getLineHeight(font.getStyleFlags());
			float ascent = family.getAscent2(font.getStyleFlags());
			// Ascent is scaled to the device size over line height: ascent 1800, line height 2400
			// and device size 16 give 12.
			return (ascent * font.getDeviceSize()) / lineHeight;
		} finally {
			// Disposed in finally, so the descriptor is released even when a metric call throws.
			font.dispose();
		}
	}

	public static float getFontSize(FontDetails info) {
		FontDescriptor font = createDefaultFont(info);
		try {
			// Because createDefaultFont is used, an invalid font yields the system default font's
			// size.
			return font.getDeviceSize();
		} finally {
			font.dispose();
		}
	}
}
