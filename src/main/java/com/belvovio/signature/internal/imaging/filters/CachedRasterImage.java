/*
 * Holds a 32-bit image of fixed size in one of three stores: an int array with one pixel per
 * element, or a byte array or cache stream with four big-endian bytes per pixel, laid out row by
 * row at byte offset (y * width + x) * 4. allocateCache picks the store at construction.
 * savePixels and the nested PixelLoader.submit both test pixelCache first, then byteCache, and
 * otherwise use the stream, so data written by one is read back from the same store by the other.
 * Each also chooses between a row-by-row copy for regions narrower than the image and one
 * contiguous copy for full-width bands. Many inherited operations throw NotImplementedException2.
 */
package com.belvovio.signature.internal.imaging.filters;

import com.belvovio.signature.internal.callbacks.AsyncSubmitter;
import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.codepages.internal.errors.MatrixException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.external.imaging.library.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.AdaptiveIndexCache;
import com.belvovio.signature.internal.external.imaging.library.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BigEndianBytes;
import com.belvovio.signature.internal.external.imaging.library.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BufferFactory;
import com.belvovio.signature.internal.external.imaging.library.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ClusterPlanner;
import com.belvovio.signature.internal.external.imaging.library.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorPalette2;
import com.belvovio.signature.internal.external.imaging.library.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.external.imaging.library.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.JpegSource;
import com.belvovio.signature.internal.external.imaging.library.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RasterImage2;
import com.belvovio.signature.internal.external.imaging.library.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.external.imaging.library.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.SegmentList;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.MathUtil;

public final class CachedRasterImage extends JpegSource {
	private static final int BYTES_PER_PIXEL = 4;
	/**
	 * Shared by all instances and read only inside allocateCache, so a new value affects images
	 * created afterwards, not existing ones. A value of 0 lets the int array be tried and 1 lets
	 * the byte array be tried, matching CacheMode.
	 */
	private static int cacheMode;
	private final int width;
	private final int height;
	/**
	 * allocateCache sets at most one of byteCache and pixelCache; when both stay null the cache
	 * stream holds the pixels.
	 */
	private byte[] byteCache;
	private int[] pixelCache;

	public CachedRasterImage(int width, int height) {
		this.width = width;
		this.height = height;

		allocateCache();
		setLoader(new PixelLoader(this));
	}

	/**
	 * The given array itself becomes pixelCache, with nothing allocated or copied, so savePixels
	 * writes straight into the caller's array; it must hold width * height pixels in row order.
	 */
	public CachedRasterImage(int width, int height, int[] pixels) {
		this.width = width;
		this.height = height;

		this.pixelCache = pixels;
		setLoader(new PixelLoader(this));
	}

	public static int getCacheMode() {
		return cacheMode;
	}

	public static void setCacheMode(int value) {
		cacheMode = value;
	}

	@Override
	public int getWidth() {
		return this.width;
	}

	@Override
	public int getHeight() {
		return this.height;
	}

	@Override
	public int getBitDepth() {
		return 32;
	}

	@Override
	public boolean isDirty() {
		throw new NotImplementedException2();
	}

	@Override
	public void readPixels(int count, int segmentLength, IndexedPalette processor) {
		throw new NotImplementedException2();
	}

	@Override
	public void flush() {
		throw new NotImplementedException2();
	}

	@Override
	public void setBitDepth(int value) {
		throw new NotImplementedException2();
	}

	@Override
	public void setOpacity(float value) {
		throw new NotImplementedException2();
	}

	@Override
	public final void writeRawData(Rectangle2 rect) {
		throw new NotImplementedException2();
	}

	@Override
	public void setRegion(int top, int left, int width, int height) {
		throw new NotImplementedException2();
	}

	@Override
	protected void writeTo(AsyncStream stream) {
		throw new NotImplementedException2();
	}

