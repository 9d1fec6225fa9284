/*
 * Copies the X values of a PointValues into the values of a new BlendValues and its Y values into
 * the positions; each destination array is sized from its own source, so unequal lengths carry
 * over.
 */
package com.belvovio.signature.internal.mapping;

import com.belvovio.signature.internal.c.a.a.g.imaging2.PointValues;
import com.belvovio.signature.internal.drawing.geometry.BlendValues;

public final class PathConverter {
	public static BlendValues convertPath(PointValues path) {
		BlendValues result = new BlendValues();
		result.setValues(new float[path.getXValues().length]);
		result.setPositions(new float[path.getYValues().length]);

		System.arraycopy(path.getXValues(), 0, result.getValues(), 0, path.getXValues().length);
		System.arraycopy(path.getYValues(), 0, result.getPositions(), 0, path.getYValues().length);
		return result;
	}
}
