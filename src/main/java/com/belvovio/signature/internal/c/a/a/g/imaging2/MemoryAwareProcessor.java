/*
 * Region handler that also holds references and reports estimated memory and temporary memory for
 * a rectangle, plus an overall limit.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.allocation.ReferenceHolder;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

public interface MemoryAwareProcessor extends RegionHandler, ReferenceHolder {
	long getMemoryEstimate(Rectangle2 rect);
	long getTempMemoryEstimate(Rectangle2 rect);
	long getMemoryLimit();
}
