package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.Consumer2;
import com.belvovio.signature.internal.pathcallbacks.Renderer;

/**
 * Represents the image loading task.
 */
public class RenderTask implements Consumer2 {

	/**
	 * The task holds one loader, callback and parameter set for every region it consumes.
	 */
	private final Renderer target;
	private final ByteArrayVisitor callback;
	private final RenderParams details;

	/**
	 * Initializes a new instance of the RenderTask class.
	 * 
	 * @param loader
	 *            The loader.
	 * @param callback
	 *            The callback.
	 * @param details
	 *            The details.
	 */
	public RenderTask(Renderer loader, ByteArrayVisitor callback, RenderParams details) {
		this.target = loader;
		this.callback = callback;
		this.details = details;
	}

	/**
	 * Consumes specified region.
	 * 
	 * @param region
	 *            The region.
	 */
	@Override
	public final void consume(Rectangle2 region) {
		// Each region is rendered with the same details and callback. The loader gets its own copy
		// of the rectangle.
		this.target.renderRegion(region.copy(), this.details, this.callback);
	}
}
