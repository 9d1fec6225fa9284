/*
 * Converts Color2 values to ArgbColor, singly or as an array, keeping known and named colors
 * symbolic where it can.
 */
package com.belvovio.signature.internal.mapping;

import com.belvovio.signature.internal.core.platform.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.KnownColorTable;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;

public final class ColorArrayConverter {
	public static ArgbColor toColor(Color2 color) {
		// Checks run in order: known colors resolve through KnownColorTable, named colors by name,
		// empty to DEFAULT, others by raw ARGB.
		if (color.isKnownColor()) {
			return ArgbColor.fromInt(KnownColorTable.getArgb(color.toKnownColor()));
		} else if (color.isNamedColor()) {
			return ArgbColor.fromName(color.getName());
		} else if (color.isEmpty()) {
			return ArgbColor.DEFAULT;
		}

		return ArgbColor.fromInt(color.toArgb());
	}

	public static ArgbColor[] toColors(Color2[] source) {
		ArgbColor[] targetArray = null;

		// A null array yields null; each element is copied before conversion.
		if (source != null) {
			targetArray = new ArgbColor[source.length];
			for (int colorCounter = 0; colorCounter < source.length; colorCounter++) {
				targetArray[colorCounter] = toColor(source[colorCounter].copy());
			}
		}

		return targetArray;
	}
}
