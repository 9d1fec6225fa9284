/*
 * Turns each ColorPair into a ClipPath stop carrying its primary and secondary colors. Both are
 * converted by raw ARGB value, so known or named identity is not kept.
 */
package com.belvovio.signature.internal.mapping;

import com.belvovio.signature.internal.drawing.text.ColorPair;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;

public final class GradientStopConverter {
	public static com.belvovio.signature.internal.common.lib.core.system.imaging.ClipPath[] convertStops(ColorPair[] stops) {
		com.belvovio.signature.internal.common.lib.core.system.imaging.ClipPath[] stopArray = null;
		// A null array yields null; the output keeps the input order and length, and a null pair
		// throws NullPointerException.
		if (stops != null) {
			stopArray = new com.belvovio.signature.internal.common.lib.core.system.imaging.ClipPath[stops.length];
			for (int index = 0; index < stopArray.length; index++) {
				ColorPair colorPair = stops[index];
				com.belvovio.signature.internal.common.lib.core.system.imaging.ClipPath gradientStop = new com.belvovio.signature.internal.common.lib.core.system.imaging.ClipPath();
				gradientStop.setSecondaryColor(ArgbColor.fromInt(colorPair.getSecondary().toArgb()));
				gradientStop.setPrimaryColor(ArgbColor.fromInt(colorPair.getPrimary().toArgb()));
				stopArray[index] = gradientStop;
			}
		}
		return stopArray;
	}
}
