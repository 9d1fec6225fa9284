/*
 * Loads ARGB pixels of one DjVu page, piece by piece, for a listener supplied by the caller. For
 * each request it renders the page once at a fixed scale and copies the needed pieces out of that
 * rendering. loadPartialArgb32Pixels builds a RegionTileProcessor and hands it, with the requested
 * rectangle, to PartialAreaProcessor, then may release page caches when memory is limited. Only
 * the ARGB path works: raw data is reported unavailable and both raw-data methods throw
 * NotImplementedException.
 */
package com.belvovio.signature.internal.c.a.i.internal.pageio;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.djvu.DjvuPage;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.buffer2.BufferSegment;
import com.belvovio.signature.internal.buffer2.IntBuffer;
import com.belvovio.signature.internal.djvu.chunks.DjvuPageInfoNode;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialProcessor;
import com.belvovio.signature.internal.ported.core.imaging.internal.raster.Bounds;
import com.belvovio.signature.internal.c.a.i.internal.raster.PixelBuffer;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public class DjvuPageRasterLoader implements IRasterImageArgb32PixelLoader {

	/**
	 * Weak hold on the page; a request that arrives after the page was collected returns without
	 * calling the listener.
	 */
	private final WeakReference<DjvuPage> pageRef;
	private final int scale;

	@Override
	public boolean isRawDataAvailable() {
		// Always false, matching getRawDataSettings and loadRawData, which both throw.
		return false;
	}

	@Override
	public RawDataSettings getRawDataSettings() {
		throw new NotImplementedException();
	}

	@Override
	public void loadPartialArgb32Pixels(Rectangle rect, IPartialArgb32PixelLoader loader) {
		DjvuPage page = pageRef.get();

		if (page == null) {
			return;
		}

		PartialProcessor partialProcessor = new RegionTileProcessor(page, scale, rect, loader);
		PartialAreaProcessor.processRegionWithListener(rect, partialProcessor, page.getParentImage());
		Rectangle bounds = page.getBounds();

		MemoryScope memoryScope = page.getMemoryScope();

		// Caches are freed only when rect ends exactly at the page's right and bottom edges and
		// the memory scope has a limit; for a 100x80 page, a request ending at right 100 and
		// bottom 80 qualifies, one ending at 99 does not.
		if (bounds.getRight() == rect.getRight() &&
				bounds.getBottom() == rect.getBottom() &&
				memoryScope.hasLimit()) {
			page.freeCachedData();
			memoryScope.releaseUnusedProcessors();
		}
	}

	@Override
	public void loadRawData(Rectangle rect, RawDataSettings rawDataSettings, IPartialRawDataLoader loader) {
		throw new NotImplementedException();
	}

	public DjvuPageRasterLoader(DjvuPage page, int scale) {
		pageRef = new WeakReference<DjvuPage>(page);
		this.scale = scale;
	}

	/**
	 * Per-request worker: the constructor renders the page once into buffer, and each process call
	 * copies out the part of one piece that lies inside the requested rectangle.
	 */
	private static class RegionTileProcessor implements PartialProcessor {
		private final Rectangle clipBounds = new Rectangle();
		private final DjvuPage page;
		private final IPartialArgb32PixelLoader loader;
		private final int scale;
		private final PixelBuffer buffer;

		RegionTileProcessor(DjvuPage page, int scale, Rectangle rect, IPartialArgb32PixelLoader loader) {
			this.page = page;
			this.scale = scale;
			rect.CloneTo(this.clipBounds);
			this.loader = loader;

			DjvuPageInfoNode info = this.page.getInfoChunk();
			// Renders from the origin to the info chunk's width and height at scale; if this
			// returns null, process still hands buffers to the listener, just without filling them
			// from a rendering.
			this.buffer = this.page.getPixels(new Bounds(0, 0, info.getWidth(), info.getHeight()), scale, null);
		}

		@Override
		public void process(Rectangle rect) {
			// Pieces are trimmed to the requested rectangle, and a piece that does not overlap it
			// at all is skipped.
			Rectangle r = Rectangle.intersect(this.clipBounds, rect);

			if (!r.isEmpty()) {
				IntBuffer buf = page.getMemoryScope().createBuffer(r);

				try {
					if (this.buffer != null) {
						Iterator iterator = buf.getSegments(false).iterator();
						try {
							while (iterator.hasNext()) {
								BufferSegment segment = (BufferSegment) iterator.next();
								// Copies ARGB pixels for the segment's bounds into its int array
								// from offset 0, using a row stride equal to the segment width.
								this.buffer.getArgbPixels(segment.bounds.getX(), segment.bounds.getY(),
										segment.bounds.getWidth(), segment.bounds.getHeight(),
										segment.asIntArray(), 0, segment.bounds.getWidth());
							}
						} finally {
							// Disposal sits in finally, so the iterator is released even when
							// getArgbPixels throws.
							if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
								((IDisposable) iterator).dispose();
							}
						}
					}

					Iterator iterator = buf.getSegments(true).iterator();
					try {
						while (iterator.hasNext()) {
							BufferSegment segment = (BufferSegment) iterator.next();
							// Each segment goes to the listener with a copy of its bounds, its
							// pixels, and its top-left and bottom-right corners.
							this.loader.process(
									segment.bounds.Clone(),
									segment.asIntArray(),
									segment.bounds.getLocation(),
									new Point(segment.bounds.getRight(), segment.bounds.getBottom()));
						}
					} finally {
						if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
							((IDisposable) iterator).dispose();
						}
					}
				} finally {
					buf.close();
				}
			}
		}
	}
}
