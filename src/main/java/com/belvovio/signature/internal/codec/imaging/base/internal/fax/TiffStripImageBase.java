/*
 * Decodes strip-organised TIFF raster data into arrays of 32-bit ARGB pixels, or into 64-bit
 * pixels when every sample is 16 bits and the destination is a LongSegmentWriter. readImageData
 * picks one of three nested writers: one for images with alpha, one for planar configuration 1,
 * and one for separate planes. It passes the chosen writer and the requested rectangle to
 * RegionProcessor2.process. Each writer positions a StripReader, hands it over through
 * setStripReader and only then calls the subclass's decodeSegment, which turns decompressed bytes
 * into pixels through a PixelSource from createPixelSource. The planar and contiguous writers keep
 * their pixel source, strip limit and reset flag between calls, so rows left over from one strip
 * carry into the next rectangle.
 */
package com.belvovio.signature.internal.codec.imaging.base.internal.fax;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.raster2.RegionProcessor2;
import com.belvovio.signature.internal.raster2.Settings;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.ColorHelper;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.AnnotationFilter;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffImageBase;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffColorConverter;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.codec.imaging.base.internal.io.DataReader;
import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.ContextCloser;
import com.belvovio.signature.internal.drawing.callbacks.LongMapper;
import com.belvovio.signature.internal.drawing.callbacks.LongSegmentWriter;
import com.belvovio.signature.internal.imaging.engine.impl.internal.tiles.TileDecoder;
import com.belvovio.signature.internal.imaging.engine.impl.internal.tiles.TileProcessor;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.writers.RasterWriterBase;
import com.belvovio.signature.internal.lzw.StripReader;
import com.belvovio.signature.internal.shared.imaging.engine.internal.pixels.PixelSource;
import com.belvovio.signature.internal.subsampling.SubsampledImage;
import com.belvovio.signature.internal.codec.imaging.base.internal.subsampling.SubsampledDecoder;
import com.belvovio.signature.internal.c.a.b.internal.alloc.AllocatorFactory;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.CodedException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.codec.imaging.base.internal.types.ObjectFactory;

/// Provides common functionality for strip (row) based TIFF images.
abstract class TiffStripImageBase extends TiffImageBase
{
	public 
	/// Gets the maximum amount of pixels for all decoders.
	/// A value of zero or less means that no limit is applied.
	/// 
	/// Returns:
	/// int The maximum amount of pixels for all decoders.
	static int getMaxPixels()
	{
		return TiffStripImageBase.maxPixels;
	}
	public 
	/// Sets the maximum amount of pixels for all decoders.
	/// A value of zero or less means that no limit is applied.
	/// 
	/// Params:
	/// value: int The value to set.
	static void setMaxPixels(int value)
	{
		TiffStripImageBase.maxPixels = value;
	}
	/**
	 * Static, so one limit is shared by every instance in the process; the planar and contiguous
	 * writers compare it with the pixel count of each rectangle before allocating, and throw
	 * OutOfMemoryException2 when it is exceeded.
	 */
	private static int maxPixels;

	/**
	 * Fill settings passed in at construction; every writer copies this reference as its fill, and
	 * a null or zero fill value turns corrupt strips into exceptions instead of filled rows.
	 */
	private final FillSettings fillSettings;

	/// Gets the number of rows per strip.
	/// Returns:
	/// int The number of rows per strip.
	public final int getRowsPerStrip()
	{
		return this.rowsPerStrip;
	}
	/// Sets the number of rows per strip.
	/// Params:
	/// value: int The value to set.
	public final void setRowsPerStrip(int value)
	{
		this.rowsPerStrip = value;
	}
	private int rowsPerStrip;

	/// Gets a value indicating whether to invert the palette indexes.
	/// This is used for for Grayscale4 and Grayscale8 images.
	/// Returns:
	/// boolean True if palette indexes are inverted; otherwise, false.
	public final boolean getInvertOutput()
	{
		return this.invertOutput;
	}
	/// Sets a value indicating whether to invert the palette indexes.
	/// This is used for for Grayscale4 and Grayscale8 images.
	/// Params:
	/// value: boolean The value to set.
	public final void setInvertOutput(boolean value)
	{
		this.invertOutput = value;
	}
	private boolean invertOutput;

	/// Gets the index of current plane.
	/// Returns:
	/// int The index of current plane.
	public final int getPlanarIndex()
	{
		return this.planarIndex;
	}
	/// Sets the index of current plane.
	/// Params:
	/// value: int The value to set.
	public final void setPlanarIndex(int value)
	{
		this.planarIndex = value;
	}
	private int planarIndex;

	/// Gets the index of the current sample.
	/// Returns:
	/// int The the index of the current sample.
	public final int getSampleIndex()
	{
		return this.sampleIndex;
	}
	/// Sets the index of the current sample.
	/// Params:
	/// aValue: int The value to set.
	public final void setSampleIndex(int aValue)
	{
		this.sampleIndex = aValue;
	}
	private int sampleIndex;

	/// Gets the index of the strip.
	/// Returns:
	/// int The index of the strip.
	public final int getStripIndex()
	{
		return this.stripIndex;
	}
	/// Sets the index of the strip.
	/// Params:
	/// aValue: int The value to set.
	public final void setStripIndex(int aValue)
	{
		this.stripIndex = aValue;
	}
	private int stripIndex;

	/// Initializes a new instance of the TiffStripImageBase class.
	/// Params:
	/// options: The TIFF options.
	/// width: int The image width.
	/// height: int The image height.
	/// fill: The fill settings.
	public TiffStripImageBase(TiffOptions2 options, int width, int height, FillSettings fill)
	{
		super(options, width, height);
		this.fillSettings = fill;
	}

	/**
	 * Chooses the writer by checking hasAlpha first, so an image with alpha takes the tile-based
	 * writer even when its planar configuration is 1; otherwise configuration 1 selects the
	 * contiguous writer and any other value the per-plane writer.
	 */
	@Override 
	public void readImageData(DataReader reader, Rect2 rect, IntSegmentWriter writer)
	{
		// Holds the planar configuration, despite its name; 1 means the samples of a pixel are
		// stored together in one strip sequence.
		int byteOrder = this.getOptions().getPlanarConfiguration();
		RasterWriterBase sw = null;
		if (this.hasAlpha)
			sw = new TiledStripWriter(this, reader, writer, rect.getRect());
		else if (byteOrder == 1)
			sw = new ContigStripWriter(this, reader, writer, rect.getRect());
		else
			sw = new PlanarStripWriter(this, reader, writer, rect.getRect());

		// The rectangle and the writer chosen above are handed over together; the writer was built
		// with the same rectangle and keeps its own copy of it.
		RegionProcessor2.process(rect.getRect(), sw);
	}

