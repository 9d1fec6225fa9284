/*
 * Callback that receives an area along with a byte buffer, an index point and a pitch point.
 */
package com.belvovio.signature.internal.c.a.s.internal.streams3;

import com.belvovio.signature.internal.imaging.Point2;
import com.belvovio.signature.internal.imaging.Rectangle2;

public interface ByteSegmentHandler {
	void emit(Rectangle2 area, byte[] buffer, Point2 index, Point2 pitch);
}