	@Override
	protected void savePixels(Rectangle2 bounds, int[] pixels) {
		int[] data = pixels;

		RasterImage2.validateArea(bounds.copy(), data, this.width, this.height)
				.check(bounds);

		int left = bounds.getLeft();
		// Despite its name this is the region's right edge. With left 0 it equals the image width
		// only when the region spans whole rows, which selects the contiguous branch further down.
		int width = bounds.getRight();
		int top = bounds.getTop();
		int areaWidth = bounds.getWidth();
		int areaHeight = bounds.getHeight();

		if ((left != 0) || (width != this.width)) {
			if (this.pixelCache != null) {
				int[] reg = data;
				// Source rows are packed areaWidth apart and destination rows this.width apart;
				// e.g. a 3-wide region at left 2, top 1 in a 10-wide image fills 12..14, then
				// 22..24, and so on.
				int pos = top * this.width + left;
				for (int i = 0; i < areaHeight; i++) {
					System.arraycopy(reg, i * areaWidth, this.pixelCache, pos, areaWidth);
					pos += this.width;
				}
			} else if (this.byteCache != null) {
				int pos = 0;
				for (int i = 0; i < areaHeight; i++) {
					// Byte offset of the row's first pixel; each pixel then takes four big-endian
					// bytes.
					int cacheOffset = ((top + i) * this.width + left) * 4;
					for (int x = 0; x < areaWidth; x++) {
						int value = data[pos];
						BigEndianBytes.writeInt(value, this.byteCache, cacheOffset);
						cacheOffset += 4;
						pos++;
					}
				}
			} else {
				int rowLength = areaWidth * 4;
				byte[] buffer = BufferFactory.allocate(rowLength);

				// The chunk size is the buffer length rounded down to whole pixels, since the
				// buffer may be shorter than requested; e.g. a 10-byte buffer gives 8, so a
				// 20-byte row is written as 8, 8 and 4 bytes.
				int pass = buffer.length / 4 * 4;

				// A buffer under 4 bytes cannot hold one pixel, and with a zero chunk size the
				// loop below would never advance.
				if (pass == 0) {
					throw new OutOfMemoryException2("The buffer allocated is too small to continue partial saving.");
				}
				int pos = 0;
				for (int i = 0; i < areaHeight; i++) {
					int len = pass;
					int rowPos = ((top + i) * this.width + left) * 4;
					for (int columnPos = rowLength; columnPos > 0; ) {
						len = MathUtil.min(columnPos, len);

						for (int c = 0; c < len; c += 4) {
							BigEndianBytes.writeInt(data[(pos++)], buffer, c);
						}

						// Seeks before every chunk because the rows of a narrow region are a full
						// image row apart in the stream.
						getCacheStream().seek(rowPos, 0);
						getCacheStream().write(buffer, 0, len);
						rowPos += len;
						columnPos -= len;
					}
				}
			}

		} else if (this.pixelCache != null) {
			// Here left is 0 and width equals this.width, so the band is one contiguous block
			// starting at pixel top * width.
			System.arraycopy(data, 0, this.pixelCache, top * width, width * areaHeight);
		} else if (this.byteCache != null) {
			int length = width * areaHeight;
			int cacheOffset = top * width * 4;
			for (int i = 0; i < length; i++) {
				BigEndianBytes.writeInt(data[i], this.byteCache, cacheOffset);
				cacheOffset += 4;
			}
		} else {
			int length = width * areaHeight * 4;
			byte[] buffer = BufferFactory.allocate(length);
			int pass = buffer.length / 4 * 4;

			if (pass == 0) {
				throw new OutOfMemoryException2("The buffer allocated is too small to continue partial saving.");
			}

			int cacheOffset = top * width * 4;
			int pos = 0;
			// Writes the whole band in chunks of at most pass bytes; the source index pos carries
			// over from one chunk to the next.
			for (; length > 0; ) {
				int len = MathUtil.min(pass, length);

				for (int i = 0; i < len; i += 4) {
					BigEndianBytes.writeInt(data[(pos++)], buffer, i);
				}

				getCacheStream().seek(cacheOffset, 0);
				getCacheStream().write(buffer, 0, len);
				cacheOffset += len;
				length -= len;
			}
		}
	}