	/**
	 * Receives the reader positioned on the strip to decode; every writer calls this immediately
	 * before decodeSegment, so an implementation reads from the reader given last.
	 */
	protected abstract void setStripReader(StripReader reader);

	/**
	 * Decodes up to length bytes into strip and returns a Settings whose enabled flag reports
	 * success, label carries the error text and index carries the byte count that the callers
	 * compare or consume.
	 */
	protected abstract Settings decodeSegment(byte[] strip, int length);

	/**
	 * Produces pixels tile by tile: decodeStrip runs a TileProcessor, and decodeTile decompresses
	 * one tile, either from one strip or by merging one strip per sample plane.
	 */
	private static class TiledStripWriter extends RasterWriterBase implements ContextCloser, TileDecoder
	{
		private final TiffStripImageBase owner;
		private final IntSegmentWriter writer;
		private final StripReader reader;
		private final int bitsPerPixel;
		private final Rect2 rectCopy = new Rect2();
		private final int bytesPerRow;
		private final int[][] lookup;
		private final FillSettings fill;
		private int rowPos;
		private PixelSource pixelSource;
		private int rowCursor;
		private boolean pending;

		private final boolean useSubsampling;

		private SubsampledDecoder subsampling;

		public TiledStripWriter(TiffStripImageBase owner, DataReader reader, IntSegmentWriter writer, Rect2 rect)
		{
            rect.copyTo(this.rectCopy);
			this.writer = writer;
			this.owner = owner;
			this.bitsPerPixel = owner.getBitsPerPixelCount();
			int bpp = this.owner.getOptions().getTotalBitsPerPixel();
			// Rounds the row's bit count up to whole bytes; for example, a width of 10 at 1 bit
			// per pixel gives (10 + 7) / 8 = 2 bytes.
			this.bytesPerRow = (this.owner.getWidth() * bpp + 7) / 8;
			// A single reader over the owner's full strip offset and byte count tables;
			// decodeContiguous and decodeSeparate both select strips on it by index.
			this.reader = new StripReader(reader, owner.getOptions(), owner.getHeight(), owner.stripOffsets, owner.stripByteCounts, this.bitsPerPixel);
			this.lookup = TiffColorConverter.createLookupTable(owner.getOptions());
			this.fill = owner.fillSettings;

			// The same test that PlanarStripWriter.decodeStrip uses to choose upsampling and that
			// ContigStripWriter uses for decodeAlpha; when it holds, a block decoder sized to one
			// tile is created once here and reused for every tile.
			this.useSubsampling = this.owner.getOptions().getPhotometric() == 6 && this.owner.getSamplesPerPixel() != 7 && this.owner.getSamplesPerPixel() != 6;
            if (this.useSubsampling)
            {
                this.subsampling = SubsampledImage.createDecoder(this.owner.getOptions(), this.owner.tileWidth, this.owner.tileLength);
            }
        }

		
		/// Decodes region of images data.
		/// <param name="rect">A regions for decoding.</param>
		@Override
		public void decodeStrip(Rect2 rect)
		{
			// Passes this writer to the TileProcessor as its TileDecoder, together with the image
			// width, the tile size and the destination writer.
			new TileProcessor(this.owner.getWidth(), this.owner.tileWidth, this.owner.tileLength, this.writer).processTiles(rect.getRect(), this);
		}

		
		/**
		 * Planar configuration 1 reads the tile from one strip; any other value reads one strip
		 * per sample plane and interleaves them.
		 */
		public final int[] decodeTile(int plane, int sample, int strip, Rect2 rect)
		{
			if (this.owner.getOptions().getPlanarConfiguration() == 1)
			{
				return decodeContiguous(plane, sample, strip, rect.getRect());
			}
			else
			{
				return decodeSeparate(plane, sample, strip, rect.getRect());
			}
		}

		private int[] decodeContiguous(int plane, int sample, int strip, Rect2 rect)
		{
            // The memory estimate is the pixel count times a TypeHelper type size, increased by
            // whatever the writer adds when it also implements LongMapper; checkMemoryLimit runs
            // before the pixel array is allocated.
            int pixels = rect.getWidth() * rect.getHeight();
			long area = pixels * TypeHelper.sizeOf(9);
			LongMapper mapper = TypeHelper.castTo(this.writer, LongMapper.class);
			if (mapper != null)
			{
				area += mapper.map(area);
			}

			this.owner.checkMemoryLimit(area);
			int[] pixelData = new int[pixels];
			int produced = 0;

			// The plane argument is used directly as the strip index, and the reader must be
			// handed to the owner before decodeSegment reads from it.
			this.reader.selectStrip(plane);
			this.owner.setStripReader(this.reader);

			// The buffer holds one whole tile of interleaved samples; for example, a 16 by 16 tile
			// with 3 samples needs 16 * 16 * 3 = 768 bytes.
			int len = this.owner.tileLength * this.owner.tileWidth * (this.owner.getOptions().getSamplesPerPixel() & 0xffff);

            byte[] planarData = AllocatorFactory.get(0).create(len);
			// With subsampling the compressed tile holds only the decoder's block count of bytes,
			// so only that many are requested; otherwise the whole buffer is requested.
			int decodeLength = this.useSubsampling ? (int)this.subsampling.getBlockCount() : planarData.length;
			// A failed status throws below, so this writer has no fill-based recovery for damaged
			// tiles.
			Settings status = this.owner.decodeSegment(planarData, decodeLength).decode();
			if (status.enabled)
			{
				// Subsampled data is expanded to full resolution before the pixel source reads it;
				// otherwise the buffer is used as decoded.
				byte[] pixelBuffer = this.useSubsampling ? this.subsampling.expand(planarData) : planarData;
				this.pixelSource = this.owner.createPixelSource(this.owner.getOptions(), this.lookup, rect.getRect(), false);
				// A fresh pixel source is created for every tile, so skipping zero rows starts it
				// at the first row of the tile's buffer.
				pixelSource.skip(0);

                int[] producedRef = {produced};
                pixelSource.readInto(pixelBuffer, pixelBuffer.length, pixelData, pixels, producedRef);
                produced = producedRef[0];

				// Add Fill value to strip if appropriate.
				writeIndexed(this.owner.getOptions(), pixelData, rect.getRect(), this.fill);

				// Only this path applies fill and alpha; decodeSeparate returns its pixels without
				// either step.
				if (this.owner.isTiled())
				{
					this.owner.applyAlphaArgb(pixelData, 0, pixelData.length);
				}
			}
			else
			{
                throw new CodedException(status.label);
			}

			return pixelData;
		}

