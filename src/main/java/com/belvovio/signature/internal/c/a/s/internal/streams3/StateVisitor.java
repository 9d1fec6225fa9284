/*
 * Declares a visitor that reports whether it is done and what its current raw data settings are,
 * and that visits a rectangle with given settings and a byte segment handler.
 */
package com.belvovio.signature.internal.c.a.s.internal.streams3;

import com.belvovio.signature.internal.imaging.RawDataSettings2;
import com.belvovio.signature.internal.imaging.Rectangle2;

public interface StateVisitor {
	boolean isDone();
	RawDataSettings2 getState();
	void visit(Rectangle2 rect, RawDataSettings2 state, ByteSegmentHandler handler);
}
