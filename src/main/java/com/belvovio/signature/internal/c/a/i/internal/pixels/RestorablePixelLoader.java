/*
 * Forwards each region to a wrapped 32-bit loader, then saves the same pixel buffer to a target.
 * When the wrapped loader is a ShapePathRenderer, its state is captured first and restored only if
 * forwarding or saving fails. A failed region therefore leaves the renderer as it was, while a
 * success keeps the new state.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.rendering.ShapePathRenderer;

public class RestorablePixelLoader implements IPartialArgb32PixelLoader {
	private final Argb32PixelTarget sink;
	private final IPartialArgb32PixelLoader wrapped;

	public RestorablePixelLoader(Argb32PixelTarget sink, IPartialArgb32PixelLoader wrapped) {
		this.sink = sink;
		this.wrapped = wrapped;
	}

	@Override
	public final void process(Rectangle region, int[] pixels, Point absLocation, Point surfaceOrigin) {
		if (!(wrapped instanceof ShapePathRenderer)) {
			processAndSave(region, pixels, absLocation, surfaceOrigin);
			return;
		}

		ShapePathRenderer srt = (ShapePathRenderer) wrapped;
		Object state = srt.saveState();
		// Cleared only after both steps succeed, so any throwable, errors included, triggers the
		// restore in finally.
		boolean restoreState = true;
		try {
			processAndSave(region, pixels, absLocation, surfaceOrigin);
			restoreState = false;
		} finally {
			if (restoreState) {
				srt.restoreState(state);
			}
		}
	}

	public final void processAndSave(Rectangle region, int[] pixels, Point absLocation, Point surfaceOrigin) {
		wrapped.process(region, pixels, absLocation, surfaceOrigin);
		sink.saveArgb32Pixels(region, pixels);
	}
}
