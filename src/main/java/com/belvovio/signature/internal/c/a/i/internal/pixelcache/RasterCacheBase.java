/*
 * Keeps pixel data either in a typed in-memory buffer or in a byte stream, and moves it between
 * the two when its MemoryScope signals a change. The constructor registers a weak listener with
 * the scope. load then chooses memory or stream, and onStateChanged later spills pixels to the
 * stream or reads them back. Subclasses supply the buffer, its allocation and release, and the
 * byte packing used by writePixels and readPixels, which copy in chunks of at most BUFFER_SIZE
 * bytes. Disposal unregisters the listener before freeing the buffer.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache;

import com.belvovio.signature.internal.c.a.i.Cache;
import com.belvovio.signature.internal.c.a.i.DataStreamSupporter;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.Exceptions.OverflowException;
import com.belvovio.signature.internal.array.CallbackDelegate;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.buffer2.BufferSegment;
import com.belvovio.signature.internal.buffer2.SizedResource;
import com.belvovio.signature.internal.buffer2.TypedBuffer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.memory.FolderLayer;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.PixelLoaderSource;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.pixels.ColorPaletteHolder;
import com.belvovio.signature.internal.c.a.i.internal.pixels.StreamCache;
import com.belvovio.signature.internal.engine.graphics.imaging.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public abstract class RasterCacheBase extends DataStreamSupporter implements ColorPaletteHolder, PixelLoaderSource {
	/**
	 * Chunk size in bytes for stream copies: 1,048,576 bytes, or 1 MiB.
	 */
	public static final int BUFFER_SIZE = 1048576;

	public int getBytesPerPixel() {
		return bytesPerPixel;
	}

	private final int width;
	private final int height;
	private final MemoryScope factory;
	/**
	 * This is 4 for Int32RasterCache and 8 for Argb64RasterCache; chunk offsets divide byte
	 * positions by it to get element indexes.
	 */
	final int bytesPerPixel;
	private final WeakOwnerListener listener;
	private IColorPalette palette;

	public RasterCacheBase(int width, int height, MemoryScope factory) {
		this(width, height, factory, 4);
	}

	public RasterCacheBase(int width, int height, MemoryScope factory, int bytesPerPixel) {
		this.width = width;
		this.height = height;
		this.factory = factory;
		this.listener = new WeakOwnerListener(this);
		// The listener holds this cache only weakly, so registering it with the scope does not
		// keep the cache alive.
		this.factory.addListener(this.listener);
		this.bytesPerPixel = bytesPerPixel;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	@Override
	public final MemoryScope getFactory() {
		return factory;
	}

	@Override
	public final void setFactory(MemoryScope value) {
		// The factory cannot change, because the constructor registered the listener on this
		// particular scope.
		throw new NotSupportedException();
	}

	@Override
	public final IColorPalette getPalette() {
		return palette;
	}

	@Override
	public final void setPalette(IColorPalette value) {
		palette = value;
	}

	@Override
	public boolean isCached() {
		throw new NotSupportedException();
	}

	@Override
	public void cacheData() {
		throw new NotSupportedException();
	}

	protected abstract SizedResource getPixelData();

	public final void load() {
		// Memory is tried only when the scope has no limit and caching is enabled; otherwise
		// pixels go straight to a stream.
		if (!this.factory.hasLimit() && !isCacheDisabled()) {
			try {
				// OutOfMemoryError and OverflowException are swallowed here, and the null check
				// below then falls back to a stream.
				allocate();
			} catch (OutOfMemoryError e) {
			} catch (OverflowException e) {
			}

			if (getPixelData() == null)
				reserveMemory();
		} else {
			reserveMemory();
		}
	}

	protected abstract void allocate();

	// Moves the pixels out to the data stream, or back into memory, when the memory state changes.
	private void onStateChanged(FolderLayer e) {
		SizedResource sizedResource = getPixelData();
		// Spill case: memory was cleared or caching is disabled while the pixels are still in
		// memory.
		if ((e.cleared || isCacheDisabled()) && sizedResource != null) {
			// writePixels needs a stream container, so one is created first if none exists; the
			// buffer is released only after its pixels are written.
			if (getDataStreamContainer() == null)
				reserveMemory();
			writePixels((TypedBuffer) sizedResource);
			releaseBuffer();
		} else if (!e.cleared && !isCacheDisabled() && getDataStreamContainer() != null) {
			if (sizedResource != null)
				sizedResource.dispose();

			try {
				// Allocation failures are swallowed here, so the pixels stay in the stream.
				allocate();
				readPixels((TypedBuffer) getPixelData());
			} catch (OutOfMemoryError ex) {
			} catch (OverflowException ex) {
			}
		}
	}

	@Override
	protected void saveData(Stream targetStream) {
		throw new NotSupportedException();
	}

	@Override
	protected void releaseManagedResources() {
		// Unregistering first stops state callbacks from touching the buffer while it is being
		// released.
		this.factory.removeListener(this.listener);

		releaseBuffer();
		super.releaseManagedResources();
	}

	protected abstract void releaseBuffer();

	protected final void reserveMemory() {
		// The size is computed in long, so 1000 by 1000 at 8 bytes reserves a stream of 8,000,000
		// bytes.
		setDataStreamContainer(StreamCache.createStreamWithinLimits((long) this.width * this.height * this.bytesPerPixel, 1L));
	}

	// A negative size means the pixel data size overflowed.
	protected final boolean isCacheDisabled() {
		// Cache type 1 disables caching whatever the image size.
		if (Cache.getCacheType() == 1)
			return true;
		else if (this.width * this.height * bytesPerPixel < 0)
			return true;
		return false;
	}

	static class WeakOwnerListener extends CallbackDelegate<FolderLayer> {
		private final WeakReference<RasterCacheBase> owner;

		WeakOwnerListener(RasterCacheBase value) {
			this.owner = new WeakReference<RasterCacheBase>(value);
		}

		@Override
		public void onInvalidated(Object sender, FolderLayer e) {
			// If the cache has already been collected, the event is ignored.
			RasterCacheBase frame = owner.get();
			if (frame != null) {
				frame.onStateChanged(e);
			}
		}
	}

	abstract void packPixels(Object pixels, int startIndex, byte[] buffer, int count);

	abstract void unpackPixels(byte[] buffer, Object pixels, int startIndex, int count);

	final void writePixels(TypedBuffer pixelData) {
		// The scratch array holds at most BUFFER_SIZE bytes; if getIntSize returns 10,000 at 4
		// bytes per pixel, it is 40,000 bytes.
		byte[] pixels = new byte[MathUtils.min(BUFFER_SIZE, pixelData.getIntSize() * bytesPerPixel)];
		StreamContainer container = getDataStreamContainer();
		// Writing always starts at stream offset 0, so the stream holds the blocks back to back in
		// iteration order.
		container.seek(0L, 0);
		Iterator iterator = pixelData.getBlocks(true).iterator();
		try {
			while (iterator.hasNext()) {
				BufferSegment block = (BufferSegment) iterator.next();
				int pos = 0;
				int len = (int) block.length * bytesPerPixel;
				while (pos < len) {
					int dataSize = MathUtils.min(len - pos, BUFFER_SIZE);
					// pos counts bytes, so the start element is pos divided by bytesPerPixel. A
					// block of 300,000 int pixels is 1,200,000 bytes, copied as 1,048,576 bytes
					// from element 0 and then 151,424 bytes from element 262,144.
					packPixels(block.array, pos / bytesPerPixel, pixels, dataSize);
					container.write(pixels, 0, dataSize);
					pos += dataSize;
				}
			}
		} finally {
			// Iterators that are IDisposable are disposed even if a write throws.
			if (TypeHelper.isInstance(iterator, IDisposable.class))
				((IDisposable) iterator).dispose();
		}
	}

	final void readPixels(TypedBuffer pixelData) {
		byte[] pixels = new byte[MathUtils.min(BUFFER_SIZE, pixelData.getIntSize() * this.bytesPerPixel)];
		StreamContainer container = getDataStreamContainer();
		// Reading starts at offset 0 and walks the blocks in the order writePixels wrote them, so
		// each byte returns to its original element.
		container.seek(0L, 0);
		Iterator iterator = pixelData.getBlocks(false).iterator();
		try {
			while (iterator.hasNext()) {
				BufferSegment block = (BufferSegment) iterator.next();
				int pos = 0;
				int len = (int) block.length * this.bytesPerPixel;
				while (pos < len) {
					int dataSize = MathUtils.min(len - pos, BUFFER_SIZE);
					// On a short read the method returns at once, and later elements and blocks
					// are not filled from the stream.
					if (container.read(pixels, 0, dataSize) != dataSize)
						return;
					// The same byte-to-element offset mapping as in writePixels.
					unpackPixels(pixels, block.array, pos / bytesPerPixel, dataSize);
					pos += dataSize;
				}
			}
		} finally {
			if (TypeHelper.isInstance(iterator, IDisposable.class))
				((IDisposable) iterator).dispose();
		}
	}
}
