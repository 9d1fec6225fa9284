/*
 * Gives a view over pixel storage handed over by BitmapImage.createView. It keeps the given byte
 * array, int array, stream and tile, and reads or writes them through a TiledRasterAccess whose
 * first flag is true, where BitmapImage passes false. Because the arrays are held by reference,
 * writes made through either object are visible through the other. Unlike BitmapImage, it passes
 * the caller's writer straight to the adapter, with no LongSegmentWriter dispatch and no color
 * processing wrapper.
 */
package com.belvovio.signature.internal.c.a.b.internal.bitmap;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.drawing.callbacks.CompositeTarget;
import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.drawing.callbacks.TileData;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.ManagedStream;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.raster2.PixelWriterAdapter;
import com.belvovio.signature.internal.raster2.RegionProcessor2;
import com.belvovio.signature.internal.imaging.core.engine.internal.raster2.UnsignedLong;

final class BitmapView extends ManagedStream implements CompositeTarget {
	private final int width;
	private final int height;
	private final byte[] bytes;
	private final int[] ints;
	private TileData source;

	BitmapView(int width, int height, byte[] bytes, int[] ints, OffsetStream stream, TileData source) {
		this.width = width;
		this.height = height;
		this.bytes = bytes;
		this.ints = ints;
		// A null stream is not stored, so the inherited stream is left as ManagedStream
		// initialises it.
		if (stream != null)
			this.setStream(stream);

		this.setTile(source);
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

	public final void apply(Rect2 region, IntSegmentWriter writer) {
		TiledRasterAccess rasterAccess = new TiledRasterAccess(true, this.width, this.height, this.bytes, this.ints,
				this.getStream(), this.getTile());
		PixelWriterAdapter adapter = new PixelWriterAdapter(rasterAccess.createReader(), writer);
		RegionProcessor2.process(region.getBounds(), adapter);
	}

	public final void apply(Rect2 region, int[] argb32Data) {
		TiledRasterAccess rasterAccess = new TiledRasterAccess(true, this.width, this.height, this.bytes, this.ints,
				this.getStream(), this.getTile());
		// The access object is built over the buffers shared with the owning image, so stored
		// pixels land in the same storage that image reads.
		rasterAccess.storeTile(region.getBounds(), argb32Data);
	}

	@Override
	public void releaseResources() {
		throw new NotImplementedException2();
	}

	@Override
	protected void writeData(AsyncStream stream) {
		throw new NotImplementedException2();
	}
}
