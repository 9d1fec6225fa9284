package com.belvovio.signature.internal.c.a.a.g.tiff2;

import com.belvovio.signature.internal.codec.FrameDecoder;
import com.belvovio.signature.internal.codec.RowSink;
import com.belvovio.signature.internal.codec.ScanDecoder;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.imaging.IndexRemapFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging.PixelRenderer;
import com.belvovio.signature.internal.c.a.a.g.imaging.Point2;
import com.belvovio.signature.internal.c.a.a.g.imaging.RasterOperation;
import com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions.LzwException;
import com.belvovio.signature.internal.vendor.lib.base.core.streams.SeekableStream;
import com.belvovio.signature.internal.vendor.lib.base.core.streams.SeekableStreamFactory;
import com.belvovio.signature.internal.c.a.a.g.exif.EntryArrays;
import com.belvovio.signature.internal.options.TiffIfd;
import com.belvovio.signature.internal.c.a.a.g.tifftypes.UnsignedShortArrayValue;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * A single TIFF frame holding its IFD options, its size and the top-level image tags. Encoding
 * goes through the static write, which both TiffImage2 and readFrom use.
 */
public final class TiffFrame2 extends RasterOperation
{

	/// <summary>
	/// Internal frame tags
	/// </summary>
	private TiffIfd options;

	/// <summary>
	/// Height of frame in pixels
	/// </summary>
	private int height;

	/// <summary>
	/// Width of frame in pixels
	/// </summary>
	private int width;

	/// <summary>
	/// Image tags
	/// </summary>
	private EntryArrays imageTags;

	/// <summary>
	/// Create a new frame
	/// </summary>
	/// <param name="options">TIFF tags</param>
	/// <param name="width">Frame width</param>
	/// <param name="height">Frame height</param>
	public TiffFrame2(TiffIfd options, int width, int height)
	{
		if (options == null)
		{
			throw new com.belvovio.signature.internal.vendor.lib.base.core.exceptions.ArgumentNullException("options");
		}
		this.options = options;
		this.width = width;
		this.height = height;
	}

	/**
	 * Create a new frame
	 * 
	 * @param options TIFF tags
	 * @param width Frame width
	 * @param height Frame height
	 * @param source Frame decoder to use, if any
	 */
	public TiffFrame2(TiffIfd options, int width, int height, FrameDecoder source)
	{
		if (options == null)
		{
			throw new com.belvovio.signature.internal.vendor.lib.base.core.exceptions.ArgumentNullException("options");
		}
		this.options = options;
		this.width = width;
		this.height = height;

		// A null decoder is allowed, and the frame is then created without one.
		if (source != null)
		{
			setDecoder(source);
		}
	}

	/// <summary>
	/// Gets frame TIFF options
	/// </summary>
	public TiffIfd getOptions()
	{
		ensureNotDisposed();
		return options;
	}

	/// <summary>
	/// Gets frame height
	/// </summary>
	@Override
	public int getHeight()
	{
		return height;
	}

	/// <summary>
	/// Gets frame width
	/// </summary>
	@Override
	public int getWidth()
	{
		return width;
	}

	/// <summary>
	/// Gets top level image tags
	/// </summary>
	public EntryArrays getImageTags()
	{
		return imageTags;
	}

	/// <summary>
	/// Sets top level image tags
	/// </summary>
	public void finishRegion(EntryArrays imageTags)
	{
		// This only stores the tags. write later splits them into root entries and frame entries.
		this.imageTags = imageTags;
	}

