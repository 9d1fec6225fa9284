/*
 * Binds a readable target, a result sink and a context state at construction. decodeStrip then
 * hands a region's bounds, together with the same context and sink, to the target's apply, so each
 * call reuses the three stored objects.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.drawing.callbacks.ContextCloser;
import com.belvovio.signature.internal.drawing.callbacks.ReadableTarget;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.drawing4.Rect2;

// Core routine of segments loading process
public class LoadHandler implements ContextCloser
{
	private final ResultSink sink;
	private final ReadableTarget target;
	private final ContextState context;
	public LoadHandler(
			ReadableTarget target,
			ResultSink sink,
			ContextState context)
	{
		this.target = target;
		this.sink = sink;
		this.context = context;
	}

    // Decodes one segment region
	public final void decodeStrip(Rect2 region)
	{
		this.target.apply(region.getBounds(), this.context, this.sink);
	}
}