		private int[] decodeSeparate(int plane, int sample, int strip, Rect2 rect)
		{
			// Uses the same memory estimate and limit check as decodeContiguous.
			int pixels = rect.getWidth() * rect.getHeight();
			long area = pixels * TypeHelper.sizeOf(9);
            LongMapper mapper = TypeHelper.castTo(this.writer, LongMapper.class);
            if (mapper != null)
            {
                area += mapper.map(area);
            }

            this.owner.checkMemoryLimit(area);

			int[] pixelData = new int[pixels];
			int produced = 0;

			int len = this.owner.tileLength * this.owner.tileWidth;
            int plans = this.owner.getOptions().getSamplesPerPixel() & 0xffff;
			// A sample count of zero would make the division and loops below meaningless, so it is
			// rejected with a coded exception first.
			if (plans == 0)
				throw new CodedException(StringHelper.format("Invalid samples count {0}", new Object[]{Integer.valueOf(plans)}));
			byte[][] readerData = new byte[plans][];

			// A new block decoder is built for every tile here, unlike decodeContiguous, which
			// reuses the one made in the constructor.
			SubsampledImage subsampling = null;
			if (this.useSubsampling)
			{
				subsampling = new SubsampledImage(this.owner.getOptions(), this.owner.tileWidth, this.owner.tileLength);
			}

			// Read all the data in the planes.
            int stripSectionLen = this.owner.stripOffsets.length / plans;
            // Sample planes are laid out one after another in the offset table, so the strip for a
            // sample sits at sample * stripSectionLen + plane; for example, 12 offsets and 3
            // samples give sections of 4, and plane 1 of sample 2 is strip 9.
            for (int bitmask = 0; bitmask < plans; ++bitmask)
			{
				// Read into the decompress buffer
				int index = bitmask * stripSectionLen + plane;
				this.reader.selectStrip(index);
				this.owner.setStripReader(this.reader);

				int maxDecodeLength = len;
				// Only samples 1 and 2 can be subsampled; with subsampling they request the block
				// count, and every other sample requests a full tile of bytes.
				if (bitmask == 1 || bitmask == 2)
				{
					maxDecodeLength = this.useSubsampling ? subsampling.getBlockCount() : len;
				}

                byte[] planarData = AllocatorFactory.get(0).create(maxDecodeLength);
                Settings status = this.owner.decodeSegment(planarData, maxDecodeLength).decode();
				if (status.enabled)
				{
					// Samples 1 and 2 are expanded back to tile size, so every entry of readerData
					// covers len bytes before interleaving.
					if (bitmask == 1 || bitmask == 2)
					{
						planarData = this.useSubsampling ? subsampling.expand(planarData) : planarData;
						readerData[bitmask] = planarData;
					}
					else
					{
						readerData[bitmask] = planarData;
					}
				}
				else
				{
                    throw new CodedException(status.label);
				}
			}

            // Interleave the planes into one buffer.
            long longLen = len;
            // Builds the contiguous layout that the pixel source expects: byte r of sample s goes
            // to r * plans + s, so with 3 samples byte 5 of sample 2 lands at 17.
            byte[] planarData = AllocatorFactory.get(0).create((int)(longLen * plans));
            for (long rowIndex = 0L; rowIndex < longLen; ++rowIndex)
            {
                for (long bitmask2 = 0L; bitmask2 < plans; ++bitmask2)
                {
                    planarData[(int)(rowIndex * plans + bitmask2)] = readerData[(int)bitmask2][(int)rowIndex];
                }
            }

            // The merged buffer is read exactly as a contiguous tile would be, with the pixel
            // source starting at row zero.
            this.pixelSource = this.owner.createPixelSource(this.owner.getOptions(), this.lookup, rect.getRect(), false);
			this.pixelSource.skip(0);

            int[] producedRef = {produced};

            this.pixelSource.readInto(planarData, planarData.length, pixelData, pixels, producedRef);
            produced = producedRef[0];

            return pixelData;
        }
	}

	/**
	 * Decodes images with separate planes by keeping one StripReader per sample plane, decoding
	 * the same strip from each plane and interleaving the bytes before the pixel source reads
	 * them.
	 */
	private static class PlanarStripWriter extends RasterWriterBase implements ContextCloser 
	{
		private final TiffStripImageBase owner;

		private final StripReader[] readers;
		private final int bitsPerPixel;
		private final int bytesPerRow;
		private final int[][] lookup;
		private final FillSettings fill;
		private final IntSegmentWriter writer;
		private final Rect2 rectCopy = new Rect2();
		// Contains all the state for the stripes.
		private PixelSource pixelSource;
		private int stripLimit;
		private int stripBytes;
		private boolean needsReset;
		private SubsampledImage subsampling;

		/**
		 * Registers a TypeHelper factory that creates Settings instances, once, when the class is
		 * initialised.
		 */
		static
		{
			TypeHelper.register( Settings.class, new ObjectFactory(){
				public Settings create()
				{
					return new Settings();
				}

                public Object createInstance() {
                    return create();
                }
            });

		}

        /**
         * Initializes a new instance of the writer with one strip reader per colour plane.
         */
		public PlanarStripWriter(TiffStripImageBase owner, DataReader reader, IntSegmentWriter writer, Rect2 rect)
		{
		    rect.copyTo(this.rectCopy);
			this.writer = writer;
			this.owner = owner;

            // StripOffsets (273) and StripByteCounts (279) tags
            long[] stripOffsets = owner.getOptions().getLongArrayTag(273);
            long[] stripBytes = owner.getOptions().getLongArrayTag(279);

			this.bitsPerPixel = owner.getBitsPerPixelCount();
			int bpp = this.owner.getOptions().getTotalBitsPerPixel();
			this.bytesPerRow = (this.owner.getWidth() * bpp + 7) / 8;
			int planes = this.owner.getOptions().getSamplesPerPixel() & 0xffff;
			if (planes == 0)
				throw new CodedException(StringHelper.format("Invalid samples count {0}", new Object[]{Integer.valueOf(planes)}));
			// Offsets are split into equal per-plane runs; for example, 9 offsets and 3 planes
			// give 3 strips per plane.
			int rowsPerPlane = stripOffsets.length / planes;
			// Both tag arrays must divide evenly by the plane count, because each reader receives
			// exactly rowsPerPlane entries from each table.
			if (stripOffsets.length % planes != 0)
				throw new CodedException(StringHelper.format("Invalid strip offsets value {0} for samples count {1}", new Object[]{Integer.valueOf(stripOffsets.length), Integer.valueOf(owner.getOptions().getSamplesPerPixel())}));

			if (stripBytes.length % planes != 0)
				throw new CodedException(StringHelper.format("Invalid strip bytes count {0} for samples count {1}", new Object[]{Integer.valueOf(stripBytes.length), Integer.valueOf(owner.getOptions().getSamplesPerPixel())}));
			this.readers = new StripReader[planes];
			// The loop variable is a plane index: plane p gets offset and byte count entries p *
			// rowsPerPlane through p * rowsPerPlane + rowsPerPlane - 1.
			for (int strip = 0; strip < planes; ++strip)
			{
				long[] planeStripOffsets = new long[rowsPerPlane];
                long[] planeStripSizes = new long[rowsPerPlane];

				DotNetArray.copyArray(owner.getOptions().getLongArrayTag(273), strip * rowsPerPlane, planeStripOffsets, 0, rowsPerPlane);
				DotNetArray.copyArray(owner.getOptions().getLongArrayTag(279), strip * rowsPerPlane, planeStripSizes, 0, rowsPerPlane);
				this.readers[strip] = new StripReader(reader, owner.getOptions(), owner.getHeight(), planeStripOffsets, planeStripSizes, this.bitsPerPixel);
			}

			// Built once per writer and passed to every pixel source created later.
			this.lookup = TiffStripImageBase.createLookupTable(owner.getOptions());
			this.fill = owner.fillSettings;
		}