	/**
	 * Writes one frame starting at the current stream position, with the directory first and the
	 * encoded strips after it. Option entries are cleared and rebuilt from the source on every
	 * call.
	 */
	public static void write(PixelRenderer source, SeekableStream stream, boolean lastFrame, TiffIfd options, EntryArrays imageTags)
	{
		// Reset entries
		options.clearEntries();

		// Update frame tags
		options.setImageWidth(source.getWidth());
		options.setImageHeight((long)source.getHeight());

		// Add codec specific tags
		if (options.getCompression() == 7)
		{
			// JPEG gets a single strip of the whole frame height.
			options.setRowsPerStrip((long)source.getHeight());
			// YCbCr subsampling tag
			com.belvovio.signature.internal.c.a.a.g.tifftypes.SignedShortArrayValue signedShorts = new com.belvovio.signature.internal.c.a.a.g.tifftypes.SignedShortArrayValue(530);
			signedShorts.setShorts(new short[] { 2, 2 });
			// Planar configuration tag
			UnsignedShortArrayValue unsignedShorts = new UnsignedShortArrayValue(284);
			unsignedShorts.setValues(new int[] { 1 });
			options.addEntry(signedShorts);
			options.addEntry(unsignedShorts);
		}

		// Setup known entries values
		options.setStripByteCounts(new long[] { 0 });
		// One-element zero placeholders let the writer size the directory with these tags present.
		// The real arrays replace them after encoding.
		options.setStripOffsets(new long[] { 0 });

		// Update rows per strip if not set
		if (!options.hasTag(278))
		{
			// 4294967295 (2^32 - 1) is the largest RowsPerStrip value and means the whole image is
			// one strip.
			options.setRowsPerStrip(4294967295L);
		}

		// Split root image tags from frame tags
        TiffDataType2[] rootEntries2 = null;
        TiffDataType2[] frameTags = null;
		if (imageTags != null)
		{
			rootEntries2 = imageTags.getEntries1();
			frameTags = imageTags.getEntries2();
		}

		// Encode frame information
		TiffWriter writer = new TiffWriter(options.getEntries(), rootEntries2, frameTags);

		// Compute rastered image location
		long position = stream.getPosition();
		// Pixel data starts right after the directory, e.g. position 8 with a directory length of
		// 120 puts the first strip at offset 128.
		long length = writer.getLength();
		DecodeSink sink = new DecodeSink(
			options, TypeUtils.truncateLong(Long.valueOf(TypeUtils.truncateLong(Long.valueOf(TypeUtils.truncateLong(Long.valueOf(position), 11)), 10) + TypeUtils.truncateLong(Long.valueOf(length), 10)), 10),
			stream,
			source.getWidth(),
			source.getHeight());
		// Palette images whose indices need remapping pass through IndexRemapFilter before
		// reaching the encoder.
		if (source.needsRemap())
		{
			IndexRemapFilter remap = new IndexRemapFilter(source.getRemapPalette(), source.getBackgroundColor(), sink);
			source.render(source.getBounds().getRegion(), remap);
		}
		else
		{
			source.render(source.getBounds().getRegion(), sink);
		}

		// Update options with strips info
		options.setStripByteCounts(sink.getStripInfo().getStripByteCounts());
		options.setStripOffsets(sink.getStripInfo().getStripOffsets());
		options.setRowsPerStrip(sink.getStripInfo().getRowsPerStrip());

		// Write encoded information back to stream
		writer.updateEntries(new TiffDataType2[] { options.getEntry(278), options.getEntry(279), options.getEntry(273) });

		// Jump to writing position
		long endOffset = sink.getStripInfo().getOffset();
		// Seek back to the start. The strips were written past the directory's space, and the
		// directory can only be written once their offsets and byte counts are known.
		stream.seek(position, 0);

		// Write frame information
		writer.writeTo(stream, endOffset, lastFrame);
	}

	/// <summary>
	/// Dispose resources
	/// </summary>
	@Override
	protected void onDispose()
	{
		options = null;
		super.onDispose();
	}

	/**
	 * Writes this frame on its own, flagged as the last frame.
	 */
	@Override
	public void readFrom(ColorSpace2 source)
	{
		ensureNotDisposed();

		// Resolve byte order
		int order = 18761;
		// Uses the owning image's byte order. 18761 is kept when the frame has no TiffImage2
		// parent.
		if (TypeUtils.isInstance(getParent(), TiffImage2.class))
		{
			order = TypeUtils.cast(getParent(), TiffImage2.class).getByteOrder();
		}

		// Write frame information
		write(this, SeekableStreamFactory.create(source, order), true, this.options, this.imageTags);
	}

	/**
	 * Only updates the stored size. The options get the new width and height at the next write.
	 */
	@Override
	protected void setSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	/**
	 * Receiving sink that encode and writes data to stream
	 */
	private static class DecodeSink implements ScanDecoder
	{

		/// <summary>
		/// Strip writer
		/// </summary>
		private final StripWriter stripInfo;

		/// <summary>
		/// Codec
		/// </summary>
		private final TiledImageBase codec;

		/// <summary>
		/// Create a new sink
		/// </summary>
		/// <param name="options">Various image options</param>
		/// <param name="offset">Start offset</param>
		/// <param name="stream">Target stream</param>
		/// <param name="width">Image width</param>
		/// <param name="height">Image height</param>
		public DecodeSink(TiffIfd options, long offset, SeekableStream stream, int width, int height)
		{
			// Create proper codec for this image 
			this.codec = CodecFactory.create(options, width, height);

			// Create strip info
			long h = options.getImageHeight();
			// Strip layout comes from the codec's rows per strip and the image height in options,
			// so those must be set before the sink is built.
			this.stripInfo = new StripWriter(
				stream, offset, h, codec.getRowsPerStrip(), codec.getDecoderSettings().getPlanarConfig() == 2);
		}

		/// <summary>
		/// Gets strip information writer
		/// </summary>
		public StripWriter getStripInfo()
		{
			return stripInfo;
		}

		/// <summary>
		/// Decode scan block
		/// </summary>
		/// <param name="region">Current location and size</param>
		/// <param name="bits">Source block, rastered and encoded in gray/RGBA format</param>
		/// <param name="min">Minimal for ranges</param>
		/// <param name="max">Maximal for ranges</param>
		@Override
		public void decodeScan(ColorModel3 region, int[] bits, Point2 min, Point2 max)
		{
			try
			{
				// Encode and write to stream
				codec.writeRegion(bits, region.getRegion(), stripInfo);
			}
			catch (OutOfMemoryError e)
			{
				// Out-of-memory during encoding surfaces as LzwException for every codec, not only
				// LZW.
				throw new LzwException("Fatal error", e);
			}
		}
	}

