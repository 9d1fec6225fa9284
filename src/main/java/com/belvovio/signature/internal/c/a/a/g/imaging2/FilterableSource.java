/*
 * Adds to a pixel source an operation that runs a pixel filter over a rectangle.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

public interface FilterableSource extends PixelSource {
	void apply(Rectangle2 rect, PixelFilter filter);
}