		/**
		 * Returns true only when the writer is a LongSegmentWriter and each bits-per-sample value,
		 * masked to 16 bits, is exactly 16; an empty bits-per-sample array with such a writer also
		 * yields true.
		 */
		private boolean is16Bit()
		{
			boolean result = false;
			if(TypeHelper.isInstance(writer, LongSegmentWriter.class))
			{
				result = true;
				int[] bitsPerSample = this.owner.getFilter().getSampleFormats().getBitsPerSample();
				for (int i = 0; i < bitsPerSample.length; i++)
				{
					if ((bitsPerSample[i] & 0xffff) != 16)
					{
						return false;
					}
				}

				return result;
			}

			return result;
		}

		
		/// Decodes region of images data.
		/// <param name="rect">A regions for decoding.</param>
		@Override
		public void decodeStrip(Rect2 rect)
		{
			// YCbCr data with subsampled chroma planes
			if (this.owner.getOptions().getPhotometric() == 6 && this.owner.getSamplesPerPixel() != 7 && this.owner.getSamplesPerPixel() != 6)
			{
				// Used for the same condition under which the tile-based writer enables
				// subsampling; the upsampling path throws for 16-bit output.
				decodeUpsampled(rect.getRect());
			}
			else
			{
				// Every other photometric and sample combination decodes the planes at full
				// resolution.
				decodeDirect(rect.getRect());
			}
		}