	/**
	 * Write row-based image into strip-wise file
	 */
	private static class StripWriter implements RowSink
	{

		/// <summary>
		/// Target stream
		/// </summary>
		private final SeekableStream stream;

		/// <summary>
		/// Rows per strip
		/// </summary>
		private final long rowsPerStrip;

		/// <summary>
		/// Offsets for strips
		/// </summary>
		private final long[] stripOffsets;

		/// <summary>
		/// Size of strips
		/// </summary>
		private final long[] stripByteCounts;

		/// <summary>
		/// Total image rows to write
		/// </summary>
		private final long totalRows;

		/// <summary>
		/// Whether predictor is active
		/// </summary>
		private final boolean predictorEnabled;

		/// <summary>
		/// Current offset
		/// </summary>
		private long offset;

		/// <summary>
		/// Creates a new strip writer
		/// </summary>
		/// <param name="stream">Target stream</param>
		/// <param name="offset">Strip offset</param>
		/// <param name="width">Total rows</param>
		/// <param name="height">Rows per strip (zero is set to all rows)</param>
		/// <param name="predictorEnabled">Whether predictor is active</param>
		public StripWriter(SeekableStream stream, long offset, long width, long height, boolean predictorEnabled)
		{
			this.predictorEnabled = predictorEnabled;

			// Save stream
			this.stream = stream;

			// Reset offset
			this.offset = offset;

			// Zero for full height
			long rows = (height == 0) ? width : height;

			// Compute strips num
			long total = width / rows;
			// Strip count rounds up: 100 rows at 30 per strip gives 3 full strips plus 1 for the
			// last 10 rows.
			if (width % rows != 0)
			{
				total = total + 1;
			}

			// Create offsets/sizes
			stripOffsets = new long[(int)total];
			stripByteCounts = new long[(int)total];
			// The first strip starts at the given offset. Later offsets are filled in as strips
			// close.
			stripOffsets[0] = offset;
			rowsPerStrip = rows;
			totalRows = width;
		}

		/**
		 * Offsets for strips
		 */
		public long[] getStripOffsets()
		{
			return stripOffsets;
		}

		/**
		 * Sizes of strips
		 */
		public long[] getStripByteCounts()
		{
			return stripByteCounts;
		}

		/**
		 * Rows per strip
		 */
		public long getRowsPerStrip()
		{
			return rowsPerStrip;
		}

		/**
		 * Current stream offset after writing stripped
		 */
		public long getOffset()
		{
			return offset;
		}

		/**
		 * Current rows index
		 */
		private long rowIndex;

		/**
		 * Current strip index
		 */
		private long stripIndex;

		/**
		 * Output size about current strip
		 */
		private long stripBytes;

		/// <summary>
		/// Write a single row
		/// </summary>
		/// <param name="data">Output pixel data</param>
		/// <param name="count">Bytes to write</param>
		@Override
		public void writeRow(byte[] data, int count)
		{
			// Support predictor
			if (predictorEnabled)
			{
				PredictorTable.applyPredictor(data, 0, count);
			}

			// Write data on current offset
			stream.seek(offset, 0);
			// Each row seeks to the tracked offset first, so other writes to the stream between
			// rows do not shift the data.
			stream.write(data, 0, count);

			// Update offset
			offset += count;

			// Update size
			stripBytes += count;
		}

		/// <summary>
		/// Move to next row
		/// </summary>
		@Override
		public void nextRow()
		{
			// Update current index
			rowIndex++;

			// Completed strip
			if (rowIndex % rowsPerStrip == 0 || rowIndex == totalRows)
			{
				// Update strip size
				stripByteCounts[(int)stripIndex++] = stripBytes;

				// Create new strip
				if (stripIndex < stripOffsets.length)
				{
					// The last strip has no successor, so an offset slot is only filled while
					// another strip remains.
					stripOffsets[(int)stripIndex] = offset;
				}

				// Reset strip size
				stripBytes = 0;
			}
		}

		/// <summary>
		/// Skip rows
		/// </summary>
		/// <param name="count">Rows to skip</param>
		@Override
		public void skipRows(int count)
		{
			// Skipped rows add no bytes but count towards the strip boundary, which is checked
			// once for the whole jump.
			rowIndex += count;

			if (rowIndex % rowsPerStrip == 0 || rowIndex == totalRows)
			{
				// Update strip size
				stripByteCounts[(int)stripIndex++] = stripBytes;

				// Create new strip
				if (stripIndex < stripOffsets.length)
				{
					stripOffsets[(int)stripIndex] = offset;
				}

				// Reset strip size
				stripBytes = 0;
			}
		}
	}
}
