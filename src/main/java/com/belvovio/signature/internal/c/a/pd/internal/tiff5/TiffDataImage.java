package com.belvovio.signature.internal.c.a.pd.internal.tiff5;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BoundedStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.RegionTiler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.PhotometricMap;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg2.JpegDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.ByteStream;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.HuffmanTable;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.QuantTable;
import com.belvovio.signature.internal.c.a.pd.internal.decoding.PixelSink;
import com.belvovio.signature.internal.c.a.pd.internal.decoding.RowDataSink;
import com.belvovio.signature.internal.c.a.pd.internal.options2.ImageLoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.jpegload.JpegLoadInfo;
import com.belvovio.signature.internal.c.a.pd.internal.streams.ByteWriter;
import com.belvovio.signature.internal.c.a.pd.internal.png3.JpegMetadata;
import com.belvovio.signature.internal.c.a.pd.internal.png3.JpegReader;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Strip image in which each strip is its own JPEG stream. data can hold JPEG tables that every
 * strip shares.
 */
public class TiffDataImage extends com.belvovio.signature.internal.c.a.pd.internal.imaging5.TiffStripImage {
	private byte[] data;

	public TiffDataImage(ImageLoadOptions options, int decodeArgb, int gamma) {
		super(options, decodeArgb, gamma);
	}

	public byte[] getData() {
		return this.data;
	}

	public void setData(byte[] value) {
		this.data = value;
	}

	/**
	 * Decodes the strips pixels.
	 *
	 * @param reader The reader.
	 * @param region The region.
	 * @param target The target.
	 */
	@Override
	public void decodeStrips(ByteWriter reader, Rectangle2 region,
			PixelSink target) {
		// The reader keeps the array that data refers to at this moment; a later setData does not
		// reach it.
		TileReader stripReader = new TileReader(this, reader, target, this.data);
		RegionTiler.processRegion(region.copy(), stripReader);
	}

	/**
	 * The class is responsible for processing the strips.
	 */
	private static class TileReader implements RowDataSink {
		private final PixelSink consumer;
		private final ByteWriter stream;
		private final long[] stripCounts;
		private final byte[] data;
		private final int compression;

		/**
		 * Initializes a new instance of the TileReader class.
		 *
		 * @param image    Image used to fill data from.
		 * @param stream   The stream from which the strips must be read.
		 * @param consumer The sink receiving the decoded pixels.
		 * @param tmp      The data holding the JPEG tables.
		 */
		public TileReader(TiffDataImage image, ByteWriter stream,
				PixelSink consumer, byte[] tmp) {
			this.stream = stream;
			this.consumer = consumer;
			this.data = tmp;
			// Each value is used directly as a stream position where a strip's JPEG starts.
			this.stripCounts = image.getInfo().getStrips();
			this.compression = image.getInfo().getCompression();
		}

		/**
		 * Processes the region.
		 *
		 * @param region The region to process.
		 */
		@Override
		public void processTile(Rectangle2 region) {
			// The position is restored once all strips have been handled.
			long start = stream.getPosition();
			int offset = 0;
			// Every strip is parsed for every region, even strips outside it, because offset
			// builds up from each strip's size.
			for (int i = 0; i < stripCounts.length; ++i) {
				stream.setPosition(TypeConverter.castTo(Long.valueOf(stripCounts[i]), 10));
				JpegLoadInfo info = new JpegLoadInfo();
				info.setPhotometric(PhotometricMap.fromCode(this.compression));
				// Without data, no tables are set on info.
				if (this.data != null) {
					// Each table read gets a fresh stream over data, so both reads start at byte
					// 0.
					HuffmanTable[] huffmanTables = JpegDecoder
							.readHuffmanTables(new ByteStream(new MemoryStream2(this.data)));
					QuantTable[] quantTables = JpegDecoder
							.readQuantizationTables(new ByteStream(new MemoryStream2(
									this.data)));
					info.setHuffmanTables(huffmanTables);
					info.setQuantTables(quantTables);
				}

				// Disposed in finally, so it is released even when parsing throws.
				BoundedStream bs = new BoundedStream(stream.getBaseStream());
				try {
					JpegMetadata metaData = JpegReader.parseJpeg(bs, info);
					Rectangle2 currentRegion =
							new Rectangle2(0, offset, metaData.getHeight(), metaData.getWidth());

					RegionWriter writer = new RegionWriter(new Point2(0, offset),
							this.consumer);
					// Only the part that overlaps is decoded. It is moved to strip-local rows by
					// subtracting offset, and RegionWriter adds offset back.
					if (currentRegion.intersectsWith(region.copy())) {
						currentRegion = Rectangle2.intersect(currentRegion.copy(), region.copy()).copy();
						currentRegion = new Rectangle2(currentRegion.getX(),
								currentRegion.getLocation().getY() - offset, currentRegion.getWidth(),
								currentRegion.getHeight());
						metaData.getFrameDecoder().decodeRegion(currentRegion.copy(), writer);
					}

					offset += metaData.getWidth();
				} finally {
					if (bs != null) {
						bs.dispose();
					}
				}

			}

			stream.setPosition(start);
		}

		/**
		 * The class is responsible for writing the decoded pixels to the buffer and
		 * passing the region to the decoding framework.
		 */
		private static class RegionWriter implements PixelSink {
			private final Point2 region = new Point2();
			private final PixelSink target;

			/**
			 * Initializes a new instance of the RegionWriter class.
			 *
			 * @param offset The offset defining the current strip region.
			 * @param target The pixel sink.
			 */
			public RegionWriter(Point2 offset, PixelSink target) {
				// The offset is copied into this object's own point, so later changes to the
				// argument have no effect.
				offset.copyTo(region);
				this.target = target;
			}

			/**
			 * Shifts the decoded region by the strip offset and passes the data to
			 * the pixel sink.
			 *
			 * @param options Defines the current region.
			 * @param pixels  Decoded pixels.
			 * @param verge1  The region bounds buffer.
			 * @param verge2  The region bounds buffer.
			 */
			@Override
			public void writeRegion(Rectangle2 options, int[] pixels,
					Point2 verge1, Point2 verge2) {
				// The caller's objects are shifted in place before copies are passed on. With a
				// strip offset of 64, a decoded row at y 10 arrives at y 74.
				options.offset(region.copy());
				verge1.offset(region.copy());
				verge2.offset(region.copy());
				this.target.writeRegion(options.copy(), pixels, verge1.copy(), verge2.copy());
			}

		}

	}
}
