/*
 * Callback that processes a rectangle with an int segment array and offset and size points.
 */
package com.belvovio.signature.internal.c.a.s.internal.streams3;

import com.belvovio.signature.internal.imaging.Point2;
import com.belvovio.signature.internal.imaging.Rectangle2;

public interface SegmentHandler {
	void process(Rectangle2 rect, int[] segment, Point2 offset, Point2 size);
}
