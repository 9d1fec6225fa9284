/*
 * Extends the int-pixel filter contract with an apply overload that takes the pixels as a long
 * array.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

public interface ColorSink extends PixelFilter {
	void apply(Rectangle2 rect, long[] pixels, Point2 screenPoint, Point2 point);
}