		/**
		 * Fills the rectangle's pixel array row by row from the pixel source, decoding a further
		 * segment from every plane whenever the source runs dry, until produced reaches the pixel
		 * count.
		 */
		private void decodeDirect(Rect2 rect)
		{
			// Chosen once per call; it fixes both the element type of pixelData and the writer
			// path used at the end.
			boolean is16BitLongs = is16Bit();
			long area16 = 0;
            long area = 0;
            int pixels = rect.getWidth() * rect.getHeight();
		    // The 16-bit path computes its own area but never passes it to checkMemoryLimit; only
		    // the 32-bit estimate is checked.
		    if (is16BitLongs)
			{
				area16 = pixels * TypeHelper.sizeOf(11);
			}
			else
			{
				area = pixels * TypeHelper.sizeOf(9);
                LongMapper memoryAdjuster = TypeHelper.castTo(this.writer, LongMapper.class);
                if (memoryAdjuster != null)
                {
                    area += memoryAdjuster.map(area);
                }
                this.owner.checkMemoryLimit(area);
			}

			if (TiffStripImageBase.maxPixels > 0)
			{
				if (pixels > TiffStripImageBase.maxPixels)
				{
					throw new OutOfMemoryException2();
				}
			}

			Object pixelData;
			if (is16BitLongs)
			{
				pixelData = new long[pixels];
			}
			else
			{
				pixelData = new int[pixels];
			}

			int planar = this.owner.getOptions().getSamplesPerPixel() & 0xffff;
			int produced = 0;
			int index = 0;
			// The interleave buffer is bytesPerRow times the bitsPerPixel field, the same field
			// the reset step uses as the row count of a strip; each plane gets an equal share of
			// it.
			int len = this.bytesPerRow * this.bitsPerPixel;
			byte[] planarData = AllocatorFactory.get(0).create(len);
			byte[][] readerData = new byte[planar][];
			for (int chunk = 0; chunk < planar; chunk++)
			{
				readerData[chunk] = AllocatorFactory.get(0).create(len / planar);
			}

            // Without fill settings the fill colour is transparent, so rows skipped after a
            // damaged strip come out transparent.
            int fillColor;
            if (this.fill != null)
            {
                fillColor = this.fill.getFillColor().getArgbInt();
            }
            else
            {
                fillColor = DrawingColor.getTransparent().getArgbInt();
            }

			long fillColor64 = ColorHelper.toLongArgb(fillColor);
			// The row being produced is derived from the count so far; for example, with a width
			// of 100, rect.y of 40 and 250 pixels produced, y is 40 + 2 = 42.
			while (produced < pixels)
			{
				int decodedBytes = 0;
				int y = (produced / rect.getWidth()) + rect.getY();

				// if the closed stripe, just append with the fill color.
				if (y < this.stripLimit)
				{
					// Rows already decoded before the damaged point are used first; only when the
					// source has none left is the remainder filled.
					if (this.pixelSource != null)
					{
						int[] producedRef = {produced};
						pixelSource.readRow(pixelData, pixels, producedRef);
						produced = producedRef[0];
						if (produced == pixels)
							continue;
					}

					// Fills up to the start of the next strip as found on the reader of the plane
					// that failed; for example, with a next strip at row 48, rect.y of 40, a width
					// of 100 and 250 produced, 800 - 250 = 550 pixels are filled, capped at what
					// is left.
					int findNextIndex = this.readers[index].findNextIndex(y);
					findNextIndex -= rect.getY();
					int end = findNextIndex * rect.getWidth();

					end = MathUtil.min(end - produced, pixels - produced);
					if (is16BitLongs)
					{
						long[] filler = TypeHelper.castArray(pixelData, long[].class);
						for (int chunk = 0; chunk < end; chunk++)
						{
							filler[produced++] = fillColor64;
						}
					}
					else
					{
						int[] filler = TypeHelper.castArray(pixelData, int[].class);
						for (int chunk = 0; chunk < end; chunk++)
						{
							filler[produced++] = fillColor;
						}
					}

					// Forces the next decode to seek the strip that contains the new y instead of
					// continuing the damaged one.
					this.needsReset = true;
					continue;
				}

				boolean needsFilling = false;
				if (this.pixelSource != null)
				{
					decodedBytes = this.pixelSource.size();
					needsFilling = this.pixelSource.hasMore();
				}

				boolean reset = false;
				// A new strip is started after a fill, or when the source size equals the whole
				// strip (stripBytes per plane times the plane count) and it reports nothing more.
				if (this.needsReset || (decodedBytes == this.stripBytes * planar && !needsFilling))
				{
					reset = true;

					// Only the first reader is positioned here; the others are positioned before their segments are decoded.
					int startRow = this.readers[0].seekStrip(y);
					// The new source covers the rectangle copied at construction, not the
					// rectangle of this call.
					this.pixelSource = this.owner.createPixelSource(this.owner.getOptions(), this.lookup, this.rectCopy.getRect(), is16BitLongs);

					int rowsSkipped = startRow;
					// Counts the rows in the strip found for y, clamped at the image bottom; for
					// example, a height of 100, a start row of 96 and a value of 8 give 4 rows,
					// and with 300 bytes per row and 3 planes that is 400 bytes per plane.
					int rowsDecoded = MathUtil.min(this.owner.getHeight() - rowsSkipped, this.bitsPerPixel);
					this.stripBytes = rowsDecoded * this.bytesPerRow / planar;
					// The source starts at the strip's first row, so rows before it are skipped to
					// keep its row numbering aligned with the image.
					this.pixelSource.skip(rowsSkipped);

					// Reset stripe borders
					this.needsReset = false;
				}

				int[] producedRef = {produced};
				pixelSource.readRow(pixelData, pixels, producedRef);
				produced = producedRef[0];
				// Decoding happens only when the rows already held by the source did not complete
				// the rectangle.
				if (produced < pixels)
				{
					/* Only interleave when we do not have enough data. */
					int[] handles = new int[planar];
					Settings[] statusArray = this.newSettings(planar);

					// how much data do we have?
					int capacity = (this.pixelSource.size() / planar) + readerData[0].length;

					// how much of that can we use?
					int predictedCapacity = MathUtil.min(capacity, this.stripBytes) - (this.pixelSource.size() / planar);

					// Asks each plane for as many bytes as still fit in both the buffer and the
					// strip; for example, a size of 300 over 3 planes means 100 bytes are held,
					// and with an 800-byte share and stripBytes of 400 it asks for min(900, 400) -
					// 100 = 300. After a reset every reader seeks y, since only reader 0 was
					// positioned above.
					for (int i = 0; i < planar; i++)
					{
						if (reset)
						{
							this.readers[i].seekStrip(y);
						}

						this.owner.setStripReader(this.readers[i]);

						this.owner.decodeSegment(readerData[i], predictedCapacity).copyTo(statusArray[i]);
						handles[i] = statusArray[i].index;
					}

                    final int intendedCapacity = predictedCapacity;
                    // True only when every plane returned exactly the requested byte count; any
                    // short or long plane marks the segment as damaged.
                    boolean all = !DotNetArray.anyMatch(DotNetArray.asList(handles),new AnnotationFilter<Integer>() {

                        @Override
                        public boolean test(Integer input) {
                            return input.intValue() != intendedCapacity;
                        }
                    });

					// try and recover , this happens with damaged files.
					final int[] ref_predictedCapacity = {predictedCapacity};
					// On a mismatch, the count of the first plane that differs replaces the
					// interleave length, so only bytes present in that plane are merged.
					if (!all)
					{
						// use the byte count of the first plane that did not decode the requested amount
                        Integer[] statuses = DotNetArray.filterToArray(Integer.class, DotNetArray.asList(handles), new AnnotationFilter<Integer>() {
                            @Override
                            public boolean test(Integer input) {
                                return input.intValue() != intendedCapacity;
                            }
                        });
						// This check cannot fail here, because a mismatch was already found in
						// handles.
						DotNetArray.requireNonEmpty(DotNetArray.asList((Object) statuses));
						ref_predictedCapacity[0] = statuses[0];
					}

					boolean allSixteenBit = true;
					int[] bitsPerSample = this.owner.getOptions().getBitsPerSample();
					for (int i = 0; i < bitsPerSample.length; i++)
					{
						if ((bitsPerSample[i] & 0xffff) != 16)
						{
							allSixteenBit = false;
							break;
						}
					}

					// With 16-bit samples the two bytes of each sample stay together, so the step
					// is two bytes per plane; for example, with 3 planes bytes 0 and 1 of each
					// plane come first, six bytes in total.
					if (allSixteenBit)
					{
						int z = 0;
						for (int y2 = 0; y2 < ref_predictedCapacity[0]; y2 += 2)
						{
							for (int ipl = 0; ipl < planar; ipl++)
							{
								planarData[z++] = readerData[ipl][y2];
								planarData[z++] = readerData[ipl][y2 + 1];
							}
						}
					}
					else
					{
						int z = 0;
						// With other depths each plane contributes one byte per step: plane 0 byte
						// 0, plane 1 byte 0, plane 2 byte 0, then byte 1 of each.
						for (int y2 = 0; y2 < ref_predictedCapacity[0]; y2++)
						{
							for (int ipl = 0; ipl < planar; ipl++)
							{
								planarData[z++] = readerData[ipl][y2];
							}
						}
					}

					producedRef[0] = produced;
					pixelSource.readInto(planarData, planar * predictedCapacity, pixelData, pixels, producedRef);
					produced = producedRef[0];

					if (!all)
					{
                        // Selects the first plane whose count equals the recovered length; that
                        // plane's reader supplies the strip number in the error or the next strip
                        // boundary below.
                        index = DotNetArray.indexOfMatch(DotNetArray.asList(handles), new AnnotationFilter<Integer>() {

                            @Override
                            public boolean test(Integer input) {
                                return input.intValue() == ref_predictedCapacity[0];
                            }
                        });

						// Damaged data is fatal unless a fill is configured with a nonzero fill
						// value.
						if (this.fill == null || this.fill.getFillValue() == 0)
						{
							throw new CodedException(StringHelper.format("The strip {0} in {1} colour plane has corrupt data and cannot be decoded. Error: {2}", new Object[]{Integer.valueOf(this.readers[index].getCurrentIndex()), Integer.valueOf(index), statusArray[index].label}));
						}
						else
						{
							// Not enough data for this strip: fill up to the next strip and restart decoding there.
							this.stripLimit = this.readers[index].findNextIndex(y);
							// Setting stripLimit makes the next iteration take the fill branch,
							// which fills up to that strip and forces a reseek.
							this.needsReset = true;
							continue;
						}
					}
				}
			}

			if (is16BitLongs)
			{
				// 16 bit internally
				long[] living = TypeHelper.castArray(pixelData, long[].class);

                if (this.fill != null && this.fill.isEnabled())
                {
                }

				if (this.owner.isTiled())
				{
					// Alpha is applied only for tiled owners, after the fill step and before
					// writing.
					this.owner.applyAlpha16(living, 0, living.length);
				}

				((LongSegmentWriter)this.writer).write(rect.getRect(), living, rect.getOutput().getDestination(), new IntPoint(rect.getX(), rect.getPlane()));
			}
			else
			{
				int[] pixels32 = TypeHelper.castArray(pixelData, int[].class);

				// Add Fill value to strip if appropriate.
				if (this.fill == null || this.fill.isEnabled())
				{
					// Fill is applied when there are no fill settings or they are enabled; a
					// present but disabled fill skips this step.
					writeIndexed(this.owner.getOptions(), pixels32, rect.getRect(), this.fill);
				}

				if (this.owner.isTiled())
				{
					this.owner.applyAlphaArgb(pixels32, 0, pixels32.length);
				}

				// The destination position combines the rectangle's x with its plane value.
				this.writer.write(rect.getRect(), pixels32, rect.getOutput().getDestination(), new IntPoint(rect.getX(), rect.getPlane()));
			}
		}