	// Uses an int array, a byte array or a stream as pixel storage, depending on the cache mode and available memory.
	private void allocateCache() {
		int pixelLength = this.width * this.height;
		int cacheLength;
		// ClusterPlanner mode 1 forces the stream whatever cacheMode says.
		if (ClusterPlanner.getMode() == 1) {

			cacheLength = pixelLength * 4;

			setCacheStream(ClusterPlanner.createStream(cacheLength));
		} else {
			try {
				// The int array is allocated only when cacheMode is 0. An OutOfMemoryError from
				// that allocation is swallowed, which leaves pixelCache null so the byte array is
				// tried next.
				if (cacheMode != 0) {
					throw new OutOfMemoryException2();
				}
				this.pixelCache = new int[pixelLength];
			} catch (OutOfMemoryError e) {
			}

			if (this.pixelCache == null) {
				cacheLength = pixelLength * 4;
				try {
					// Likewise the byte array is allocated only when cacheMode is 1.
					if (cacheMode != 1) {
						throw new OutOfMemoryException2();
					}
					this.byteCache = new byte[cacheLength];
				} catch (OutOfMemoryError e) {
				}

				if (this.byteCache == null) {
					// Stream fallback, sized at four bytes per pixel like the byte array.
					setCacheStream(ClusterPlanner.createStream(cacheLength));
				}
			}
		}
	}

