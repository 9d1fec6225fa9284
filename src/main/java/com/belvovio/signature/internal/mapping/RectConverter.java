/*
 * Wraps the flattened array from a ColorMatrixData in a new ColorMatrix2, and returns null for a
 * null input without building anything.
 */
package com.belvovio.signature.internal.mapping;

import com.belvovio.signature.internal.core.platform.drawing.imaging.records.ColorMatrixData;

public final class RectConverter {
	public static com.belvovio.signature.internal.core.platform.drawing.imaging.effects.ColorMatrix2 convertRect(ColorMatrixData rect) {
		com.belvovio.signature.internal.core.platform.drawing.imaging.effects.ColorMatrix2 colorMatrix = null;
		if (rect != null) {
			colorMatrix = new com.belvovio.signature.internal.core.platform.drawing.imaging.effects.ColorMatrix2(rect.toArray());
		}

		return colorMatrix;
	}
}