		/**
		 * Follows the same loop as decodeDirect for subsampled YCbCr planes, except that samples 1
		 * and 2 are decoded at their compressed block size and expanded before interleaving;
		 * 16-bit output is rejected up front.
		 */
		private void decodeUpsampled(Rect2 rect)
		{
			boolean is16BitLongs = is16Bit();
			if (is16BitLongs)
			{
				throw new NotImplementedException2("Upsampling 16-bit TIFF data is not supported at the moment. Please use IPartialArgb32PixelLoader instead.");
			}

			int pixels = rect.getWidth() * rect.getHeight();
			long area = pixels * TypeHelper.sizeOf(9);
            LongMapper memoryAdjuster = TypeHelper.castTo(this.writer, LongMapper.class);
            if (memoryAdjuster != null)
            {
                area += memoryAdjuster.map(area);
            }
            this.owner.checkMemoryLimit(area);

			if (TiffStripImageBase.maxPixels > 0)
			{
				if (pixels > TiffStripImageBase.maxPixels)
				{
					throw new OutOfMemoryException2();
				}
			}

			int[] pixelData = new int[pixels];

			int planar = this.owner.getOptions().getSamplesPerPixel() & 0xffff;
			int produced = 0;
			int index = 0;
			int len = this.bytesPerRow * this.bitsPerPixel;
			byte[] planarData = AllocatorFactory.get(0).create(len);
			byte[][] readerData = new byte[planar][];
			for (int chunk = 0; chunk < planar; chunk++)
			{
				readerData[chunk] = AllocatorFactory.get(0).create(len / planar);
			}

			while (produced < pixels)
			{
				int decodedBytes = 0;

				int y = (produced / rect.getWidth()) + rect.getY();

				// if the closed stripe, just append with the fill color.
				if (y < this.stripLimit)
				{
					if (this.pixelSource != null)
					{
						int[] producedRef = {produced};
						pixelSource.readRow(pixelData, pixels, producedRef);
						produced = producedRef[0];
						if (produced == pixels)
							continue;
					}

					// Unlike decodeDirect, the fill colour here is always read from the fill
					// settings, with no transparent default.
					int g = this.fill.getFillColor().getArgbInt();
					int findNextIndex = this.readers[index].findNextIndex(y);
					findNextIndex -= rect.getY();
					int end = findNextIndex * rect.getWidth();

					end = MathUtil.min(end - produced, pixels - produced);
					for (int chunk = 0; chunk < end; chunk++)
					{
						pixelData[produced++] = g;
					}

					this.needsReset = true;
					continue;
				}

				boolean needsFilling = false;
				if (this.pixelSource != null)
				{
					decodedBytes = this.pixelSource.size();
					needsFilling = this.pixelSource.hasMore();
				}

				boolean reset = false;
				if (this.needsReset || (decodedBytes == this.stripBytes * planar && !needsFilling))
				{
					// Only the first reader is positioned here; the others are positioned before their segments are decoded.
					reset = true;
					int startRow = this.readers[0].seekStrip(y);
					this.pixelSource = this.owner.createPixelSource(this.owner.getOptions(), this.lookup, this.rectCopy.getRect(), is16BitLongs);

					int rowsSkipped = startRow;
					int rowsDecoded = MathUtil.min(this.owner.getHeight() - rowsSkipped, this.bitsPerPixel);
					this.stripBytes = rowsDecoded * this.bytesPerRow / planar;
					this.pixelSource.skip(rowsSkipped);

					// Reset stripe borders
					this.needsReset = false;
					// The block decoder is rebuilt on every reset for the full image width and the
					// rows of the new strip, so samples 1 and 2 request the size of the current
					// strip.
					subsampling = new SubsampledImage(this.owner.getOptions(), this.owner.getWidth(), rowsDecoded);
				}

				int[] producedRef = {produced};
				pixelSource.readRow(pixelData, pixels, producedRef);
				produced = producedRef[0];
				if (produced < pixels)
				{
					/* Only interleave when we do not have enough data. */
					int[] handles = new int[planar];
					int[] lengths = new int[planar];
					Settings[] statusArray = this.newSettings(planar);

					// how much data do we have?
					int capacity = (this.pixelSource.size() / planar) + readerData[0].length;

					// how much of that can we use?
					int predictedCapacity = MathUtil.min(capacity, this.stripBytes) - (this.pixelSource.size() / planar);

					for (int i = 0; i < planar; i++)
					{
						if (reset)
						{
							this.readers[i].seekStrip(y);
						}

						this.owner.setStripReader(this.readers[i]);

						// Samples 1 and 2 request the decoder's block count and every other sample
						// requests the shared capacity, so lengths records the target for each
						// plane.
						lengths[i] = ((i != 1) && (i != 2)) ? predictedCapacity : this.subsampling.getBlockCount();

						this.owner.decodeSegment(readerData[i], lengths[i]).copyTo(statusArray[i]);
						handles[i] = statusArray[i].index;
					}

					// Each plane is checked against its own requested length; the first mismatch
					// decides both the failed plane and the shortened interleave length.
					int failedPlane = 0;
					boolean all = true;
					for (int i = 0; i < planar; i++)
					{
						if (handles[i] != lengths[i])
						{
							failedPlane = i;
							all = false;
							break;
						}
					}

                    // On failure the interleave stops at the byte count of the failed plane.
                    int realPredictedCapacity = all ? predictedCapacity : handles[failedPlane];

					byte[][] uncompressedReaderData = new byte[planar][];
					// Samples 1 and 2 are expanded to full resolution so that all planes can be
					// indexed by the same byte position.
					for (int i = 0; i < planar; i++)
					{
						if (i != 1 && i != 2)
						{
							uncompressedReaderData[i] = readerData[i];
						}
						else
						{
							uncompressedReaderData[i] = this.subsampling.expand(readerData[i]);
						}
					}

					int z = 0;
					for (int y2 = 0; y2 < realPredictedCapacity; y2++)
					{
						for (int ipl = 0; ipl < planar; ipl++)
						{
							planarData[z++] = uncompressedReaderData[ipl][y2];
						}
					}

					producedRef[0] = produced;
					// The pixel source is told planar times the requested capacity, while the loop
					// above interleaved only realPredictedCapacity bytes per plane.
					pixelSource.readInto(planarData, planar * predictedCapacity, pixelData, pixels, producedRef);
					produced = producedRef[0];

					// Recovery follows decodeDirect: throw when no usable fill value exists,
					// otherwise fill up to the failed plane's next strip and reseek.
					if (!all)
					{
						index = failedPlane;
						if (this.fill == null || this.fill.getFillValue() == 0)
						{
							throw new CodedException(StringHelper.format("The strip {0} in {1} colour plane has corrupt data and cannot be decoded. Error: {2}", new Object[]{Integer.valueOf(this.readers[index].getCurrentIndex()), Integer.valueOf(index), statusArray[index].label}));
						}
						else
						{
							// Not enough data for this strip: fill up to the next strip and restart decoding there.
							this.stripLimit = this.readers[index].findNextIndex(y);
							this.needsReset = true;
							continue;
						}
					}
				}
			}

			// Add Fill value to strip if appropriate.
			if (this.fill == null || this.fill.isEnabled())
			{
				writeIndexed(this.owner.getOptions(), pixelData, rect.getRect(), this.fill);
			}

			// Output handling matches the 32-bit path of decodeDirect: conditional fill, alpha for
			// tiled owners, then the write.
			if (this.owner.isTiled())
			{
				this.owner.applyAlphaArgb(pixelData, 0, pixelData.length);
			}

			this.writer.write(rect.getRect(), pixelData, rect.getOutput().getDestination(), new IntPoint(rect.getX(), rect.getPlane()));
		}

