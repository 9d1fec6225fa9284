/*
 * Decodes a requested region of the decoder context's scan in bands of block rows and writes the
 * resulting pixels to an output sink. render registers two handlers on the context's event lists:
 * storeBlock copies each decoded band into per-component tile buffers and grows pendingRect, and
 * onRowComplete flushes the buffers through per-component processing and convertTiles once a
 * buffer set is full or the region ends. convertTiles interleaves component bytes into pixels,
 * optionally converts colours, and writes them out. The fields tileIndex, firstRow, tilesPerRow,
 * regionRows and pendingRect are shared between render and the handlers, so render sets them
 * before any event fires. On OutOfMemoryError the pass size and then the buffer size shrink and
 * decoding is retried; when nothing smaller is left, an LzwException is thrown.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg2;

import com.belvovio.signature.internal.c.a.a.g.colorconv.ColorConverter;
import com.belvovio.signature.internal.c.a.a.g.colorconv.IccColorConverter;
import com.belvovio.signature.internal.c.a.a.g.colorconv.PixelConverterFactory;
import com.belvovio.signature.internal.c.a.a.g.colorconv.YcckToCmyk;
import com.belvovio.signature.internal.jpeg.encoder.ProgressiveJpegDecoder;
import com.belvovio.signature.internal.codec.LineReader;
import com.belvovio.signature.internal.codec.MaskReader;
import com.belvovio.signature.internal.shaded.graphics.core.engine.errors.ArgumentNullException2;
import com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions.LzwException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorProfiles;
import com.belvovio.signature.internal.c.a.a.g.imaging.Point2;
import com.belvovio.signature.internal.shaded.graphics.core.engine.imaging.RasterInfo;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;
import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.CodecLimits;
import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.IntMath;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Represents a type responsible for decoding the input stream sequence region by region.
 */
class TileRenderer implements LineReader
{
	/**
	 * Holds the decoder context instance.
	 */
	private final ProgressiveJpegDecoder context;

	/**
	 * Holds the current rectangle being decoded.
	 */
	private ColorModel3 pendingRect;

	/**
	 * Holds the output sink to write decoded pixels to.
	 */
	private final MaskReader output;

	/**
	 * Holds the color space represented by the output sink.
	 */
	private final RasterInfo colorSpace;

	/**
	 * Holds the value indicating whether to convert colors used by the input data to the colors used by the output sink.
	 */
	private final boolean convertColors;

	/**
	 * Holds the decoder settings applied to this instance.
	 */
	private final JpegImage2 settings;

	/**
	 * Holds the building blocks used to reconstruct the image.
	 */
	private byte[][] tileBuffers;

	/**
	 * Holds the index of the first row in the currently decoded tile.
	 */
	private int tileIndex;

	/**
	 * Holds the first row provided by the complete event.
	 */
	private int firstRow;

	/**
	 * Holds the last row expected by the complete event.
	 */
	private int lastRow;

	/**
	 * Holds the number of block rows covering the rendered region.
	 */
	private int regionRows;

	/**
	 * Holds the number of block wide sets.
	 */
	private int tilesPerRow;

	/**
	 * Creates the tile renderer instance.
	 */
	public TileRenderer(ProgressiveJpegDecoder context, MaskReader output, RasterInfo colorSpace, JpegImage2 settings)
	{
		tileIndex = 0;
		// One slot per frame component, with capacity CodecLimits.maxIterations; render allocates
		// only the first getComponents().length slots.
		tileBuffers = new byte[CodecLimits.maxIterations][];
		tilesPerRow = 1;
		lastRow = 0;
		firstRow = 0;
		pendingRect = new ColorModel3();
		this.context = context;
		this.output = output;
		this.settings = settings;
		RasterInfo target = colorSpace;
		// With no explicit target, the decoder's own header info becomes the target, and
		// convertColors stays false.
		if ((target == null))
		{
			target = this.context.getHeaderInfo();
		}
		this.colorSpace = target;
		// Conversion is needed only when a target was passed and its color type differs from the
		// header's color type.
		this.convertColors = colorSpace != null && this.context.getHeaderInfo().getPixelFormat().getColorType() != colorSpace.getPixelFormat().getColorType();
	}

