/*
 * Base for raster images that reads pixels through a replaceable LayoutVisitor pixel source and
 * writes them through the subclass's setPixels. A read clips the area to the image, splits it into
 * tiles and forwards each tile to the source's visit. The built-in DefaultPixelSource answers by
 * calling loadPixels or loadRawPixels, which split the tile again and pass each piece a freshly
 * made array to the caller's handler. readPixels assembles those segments into one array with
 * PixelCollector. visit, readRaw, readPixels and writePixels check disposal first, and
 * releaseManaged disposes the source and leaves it null.
 */
package com.belvovio.signature.internal.imaging;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.c.a.s.exceptions.OverflowException;
import com.belvovio.signature.internal.c.a.s.internal.streams3.ByteSegmentHandler;
import com.belvovio.signature.internal.c.a.s.internal.streams3.IndexMap;
import com.belvovio.signature.internal.c.a.s.internal.streams3.LayoutVisitor;
import com.belvovio.signature.internal.c.a.s.internal.streams3.Marker;
import com.belvovio.signature.internal.c.a.s.internal.streams3.NodeWriter;
import com.belvovio.signature.internal.c.a.s.internal.streams3.SegmentHandler;
import com.belvovio.signature.internal.c.a.s.internal.streams3.Token;
import com.belvovio.signature.internal.c.a.s.internal.parsing.ParseException2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.core.shared.ms.System.IDisposable;

public abstract class RasterImageBase extends Drawable implements LayoutVisitor {
	private LayoutVisitor pixelSource;
	private Token colorModel;
	private Marker colorSpace;
	private int bitsPerPixel;

	/**
	 * Each image starts with a default source bound to itself.
	 */
	protected RasterImageBase() {
		this.pixelSource = new DefaultPixelSource(this);
	}

	protected RasterImageBase(IndexMap owner) {
		super(owner);
		this.pixelSource = new DefaultPixelSource(this);
	}

	@Override
	public RawDataSettings2 getRawDataSettings() {
		// Settings come from the current source, and then this image's color model and color space
		// overwrite those two fields on the returned object.
		RawDataSettings2 settings = pixelSource.getRawDataSettings();
		settings.setColorModel(colorModel);
		settings.setColorSpace(colorSpace);
		return settings;
	}

	@Override
	public boolean isDirect() {
		throwIfDisposed();
		return pixelSource.isDirect();
	}

	public boolean hasAlphaChannel() {
		return false;
	}

	public void disposeInternal(boolean disposing) {
	}

	public LayoutVisitor getPixelSource() {
		return pixelSource;
	}

	public void setPixelSource(LayoutVisitor value) {
		if (value == null)
			throw new ArgumentNullException("value");
		// Setting the current source again does nothing, so it is not disposed while still in use.
		// A different source replaces it only after the old one is disposed, if it implements
		// IDisposable.
		if (value != pixelSource) {
			IDisposable disposable = TypeHelper.tryCast(pixelSource, IDisposable.class);
			if (disposable != null) {
				disposable.dispose();
			}
			pixelSource = value;
		}
	}

	public void loadPixels(Rectangle2 area, SegmentHandler callback) {
		ArrayDecoder processor = new ArrayDecoder(this, callback);
		// Each tile from TileSplitter becomes one callback call with an array made by
		// readPixelInts.
		TileSplitter.processTiles(area.copy(), processor);
	}

	public void loadRawPixels(Rectangle2 area, ByteSegmentHandler callback, RawDataSettings2 settings) {
		PaletteDecoder processor = new PaletteDecoder(this, callback, settings);
		TileSplitter.processTiles(area.copy(), processor);
	}

	public int[] readPixelInts(Rectangle2 area) {
		// The fill value is the owner's value at index 0, or 0 when there is no owner; for a
		// ColorPalette2 owner that is its first ARGB entry.
		int defaultColor = 0;
		if (this.getOwner() != null) {
			defaultColor = this.getOwner().indexOf(0);
		}

		int[] result;
		try {
			result = new int[((int) ((long) area.getWidth() * area.getHeight()))];
		} catch (OverflowException e) {
			throw new OutOfMemoryException();
		}

		for (int i = 0; i < result.length; i++) {
			result[i] = defaultColor;
		}

		return result;
	}

	public byte[] readRawBytes(Rectangle2 area, RawDataSettings2 rawDataSettings) {
		if (rawDataSettings == null)
			throw new ArgumentNullException("rawDataSettings");
		long defaultStride;
		int starting = area.getLeft();
		int ending = area.getRight();
		// Full-width rows use the stored row length; partial rows are measured in whole bytes.
		if (starting == 0 && ending == this.getWidth()) {
			defaultStride = rawDataSettings.getDepth();
		} else {
			int bitsPerPixel = rawDataSettings.getBufferInfo().getBitsPerPixel();
			// For 4 bits per pixel and columns 3 to 10, the start byte is 12/8 = 1 and the end
			// byte is (40+7)/8 = 5, so each row takes 4 bytes.
			int startingByte = (bitsPerPixel * starting) / 8;
			int endingByte = (bitsPerPixel * ending + 7) / 8;
			defaultStride = endingByte - startingByte;
		}

		try {
			// The array stays zero-filled, and its length is the stride times the area height.
			return new byte[(int) (defaultStride * area.getHeight())];
		} catch (OverflowException e) {
			throw new OutOfMemoryException();
		}
	}