		/**
		 * Creates one fresh Settings per plane so that each decodeSegment result can be copied
		 * into its own slot.
		 */
		private Settings[] newSettings(int length)
		{
			Settings[] array = new Settings[length];
			for (int i = 0; i < length; ++i)
			{
				array[i] = new Settings();
			}

			return array;
		}
	}

	/**
	 * Decodes contiguous strips with a single StripReader, feeding each decompressed segment
	 * straight to the pixel source; YCbCr subsampled data is expanded first.
	 */
	private static class ContigStripWriter extends RasterWriterBase implements ContextCloser
	{
		// Contains all the state for the stripes.
		private final TiffStripImageBase owner;
		private final IntSegmentWriter writer;
		private final StripReader reader;
		private final int bitsPerPixel;
		private final Rect2 rectCopy = new Rect2();
		private final int bytesPerRow;
		private final int[][] lookup;
		private final FillSettings fill;
		// The row below which the output is filled with the fill color.
		private int stripLimit;
		/**
		 * Set after filling skipped rows, so the next decode seeks a new strip instead of
		 * continuing the old one.
		 */
		private boolean needsReset;
		/**
		 * Byte length of the current strip, rows times bytesPerRow; the source reaching this size
		 * signals that the strip is used up.
		 */
		private int stripBytes;
		/**
		 * Kept across decodeStrip calls, so rows decoded but not yet written start the next
		 * rectangle.
		 */
		private PixelSource pixelSource;
		private SubsampledDecoder subsampling;

		/**
		 * Initializes a new instance of the writer with a single strip reader.
		 */
		public ContigStripWriter(TiffStripImageBase owner, DataReader reader, IntSegmentWriter writer, Rect2 rect)
		{
		    rect.copyTo(this.rectCopy);
			this.writer = writer;
			this.owner = owner;

			this.bitsPerPixel = owner.getBitsPerPixelCount();
			int bpp = this.owner.getOptions().getTotalBitsPerPixel();
			this.bytesPerRow = (this.owner.getWidth() * bpp + 7) / 8;
			// This reader is built without explicit offset tables, unlike the per-plane readers.
			this.reader = new StripReader(reader, owner.getOptions(), owner.getHeight(), this.bitsPerPixel);
			this.lookup = TiffStripImageBase.createLookupTable(owner.getOptions());
			this.fill = owner.fillSettings;
		}

		/**
		 * Same rule as the planar writer: true only for a LongSegmentWriter with every masked
		 * bits-per-sample value equal to 16, including an empty array.
		 */
		private boolean is16Bit()
		{
			boolean result = false;
			if(TypeHelper.isInstance(writer, LongSegmentWriter.class))
			{
				result = true;
				int[] bitsPerSample = this.owner.getFilter().getSampleFormats().getBitsPerSample();
				for (int i = 0; i < bitsPerSample.length; i++)
				{
					if ((bitsPerSample[i] & 0xffff) != 16)
					{
						return false;
					}
				}

				return result;
			}

			return result;
		}

