package com.belvovio.signature.internal.c.a.pd.internal.tiff5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DecodeResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.RegionTiler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ArrayUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging5.Predictor;
import com.belvovio.signature.internal.c.a.pd.internal.layout20.OffsetTable;
import com.belvovio.signature.internal.c.a.pd.internal.layout20.RowDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.decoding.PixelSink;
import com.belvovio.signature.internal.c.a.pd.internal.decoding.RowDataSink;
import com.belvovio.signature.internal.c.a.pd.internal.options2.ImageLoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.streams.ByteWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FrameworkException2;

import java.awt.Color;

public class TiffTiledImage extends com.belvovio.signature.internal.c.a.pd.internal.imaging5.TiffStripImage {
	/**
	 * Static, so the limit is shared by all instances and threads. A value of 0 or less turns the
	 * size check off.
	 */
	private static int maxImageSize = 0;

	private final DecodeOptions fillColor;

	/**
	 * Initializes a new instance of the TiffTiledImage class.
	 *
	 * @param fillColor  The fill color.
	 */
	public TiffTiledImage(ImageLoadOptions options, int decodeArgb, int gamma, DecodeOptions fillColor) {
		super(options, decodeArgb, gamma);
		this.fillColor = fillColor;
	}

	/**
	 * Gets or sets the maximum region size in pixels that can be processed by decoder.
	 *
	 * @return the maximum image size.
	 */
	public static int getMaxImageSize() {
		return maxImageSize;
	}

	public static void setMaxImageSize(int value) {
		maxImageSize = value;
	}

	/**
	 * Decodes the strips pixels.
	 *
	 * @param reader The reader.
	 * @param region The region.
	 * @param target The target.
	 */
	@Override
	public void decodeStrips(ByteWriter reader, Rectangle2 region, PixelSink target) {
		// The full region is passed so the reader records its left and right edges before tiling
		// starts.
		TileReader tileReader = new TileReader(this, reader, target, region.copy());
		RegionTiler.processRegion(region.copy(), tileReader);
	}

	/**
	 * The class is responsible for processing the strips.
	 */
	static class TileReader implements RowDataSink {
		private final ByteWriter stream;
		// Strip offsets information to move to the specified stripe:
		private final long[] stripOffsets;
		private final PixelSink consumer;
		private final OffsetTable stripLayout;
		private final int bytesPerRow;
		private final RowDecoder rowDecoder;
		private final DecodeOptions fill;
		// pre-calculated ARGB color to fill missing regions.
		private int fillValue = Color.WHITE.getRGB();
		private final int rowsPerStrip;
		private final int bitsPerPixel;
		// right edge of the region the reader was created for
		private final int tileRow;
		// left edge of the region the reader was created for
		private final int height;
		private final int lastByte; // the last byte of a full row
		// rows before this one are filled instead of decoded
		private int fillUntil;
		// top row of the previously processed region
		private int lastRow;

		/**
		 * Initializes a new instance of the TileReader class.
		 *
		 * @param tiled    Image used to fill data from.
		 * @param stream   The stream from which the strips must be read.
		 * @param consumer The sink receiving the decoded pixels.
		 * @param region   The region.
		 */
		public TileReader(TiffTiledImage tiled, ByteWriter stream, PixelSink consumer,
				Rectangle2 region) {
			this.height = region.getLeft();
			this.tileRow = region.getRight();
			this.consumer = consumer;
			this.stream = stream;
			this.stripOffsets = tiled.getInfo().getStrips();
			this.stripLayout = new OffsetTable(tiled.getTileWidth(),
					stripOffsets.length, tiled.getTileHeight());
			int[][] predictorEncodings = Predictor.buildOffsets(tiled.getInfo());
			this.rowDecoder =
					tiled.createRowDecoder(tiled.getInfo(), predictorEncodings,
							region.copy());
			// Holds the image width in pixels, which the byte arithmetic below uses as the pixel
			// count of a row.
			this.rowsPerStrip = tiled.getInfo().getImageWidth();
			this.bitsPerPixel = tiled.getBitsPerSample();
			// Row size rounded up to whole bytes: width 10 at 3 bits gives 30 bits, so 4 bytes.
			this.bytesPerRow = (rowsPerStrip * tiled.getBitsPerSample() + 7) / 8;
			this.fill = tiled.fillColor;
			// Index of the byte that holds a row's last bit: (10 * 3 - 1) / 8 = 3.
			this.lastByte = (rowsPerStrip * tiled.getBitsPerSample() - 1) / 8;
			// The fill colour replaces white only when a nonzero fill mode is set.
			if (fill != null && fill.getFillMode() != 0) {
				fillValue = fill.getFillArgb();
			}
		}

