/*
 * process64 forwards each region to a wrapped 64-bit loader and then saves the long pixel buffer
 * to a target. For a ShapePathRenderer, its state is saved before the call and restored if a
 * RuntimeException escapes, and the exception is then rethrown. The int-array process entry is not
 * supported.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.IPartialArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.rendering.ShapePathRenderer;

public class RestorablePixelLoader64 implements IPartialArgb64PixelLoader {
	private final Argb64PixelTarget sink;
	private final IPartialArgb64PixelLoader wrapped;

	public RestorablePixelLoader64(Argb64PixelTarget sink, IPartialArgb64PixelLoader wrapped) {
		this.sink = sink;
		this.wrapped = wrapped;
	}

	@Override
	public final void process(Rectangle region, int[] pixels, Point absLocation, Point surfaceOrigin) {
		// Always throws, so callers must go through process64.
		throw new NotSupportedException();
	}

	@Override
	public final void process64(Rectangle region, long[] pixels, Point absLocation, Point surfaceOrigin) {
		// The check goes through TypeHelper.isInstance rather than instanceof.
		if (!TypeHelper.isInstance(wrapped, ShapePathRenderer.class)) {
			processAndSave64(region, pixels, absLocation, surfaceOrigin);
			return;
		}

		ShapePathRenderer srt = (ShapePathRenderer) wrapped;
		Object state = srt.saveState();
		try {
			processAndSave64(region, pixels, absLocation, surfaceOrigin);
		} catch (RuntimeException e) {
			srt.restoreState(state);
			throw e;
		}
	}

	public final void processAndSave64(Rectangle region, long[] pixels, Point absLocation, Point surfaceOrigin) {
		wrapped.process64(region, pixels, absLocation, surfaceOrigin);
		sink.saveArgb64Pixels(region, pixels);
	}
}