	/**
	 * Decodes the containing series of scans.
	 *
	 * @param region     The region being decoded.
	 */
	@Override
	public void render(ColorModel3 region)
	{
		// Rewinding makes every render start from the beginning of the source, which decodeScan
		// then reads.
		context.getScanState().getSource().rewind();
		try
		{
			// De-interleaved rectangle to decode
			ColorModel3 workRegion = new ColorModel3(region.getX(), region.getY(), region.getWidth(), region.getHeight());

			// Will set proper work size and region
			context.decodeScan(context.getScanState().getSource(), workRegion.duplicate(), -1, -1, -1, false);

			context.updateScanLayout();

			// Clips the region to the frame rectangle (getScanCount wide and getResolution high,
			// each passed through TypeUtils.convertToInt with 8) and copies the result back, so
			// the caller's region object is changed.
			ColorModel3.intersect(new ColorModel3(0, 0
					, TypeUtils.convertToInt(Integer.valueOf(context.getScanState().getFrame().getScanCount()), 8)
					, TypeUtils.convertToInt(Integer.valueOf(context.getScanState().getFrame().getResolution()), 8)), region.duplicate())
					.copyTo(region);

			// First block row covered by the region.
			int firstRow = region.getLocation().getY() / (context.getScanState().getFrame().getSamplesPerLine() * 8);
			// lastRow is the number of bands in the whole frame, with a band being
			// getSamplesPerLine() * 8 pixel rows; for example, a height of 100 with samplesPerLine
			// 2 gives ceilDiv(100, 16) = 7, and decodeRegion receives 6 as the last index.
			this.lastRow = IntMath.ceilDiv(TypeUtils.convertToInt(Integer.valueOf(context.getScanState().getFrame().getResolution()), 8)
					, context.getScanState().getFrame().getSamplesPerLine() * 8);

			// Counts the bands from firstRow through the band holding the region's bottom edge;
			// for example, y = 20, height = 40 and 16-row bands give firstRow 1 and ceilDiv(60,
			// 16) - 1 = 3 bands.
			int tilesPerColumn = IntMath.ceilDiv(region.getLocation().getY() + region.getHeight(), context.getScanState().getFrame().getSamplesPerLine() * 8) - firstRow;
			this.regionRows = tilesPerColumn;
			boolean completed = false;
			// At first one buffer set holds every band of the region; each memory failure halves
			// this value.
			this.tilesPerRow = tilesPerColumn;

			// Row stride of each tile buffer, so storeBlock's slices and convertTiles' y * width +
			// x indexing use the same layout.
			int width = IntMath.alignUp(TypeUtils.convertToInt(Integer.valueOf(context.getScanState().getFrame().getScanCount()), 8)
					, 8 * context.getScanState().getFrame().getWidth());
			int mcuHeightPixels = 8 * context.getScanState().getFrame().getSamplesPerLine();

			while (!completed)
			{
				this.tileIndex = 0;
				try
				{
					// Each buffer holds tilesPerRow bands of mcuHeightPixels rows at that stride,
					// and this allocation is where an OutOfMemoryError handled by the outer catch
					// can arise.
					for (int i = 0; i < context.getScanState().getFrame().getComponents().length; i++)
					{
						(this.tileBuffers[i]) = new byte[this.tilesPerRow * width * mcuHeightPixels];
					}

					// Largest number of rows per pass that divides the tile height
					int remaining = tilesPerColumn;
					int maxRowsPerPass;
					// Walks down from remaining to the largest value that divides tilesPerRow; for
					// example, tilesPerRow 2 and remaining 5 give 2, so passes cover 2, 2 and 1
					// bands.
					for (maxRowsPerPass = remaining; this.tilesPerRow % maxRowsPerPass != 0; maxRowsPerPass--)
					{
					}

					// The field copy lets the handlers turn absolute band numbers into 1-based
					// positions inside the region.
					this.firstRow = firstRow;
					int startRow = firstRow;
					// endRow is inclusive, so a pass covers maxRowsPerPass bands or, at the end,
					// whatever is left.
					int endRow = startRow + (remaining > maxRowsPerPass ? maxRowsPerPass : remaining) - 1;

					boolean done = false;

					TypedHandler blockHandler = new TypedHandler<ProgressiveJpegDecoder.DecodedRows>()
					{
						@Override
						public void handle(Object sender, ProgressiveJpegDecoder.DecodedRows e)
						{
							TileRenderer.this.storeBlock(sender, e);
						}
					};

					TypedHandler rowHandler = new TypedHandler<ProgressiveJpegDecoder.ScanRange>()
					{
						@Override
						public void handle(Object sender, ProgressiveJpegDecoder.ScanRange e)
						{
							TileRenderer.this.onRowComplete(sender, e);
						}
					};
					while (!done)
					{
						try
						{
							// Handlers are added at the start of each attempt and removed in the
							// finally block, so retries never stack duplicates on the context's
							// lists.
							context.blockEvents.add(blockHandler);
							context.completeEvents.add(rowHandler);

							do
							{
								// During this call the context raises blockEvents, handled by
								// storeBlock, and completeEvents, handled by onRowComplete, for
								// bands startRow to endRow.
								context.decodeRegion(startRow, endRow, this.lastRow - 1, region.duplicate());
								remaining -= remaining > maxRowsPerPass ? maxRowsPerPass : remaining;
								startRow = endRow + 1;
								endRow = startRow + (remaining > maxRowsPerPass ? maxRowsPerPass : remaining) - 1;
							} while (remaining != 0);

							done = true;
						}
						catch (OutOfMemoryError e)
						{
							// An inner retry restarts from the first band with the next smaller
							// divisor; once the pass is already one band, the error is rethrown so
							// the outer catch halves tilesPerRow.
							if (maxRowsPerPass == 1)
							{
								throw e;
							}
							remaining = tilesPerColumn;
							maxRowsPerPass--;
							// Keeps the pass size at least 1, so the divisor loop below never
							// takes a modulo by zero.
							maxRowsPerPass = MathHelper.max(1, maxRowsPerPass);
							while (this.tilesPerRow % maxRowsPerPass != 0)
							{
								maxRowsPerPass--;
							}
							startRow = firstRow;
							endRow = startRow + (remaining > maxRowsPerPass ? maxRowsPerPass : remaining) - 1;
						}
						finally
						{
							context.blockEvents.remove(blockHandler);
							context.completeEvents.remove(rowHandler);
						}
					}

					// Only reached after every pass of the current buffer size has finished.
					completed = true;
				}
				catch (OutOfMemoryError e)
				{
					// short on memory -> reduce buffer scaleFactor
					if (this.tilesPerRow == 1)
					{
						// With one band per buffer set nothing smaller can be tried, so the error
						// reaches the outermost catch and is wrapped there.
						throw e;
					}

					// Halving takes 5 to 2 and then to 1; the buffers are dropped so the next loop
					// can allocate smaller ones.
					this.tilesPerRow >>= 1;

					for (int i = 0; i < context.getScanState().getFrame().getComponents().length; i++)
					{
						(this.tileBuffers[i]) = null;
					}
				}
			}
		}
		catch (OutOfMemoryError e)
		{
			throw new LzwException("Cannot allocate image in memory. Image size exceeds memory size", e);
		}
	}

