/*
 * Contract for code that receives a rectangle of int pixels together with a screen point and a
 * source point.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

public interface PixelFilter {
	void apply(Rectangle2 rect, int[] pixels, Point2 screenPoint, Point2 sourcePoint);
}
