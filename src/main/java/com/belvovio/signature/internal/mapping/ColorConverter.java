/*
 * Converts one Color2 to ArgbColor; unlike ColorArrayConverter.toColor, a known color goes to
 * ArgbColor.fromArgbInt as its known-color value instead of through KnownColorTable.
 */
package com.belvovio.signature.internal.mapping;

import com.belvovio.signature.internal.core.platform.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;

public final class ColorConverter {
	public static ArgbColor toColor(Color2 color) {
		if (color.isKnownColor()) {
			return ArgbColor.fromArgbInt(color.toKnownColor());
		} else if (color.isNamedColor()) {
			return ArgbColor.fromName(color.getName());
		} else if (color.isEmpty()) {
			return ArgbColor.DEFAULT;
		}

		return ArgbColor.fromInt(color.toArgb());
	}
}
