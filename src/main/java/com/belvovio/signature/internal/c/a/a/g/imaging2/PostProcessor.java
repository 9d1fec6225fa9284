/*
 * Single operation that processes an int pixel array for a rectangle.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

public interface PostProcessor {
	void process(Rectangle2 rect, int[] pixels);
}
