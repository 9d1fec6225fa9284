/*
 * A state visitor that can also visit a rectangle using a segment handler.
 */
package com.belvovio.signature.internal.c.a.s.internal.streams3;

import com.belvovio.signature.internal.imaging.Rectangle2;

public interface LayoutVisitor extends StateVisitor {
	void visit(Rectangle2 rect, SegmentHandler handler);
}
