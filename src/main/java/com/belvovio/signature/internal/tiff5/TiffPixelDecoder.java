/*
 * Abstract base for the pixel decoders TiffDecoderFactory builds. Subclasses decode rows from int
 * or byte buffers into a BufferedSink, and the base keeps the MemoryScope the factory attaches.
 */
package com.belvovio.signature.internal.tiff5;

import com.belvovio.signature.internal.imaging.engine.core.Rectangle;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.allocation.ReferenceHolder;
import com.belvovio.signature.internal.imaging.engine.core.graphics.options.TiffOptions2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BufferedSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Ignore;

public abstract class TiffPixelDecoder extends TiffColorConverterBase implements ReferenceHolder, Disposable {
	protected TiffPixelDecoder(TiffOptions2 frameInfo, int width, int height) {
		super(frameInfo, width, height);
	}

	private MemoryScope imageSink;

	@Override
	public final MemoryScope getReference() {
		return imageSink;
	}

	@Override
	public final void setReference(MemoryScope value) {
		imageSink = value;
	}

	public abstract void decodeRowInts(int[] rowData, Rectangle shape, BufferedSink sink);

	public abstract void decodeRowBytes(byte[] rowData, Rectangle shape, BufferedSink sink, RawDataSettings2 settings);

	@Override
	public final void dispose() {
		// onDispose runs at most once across calls, because disposed is set in finally even if
		// onDispose throws. Ignore.release(this) runs on every call.
		disposeInternal(true);
		Ignore.release(this);
	}

	/**
	 * Hook for subclasses to free their own resources; empty by default.
	 */
	protected void onDispose() {
	}

	private boolean disposed;

	private void disposeInternal(boolean disposing) {
		if (!disposed) {
			try {
				if (disposing) {
					onDispose();
				}
			} finally {
				disposed = true;
			}
		}
	}

}