		/**
		 * Optimized to only load the number of bytes necessary based on the left and
		 * right values. Several rows are read at once only if the left offset is
		 * aligned to the start of a row and the right offset is at the end of a full
		 * row; otherwise the data is read one row at a time.
		 *
		 * @param region the region for the pixel data currently being processed.
		 */
		@Override
		public void processTile(Rectangle2 region) {
			int w = region.getWidth();
			int left = region.getLeft();
			int h = region.getHeight();
			int right = region.getRight();
			int top = region.getTop();
			int bottom = region.getBottom();
			int requiredSize = w * h;
			// The limit is checked before the pixel buffer is allocated.
			if (TiffTiledImage.maxImageSize > 0 && requiredSize > TiffTiledImage.maxImageSize) {
				// The region exceeds the configured maximum size.
				throw new FrameworkException2();
			}

			int count = 0;
			int[] decoded = ArrayUtil.allocate(requiredSize);
			// rowDecoder is asked for pixels first only when this region starts on the same top
			// row as the previous one. count is the number of pixels it supplied.
			if (lastRow == top) {
				int[] dataOffset = {0};
				this.rowDecoder.decodeRow(decoded, dataOffset);
				count = dataOffset[0];
			}
			if (count < requiredSize) {
				// Example: bitsPerPixel 16, left 4, count 0 and right 12 give fromByte 8, toByte
				// 23 and byteWidth 16.
				int fromByte =
						(bitsPerPixel * (left + count)) / 8;
				int toByte =
						(bitsPerPixel * right - 1) / 8;
				int byteWidth = toByte - fromByte + 1;
				int offset = 0;
				// For top 0 the first strip is used without a lookup.
				if (top > 0) {
					offset = stripLayout.findIndex(top);
				}
				int i = top;
				while (count < requiredSize && i < bottom) {
					// Moves to the next strip at its first row, but only for regions ending at the
					// reader's right edge.
					if (i == stripLayout.getOffset(offset + 1) && this.tileRow == right) {
						offset++;
					}

					// Rows of a strip that failed earlier are filled, not read again. i is then
					// recomputed from the number of pixels done.
					if (i < fillUntil) {
						int[] dataIndex = {count};
						fillRows(decoded, top, w, dataIndex);
						count = dataIndex[0];
						// With w 100 and count 250, i becomes top + 2.
						i = top + (count / w);
						continue;
					}

					// seekRow is called only when the region starts at the reader's left edge.
					if (left == this.height) {
						rowDecoder.seekRow(left, i);
					}

					// Example: strip offset 1000, row 5 of a strip that starts at row 4,
					// bytesPerRow 30 and fromByte 0 give byte 1030. The strip offset is treated as
					// unsigned 32-bit.
					long startOffset =
							(stripOffsets[offset] & 0xFFFFFFFFL) +
									(i - stripLayout.getOffset(offset)) * this.bytesPerRow +
									fromByte;

					// if the byte boundary aligns with the edge, multiple rows can be read
					int rowCount = 1;
					// Several rows are read in one pass only when the span covers whole rows. The
					// count is capped by the rows left in the strip and by the region height.
					if (fromByte == 0 && toByte == lastByte) {
						int maxRows = stripLayout.getOffset(offset + 1) - i;
						rowCount = MathHelper.min(maxRows, bottom - i);
					}

					int remaining = i + rowCount - top;
					// Pixel count the buffer must reach, counted from top, once these rows are
					// done.
					long rowEnd = remaining * w;
					ImageRenderer renderer =
							new ImageRenderer(this.stream.getBaseStream(), startOffset,
									rowCount * byteWidth);
					DecodeResult idd;
					while (true) {
						// pull decoded segments until the rows are complete
						idd = renderer.nextSegment().getResult();
						// Without a fill mode a decode error throws. With one, the rest of the
						// current strip is marked for filling and filled.
						if (idd.errorCode != 0) {
							if (fill == null || fill.getFillMode() == 0) {
								throw new InvalidOperationException2(
										StringHelper.concat(new String[]{
												"TiffImageException: Failed to decode the image strip ",
												IntParser.toText(offset), ". Details: ",
												idd.errorMessage}));
							}

							fillUntil = stripLayout.getOffset(offset + 1);
							int[] dataOffset = {count};

							fillRows(decoded, top, w, dataOffset);
							count = dataOffset[0];
						} else {
							int[] dataOffset = {count};
							rowDecoder.decodeBytes(idd.data, idd.length,
									decoded, dataOffset);
							count = dataOffset[0];
							// Segments are pulled until the rows of this pass are complete.
							if (count < rowEnd) {
								// continue pulling streams until the region is formed
								continue;
							}
						}
						i += rowCount;
						break;
					}
				}
			}

			// Stored for the next call, which asks rowDecoder first only when that call starts on
			// this row.
			this.lastRow = top;
			this.consumer.writeRegion(region.copy(), decoded, region.getLocation().copy(),
					new Point2(right, bottom));
		}

		// Fills the rows up to fillUntil with the fill color.
		private void fillRows(int[] decoded, int top, int w, int[] offset) {
			// Example: w 50, fillUntil 12 and top 10 fill up to index 100. The end is clamped to
			// the buffer length, and nothing is written if offset is already past it.
			int fillTo = w * (this.fillUntil - top);
			for (int k = 0, n = MathHelper.min(decoded.length - offset[0],
					fillTo - offset[0]); k < n; k++) {
				decoded[offset[0]++] = fillValue;
			}
		}
	}
}
