/*
 * Declares a single write operation that takes a node's rectangle.
 */
package com.belvovio.signature.internal.c.a.s.internal.streams3;

import com.belvovio.signature.internal.imaging.Rectangle2;

public interface NodeWriter {
	void write(Rectangle2 nodeRect);
}
