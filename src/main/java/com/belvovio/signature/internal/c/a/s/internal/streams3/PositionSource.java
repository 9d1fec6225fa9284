/*
 * A node writer that also reports an offset and a length for each rectangle, plus a total size.
 */
package com.belvovio.signature.internal.c.a.s.internal.streams3;

import com.belvovio.signature.internal.imaging.Rectangle2;

public interface PositionSource extends NodeWriter {
	long getOffset(Rectangle2 nodeRect);
	long getLength(Rectangle2 nodeRect);
	long size();
}