		/// Decodes region of images data.
		/// <param name="rect">A regions for decoding.</param>
		@Override
		public void decodeStrip(Rect2 rect)
		{
			boolean is16BitLongs = is16Bit();
			// Despite its name, this flag is the subsampled YCbCr test also used by the other
			// writers; it selects the block decoder and expansion below.
			boolean decodeAlpha = this.owner.getOptions().getPhotometric() == 6 && this.owner.getSamplesPerPixel() != 7 && this.owner.getSamplesPerPixel() != 6;

			if (is16BitLongs && decodeAlpha)
			{
				throw new NotImplementedException2("Upsampling 16-bit TIFF image data is not supported at the moment.");
			}

			// Here both the 16-bit and the 32-bit estimates go through checkMemoryLimit; only the
			// 32-bit one is adjusted by LongMapper.
			long area = 0;
            int pixels = rect.getWidth() * rect.getHeight();
			if (is16BitLongs)
			{
				area = pixels * TypeHelper.sizeOf(11);
			}
			else
			{
				area = pixels * TypeHelper.sizeOf(9);
                LongMapper memoryAdjuster = TypeHelper.castTo(this.writer, LongMapper.class);
                if (memoryAdjuster != null)
                {
                    area += memoryAdjuster.map(area);
                }
            }

			this.owner.checkMemoryLimit(area);

			if (TiffStripImageBase.maxPixels > 0)
			{
				if (pixels > TiffStripImageBase.maxPixels)
				{
					throw new OutOfMemoryException2();
				}
			}

			Object pixelData;
			if (is16BitLongs)
			{
				pixelData = new long[pixels];
			}
			else
			{
				pixelData = new int[pixels];
			}

			// Take over the rows still pending from the previously decoded strip.
			int produced = 0;
			// Drains rows left in the previous call's source before any strip is decoded, which
			// can complete a small rectangle without decoding anything.
			if (this.pixelSource != null)
			{
				int[] producedRef = {0};
				pixelSource.readRow(pixelData, pixels, producedRef);
				produced = producedRef[0];
			}

			if (produced < pixels)
			{
				// The larger strip we are producing needs a buffer to decompress into. This gets reused across strips.
				byte[] planarData;
				// The buffer is allocated on each call: with subsampling it holds one block of
				// compressed data sized for bitsPerPixel rows, otherwise bytesPerRow times that
				// field.
				if (decodeAlpha)
				{
					this.subsampling = SubsampledImage.createDecoder(this.owner.getOptions(), this.owner.getWidth(), this.bitsPerPixel);
					planarData = AllocatorFactory.get(0).create((int)this.subsampling.getBlockCount());
				}
				else
				{
					planarData = AllocatorFactory.get(0).create(this.bytesPerRow * this.bitsPerPixel);
				}

				int fillColor;
                if (this.fill != null)
                {
                    fillColor = this.fill.getFillColor().getArgbInt();
                }
                else
                {
                    fillColor = DrawingColor.getTransparent().getArgbInt();
                }

				long fillColor64 = ColorHelper.toLongArgb(fillColor);

				while (produced < pixels)
				{
					// Rows still held by the source are taken before y is computed, so y always
					// points at the first row not yet produced.
					if (this.pixelSource != null)
					{
						int[] producedRef = {produced};
						pixelSource.readRow(pixelData, pixels, producedRef);
						produced = producedRef[0];
					}

					int y = (produced / rect.getWidth()) + rect.getY();

					// if the closed stripe, just append with the fill color.
					if (y < this.stripLimit)
					{
						// Unlike the planar writer, the fill runs directly up to the stored
						// stripLimit; for example, a stripLimit of 48, rect.y of 40, a width of
						// 100 and 250 produced fill 550 pixels.
						int findNextIndex = this.stripLimit;
						findNextIndex -= rect.getY();
						int end = findNextIndex * rect.getWidth();

						end = MathUtil.min(end - produced, pixels - produced);
						if (is16BitLongs)
						{
							long[] filler = TypeHelper.castArray(pixelData, long[].class);
							for (int chunk = 0; chunk < end; chunk++)
							{
								filler[produced++] = fillColor64;
							}
						}
						else
						{
							int[] filler = TypeHelper.castArray(pixelData, int[].class);
							for (int chunk = 0; chunk < end; chunk++)
							{
								filler[produced++] = fillColor;
							}
						}

						this.needsReset = true;
					}
					else if (produced < pixels)
					{
						// A new strip is sought when there is no source yet, when the current one
						// has delivered the whole strip, or after a fill.
						if (this.pixelSource == null || this.pixelSource.size() == this.stripBytes || this.needsReset)
						{
							// Reads the next strip from the index which is closest (but below than) y.
							int startRow = this.reader.seekStrip(y);
							this.owner.setStripReader(this.reader);

							int rowsSkipped = startRow;
							int rowsDecoded = MathUtil.min(this.owner.getHeight() - rowsSkipped, this.bitsPerPixel);
							// Example: a height of 100, a start row of 96 and a value of 8 give 4
							// rows; with 300 bytes per row the strip is 1200 bytes, unsplit
							// because all samples share one strip.
							this.stripBytes = rowsDecoded * this.bytesPerRow;
							this.pixelSource = this.owner.createPixelSource(this.owner.getOptions(), this.lookup, this.rectCopy.getRect(), is16BitLongs);
							this.pixelSource.skip(rowsSkipped);

							if (decodeAlpha)
							{
								// The block decoder is resized to the rows of the new strip, so
								// the final strip of an image requests fewer bytes.
								this.subsampling = SubsampledImage.createDecoder(this.owner.getOptions(), this.owner.getWidth(), rowsDecoded);
							}

							this.needsReset = false;
						}

                        // Read into the decompress buffer
                        int maxDecodeLength = decodeAlpha ? (int)this.subsampling.getBlockCount() : MathUtil.min(this.stripBytes - this.pixelSource.size(), planarData.length);
						// Without subsampling the request is the rest of the strip, capped by the
						// buffer; for example, a strip of 2400 bytes with 900 already held asks
						// for 1500.
						Settings status = this.owner.decodeSegment(planarData, maxDecodeLength).decode();
						// Subsampled data is used only when decoding succeeded, since expansion
						// needs the whole block.
						if (decodeAlpha)
						{
							if (status.enabled)
							{
								byte[] uncompressedPlanarData = this.subsampling.expand(planarData);
								int[] producedRef = {produced};
								pixelSource.readInto(uncompressedPlanarData, uncompressedPlanarData.length, pixelData, pixels, producedRef);
								produced = producedRef[0];
							}
						}
						else
						{
							// The byte count in index is consumed even when the status reports
							// failure, so partially decoded rows still reach the output.
							int decodedCount = status.index;
							if (decodedCount > 0)
							{
								int[] producedRef = {produced};
								pixelSource.readInto(planarData, decodedCount, pixelData, pixels, producedRef);
								produced = producedRef[0];
							}
						}

						// Damaged data is fatal unless a fill with a nonzero value exists;
						// otherwise stripLimit is set to the next strip and the loop fills the gap
						// on its next pass.
						if (!status.enabled)
						{
							if (this.fill == null || this.fill.getFillValue() == 0)
								throw new CodedException(StringHelper.concat(new String[]{"The strip ", Int32.toString(this.reader.getCurrentIndex()), " has corrupt data and cannot be decoded. Error: ", status.label}));

							// Not enough data for this strip: fill up to the next strip instead.
							this.stripLimit = this.reader.findNextIndex(y);
						}
					}
				}
			}

			// The 16-bit path skips the indexed fill and only applies 16-bit alpha for tiled
			// owners before writing longs.
			if (is16BitLongs)
			{
				long[] living = TypeHelper.castArray(pixelData, long[].class);

                if (this.fill != null && this.fill.isEnabled())
                {
                }

                // apply alpha
                if (this.owner.isTiled())
				{
					this.owner.applyAlpha16(living, 0, living.length);
				}

				((LongSegmentWriter)this.writer).write(rect.getRect(), living, rect.getOutput().getDestination(), new IntPoint(rect.getX(), rect.getPlane()));
			}
			else
			{
				int[] pixels32 = TypeHelper.castArray(pixelData, int[].class);

				// Add Fill value to strip if appropriate.
				if (this.fill == null || this.fill.isEnabled())
				{
					// As in the planar writer, fill runs when there are no fill settings or they
					// are enabled.
					writeIndexed(this.owner.getOptions(), pixels32, rect.getRect(), this.fill);
				}

				// apply alpha
				if (this.owner.isTiled())
				{
					this.owner.applyAlphaArgb(pixels32, 0, pixels32.length);
				}

				this.writer.write(rect.getRect(), pixels32, rect.getOutput().getDestination(), new IntPoint(rect.getX(), rect.getPlane()));
			}
		}
	}

}
