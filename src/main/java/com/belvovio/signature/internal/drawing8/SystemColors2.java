/*
 * Decodes a packed integer colour, with red in the lowest byte, then green, then blue, into an
 * opaque ColorValue. It returns the ColorMapper result unless that result reports isDirect, in
 * which case the plain decoded colour is returned.
 */
package com.belvovio.signature.internal.drawing8;

import com.belvovio.signature.internal.util2.KeywordTable;

public final class SystemColors2 {

	private static final KeywordTable SYSTEM_COLOR_NAMES = new KeywordTable("buttonface", "threedface",
			"buttonhighlight", "threedlightshadow", "buttonshadow", "captiontext", "threeddarkshadow", "threedhighlight",
			"background", "buttontext", "infobackground", "lightgrey");

	static ColorValue fromOleColor(int color) {
		// Example: 0x0000FF gives red 255, green 0 and blue 0. Bits above the third byte are
		// ignored and alpha is fixed at 255.
		ColorValue auto = ColorValue.fromArgb(255, color & 255, (color >> 8) & 255, (color >> 16) & 255).normalize();
		ColorValue meta = ColorMapper.map(auto.normalize()).normalize();
		return meta.isDirect() ? auto : meta;
	}

	

	public static ColorValue toColor(int color)  
	{
		return SystemColors2.fromOleColor(color);
	}

}