	/**
	 * Performs block processing for each tile.
	 */
	private void storeBlock(Object sender, ProgressiveJpegDecoder.DecodedRows e)
	{
		// Turns the band number the event reports through getComponent into a 1-based position in
		// the region; for example, band 3 with firstRow 1 gives 3.
		this.tileIndex = e.getComponent() - this.firstRow + 1;
		if (e.getData() == null)
		{
			throw new ArgumentNullException2("e.ImageData");
		}

		// An empty data array is ignored and leaves pendingRect unchanged.
		if (e.getData().length == 0)
		{
			return;
		}

		// Find out the number of components in this block
		int count = 0;
		// Only non-null entries are counted, and the copy loop then uses entries 0 to count-1 as
		// components in frame order.
		for (byte[] block : e.getData())
		{
			if (block != null)
			{
				count++;
			}
		}

		int len = e.getData()[0].length;
		// Position of this band within its buffer set; a value of 1 marks the first band of a set.
		int tileIndexFinal = this.tileIndex % this.tilesPerRow;

		for (int i = 0; i < count; i++)
		{
			FrameComponent component = context.getScanState().getFrame().getComponents()[i];
			// Each component's slice is len scaled by samplingFactor / samplesPerLine, placed at
			// slot (tileIndex - 1) % tilesPerRow; for example, len 1024, factor 1 and
			// samplesPerLine 2 give 512 bytes, and the second slot starts at 512.
			int start = (this.tilesPerRow == 1 ? 0 : (this.tileIndex - 1) % this.tilesPerRow) * len * (component.getSamplingFactor() & 255) / context.getScanState().getFrame().getSamplesPerLine();
			int size = len * (component.getSamplingFactor() & 255) / context.getScanState().getFrame().getSamplesPerLine();
			ArrayCopier.copy(e.getData()[i], 0, this.tileBuffers[i], start, size);
		}

		ColorModel3 region = e.getRegion();

		// The explicit tilesPerRow == 1 test is needed because any index % 1 is 0, never 1;
		// otherwise the rectangle grows only when the band reaches below its current bottom.
		if (tileIndexFinal == 1 || this.tilesPerRow == 1)
		{
			//first pass on this tile
			this.pendingRect
					= new ColorModel3(region.getX(), region.getY(), region.getWidth()
					, region.getHeight());
		}
		else if (this.pendingRect.getBottom() < region.getBottom())
		{
			//otherwise update cumulative info
			this.pendingRect.setHeight(this.pendingRect.getHeight() + region.getHeight());
		}
	}