	@Override
	public void visit(Rectangle2 area, SegmentHandler pixelHandler) {
		throwIfDisposed();
		// readInto clips the area to the image before it reaches the pixel source.
		readInto(area.copy(), true, pixelHandler);
	}

	@Override
	public void readRaw(Rectangle2 area, RawDataSettings2 rawDataSettings, ByteSegmentHandler pixelHandler) {
		throwIfDisposed();
		readRawInto(area.copy(), true, rawDataSettings, pixelHandler);
	}

	public int[] readPixels(Rectangle2 area) {
		throwIfDisposed();
		PixelCollector result = new PixelCollector(area.copy());
		readInto(area.copy(), true, result);
		// This is null when no segment reaches the collector, because its array is only created on
		// the first overlapping segment.
		return result.getPixels();
	}

	public int[] readPixelsOf(Rectangle2 rectangle) {
		return readPixels(rectangle.copy());
	}

	public void writePixels(Rectangle2 area, int[] pixels) {
		throwIfDisposed();
		writeIntsIf(area.copy(), pixels, true);
	}

	public void writePixelsOf(Rectangle2 rectangle, int[] pixels) {
		writePixels(rectangle.copy(), pixels);
	}

	protected void loadPixelsInto(Rectangle2 area, SegmentHandler pixelHandler) {
		// The processor keeps the source that is current at this call and uses it for all of its
		// tiles.
		ForwardingDecoder processor = new ForwardingDecoder(this.pixelSource, pixelHandler);
		TileSplitter.processTiles(area.copy(), processor);
	}

	protected abstract void setPixels(Rectangle2 area, int[] pixels);

	@Override
	protected void releaseManaged() {
		// The source is disposed and cleared before the base release runs, so getPixelSource
		// returns null afterwards.
		IDisposable disposableSource = TypeHelper.tryCast(pixelSource, IDisposable.class);
		if (disposableSource != null) {
			disposableSource.dispose();
		}

		this.pixelSource = null;
		super.releaseManaged();
	}

	private int[] readInto(Rectangle2 area, boolean applySettings, SegmentHandler pixelHandler) {
		throwIfDisposed();
		area = clipToImage(area.copy()).copy();
		int[] result = new int[1];
		return readIntsInto(area.copy(), result, applySettings, pixelHandler);
	}

	private void writeIntsIf(Rectangle2 area, int[] data, boolean applySettings) {
		throwIfDisposed();
		if (applySettings) {
			setPixels(area.copy(), data);
		}
	}

	private int[] readIntsInto(Rectangle2 area, int[] data, boolean applySettings, SegmentHandler pixelHandler) {
		int[] result = null;
		loadPixelsInto(area.copy(), pixelHandler);
		return result;
	}

	private byte[] readRawInto(Rectangle2 area, boolean applySettings, RawDataSettings2 rawDataSettings,
			ByteSegmentHandler pixelHandler) {
		throwIfDisposed();
		area = clipToImage(area.copy()).copy();
		byte[] data = new byte[4];
		byte[] patches = new byte[8];
		copyRawPixels(area.copy(), data, applySettings, rawDataSettings, pixelHandler);
		return data;
	}

	private byte[] copyRawPixels(Rectangle2 area, byte[] data, boolean applySettings, RawDataSettings2 settings,
			ByteSegmentHandler pixelHandler) {
		byte[] result = null;
		pixelSource.readRaw(area.copy(), settings, pixelHandler);
		return result;
	}

	// Gathers the pixel segments of a rectangle into one array.
	private static class PixelCollector implements SegmentHandler {
		private int[] pixels;
		private Rectangle2 rect = new Rectangle2();

		public PixelCollector(Rectangle2 rectangle) {
			rectangle.copyTo(rect);
		}

		public int[] getPixels() {
			return this.pixels;
		}