	/**
	 * Read side of the cache: submit copies a region out of the owner's store into a new int array
	 * and passes it to a processor.
	 */
	private static class PixelLoader
			implements AsyncSubmitter {
		private final CachedRasterImage owner;

		public PixelLoader(CachedRasterImage owner) {
			this.owner = owner;
		}

		public boolean isReady() {
			return false;
		}

		public ColorPalette2 getState() {
			throw new NotImplementedException2();
		}

		public void submit(Rectangle2 bounds, IntPixelProcessor proc) {
			int bufferSize = bounds.getWidth() * bounds.getHeight();
			// A positive SegmentList limit caps the pixels per request; a limit of 0 or less turns
			// the check off.
			if ((SegmentList.getLimit() > 0) && (bufferSize > SegmentList.getLimit())) {
				throw new OutOfMemoryException2();
			}

			int left = bounds.getLeft();
			int width = bounds.getRight();
			int top = bounds.getTop();
			int bottom = bounds.getBottom();
			int areaHeight = bounds.getHeight();
			int areaWidth = bounds.getWidth();
			int[] pixels = new int[bufferSize];
			if ((left != 0) || (width != this.owner.width)) {
				if (this.owner.pixelCache != null) {
					int pos = top * this.owner.width + left;
					for (int i = 0; i < areaHeight; i++) {
						System.arraycopy(this.owner.pixelCache, pos, pixels, i * areaWidth, areaWidth);
						pos += this.owner.width;
					}
				} else if (this.owner.byteCache != null) {
					int pos = 0;
					for (int i = 0; i < areaHeight; i++) {
						int cachePos = ((top + i) * this.owner.width + left) * 4;
						for (int x = 0; x < areaWidth; x++) {
							int value = BigEndianBytes.readInt(this.owner.byteCache, cachePos);
							pixels[(pos++)] = value;
							cachePos += 4;
						}
					}
				} else {
					int rowLength = areaWidth * 4;
					byte[] buffer = BufferFactory.allocate(rowLength);

					// Same chunking as in savePixels: the buffer length rounded down to a multiple
					// of 4, at most one row per chunk.
					int pass = buffer.length / 4 * 4;

					if (pass == 0) {
						throw new OutOfMemoryException2("The buffer allocated is too small to continue partial loading.");
					}
					int pos = 0;
					for (int i = 0; i < areaHeight; i++) {
						int len = pass;
						for (int rowPos = ((top + i) * this.owner.width + left) * 4, columnPos = rowLength;
							 columnPos > 0; ) {
							len = MathUtil.min(columnPos, len);

							this.owner.getCacheStream().seek(rowPos, 0);

							int bytesRead = this.owner.getCacheStream().read(buffer, 0, len);
							// A short read means the stream holds fewer bytes than the region
							// needs; it fails the whole call rather than returning partial pixels.
							if (bytesRead != len) {
								throw new MatrixException("Cannot read the cached color data. Cannot continue execution.");
							}
							rowPos += len;
							columnPos -= len;

							for (int c = 0; c < len; c += 4) {
								int value = BigEndianBytes.readInt(buffer, c);
								pixels[(pos++)] = value;
							}
						}
					}
				}

			} else if (this.owner.pixelCache != null) {
				// Full-width band: left is 0 and width equals the owner's width, so one copy from
				// pixel top * width covers every row.
				System.arraycopy(this.owner.pixelCache, top * width, pixels, 0, width * areaHeight);
			} else if (this.owner.byteCache != null) {
				int length = width * areaHeight;
				int cachePos = top * width * 4;
				for (int i = 0; i < length; i++) {
					int value = BigEndianBytes.readInt(this.owner.byteCache, cachePos);
					pixels[i] = value;
					cachePos += 4;
				}
			} else {
				int length = width * areaHeight * 4;
				byte[] buffer = BufferFactory.allocate(length);

				int pass = buffer.length / 4 * 4;

				if (pass == 0) {
					throw new OutOfMemoryException2("The buffer allocated is too small to continue partial loading.");
				}

				int cachePos = top * width * 4;
				int pos = 0;
				// Reads the band in chunks of at most pass bytes, checking each read's length, and
				// unpacks each chunk into pixels before reading the next.
				for (; length > 0; ) {
					int len = MathUtil.min(length, pass);

					this.owner.getCacheStream().seek(cachePos, 0);

					int bytesRead = this.owner.getCacheStream().read(buffer, 0, len);
					if (bytesRead != len) {
						throw new MatrixException("Cannot read the cached color data. Cannot continue execution.");
					}
					cachePos += len;
					length -= len;

					for (int i = 0; i < len; i += 4) {
						int value = BigEndianBytes.readInt(buffer, i);
						pixels[(pos++)] = value;
					}
				}
			}

			// When the owner has a palette, each pixel is replaced by a palette color before the
			// processor sees it.
			if (this.owner.getPalette() != null) {
				applyColorTransform(pixels);
			}
			IntPixelProcessor invoker = proc;
			// The processor gets copies of the bounds and of its top-left point, plus a point made
			// of the right and bottom edges.
			invoker.processIntPixels(bounds.copy(), pixels, bounds.getLocation().copy(), new
					IntPoint(width, bottom));
		}

		public void runAsync(Rectangle2 bounds, ColorPalette2 state, BytePixelCallback callback) {
			throw new NotImplementedException2();
		}

		// Replaces every pixel with the palette color found for it.
		private void applyColorTransform(int[] pixels) {
			IndexedPalette transform = this.owner.getPalette();
			AdaptiveIndexCache colorCache = new AdaptiveIndexCache(transform);
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] = transform.getColor(colorCache.findIndex(pixels[i]));
			}
		}
	}

	/**
	 * Named values for cacheMode: REGULAR and BYTE_ARRAY match the 0 and 1 tests in allocateCache.
	 * The static block registers a display name for each value with EnumBase.
	 */
	public static final class CacheMode extends EnumBase {
		public static final int REGULAR = 0;
		public static final int BYTE_ARRAY = 1;
		public static final int STREAM = 2;

		static {
			EnumBase.register(new EnumBase.ValueEnumInfo(CacheMode.class, Integer.class) {
				{
					addValue("RegularMode", 0L);
					addValue("ByteArrayMode", 1L);
					addValue("StreamMode", 2L);
				}
			});
		}

		private CacheMode() {
		}
	}
}