	/**
	 * Performs block converting for tile row and raises RowComplete event.
	 */
	private void onRowComplete(Object sender, ProgressiveJpegDecoder.ScanRange e)
	{
		// Flushes when the buffer set is full or the region's last band arrives; for example,
		// regionRows 5 and tilesPerRow 2 flush after bands 2, 4 and 5.
		this.tileIndex = e.getEndRow() - this.firstRow + 1;
		if (this.tileIndex % this.tilesPerRow == 0 || this.tileIndex == this.regionRows)
		{
			// The one-element holder lets per-component processing replace the buffer array, which
			// is then read back into tileBuffers.
			byte[][][] out = new byte[][][]{this.tileBuffers};
			distributeTiles(out);
			convertTiles(out, this.pendingRect.duplicate());
			this.tileBuffers = out[0];
		}
	}

	/**
	 * Applies the per-component processing to the tile buffers.
	 */
	private void distributeTiles(byte[][][] tiles)
	{
		for (FrameComponent info : context.getScanState().getFrame().getComponents())
		{
			// Every frame component's processor receives the whole holder, in frame component
			// order.
			context.getColorConverter().forComponent(info).apply(tiles);
		}
	}

	/**
	 * Converts current block tiles to pixels.
	 *
	 * @param tiles  Holder of the per-component tile buffers.
	 * @param region The region covered by the tiles.
	 */
	private void convertTiles(byte[][][] tiles, ColorModel3 region)
	{
		FrameHeader info = context.getScanState().getFrame();

		int compLen = info.getScanCount();
		int width = IntMath.alignUp(compLen, 8 * info.getWidth());
		int components = info.getComponents().length;
		// Output is pixel-interleaved with one byte per component; rows are counted from 0 within
		// the buffer, while columns run from the region's left edge to its right edge.
		byte[] result = new byte[region.getHeight() * region.getWidth() * components];

		int resultPos = 0;
		int h = region.getBottom() - region.getTop();
		int w = region.getRight();

		for (int y = 0; y < h; ++y)
		{
			for (int x = region.getLeft(); x < w; ++x)
			{
				for (int component = 0; component < components; component++)
				{
					result[resultPos++] = tiles[0][component][y * width + x];
				}
			}
		}

		if (this.convertColors)
		{
			ColorModel2 sc = context.getHeaderInfo().getPixelFormat();
			ColorModel2 dc = sc;
			// Color type 5 is inverted byte by byte, converted by YcckToCmyk, and then passed
			// through ICC profiles to 3 bytes per pixel; for example, 10 pixels of 40 bytes become
			// 30 bytes.
			if (sc.getColorType() == 5)
			{
				{
					for (int i = 0; i < result.length; i++)
					{
						result[i] = (byte) (255 - (result[i] & 0xFF));
					}
				}

				byte[] rightResult = new byte[result.length];
				new YcckToCmyk(
						region.getWidth()
						, region.getHeight()
						, region.getWidth() * ColorModel2.createYcck().getChannelCount()
						, sc
						, region.duplicate()
						, ColorModel2.createCmyk()
						, region.getWidth() * ColorModel2.createCmyk().getChannelCount())
						.convert(region.duplicate(), result, 0, rightResult, 0);

				byte[] rgbOutData = new byte[result.length / 4 * 3];

				// The source profile is the settings' preview stream when present and not
				// progressive, otherwise the SWOP profile; the output profile likewise chooses
				// between the thumbnail stream and sRGB.
				ColorSpace2 scCs
						= this.settings.getPreview() != null && !this.settings.isProgressive()
						? this.settings.getPreview().getStream()
						: ColorProfiles.getSwopProfile().getStream();

				ColorSpace2 outCS
						= this.settings.getThumbnail() != null && !this.settings.isProgressive()
						? this.settings.getThumbnail().getStream()
						: ColorProfiles.getSrgbProfile().getStream();

				new IccColorConverter(
						region.getWidth()
						, region.getHeight()
						, region.getWidth() * ColorModel2.createCmyk().getChannelCount()
						, sc
						, region.duplicate()
						, ColorModel2.createRgb24Bpp()
						, region.getWidth() * ColorModel2.createRgb24Bpp().getChannelCount()
						, new SubStream(scCs)
						, new SubStream(outCS))
						.convertRow(
								region.duplicate()
								, rightResult
								, 0
								, rgbOutData
								, 0);

				result = rgbOutData;
				// After either branch the data has 3 bytes per pixel, so the final converter
				// treats its input as ordered 24-bit RGB.
				dc = ColorModel2.createRgb24BppOrdered();
			}
			else if (sc.getColorType() == 4)
			{
				{
					// Color type 4 skips the YCCK step, and its inverted bytes go straight into
					// the ICC conversion.
					for (int i = 0; i < result.length; i++)
					{
						result[i] = (byte) (255 - (result[i] & 0xFF));
					}
				}

				ColorSpace2 scCs
						= this.settings.getPreview() != null && !this.settings.isProgressive()
						? this.settings.getPreview().getStream()
						: ColorProfiles.getSwopProfile().getStream();

				ColorSpace2 outCS
						= this.settings.getThumbnail() != null && !this.settings.isProgressive()
						? this.settings.getThumbnail().getStream()
						: ColorProfiles.getSrgbProfile().getStream();

				byte[] rightResult = new byte[result.length / 4 * 3];

				new IccColorConverter(
						region.getWidth()
						, region.getHeight()
						, region.getWidth() * ColorModel2.createCmyk().getChannelCount()
						, sc
						, region.duplicate()
						, ColorModel2.createRgb24Bpp()
						, region.getWidth() * ColorModel2.createRgb24Bpp().getChannelCount()
						, new SubStream(scCs)
						, new SubStream(outCS))
						.convertRow(
								region.duplicate()
								, result
								, 0
								, rightResult
								, 0);

				result = rightResult;
				dc = ColorModel2.createRgb24BppOrdered();
			}

			// Maps from dc to the sink's pixel format and palette; the source stride is precision
			// / 8 * channels * width, for example 8-bit, 3 channels and width 100 give 300.
			ColorConverter convertor = PixelConverterFactory.create(
					region.getWidth()
					, region.getHeight()
					, (info.getPrecision() & 255) / 8 * dc.getChannelCount() * region.getWidth()
					, null
					, dc
					, region
					, colorSpace.getPalette()
					, colorSpace.getPixelFormat()
					, colorSpace.getPixelFormat().getChannelCount() * region.getWidth()
					, 0
					, null
					, null
					, 0
			);

			// Scales the buffer by the channel ratio; for example, 300 RGB bytes going to a
			// 4-channel target need 400 bytes.
			byte[] converted = new byte[colorSpace.getPixelFormat().getChannelCount() * result.length / dc.getChannelCount()];

			convertor.convert(region.duplicate(), result, 0, converted, 0);

			// The last argument is the region's right-bottom corner, with w holding
			// region.getRight().
			output.writeBytes(region.duplicate(), converted, region.getLocation(), new Point2(w, region.getBottom()));
		}
		else
		{
			// Without conversion, the interleaved component bytes go to the sink unchanged.
			output.writeBytes(region.duplicate(), result, region.getLocation(), new Point2(w, region.getBottom()));
		}
	}
}
