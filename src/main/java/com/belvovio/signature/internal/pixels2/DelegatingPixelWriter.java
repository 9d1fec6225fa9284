/*
 * Passes each apply call on to the held IntArrayVisitor with a copy of the area and both sizes
 * converted by toPoint; flush does nothing.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;

class DelegatingPixelWriter implements IntArrayVisitor
{
	private IntArrayVisitor delegate;

	@Override
	public final void apply(Rectangle2 areaToSet, int[] partialValue, Point3 previousSize, Point3 newSize)
	{
		this.delegate.apply(areaToSet.copy(), partialValue, previousSize.toPoint(), newSize.toPoint());
	}
	public final void flush()
	{
	}
}
