/*
 * Decodes PNG image data on demand: the constructor copies the data segments of the given entities
 * into one buffer, and each request decodes only the rows of a requested rectangle and hands them
 * to a caller-supplied context. A pixel decoder is chosen by colour type, wrapped in a bit-depth
 * converter when needed, and a colour converter is inserted when the target format differs from
 * the source. Interlace method 0 streams rows through row caches kept per processor, decoding in
 * strips under a memory limit. Method 1 walks seven interlace passes and scatters their pixels
 * into a per-region buffer or into per-row streams. Caches are shared under one lock, and
 * flushBottom decides when a processor's cache is released.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.OverflowException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png3.ImageInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.chunks.Entity2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelcodec.GrayAlphaDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelcodec.GrayDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelcodec.IndexedDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelcodec.PixelDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelcodec.Rgb24Decoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelcodec.Rgba32Decoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.interlacing.InterlaceTable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rowdata.CachedRawDataSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rowdata.RowCache;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rowdata.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.depthconversion.DecoderFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BufferCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffers.BufferStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.PixelBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.AltRowLimitProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.BitCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.MemoryStreamFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelFiller;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RowLimitProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorconversion3.BaseColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorconversion3.PixelConverterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.formaterrors.ImageFormatException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageSink64;
import com.belvovio.signature.internal.c.a.pd.internal.core.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelDataFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BufferSizeException;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.MemoryLimitException;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.OperationInterruptedException2;
import com.belvovio.signature.internal.c.a.pd.internal.disposal.Disposable;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.CancellationToken;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.ThreadCancellation;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typing.TypeHelper;

import java.util.Iterator;

public class PngRasterImage extends DisposableObject2 implements DataLoader {
	/**
	 * Source format description built once from the header in the constructor; it never carries a
	 * row cache, unlike the per-call copies made in loadPartialArgb32Pixels.
	 */
	private final CachedRawDataSettings rawDataSettings;
	/**
	 * Its getState value is passed as the tag to the colour converter, and the object itself goes
	 * to PartialRasterLoader and to every process call of a region.
	 */
	private final DecodeOptions allocator;
	/**
	 * Supplies the concatenated data buffer and the interlace scratch buffers, and its effective
	 * memory limit switches on strip decoding and low-memory freeing.
	 */
	private final MemoryManager streamContainer;
	private final Object syncLock = new Object();
	/**
	 * Holds every entity segment back to back; each row cache opens its own BufferStream over it,
	 * so it must outlive all caches.
	 */
	private final BufferCopier dataStream;


	/**
	 * One row cache per processor, so repeated partial loads by the same processor continue
	 * reading the same decompressed stream; every access goes through syncLock.
	 */
	private final Dictionary2<PixelProcessor, RowCache> cache = new Dictionary2<PixelProcessor, RowCache>();
	/**
	 * Bottom row at which a strip's row cache is disposed; -1 until the first
	 * loadPartialArgb32Pixels call sets it.
	 */
	private int flushBottom = -1;
	private ImageInfo header;
	public ImageInfo getHeader() {
		return header;
	}

	
	private void setHeader(ImageInfo value) {
		header = value;
	}

	/**
	 * The header is set before createRawDataSettings runs, because that method reads it. The
	 * entity list is walked twice: first to sum lengths so the buffer is allocated at its exact
	 * size, then to copy. Segments of 8192 and 100 bytes give an 8292-byte buffer.
	 */
	public PngRasterImage(ImageInfo header, ObjectList<Entity2> streams, DecodeOptions allocator, MemoryManager streamContainer) {
		setHeader(header);
		this.allocator = allocator;
		this.streamContainer = streamContainer;
		this.rawDataSettings = this.createRawDataSettings();
		int length = 0;
		Iterator<Entity2> lengthIterator = streams.iterator();
		try {
			while (lengthIterator.hasNext()) {
				length += lengthIterator.next().getLength();
			}
		} finally {
			if (TypeHelper.isInstance(lengthIterator, Disposable.class)) {
				((Disposable) lengthIterator).dispose();
			}
		}

		// The buffer is sized before any copying, so a length that changes between the two passes
		// would not match it.
		this.dataStream = this.streamContainer.allocateBuffer(length);
		BufferStream stream = new BufferStream(this.dataStream);
		try {
			stream.setPosition(0);
			Iterator<Entity2> streamIterator = streams.iterator();
			try {
				while (streamIterator.hasNext()) {
					Entity2 img = streamIterator.next();
					// Each entity's stream is repositioned to its own offset first, since several
					// entities may share one stream and earlier copies leave it elsewhere.
					img.getStream().setPosition(img.getPosition());
					stream.writeBuffer(img.getStream(), img.getLength());
				}
			} finally {
				((Disposable) streamIterator).dispose();
			}
		} finally {
			stream.dispose();
		}
	}

	/**
	 * Always false, so callers get pixels through the decoding paths below rather than a direct
	 * raw copy.
	 */
	@Override
	public boolean isRawDataAvailable() {
		return false;
	}

	/**
	 * Returns the settings made in the constructor, which describe the source format and row
	 * length but carry no cache.
	 */
	@Override
	public RawDataSettings2 getRawDataSettings() {
		return this.rawDataSettings;
	}

	/**
	 * Chooses the flush row from the processor's bounds, attaches a per-processor row cache for
	 * non-interlaced data, builds a colour-type decoder, and adds depth conversion unless the
	 * depth is 8 or the depth is 16 with a processor that accepts 64-bit pixels.
	 */
	@Override
	public void loadPartialArgb32Pixels(Rectangle2 rect, PixelProcessor processor) {
		// The two bound-providing interfaces are tried in turn; the first one the processor
		// implements sets the flush row.
		RowLimitProvider rowLimit = TypeHelper.as(processor, RowLimitProvider.class);
		if (rowLimit != null) {
			this.flushBottom = rowLimit.getBounds().getBottom();
		} else {

			AltRowLimitProvider altLimit = TypeHelper.as(processor, AltRowLimitProvider.class);
			if (altLimit != null) {
				this.flushBottom = altLimit.getBounds().getBottom();
			} else {
				// With no known bounds the flush row falls back to the value used elsewhere as
				// image height, so the cache is released only once the last row has been decoded.
				this.flushBottom = (int) (this.header.getDataOffset() & 0xffffffffL);
			}
		}

		// A fresh settings object per call, so attaching a cache never alters the shared
		// rawDataSettings.
		CachedRawDataSettings settings = this.createRawDataSettings();
		// Only non-interlaced data reuses caches; interlaced decoding always opens and disposes
		// its own row source.
		if ((this.header.getCompressionFlag() & 0xff) == (0 & 0xff)) {
			RowCache rowCache;
			synchronized (this.syncLock) {
				if (!this.cache.containsKey(processor)) {
					rowCache = this.createRowSource();
					this.cache.addItem(processor, rowCache);
				} else {
					rowCache = this.cache.get_Item(processor);
				}
			}

			settings.setCache(rowCache);
		}

		// Throws ImageFormatException for a colour type outside 0, 2, 3, 4 and 6 before any row is
		// decoded.
		PixelDecoder decoder = this.createPixelReader(processor);

		int bitDepth = this.header.getBitDepth() & 0xff;
		// Evaluated as (16 and 64-bit sink) or 8. A 16-bit image with an ordinary processor, or
		// any 1, 2 or 4-bit image, takes the converting branch.
		if (bitDepth == (16 & 0xff)
				&& TypeHelper.implementsInterface(processor, ImageSink64.class)
				|| bitDepth == (8 & 0xff)) {
			this.loadRawData(rect, settings, decoder);
		} else {
			// The second flag tells the depth converter whether samples are palette indices
			// (colour type 3).
			this.loadRawData(rect, settings,
					DecoderFactory.create(bitDepth, this.header.getColorType() == 3, decoder));
		}
	}

	/**
	 * Maps the colour type to the pixel decoder that feeds the processor; only the indexed decoder
	 * also receives the palette.
	 */
	private PixelDecoder createPixelReader(PixelProcessor processor) {

		PixelDecoder decoder;
		switch (this.header.getColorType() & 0xff) {
		case 0:
			decoder = new GrayDecoder(processor, this.header);
			break;
		case 6:
			decoder = new Rgba32Decoder(processor, this.header);
			break;

		case 2:
			decoder = new Rgb24Decoder(processor, this.header);
			break;

		case 3:
			decoder = new IndexedDecoder(processor, this.header.getPalette(), this.header);
			break;

		case 4:
			decoder = new GrayAlphaDecoder(processor, this.header);
			break;
		default:
			throw new ImageFormatException("Unsupported color mode.",
					new ArgumentOutOfRangeException("Unsupported color mode."));
		}

		return decoder;
	}

	/**
	 * Passes decoded rows to the context unchanged when source and target agree on pixel format,
	 * bits per pixel and channel count; otherwise each row goes through a colour converter first.
	 * Then it dispatches on the interlace method read from the header.
	 */
	@Override
	public void loadRawData(Rectangle2 rect, RawDataSettings2 targetSettings, DecoderContext context) {
		RawDataSettings2 sourceSettings = this.getRawDataSettings();
		ImageInfo info = this.header;
		PixelDataFormat2 sf = sourceSettings.getPixelDataFormat();
		PixelDataFormat2 tf = targetSettings.getPixelDataFormat();
		DecoderContext processor;
		// The format check compares all three properties; a match in pixel format alone still
		// forces conversion if the bit counts differ.
		if (sf.getPixelFormat() == tf.getPixelFormat() && sf.getBitsPerPixel() == tf.getBitsPerPixel()
				&& sf.getChannelsCount() == tf.getChannelsCount()) {
			processor = context;
		} else {

			Object tag = null;
			if (this.allocator != null) {
				tag = this.allocator.getState();
			}

			// Target stride is the rect width times target bits per pixel over eight; 10 pixels at
			// 24 bits give 30 bytes per row.
			BaseColorConverter pixelConverter = PixelConverterFactory.convert(
					(int) (info.getStreamLength() & 0xffffffffL), rect.getHeight(),
					this.header.getRowBytes((int) (this.header.getStreamLength() & 0xffffffffL)), info.getPalette(), sf, rect,
					targetSettings.getColorPalette(), tf, rect.getWidth() * tf.getBitsPerPixel() / 8,
					targetSettings.getDitheringMethod(), targetSettings.getIndexedColorConverter(),
					targetSettings.getCustomColorConverter(), targetSettings.getFallbackIndex(), tag);
			processor = new StreamWriter2(pixelConverter, context);
		}

		// A cache attached by loadPartialArgb32Pixels is used when present; direct callers get a
		// fresh row source instead.
		switch (info.getCompressionFlag() & 0xff) {
		case 0:
			CachedRawDataSettings cached = TypeHelper.as(targetSettings, CachedRawDataSettings.class);
			decodeRegion(rect, processor, cached == null || cached.getCache() == null ? this.createRowSource()
					: cached.getCache());
			break;
		// On OutOfMemoryError the whole interlaced decode is repeated with per-row temporary
		// streams instead of one region buffer, at most twice, before giving up with
		// BufferSizeException.
		case 1:
			try {
				decodeInterlaced(rect, processor, false);
			} catch (OutOfMemoryError err) {
				try {
					decodeInterlaced(rect, processor, true);
				} catch (OutOfMemoryError err1) {
					try {
						decodeInterlaced(rect, processor, true);
					} catch (OutOfMemoryError err2) {
						throw new BufferSizeException("PNG decoder out of memory.", err2);
					}
				}
			}

			break;
		default:
			throw new BufferSizeException(
					StringUtils.format("This interlace {0} method is not supported yet.",
							new Object[] { this.header.getCompressionFlag() }),
					new NotSupportedException());
		}
	}

	/**
	 * Row caches are disposed before the data buffer because each cache reads through a stream
	 * over that buffer.
	 */
	@Override
	protected void releaseManagedResources() {
		this.disposeRowSources(null);

		this.dataStream.dispose();

		super.releaseManagedResources();
	}

	/**
	 * Each call returns an independent stream and cache over the shared data, so two caches never
	 * disturb each other's read position.
	 */
	private RowCache createRowSource() {

		BaseStream stream = new BufferStream(this.dataStream);
		// The new stream starts two bytes into the concatenated data before the row cache reads
		// from it.
		stream.seek(2, 0);
		return new RowCache(stream, this.header);
	}

	/**
	 * Computes how many bytes the decompressed rows of the rect occupy, with one extra byte per
	 * row for the scanline filter type. Width always comes from the header and height from the
	 * rect.
	 */
	private int getDecodedDataSize(Rectangle2 rect) {
		ImageInfo info = this.header;
		int width = (int) (info.getStreamLength() & 0xffffffffL);
		int height = rect.getHeight();
		if ((info.getCompressionFlag() & 0xff) == (0 & 0xff)) {
			// If getRowBytes returns 30, four rows need 4 * 31 = 124 bytes.
			return height * (info.getRowBytes(width) + 1);
		} else if ((info.getCompressionFlag() & 0xff) == (1 & 0xff)) {

			// Interlaced size sums all seven passes, each with its own row count and reduced
			// width, and each pass row carries its own filter byte.
			int res = 0;
			for (int pass = 0; pass < 7; pass++) {
				int w = InterlaceTable.passIndex(width, pass);
				res += InterlaceTable.passCount(height, pass) * (info.getRowBytes(w) + 1);
			}

			return res;
		}

		throw new BufferSizeException("Interlace not supported.",
				new ImageFormatException(
						StringUtils.format("Interlace {0} method is not supported.",
								new Object[] { info.getCompressionFlag() })));
	}

	/**
	 * Given a cache, it removes the first dictionary entry holding that exact instance and
	 * disposes the cache even if no entry matched. Given null, it disposes every cache and empties
	 * the dictionary. Both paths run under syncLock.
	 */
	private void disposeRowSources(RowCache rowSource) {
		synchronized (this.syncLock) {

			Iterator<KeyValuePair2<PixelProcessor, RowCache>> iterator = this.cache.iterator();
			if (rowSource != null) {
				try {
					while (iterator.hasNext()) {
						KeyValuePair2<PixelProcessor, RowCache> pair = iterator.next();
						if (pair.getValue() == rowSource) {
							this.cache.removeItemByKey(pair.getKey());
							break;
						}
					}
				} finally {
					if (TypeHelper.isInstance(iterator, Disposable.class)) {
						((Disposable) iterator).dispose();
					}
				}

				rowSource.dispose();
			} else {
				try {
					while (iterator.hasNext()) {
						RowCache cachedRows = iterator.next().getValue();
						cachedRows.dispose();
					}
				} finally {
					if (TypeHelper.isInstance(iterator, Disposable.class)) {
						((Disposable) iterator).dispose();
					}
				}

				this.cache.clear();
			}
		}
	}

	/**
	 * Describes the source pixels from the header. The line size is the row byte count of the full
	 * width, and indexed images are always reported as 8-bit indexed, whatever their bit depth.
	 */
	private CachedRawDataSettings createRawDataSettings() {
		ImageInfo info = this.header;
		CachedRawDataSettings settings = new CachedRawDataSettings();

		settings.setColorPalette(info.getPalette());
		settings.setCustomColorConverter(null);
		settings.setFallbackIndex(0);
		settings.setIndexedColorConverter(null);

		settings.setLineSize(info.getRowBytes((int) (this.header.getStreamLength() & 0xffffffffL)));

		int bitDepth = this.header.getBitDepth() & 0xff;
		switch (info.getColorType() & 0xff) {
		case 0:
			settings.setPixelDataFormat(PixelDataFormat2.getGrayscale(bitDepth));
			break;
		case 4:
			settings.setPixelDataFormat(PixelDataFormat2.getGrayscaleAlpha(bitDepth));
			break;
		case 2:
			settings.setPixelDataFormat(PixelDataFormat2.getRgb(bitDepth));
			break;

		case 3:
			settings.setPixelDataFormat(PixelDataFormat2.getRgbIndexed8Bpp());
			break;
		case 6:
			settings.setPixelDataFormat(PixelDataFormat2.getRgba(bitDepth));
			break;
		default:
			throw new ImageFormatException("Unsupported color mode.",
					new ArgumentOutOfRangeException("Unsupported color mode."));
		}

		return settings;
	}

	/**
	 * Decodes the rows of one rect (or strip), releases the cache once the strip reaches the flush
	 * row, and hands the bytes to PartialRasterLoader. A later request from the same processor
	 * then gets a new cache.
	 */
	private void decodeRows(Rectangle2 rect, DecoderContext context, RowCache cache, int width, int fullDataSize) {
		int deflatedSize = this.getDecodedDataSize(rect);
		if (deflatedSize < 0) {
			throw new OverflowException();
		}

		// A negative size has already been rejected above, because the int product in
		// getDecodedDataSize can wrap past Integer.MAX_VALUE. The rect is cloned so the cache
		// cannot change the caller's rect.
		byte[] data = cache.loadRows(this.header.getRowBytes(width) + 1, rect.Clone(), fullDataSize, deflatedSize);
		if (rect.getBottom() >= this.flushBottom) {
			this.disposeRowSources(cache);
		}

		PartialRasterLoader.load(rect,
				new RegionProcessor(data, rect, this.header, this.allocator, context, this.streamContainer), this.allocator);
	}

	/**
	 * Decodes a non-interlaced region, whole or in strips. Any failure triggers the cleaner, which
	 * disposes the cache only if its version changed since entry, meaning a partly consumed cache
	 * is dropped and an untouched one kept.
	 */
	private void decodeRegion(final Rectangle2 rect, final DecoderContext context, final RowCache cache) {
		int area = rect.getWidth() * rect.getHeight();
		int width = (int) this.header.getStreamLength();
		int height = (int) (this.header.getDataOffset());
		boolean processed = false;
		// Snapshot taken before decoding; the cleaner compares against it to tell whether the
		// cache advanced.
		final long version = cache.getVersion();
		Runnable cleaner = new Runnable() {
			@Override
			public void run() {
				if (cache.getVersion() != version) {
					PngRasterImage.this.disposeRowSources(cache);
				}
			}
		};

		try {

			int fullDataSize = this.getDecodedDataSize(new Rectangle2(0, 0, width, height));
			// Under a memory limit, large regions are decoded in horizontal strips.
			if (this.streamContainer.getEffectiveMemoryLimit() > 0 && area > 87040) {
				// Rects wider than 87040 pixels give zero from the division, so strips fall back
				// to one row each.
				int delta = Math.max(1, 87040 / rect.getWidth());
				int filteredHeight = 0;
				while (filteredHeight < rect.getHeight()) {
					if (delta + filteredHeight > rect.getHeight()) {
						delta = rect.getHeight() - filteredHeight;
					}

					Rectangle2 currentRect = new Rectangle2(rect.getX(), rect.getY() + filteredHeight, rect.getWidth(), delta);
					filteredHeight += delta;
					this.decodeRows(currentRect, context, cache, width, fullDataSize);
				}
			} else {
				this.decodeRows(rect, context, cache, width, fullDataSize);
			}

			processed = true;
		} catch (java.lang.OutOfMemoryError err) {
			cleaner.run();
			throw new MemoryLimitException("Out of memory", err, Integer.MAX_VALUE);
		} catch (java.lang.ArithmeticException err) {
			cleaner.run();
			throw new MemoryLimitException("Buffer overflow", err, 4);
		} finally {
			if (!processed) {
				cleaner.run();
			}
		}
	}

	/**
	 * Decodes an interlaced image for one rect. Every pass row is read from a fresh row cache to
	 * keep the stream aligned, but only rows and columns inside the rect are scattered into an
	 * output row of getRowBytes(rect width) bytes. With tempStreams false the output is one buffer
	 * from the memory manager; with true it is one lazily created stream per row.
	 */
	private void decodeInterlaced(Rectangle2 rect, DecoderContext context, boolean tempStreams) {
		int width = (int) (this.header.getStreamLength() & 0xffffffffL);
		int height = (int) (this.header.getDataOffset() & 0xffffffffL);
		int destHeight = rect.getHeight();
		int pixelElementSize = (this.header.getBitDepth() & 0xff);
		int channelsCount = this.header.getSamplesPerPixel();
		int bpp = pixelElementSize * channelsCount;
		int skipRows = 0;
		// Output rows are cropped to the rect width, so column offsets below are relative to
		// rect.getLeft.
		int sourceRowSize = this.header.getRowBytes(rect.getWidth());
		BufferCopier dynamicDataStream = null;
		ImageStream[] dynamicRows = null;
		CancellationToken token = ThreadCancellation.getCurrent();
		try {
			if (tempStreams) {
				dynamicRows = new ImageStream[destHeight];
			} else {
				dynamicDataStream = this.streamContainer
						.createBuffer(new Rectangle2(Point2.getEmpty(), new Size2(sourceRowSize, destHeight)));
			}

			RowCache rowCache = this.createRowSource();
			int top = rect.getTop();
			int bottom = rect.getBottom();
			int targetRow = 0;
			try {
				// Pass pixel (x, y) maps to image column (x << colShift) + colStart and row (y <<
				// rowShift) + rowStart.
				for (int pass = 0; pass < 7; pass++) {
					int passHeight = InterlaceTable.passCount(height, pass);
					int passWidth = InterlaceTable.passIndex(width, pass);
					int passRowSize = this.header.getRowBytes(passWidth);
					int passLineSize = passRowSize + 1;
					int rowShift = InterlaceTable.rowShift(pass);
					int rowOffset = InterlaceTable.rowStart(pass);
					int xShift = InterlaceTable.colShift(pass);
					int columnOffset = InterlaceTable.colStart(pass);
					int rowBlock = 1 << rowShift;
					// Passes with no row inside the requested region are skipped in the row cache.
					if (destHeight < rowBlock && top > (bottom - (bottom % rowBlock - rowOffset))) {
						skipRows += passLineSize * passHeight;
						continue;
					} else if (skipRows > 0) {
						rowCache.skipRows(skipRows);
						skipRows = 0;
					}

					// Empty passes are checked only after pending skips are flushed, so the cache
					// position stays correct for the next pass.
					if (passHeight == 0 || passWidth == 0) {
						continue;
					}

					rowCache.beginPass(passRowSize, pixelElementSize, channelsCount);
					// Cancellation is polled every 100 pass rows to keep the check cheap.
					for (int y = 0; y < passHeight; y++) {
						if (y % 100 == 0 && token.isCancelled()) {
							throw new OperationInterruptedException2("The operation has been interrupted.");
						}
						int passY = (y << rowShift) + rowOffset;

						// The row is fetched before the range test, because rows outside the rect
						// must still be consumed to reach later rows of the pass.
						byte[] buffer = rowCache.getRowBuffer(passLineSize);
						if (passY < top || passY >= bottom) {
							continue;
						}

						targetRow = passY - top;

						// Eight-bit samples are copied whole bytes per channel; every other depth,
						// including 16, is copied bit by bit with bpp bits per pixel.
						if (!tempStreams) {
							if (pixelElementSize == (8 & 0xff)) {
								copyByteRows(passWidth, xShift, columnOffset, channelsCount, targetRow * sourceRowSize, rect, buffer,
										dynamicDataStream);
							} else {
								copyBitRows(passWidth, xShift, columnOffset, bpp, targetRow * sourceRowSize * 8, rect, buffer,
										dynamicDataStream);
							}
						} else {
							if (dynamicRows[targetRow] == null) {
								dynamicRows[targetRow] = MemoryStreamFactory.create(sourceRowSize);
							}

							if (pixelElementSize == (8 & 0xff)) {
								writeByteRows(passWidth, xShift, columnOffset, channelsCount, rect, buffer, dynamicRows[targetRow]);
							} else {

								copyBitRowsToStream(passWidth, xShift, columnOffset, bpp, rect, buffer, dynamicRows[targetRow]);
							}
						}

					}

				}

			} finally {
				rowCache.dispose();
			}

			// Each temporary row is read back, processed as a one-row rect starting at top, then
			// disposed and nulled so the finally block does not dispose it twice.
			if (tempStreams) {
				byte[] buffer = new byte[sourceRowSize];
				Rectangle2 rowRect = new Rectangle2(rect.getX(), top, rect.getWidth(), 1);

				for (targetRow = 0; targetRow < destHeight; targetRow++) {
					dynamicRows[targetRow].setPosition(0);
					dynamicRows[targetRow].getBaseStream().read(buffer, 0, sourceRowSize);
					context.process(rowRect, buffer, rowRect.getLocation(),
							new Point2(rowRect.getRight(), rowRect.getBottom()));
					dynamicRows[targetRow].dispose();
					dynamicRows[targetRow] = null;
					rowRect.setY(rowRect.getY() + 1);
				}
			} else {
				// The region buffer is delivered block by block; offset accumulates block heights
				// so each block maps to consecutive rows of the rect.
				int offset = 0;
				Iterator<PixelBlock> iterator = dynamicDataStream.getBlocks(true).iterator();
				try {
					PixelBlock block;
					while (iterator.hasNext()) {
						block = iterator.next();
						Rectangle2 blockRect = new Rectangle2(rect.getX(), rect.getY() + offset, rect.getWidth(),
								block.size.getHeight());
						context.process(blockRect, block.getData(), blockRect.getLocation(),
								new Point2(blockRect.getRight(), blockRect.getBottom()));
						offset += block.size.getHeight();
					}
				} finally {
					if (TypeHelper.isInstance(iterator, Disposable.class)) {
						((Disposable) iterator).dispose();
					}
				}
			}

		} catch (java.lang.ArithmeticException err) {
			// ArithmeticException from offset arithmetic is reported as a memory limit error with
			// code 4, the same as in decodeRegion.
			throw new MemoryLimitException("Buffer overflow", err, 4);
		} finally {
			// Runs on success and on failure, releasing any rows or buffer not already handed on.
			if (dynamicRows != null) {
				for (ImageStream row : dynamicRows) {
					if (row != null) {
						row.dispose();
					}
				}
			}
			if (dynamicDataStream != null) {
				dynamicDataStream.dispose();
			}
		}
	}

	/**
	 * Copies byte-aligned pixels of one pass row into the region buffer at byte offset
	 * targetIndex. With shift 1 and start 1, pass column 2 lands on image column 5. Offsets are
	 * computed in long to avoid int overflow on large buffers.
	 */
	private static void copyByteRows(int shiftedWidth, int rowShift, int columnOffset, int channelsCount, int targetIndex,
			Rectangle2 rect, byte[] buffer, BitReader dataStream) {
		int left = rect.getLeft();
		int right = rect.getRight();
		for (int x = 0; x < shiftedWidth; x++) {
			int targetX = (x << rowShift) + columnOffset;
			if (targetX >= left && targetX < right) {
				BufferCopier.copyBytes(buffer, x * (long) channelsCount, dataStream,
						targetIndex + (long) (targetX - left) * channelsCount, channelsCount);
			}
		}
	}

	/**
	 * Same column mapping as copyByteRows, but the target is a per-row stream that is repositioned
	 * before each pixel is written.
	 */
	private static void writeByteRows(int shiftedWidth, int rowShift, int columnOffset, int channelsCount, Rectangle2 rect,
			byte[] buffer, ImageStream dataStream) {
		int right = rect.getRight();
		int left = rect.getLeft();
		for (int i = 0; i < shiftedWidth; i++) {
			int targetX = (i << rowShift) + columnOffset;
			if (targetX >= left && targetX < right) {
				dataStream.setPosition((targetX - left) * (long) channelsCount);
				dataStream.write(buffer, i * channelsCount, channelsCount);
			}
		}
	}

	/**
	 * Bit-level counterpart of copyByteRows for depths other than 8; source and target positions
	 * are in bits, with targetIndex already multiplied by 8 by the caller.
	 */
	private static void copyBitRows(int shiftedWidth, int rowShift, int columnOffset, int bpp, int targetIndex, Rectangle2 rect,
			byte[] buffer, BitReader dataStream) {
		int left = rect.getLeft();
		int right = rect.getRight();
		for (int x = 0; x < shiftedWidth; x++) {
			int targetX = (x << rowShift) + columnOffset;
			if (targetX >= left && targetX < right) {
				BitCopier.copyBits(buffer, x * bpp, dataStream, targetIndex + (targetX - left) * bpp, bpp);
			}
		}
	}

	/**
	 * Writes sub-byte or multi-byte pixels into a row stream by reading the bytes that cover the
	 * target bits, patching them, and writing them back, so neighbouring pixels that share a byte
	 * survive.
	 */
	private static void copyBitRowsToStream(int shiftedWidth, int rowShift, int columnOffset, int bpp, Rectangle2 rect,
			byte[] buffer, ImageStream dataStream) {
		// Room for a pixel's bytes plus one, since an unaligned pixel can span one more byte than
		// its size.
		byte[] tmp = new byte[1 + (bpp + 7) / 8];
		int right = rect.getRight();
		int left = rect.getLeft();
		for (int i = 0; i < shiftedWidth; i++) {
			int targetX = (i << rowShift) + columnOffset;
			if (targetX >= left && targetX < right) {
				int bufferOffset = i * bpp;
				int targetIndex = (targetX - left) * bpp;
				int end = targetIndex + bpp;
				int currentByteIndex = targetIndex / 8;
				// Example: bpp 4 at relative column 3 gives targetIndex 12 and end 16, so byte
				// index 1 and byteCount 2 - 1 + 1 = 2, with the pixel written at bit 4 of tmp.
				int byteCount = (end + 7) / 8 - currentByteIndex + 1;
				// Read-modify-write of the bytes covering the target bits.
				dataStream.setPosition(currentByteIndex);
				dataStream.read(tmp, 0, byteCount);
				BitCopier.copyBits(buffer, bufferOffset, tmp, targetIndex % 8, bpp);
				dataStream.setPosition(currentByteIndex);
				dataStream.write(tmp, 0, byteCount);
			}
		}
	}

	/**
	 * Cuts sub-rectangles out of the decoded rows of one strip and forwards them to the context,
	 * as PartialRasterLoader asks via fill.
	 */
	private static class RegionProcessor implements PixelFiller {
		private final byte[] data;
		/**
		 * A copy of the strip's rect, so row offsets in fill stay fixed even if the caller later
		 * changes its rect.
		 */
		private final Rectangle2 bounds = new Rectangle2();
		private final ImageInfo header;
		private final DecodeOptions allocator;
		private final DecoderContext processor;
		private final MemoryManager streamContainer;

		public RegionProcessor(byte[] data, Rectangle2 rect, ImageInfo header, DecodeOptions allocator, DecoderContext processor,
				MemoryManager streamContainer) {
			this.data = data;
			rect.CloneTo(bounds);
			this.header = header;
			this.allocator = allocator;
			this.processor = processor;
			this.streamContainer = streamContainer;
		}

		/**
		 * Rows in data are laid out at full image width, so a sub-rect is copied row by row before
		 * processing. After each fill, memory is freed when a limit is active.
		 */
		@Override
		public void fill(Rectangle2 rect) {
			int width = (int) (this.header.getStreamLength() & 0xffffffffL);
			int height = (int) (this.header.getDataOffset() & 0xffffffffL);
			int destHeight = rect.getHeight();
			// Only a rect covering the whole image at origin is passed through without copying.
			if (destHeight == height && rect.getWidth() == width && rect.getX() == 0 && rect.getY() == 0) {
				this.processor.process(rect, this.data, new Point2(rect.getX(), rect.getY()),
						new Point2(rect.getRight(), rect.getBottom()), this.allocator);
			} else {

				byte[] temp = new byte[destHeight * this.header.getRowBytes(rect.getWidth())];

				int sourceLineSize = this.header.getRowBytes(width);
				int targetLineSizeToCopy = this.header.getRowBytes(rect.getWidth());

				// If getRowBytes(n) were 3 * n and the width 100, a rect at x 10 starting two rows
				// below bounds begins at 2 * 300 + 30 = 630.
				int index = (rect.getY() - this.bounds.getY()) * sourceLineSize + this.header.getRowBytes(rect.getX());
				int destIndex = 0;

				for (int y = 0; y < destHeight; y++) {

					System.arraycopy(this.data, index, temp, destIndex, targetLineSizeToCopy);
					index += sourceLineSize;
					destIndex += targetLineSizeToCopy;
				}

				this.processor.process(rect, temp, new Point2(rect.getX(), rect.getY()),
						new Point2(rect.getRight(), rect.getBottom()), this.allocator);
			}

			// Freeing is attempted only under a memory limit, matching the strip logic in
			// decodeRegion.
			if (this.streamContainer.getEffectiveMemoryLimit() > 0) {
				this.streamContainer.freeIfLowMemory();
			}
		}
	}
}
