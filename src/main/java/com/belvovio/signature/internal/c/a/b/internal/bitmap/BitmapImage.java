/*
 * Holds a 32-bit, four-bytes-per-pixel raster of fixed width and height. Its storage is chosen
 * once, in the constructor: an int array, a byte array or a stream inherited from ManagedStream.
 * To read, apply with a segment writer wraps the storage in a TiledRasterAccess reader, and
 * RegionProcessor2 pushes the region's pixels through an adapter to the writer. To write, apply
 * with an ARGB int array stores the region through TiledRasterAccess. createView hands the same
 * buffers, stream and tile to a BitmapView, so the view and this image share pixel storage.
 */
package com.belvovio.signature.internal.c.a.b.internal.bitmap;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing.callbacks.CompositeTarget;
import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.LongSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.drawing.callbacks.TileData;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.ChainedProcessor;
import com.belvovio.signature.internal.raster2.LongRegionProcessor;
import com.belvovio.signature.internal.raster2.ManagedStream;
import com.belvovio.signature.internal.raster2.PixelWriterAdapter;
import com.belvovio.signature.internal.raster2.RasterImageBase;
import com.belvovio.signature.internal.raster2.RegionProcessor2;
import com.belvovio.signature.internal.raster2.StreamLimits;
import com.belvovio.signature.internal.imaging.core.engine.internal.raster2.UnsignedLong;

public final class BitmapImage extends ManagedStream implements CompositeTarget {
	/**
	 * Shared by every instance and read only by allocateBuffers during construction, so changing
	 * it affects images built afterwards, not existing ones; its values line up with the Mode
	 * constants.
	 */
	private static int mode;
	private static final int BYTES_PER_PIXEL = 4;
	/**
	 * allocateBuffers fills at most one of byteBuffer, intBuffer and the inherited stream; the
	 * other arrays stay null.
	 */
	private byte[] byteBuffer;
	private int[] intBuffer;
	private final int width;
	private final int height;
	private RasterImageBase colorModel;
	private TileData source;

	public BitmapImage(int width, int height, TileData tileData) {
		this.width = width;
		this.height = height;
		this.setTile(tileData);
		// Must run after width and height are assigned, because the buffer size is computed from
		// them.
		this.allocateBuffers();
	}

	public static int getMode() {
		return mode;
	}

	public static void setMode(int value) {
		mode = value;
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	public final int getBitDepth() {
		return 32;
	}

	public final TileData getTile() {
		return this.source;
	}

	public final void setTile(TileData value) {
		this.source = value;
	}

	public final boolean isReady() {
		return false;
	}

	public final UnsignedLong getContext() {
		throw new NotImplementedException2();
	}

	@Override
	public boolean supportsDirectSave() {
		throw new NotImplementedException2();
	}

	public final void apply(Rect2 region, UnsignedLong context, ResultSink resultSink) {
		throw new NotImplementedException2();
	}

	public final CompositeTarget createView(RasterImageBase colorModel) {
		return new BitmapView(this.width, this.height, this.byteBuffer, this.intBuffer, this.getStream(),
				this.getTile());
	}

	public final void apply(Rect2 region, IntSegmentWriter writer) {
		TiledRasterAccess rasterAccess = new TiledRasterAccess(false, this.width, this.height, this.byteBuffer,
				this.intBuffer, this.getStream(), this.getTile());
		// Writers that also implement LongSegmentWriter get a LongRegionProcessor; all others are
		// wrapped in a ChainedProcessor, and both are built with colorModel.
		LongSegmentWriter longWriter = TypeHelper.tryCast(writer, LongSegmentWriter.class);
		IntSegmentWriter segmentWriter = null;
		if (longWriter == null)
			segmentWriter = new ChainedProcessor(this.colorModel, writer);
		else
			segmentWriter = new LongRegionProcessor(this.colorModel, longWriter);

		try {
			PixelWriterAdapter adapter = new PixelWriterAdapter(rasterAccess.createReader(), segmentWriter);
			RegionProcessor2.process(region.getBounds(), adapter);
		} finally {
			// The wrapping processor is released even when processing throws, but only if it
			// implements Releasable.
			if (TypeHelper.isInstance(segmentWriter, Releasable.class))
				((Releasable) segmentWriter).release();
		}
	}

	public final void apply(Rect2 region, int[] argb32Data) {
		TiledRasterAccess rasterAccess = new TiledRasterAccess(false, this.width, this.height, this.byteBuffer,
				this.intBuffer, this.getStream(), this.getTile());
		// storeTile reports failure by returning an exception object rather than throwing, so it
		// has to be raised here for the caller to see it.
		TiledRasterAccess.RasterException ex = rasterAccess.storeTile(region.getBounds(), argb32Data);
		if (ex != null)
			ex.raise();
	}

	// Allocates pixel storage for the current mode, falling back from an int array to a byte array to a stream.
	private void allocateBuffers() {
		// The int product can overflow: 50000 x 50000 wraps to -1794967296. That fails the
		// pixelCount >= 0 test and sends allocation straight to the stream branch, sized from the
		// long product at 10000000000 bytes.
		int pixelCount = this.width * this.height;
		long pixelCountLong = (long) this.width * this.height;

		// Limit mode 1 also forces the stream branch, whatever the size.
		if (StreamLimits.getLimitMode() != 1 && pixelCount >= 0) {
			try {
				// Any mode other than 0 skips the int array by throwing before the allocation.
				if (mode != 0)
					throw new OutOfMemoryException2();
				this.intBuffer = new int[pixelCount];
			} catch (OutOfMemoryError | ArithmeticOverflowException e) {
				// Fall back to a byte array.
			}

			if (this.intBuffer == null) {
				long byteCount = pixelCountLong * BYTES_PER_PIXEL;
				try {
					// The byte array is tried only in mode 1, and only if four bytes per pixel
					// still fit an int. For example, 30000 x 30000 is 900000000 pixels, which fits
					// an int array, but 3600000000 bytes exceeds Integer.MAX_VALUE.
					if (mode != 1 || byteCount > Integer.MAX_VALUE)
						throw new OutOfMemoryException2();
					this.byteBuffer = new byte[(int) byteCount];
				} catch (OutOfMemoryError | ArithmeticOverflowException e) {
					// Fall back to a stream.
				}

				// The stream is allocated only when neither array was, sized at four bytes per
				// pixel.
				if (this.byteBuffer == null)
					this.setStream(StreamLimits.allocate((long) byteCount));
			}
		} else {
			this.setStream(StreamLimits.allocate(pixelCountLong * BYTES_PER_PIXEL));
		}
	}

	@Override
	public void releaseResources() {
		throw new NotImplementedException2();
	}

	@Override
	protected void writeData(AsyncStream stream) {
		throw new NotImplementedException2();
	}

	public static final class Mode extends EnumBase {
		public static final int REGULAR_MODE = 0;
		public static final int BYTE_ARRAY_MODE = 1;
		public static final int STREAM_MODE = 2;

		static {
			register(new EnumBase.ValueEnumInfo(Mode.class, Integer.class) {
				{
					this.addValue("RegularMode", 0L);
					this.addValue("ByteArrayMode", 1L);
					this.addValue("StreamMode", 2L);
				}
			});
		}

		private Mode() {
		}
	}
}
