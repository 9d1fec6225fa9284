/*
 * Decodes a requested rectangle of a JPEG in horizontal bands of whole MCU rows, converts each
 * band's component planes to the target pixel format, and passes the pixels to a raw data loader.
 * processRegion rewinds and parses the stream, then for each band sets tileBounds and dirtyRegion,
 * builds the converter with initTransformer, sizes the component buffers and calls decodeRegion.
 * applyBuffers, when given the decoder as sender, transforms the planes and writes the band using
 * those same fields, so they must be set before decoding. When an OutOfMemoryError occurs, the
 * band height is halved and the band is retried.
 */
package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.OperationInterruptedException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.array.Console2;
import com.belvovio.signature.internal.c.a.i.internal.array.MathHelper;
import com.belvovio.signature.internal.ported.runtime.imaging.internal.arraypool.ArrayGrowthStrategy;
import com.belvovio.signature.internal.ported.runtime.imaging.internal.arraypool.GrowthStrategy;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.jpeg.JpegDecoder;
import com.belvovio.signature.internal.c.a.i.internal.jpegcommon.IntMath;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.ColorTransformConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.DitheredPacker;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.IccTransformAlphaConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.PixelConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.PixelConverters;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.RawCopyConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.YcckToRgbConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CffFdSelect;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CompressionFactory;
import com.belvovio.signature.internal.c.a.i.internal.pixels.IccProfiles;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialProcessor;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.c.a.i.multithreading.IInterruptMonitor;
import com.belvovio.signature.internal.c.a.i.multithreading.InterruptMonitor;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class RawDataTileProcessor implements PartialProcessor {
	/**
	 * The current band in tile coordinates: full MCU-aligned width, from the band's first MCU row
	 * through its last.
	 */
	private Rectangle tileBounds = new Rectangle();
	/**
	 * The part of the request that falls in the current band, in image coordinates. writeRegion
	 * and initTransformer shift it into tile coordinates.
	 */
	private final Rectangle dirtyRegion = new Rectangle();
	private final boolean convertFormat;
	private final JpegDecoder source;
	private final IPartialRawDataLoader rawLoader;
	private final CffFdSelect streams;
	private final RawDataSettings settings;
	private final GrowthStrategy<Byte> pixelBuffer;
	private Object streamMode;
	private int bufferHint;
	/**
	 * Rebuilt for each band by initTransformer and used by writeRegion.
	 */
	private PixelBlockConverter pixelTransformer;
	private LoadOptions options;
	/**
	 * Must be set before processRegion, which uses it for the memory budget and in its finally
	 * block.
	 */
	private MemoryScope monitor;

	public RawDataTileProcessor(JpegDecoder source, IPartialRawDataLoader rawLoader, RawDataSettings settings, CffFdSelect streams, LoadOptions options) {
		this.source = source;
		this.rawLoader = rawLoader;
		this.streams = streams;
		// Without explicit settings, the decoder's own settings are used.
		this.settings = settings == null ? this.source.getSettings() : settings;
		final PixelDataFormat sourceFormat = this.source.getSettings().getPixelDataFormat();
		final PixelDataFormat targetFormat = settings == null ? null : settings.getPixelDataFormat();
		// Checks the settings parameter rather than the field, so null settings never trigger a
		// conversion. Conversion happens only when the pixel format or bits per pixel differ.
		this.convertFormat = (targetFormat != null && (sourceFormat.getPixelFormat() != targetFormat.getPixelFormat() || sourceFormat.getBitsPerPixel() != targetFormat.getBitsPerPixel()));
		if (options != null) {
			this.applyStreamOptions(options);
			this.applyBufferOptions(options);
			this.options = options;
		}

		// A growable byte array handed to every PixelBlockConverter built by initTransformer;
		// processRegion releases it in its finally block.
		pixelBuffer = ArrayGrowthStrategy.create(byte.class, 1);
	}

	public final MemoryScope getMonitor() {
		return monitor;
	}

	public final void setMonitor(MemoryScope value) {
		monitor = value;
	}

	@Override
	public void processRegion(Rectangle currentBounds) {
		try {
			final JpegDecoderState state = source.getState();
			final IInterruptMonitor im = InterruptMonitor.getThreadLocalInstance();
			// Holding the stream's lock for the whole decode stops other users from moving the
			// shared stream between the reset, the segment parse and the band decodes.
			synchronized (state.getSource().getSyncRoot()) {
				state.getSource().reset();
				this.source.addListener(this);
				this.source.decodeSegments(state.getSource(), currentBounds, -1, -1, -1, false);
				this.source.resolveScanLayout();
				// The request is clipped to the image. Width and height are masked with 0xFFFF to
				// read them as unsigned 16-bit values.
				final Rectangle frameRegion = Rectangle.intersect(new Rectangle(0, 0, (state.getHeader().getWidth() & 0xFFFF), (state.getHeader().getHeight() & 0xFFFF)), currentBounds);
				// Example: width 100 with a maximum horizontal sampling of 2 rounds up to a
				// multiple of 16, giving 112. With a maximum vertical sampling of 2, the MCU row
				// height is 16.
				final int componentWidth = IntMath.roundUpToMultiple((state.getHeader().getWidth() & 0xFFFF), 8 * state.getHeader().getMaxHorizontalSampling());
				final int componentHeight = 8 * state.getHeader().getMaxVerticalSampling();
				final int maxRow = IntMath.divideCeil((state.getHeader().getHeight() & 0xFFFF), componentHeight) - 1;
				int fromY = frameRegion.getTop();
				int toY = frameRegion.getBottom();
				// Example: image height 50 and request rows 10 to 40 with an MCU height of 16 give
				// maxRow = ceil(50/16)-1 = 3, startMCU 0, restartMCU = ceil(40/16)-1 = 2, and so a
				// 3-row band.
				int startMCU = frameRegion.getTop() / componentHeight;
				int restartMCU = IntMath.divideCeil(frameRegion.getBottom(), componentHeight) - 1;
				final int lastMCU = restartMCU;
				int mcus = restartMCU - startMCU + 1;
				final Rectangle currentRegion = new Rectangle();
				final int x = frameRegion.getLeft();
				final int width = frameRegion.getWidth();
				while (fromY < toY) {
					// The interrupt flag is checked only when a band starts on a row that is a
					// multiple of 100.
					if (fromY % 100 == 0) {
						if (im.isInterrupted()) {
							throw new OperationInterruptedException("The operation has been interrupted.");
						}
					}

					try {
						currentRegion.setLeft(x);
						currentRegion.setTop(fromY);
						currentRegion.setWidth(width);
						currentRegion.setHeight(toY - fromY);
						// The budget is half the monitor's scope bytes, capped at
						// Integer.MAX_VALUE and then limited against the shared buffer value; a
						// result of 0 or less skips the check.
						final int memoryLimit = MemoryScope.limitSize((int) Math.min(this.monitor.getScopeBytes(this) / 2, Integer.MAX_VALUE), BufferHelper.getSharedValue());
						if (memoryLimit > 0) {
							final long estimated = this.estimateMemory(startMCU, restartMCU, maxRow, componentWidth, componentHeight, currentRegion);
							if (estimated > memoryLimit) {
								// A band of several MCU rows that exceeds the budget throws. A
								// single row is the smallest unit, so it only prints a warning and
								// goes on.
								if (startMCU != restartMCU) {
									throw new OutOfMemoryException();
								}
								Console2.writeLine("WARNING: The memory limit {0} bytes is not enough to allocate a JPEG DCT processing buffer {1}x{2} and related structures which require {3} bytes.", memoryLimit, componentWidth, componentHeight, estimated);
							}
						}

						this.tileBounds = new Rectangle(0, startMCU * componentHeight, componentWidth, mcus * componentHeight);
						// These fields must be set before initTransformer and decodeRegion,
						// because the converter and applyBuffers read them.
						currentRegion.CloneTo(this.dirtyRegion);
						this.initTransformer();
						this.allocateBuffers(mcus, componentWidth, componentHeight);
						this.source.decodeRegion(startMCU, restartMCU, maxRow, currentRegion);
						this.monitor.releaseUnusedProcessors();
					} catch (OutOfMemoryError ee) {
						// The component planes are dropped so that the retry can allocate smaller
						// ones.
						final byte[][] buffer = this.source.getComponentData();
						if (buffer != null) {
							final int componentsCount = state.getHeader().getComponents().length;
							for (int component = 0; component < componentsCount; component++) {
								buffer[component] = null;
							}
						}

						// Retry with half as many MCU rows.
						if (mcus > 1) {
							// Example: 3 rows become 1, so restartMCU = startMCU and toY = min(16,
							// 40) = 16. Continuing without advancing fromY retries the same start
							// row, and the smaller band size carries over to later bands.
							mcus = mcus >> 1;
							restartMCU = startMCU + mcus - 1;
							Debug2.assertTrue(restartMCU <= lastMCU);
							toY = MathHelper.min((restartMCU + 1) * componentHeight, frameRegion.getBottom());
						} else {
							throw ee;
						}

						continue;
					}

					fromY = toY;
					if (fromY < frameRegion.getBottom()) {
						// The next band starts at the MCU row holding fromY and keeps the current
						// band size, trimmed at lastMCU. Example: with bands of 1 row and fromY
						// 32, rows 32 to 40 are decoded.
						startMCU = fromY / componentHeight;
						restartMCU = startMCU + mcus - 1;
						if (restartMCU > lastMCU) {
							restartMCU = lastMCU;
							mcus = lastMCU - startMCU + 1;
						}

						toY = MathHelper.min((restartMCU + 1) * componentHeight, frameRegion.getBottom());
					}
				}
			}
		} finally {
			// Runs even on interruption or failure: it detaches the listener, frees the shared
			// pixel buffer and returns this processor to the monitor.
			this.source.removeListener(this);
			pixelBuffer.release();
			monitor.releaseProcessor(this);
			monitor.releaseUnusedProcessors();
		}
	}

	/**
	 * Adds four byte counts for a band of MCU rows: component planes (example: 3 rows × 112 × 16 ×
	 * 3 components = 16128), DCT blocks at 16 bytes per unit of vertical sampling × rows ×
	 * horizontal sampling × state index, the raw tile size from RectangleSplitter, and, when
	 * converting, that raw size scaled by the ratio of target to source channel counts.
	 */
	private long estimateMemory(int startY, int restartY, int maxY, int componentWidth, int componentHeight, Rectangle imageBounds) {
		final JpegDecoderState state = source.getState();
		int mcus = restartY - startY + 1;
		FrameComponent[] components = state.getHeader().getComponents();
		int componentsCount = components.length;
		long jpegDataSize = (long) mcus * componentWidth * componentHeight * componentsCount;
		long dctSize = 0;
		int horizontalBlocks;
		long verticalBlocks;
		final int multipler = 2 * 8;
		for (FrameComponent component : components) {
			verticalBlocks = (component.getVerticalSampling() & 0xFFL) * mcus;
			horizontalBlocks = ((component.getHorizontalSampling() & 0xFF) * state.getIndex());
			dctSize += verticalBlocks * horizontalBlocks * multipler;
		}

		final Rectangle tilePart = RectangleSplitter.splitRectangle(startY, maxY, state.getHeader().getMaxVerticalSampling(), imageBounds);
		final Rectangle tileRegion = RectangleSplitter.splitRectangle(restartY, maxY, state.getHeader().getMaxVerticalSampling(), imageBounds);
		// Spans from the first band row's split rectangle to the bottom of the last row's, using
		// the width of the last row's rectangle.
		final Rectangle tileBounds = new Rectangle(tilePart.getX(), tilePart.getY(), tileRegion.getWidth(), tileRegion.getBottom() - tilePart.getTop());
		long rawTileSize = (long) tileBounds.getWidth() * tileBounds.getHeight() * componentsCount;
		long dstSize = 0L;
		if (this.convertFormat) {
			final PixelDataFormat sourceFormat = source.getSettings().getPixelDataFormat();
			final PixelDataFormat convertFormat = this.settings.getPixelDataFormat();
			final int sourceChannelsCount = sourceFormat.getChannelsCount();
			final int dstChannelsCount = convertFormat.getChannelsCount();

			dstSize = dstChannelsCount * rawTileSize / sourceChannelsCount;
		}

		return jpegDataSize + dctSize + rawTileSize + dstSize;
	}

	public void onBlockAvailable(Object sender, int bufferIndex, Rectangle bounds) {
	}

	/**
	 * Uses the sender's component planes rather than this.source. A sender that is not a
	 * JpegDecoder is ignored.
	 */
	public void applyBuffers(Object sender, int bufferIndex) {
		final JpegDecoder source = TypeHelper.tryCast(sender, JpegDecoder.class);
		if (source == null) {
			return;
		}

		final byte[][] buffer = source.getComponentData();
		convertTiles(buffer);
		writeRegion(buffer);
	}

	private void applyStreamOptions(LoadOptions options) {
		streamMode = options.getStreamMode();
	}

	private void applyBufferOptions(LoadOptions options) {
		bufferHint = options.getBufferHint();
	}

	private void convertTiles(byte[][] buffers) {
		final FrameComponent[] components = this.source.getState().getHeader().getComponents();
		for (int componentIndex = 0; componentIndex < components.length; componentIndex++) {
			// Each plane is replaced by its quantization table's transform over the whole tile, so
			// later steps read the returned arrays.
			buffers[componentIndex] = components[componentIndex].getQuantizationTable().transform(buffers[componentIndex], this.tileBounds.getWidth(), this.tileBounds.getHeight());
		}
	}

	private void writeRegion(byte[][] components) {
		final Rectangle tilePart = this.dirtyRegion.Clone();
		// Moves the region into tile coordinates. Example: request top 10 in a tile starting at
		// row 0 stays row 10, while a tile starting at row 16 with top 20 gives row 4.
		tilePart.offset(-this.tileBounds.getX(), -this.tileBounds.getY());
		final byte[] data = this.pixelTransformer.convert(components, tilePart);

		// The channel count is used as the bytes per pixel when rows are sliced later.
		final SubRegionProcessor processor = new SubRegionProcessor(data, this.dirtyRegion, this.settings.getPixelDataFormat().getChannelsCount(), this.rawLoader);
		PartialAreaProcessor.processRegionWithListener(this.dirtyRegion, processor, options);
	}

	/**
	 * Chooses a converter from the source format and the conversion flag. Every converter is set
	 * up for the whole tile with a source stride of tile width × channels × precision / 8
	 * (example: 112 × 3 × 8 / 8 = 336 bytes), and for the dirty part as output with a stride of
	 * its width × target channels.
	 */
	public void initTransformer() {
		Rectangle dirtyPart = this.dirtyRegion.Clone();
		dirtyPart.offset(-this.tileBounds.getX(), -this.tileBounds.getY());
		final PixelDataFormat sourceFormat = source.getSettings().getPixelDataFormat();
		final PixelDataFormat convertFormat = settings.getPixelDataFormat();
		if (this.convertFormat) {
			if (sourceFormat.getPixelFormat() == 5) {
				StreamContainer iccContainer = null;
				PixelConverter converter;
				StreamContainer scanStream = null;
				boolean useIcc = false;
				// For pixel format 5, an ICC color transform is used only if a CMYK or RGB profile
				// is set and default profiles are not forced. Any profile that is missing is
				// filled with the built-in printing or sRGB profile.
				if (((this.streams.getCmykProfile() != null && !this.streams.useDefaultProfiles()) || (this.streams.getRgbProfile() != null && !this.streams.useDefaultProfiles()))) {
					final Stream iccProfile = this.streams.getCmykProfile() != null && !this.streams.useDefaultProfiles() ? this.streams.getCmykProfile().getStream() : IccProfiles.getPrintingProfile().getStream();
					final Stream rgbProfile = this.streams.getRgbProfile() != null && !this.streams.useDefaultProfiles() ? this.streams.getRgbProfile().getStream() : IccProfiles.getSrgbProfile().getStream();
					iccContainer = new StreamContainer(iccProfile);
					scanStream = new StreamContainer(rgbProfile);
					converter = new ColorTransformConverter();
					useIcc = true;
				} else {
					converter = new YcckToRgbConverter();
				}

				try {
					converter.init(this.tileBounds.getWidth(), this.tileBounds.getHeight(), this.tileBounds.getWidth() * sourceFormat.getChannelsCount() * (source.getState().getHeader().getPrecision() & 0xFF) / 8, null, sourceFormat, dirtyPart, null, convertFormat, dirtyPart.getWidth() * convertFormat.getChannelsCount(), 0, null, null, 0, this.streamMode, this.bufferHint);
					if (useIcc) {
						((ColorTransformConverter) converter).setProfiles(iccContainer, scanStream, true, true);
					}

					this.pixelTransformer = new PixelBlockConverter(converter, convertFormat.getChannelsCount(), this.tileBounds.getWidth(), this.pixelBuffer);
				} finally {
					// The profile containers are disposed once the converter is built, also when
					// building it fails.
					if (useIcc) {
						CompressionFactory.dispose(iccContainer);
						CompressionFactory.dispose(scanStream);
					}
				}
			} else if (sourceFormat.getPixelFormat() == 4) {
				// Pixel format 4 always goes through an ICC transform with alpha, using the same
				// profile fallback rules.
				final Stream iccProfile = this.streams.getCmykProfile() != null && !this.streams.useDefaultProfiles() ? this.streams.getCmykProfile().getStream() : IccProfiles.getPrintingProfile().getStream();
				final Stream rgbProfile = this.streams.getRgbProfile() != null && !this.streams.useDefaultProfiles() ? this.streams.getRgbProfile().getStream() : IccProfiles.getSrgbProfile().getStream();
				final StreamContainer iccContainer = new StreamContainer(iccProfile);
				final StreamContainer scanStream = new StreamContainer(rgbProfile);
				try {
					final IccTransformAlphaConverter converter = new IccTransformAlphaConverter();
					converter.init(this.tileBounds.getWidth(), this.tileBounds.getHeight(), this.tileBounds.getWidth() * sourceFormat.getChannelsCount() * (source.getState().getHeader().getPrecision() & 0xFF) / 8, null, sourceFormat, dirtyPart, null, convertFormat, dirtyPart.getWidth() * convertFormat.getChannelsCount(), 0, null, null, 0, this.streamMode, this.bufferHint);
					converter.setProfiles(iccContainer, scanStream, true, true);
					this.pixelTransformer = new PixelBlockConverter(converter, convertFormat.getChannelsCount(), this.tileBounds.getWidth(), this.pixelBuffer);
				} finally {
					CompressionFactory.dispose(iccContainer);
					CompressionFactory.dispose(scanStream);
				}
			} else if (PixelDataFormat.op_Equality(sourceFormat, PixelDataFormat.getYCbCr()) && convertFormat.isIndexed()) {
				final DitheredPacker converter = new DitheredPacker();
				converter.init(this.tileBounds.getWidth(), this.tileBounds.getHeight(), this.tileBounds.getWidth() * sourceFormat.getChannelsCount() * (source.getState().getHeader().getPrecision() & 0xFF) / 8, null, sourceFormat, dirtyPart, this.settings.getColorPalette(), convertFormat, dirtyPart.getWidth() * convertFormat.getChannelsCount(), 0, null, null, 0, this.streamMode, this.bufferHint);
				this.pixelTransformer = new PixelBlockConverter(converter, convertFormat.getChannelsCount(), this.tileBounds.getWidth(), this.pixelBuffer);
			} else {
				final PixelConverter converter = PixelConverters.convert(this.tileBounds.getWidth(), this.tileBounds.getHeight(), this.tileBounds.getWidth() * sourceFormat.getChannelsCount() * (source.getState().getHeader().getPrecision() & 0xFF) / 8, null, sourceFormat, dirtyPart, this.settings.getColorPalette(), convertFormat, dirtyPart.getWidth() * convertFormat.getChannelsCount(), 0, null, null, 0, this.streamMode, this.bufferHint);
				this.pixelTransformer = new PixelBlockConverter(converter, convertFormat.getChannelsCount(), this.tileBounds.getWidth(), this.pixelBuffer);
			}
		} else {
			// Without conversion, the samples are copied as they are.
			final PixelConverter converter = new RawCopyConverter();
			converter.init(this.tileBounds.getWidth(), this.tileBounds.getHeight(), this.tileBounds.getWidth() * sourceFormat.getChannelsCount() * (source.getState().getHeader().getPrecision() & 0xFF) / 8, null, sourceFormat, dirtyPart, null, convertFormat, dirtyPart.getWidth() * convertFormat.getChannelsCount(), 0, null, null, 0, this.streamMode, this.bufferHint);
			this.pixelTransformer = new PixelBlockConverter(converter, convertFormat.getChannelsCount(), this.tileBounds.getWidth(), this.pixelBuffer);
		}
	}

	/**
	 * The plane array has 10 slots, is created on first use and is kept on the decoder. A plane is
	 * reallocated only when it is missing or too small, so a band shrunk after a memory error
	 * reuses larger planes. Example: 112 × 16 × 3 rows = 5376 bytes.
	 */
	private void allocateBuffers(int mcuLines, int componentWidth, int componentHeight) {
		final JpegDecoderState state = this.source.getState();
		byte[][] components = this.source.getComponentData();
		if (components == null) {
			components = new byte[10][];
			this.source.setComponentData(components);
		}

		final int size = componentWidth * componentHeight * mcuLines;
		final FrameComponent[] imageComponents = state.getHeader().getComponents();
		for (int component = 0; component < imageComponents.length; component++) {
			final byte[] currentBuffer = components[component];
			if (currentBuffer == null || currentBuffer.length < size) {
				components[component] = new byte[size];
			}

			// Resets each component's successive approximation value to 0 before the band is
			// decoded.
			imageComponents[component].setSuccessiveApprox(0);
		}
	}

	/**
	 * Passes a converted band to the raw data loader, either whole or as row-sliced copies of
	 * sub-rectangles.
	 */
	static class SubRegionProcessor implements PartialProcessor {
		private final byte[] data;
		private final Rectangle bounds = new Rectangle();
		private final int bytesPerPixel;
		private final IPartialRawDataLoader processor;

		public SubRegionProcessor(byte[] data, Rectangle subRect, int bytesPerPixel, IPartialRawDataLoader processor) {
			this.data = data;
			subRect.CloneTo(this.bounds);
			this.bytesPerPixel = bytesPerPixel;
			this.processor = processor;
		}

		@Override
		public void processRegion(Rectangle bounds) {
			final int sourceHeight = bounds.getHeight();
			// A request matching the stored bounds exactly gets the data array itself, with no
			// copy.
			if (bounds.getX() == this.bounds.getX() && bounds.getY() == this.bounds.getY() && bounds.getWidth() == this.bounds.getWidth() && sourceHeight == this.bounds.getHeight()) {
				this.processor.process(bounds, this.data, new Point(bounds.getX(), bounds.getY()), new Point(bounds.getRight(), bounds.getBottom()));
			} else {
				// Copy the requested part row by row out of the whole region.
				int ptr = ((bounds.getY() - this.bounds.getY()) * this.bounds.getWidth() + (bounds.getX() - this.bounds.getX())) * this.bytesPerPixel;
				int fromStep = 0;
				final int toStep = this.bounds.getWidth() * this.bytesPerPixel;
				final int rowSize = bounds.getWidth() * this.bytesPerPixel;
				final byte[] segmentData = new byte[bounds.getWidth() * sourceHeight * this.bytesPerPixel];
				for (int row = 0; row < sourceHeight; row++) {
					System.arraycopy(this.data, ptr, segmentData, fromStep, rowSize);
					ptr += toStep;
					fromStep += rowSize;
				}

				this.processor.process(bounds, segmentData, new Point(bounds.getX(), bounds.getY()), new Point(bounds.getRight(), bounds.getBottom()));
			}
		}
	}
}
