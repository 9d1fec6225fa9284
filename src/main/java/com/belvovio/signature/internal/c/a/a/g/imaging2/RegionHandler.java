/*
 * Single-method callback invoked with a rectangle to handle.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

public interface RegionHandler {
	void handle(Rectangle2 rect);
}
