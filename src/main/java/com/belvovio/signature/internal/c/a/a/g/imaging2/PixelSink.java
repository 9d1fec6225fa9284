/*
 * Receives a rectangle of byte pixels with a screen point and a source point; the second overload
 * also takes a load context.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

public interface PixelSink {
	void apply(Rectangle2 rect, byte[] pixels, Point2 screenPoint, Point2 point);
	void apply(Rectangle2 rect, byte[] pixels, Point2 screenPoint, Point2 point, LoadContext loadContext);
}