		@Override
		public void process(Rectangle2 area, int[] pixels, Point2 p1, Point2 p2) {
			// A segment equal to the whole rectangle is adopted as the result array itself,
			// without copying.
			if (area.equals(TypeHelper.copyOf(this.rect))) {
				this.pixels = pixels;
			} else {
				// Segments outside the rectangle are ignored. The full buffer is made once, on the
				// first overlapping segment, and an allocation failure becomes a ParseException2.
				Rectangle2 to = Rectangle2.intersect(this.rect.copy(), area.copy()).copy();
				if (to.getWidth() > 0 && to.getHeight() > 0) {
					if (this.pixels == null) {
						try {
							this.pixels = new int[(int) ((long) this.rect.getWidth() * this.rect.getHeight())];
						} catch (OutOfMemoryError e) {
							throw new ParseException2(
									"Cannot allocate so many bytes. Use LoadPartialPixels instead.");
						} catch (OverflowException e) {
							throw new ParseException2(
									"Cannot allocate so many bytes. Use LoadPartialPixels instead.");
						}
					}

					if (area.getLeft() == this.rect.getLeft() && area.getRight() == this.rect.getRight()) {
						int srcIndex = 0;
						// For a rectangle at top 10 with width 5, a segment starting at top 8
						// gives tgtIndex -10, so its first 10 values (two rows) are skipped and
						// copying starts at 0.
						int tgtIndex = (area.getTop() - this.rect.getTop()) * this.rect.getWidth();
						if (tgtIndex < 0) {
							srcIndex = tgtIndex * -1;
							tgtIndex = 0;
						}

						System.arraycopy(pixels, srcIndex, this.pixels, tgtIndex,
								to.getWidth() * to.getHeight());
					} else {
						int srcIndex = 0;
						int rowIndex = area.getTop() - this.rect.getTop();
						if (rowIndex < 0) {
							srcIndex = (this.rect.getTop() - area.getTop()) * area.getWidth();
							rowIndex = 0;
						}

						int colIndex = area.getLeft() - this.rect.getLeft();
						if (colIndex < 0) {
							srcIndex += colIndex * -1;
							colIndex = 0;
						}

						// For a rectangle at 0,0 with width 10 and a segment at left 4, top 2 and
						// width 3, each segment row of 3 values lands at index 24 and then 34.
						for (int y = 0; y < to.getHeight(); ++y) {
							int srcIndex2 = srcIndex + y * area.getWidth();
							int tgtIndex = rowIndex++ * this.rect.getWidth() + colIndex;
							System.arraycopy(pixels, srcIndex2, this.pixels, tgtIndex, to.getWidth());
						}
					}

				}
			}
		}
	}

	private static class PaletteDecoder implements NodeWriter {
		private final RasterImageBase owner;
		private final ByteSegmentHandler handler;
		private final RawDataSettings2 settings;

		public PaletteDecoder(RasterImageBase owner, ByteSegmentHandler handler,
				RawDataSettings2 settings) {
			this.owner = owner;
			this.handler = handler;
			this.settings = settings;
		}

		@Override
		public void write(Rectangle2 area) {
			// Each tile gets a zero-filled buffer sized by readRawBytes, with the tile's top-left
			// point and its right/bottom corner as the two points.
			byte[] data = this.owner.readRawBytes(area.copy(), this.settings);
			this.handler.emit(area.copy(), data, area.getLocation().copy(),
					new Point2(area.getRight(), area.getBottom()));
		}
	}

	private static class ArrayDecoder implements NodeWriter {
		private final RasterImageBase owner;
		private final SegmentHandler handler;

		public ArrayDecoder(RasterImageBase owner, SegmentHandler handler) {
			this.owner = owner;
			this.handler = handler;
		}

		@Override
		public void write(Rectangle2 area) {
			// Each tile gets an array filled with the default color from readPixelInts, plus its
			// top-left point and its right/bottom corner.
			int[] data = this.owner.readPixelInts(area.copy());
			this.handler.process(area.copy(), data, area.getLocation().copy(),
					new Point2(area.getRight(), area.getBottom()));
		}
	}

	/**
	 * Fallback source that reports a direct, 32-bit RGB layout and loops back into its owner's
	 * loadPixels and loadRawPixels.
	 */
	private static class DefaultPixelSource implements LayoutVisitor {
		private final RasterImageBase owner;

		public DefaultPixelSource(RasterImageBase owner) {
			this.owner = owner;
		}

		@Override
		public boolean isDirect() {
			return true;
		}

		@Override
		public RawDataSettings2 getRawDataSettings() {
			RawDataSettings2 settings = new RawDataSettings2();
			settings.setBufferInfo(PixelFormat2.rgb32());
			// Rows take 4 bytes per pixel, so a 100-pixel-wide image has a 400-byte row, which
			// readRawBytes uses as the full-width stride.
			settings.setDepth(this.owner.getWidth() * 4);
			return settings;
		}

		@Override
		public void visit(Rectangle2 area, SegmentHandler callback) {
			this.owner.loadPixels(area.copy(), callback);
		}

		@Override
		public void readRaw(Rectangle2 area, RawDataSettings2 rawDataSettings,
				ByteSegmentHandler callback) {
			this.owner.loadRawPixels(area.copy(), callback, rawDataSettings);
		}
	}

	private static class ForwardingDecoder implements NodeWriter {
		private final LayoutVisitor pixelSource;
		private final SegmentHandler handler;

		public ForwardingDecoder(LayoutVisitor pixelSource, SegmentHandler handler) {
			this.pixelSource = pixelSource;
			this.handler = handler;
		}

		@Override
		public void write(Rectangle2 area) {
			this.pixelSource.visit(area.copy(), this.handler);
		}
	}
}
