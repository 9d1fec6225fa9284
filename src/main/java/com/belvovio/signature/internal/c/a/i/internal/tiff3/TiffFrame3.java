/*
 * Represents one TIFF frame whose pixels come from a delegate source, and writes a frame as a TIFF
 * directory followed by strip data. writeFrame prepares the options with placeholder strip tags
 * and sizes a TiffDirectory to find where strip data begins. It then streams the image's pixels
 * through PixelLoader into StripWriter, puts the real strip offsets, byte counts and rows per
 * strip back into the directory, and writes the directory at the reserved offset. Width, height,
 * options and tags are stored on the frame; copyFrame either shares the source's delegate or
 * streams pixels into the new frame.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiff3;

import com.belvovio.signature.internal.lib.imaging.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.imaging.cache.CachedImage;
import com.belvovio.signature.internal.imaging.cache.FrameLink;
import com.belvovio.signature.internal.imaging.cache.IndexRemapper;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.lib.imaging.core.internal.cache.RasterImage2;
import com.belvovio.signature.internal.imaging.cache.RasterImageProxy;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.lib.imaging.core.internal.errors.ImageLoadException;
import com.belvovio.signature.internal.c.a.i.internal.exif.ExifMetadata;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.lib.imaging.core.internal.loading.ByteSink;
import com.belvovio.signature.internal.lib.imaging.core.internal.loading.FrameSourceApi;
import com.belvovio.signature.internal.lib.imaging.core.internal.loading.ImageSink;
import com.belvovio.signature.internal.c.a.i.internal.options.TiffOptions2;
import com.belvovio.signature.internal.tiff.tagvalues.SignedShortArrayValue;
import com.belvovio.signature.internal.tiff.tagvalues.UnsignedShortArrayValue;
import com.belvovio.signature.internal.tiffio.BinaryStream;
import com.belvovio.signature.internal.tiffio.TiffDirectoryReader;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Width and height are stored fields, not read from the delegate, so they change only through the
 * constructors and resizeCache.
 */
public final class TiffFrame3 extends CachedImage {

    /**
     * Set to null on disposal; getOptions and getDepth call checkNotDisposed before reading it.
     */
    private TiffOptions2 options;
    private int height;
	private int width;
	/**
	 * EXIF metadata whose secondary and tertiary items writeFrame passes to the directory; when it
	 * is null, writeFrame passes null for both.
	 */
	private ExifMetadata tags;

    /**
     * Sink that receives streamed pixels and hands them to a codec built from the options, which
     * emits bytes into its StripWriter; writeFrame reads the finished strip layout from that
     * writer afterwards.
     */
    private static class PixelLoader implements ImageSink {
        private final StripWriter stripWriter;
        private final FrameDecoder decoder;

        public PixelLoader(TiffOptions2 tiffOptions2, long dataOffset, BinaryStream binaryStream, int width, int height) {
            this.decoder = TiffCodecFactory.create(tiffOptions2, width, height);
            long rowsPerStrip = tiffOptions2.getRowsPerStrip();
            // The strip writer takes the decoder's row count as its total rows and the options'
            // rows per strip as its strip height; its predictor step is enabled when the codec's
            // planar configuration equals 2.
            this.stripWriter = new StripWriter(binaryStream, dataOffset, this.decoder.getRowsPerStrip(), rowsPerStrip, this.decoder.getCodec().getPlanarConfiguration() == 2);
        }

        public StripWriter getStripWriter() {
            return this.stripWriter;
        }

        /**
         * Passes each pixel block and its rectangle to the decoder, which writes through the strip
         * writer; an OutOfMemoryError is rethrown as an ImageLoadException.
         */
        @Override
        public void loadPixels(Rectangle2 imageRectangle, int[] pixels, Point2 point1, Point2 point2) {
            try {
                this.decoder.decodeRegion(pixels, imageRectangle.toRectangle(), this.stripWriter);
            } catch (OutOfMemoryError e) {
                throw new ImageLoadException("Fatal error", e);
            }
        }
    }

	/**
	 * Uses options built with TiffOptions2(0).
	 */
	public TiffFrame3(RasterImage2 image) {
		this(image, new TiffOptions2(0));
	}

	/**
	 * Wraps the image in a RasterImageProxy, which becomes the delegate this frame reads pixels
	 * through.
	 */
	public TiffFrame3(RasterImage2 image, TiffOptions2 options) {
		if (options == null) {
			throw new ArgumentNullException("options");
		}

		this.initFromImage(new RasterImageProxy(image), options);
	}

	/**
	 * Creates a sized frame with no delegate; copyFrame fills frames like this by streaming pixels
	 * into them through a FrameLink.
	 */
	public TiffFrame3(TiffOptions2 options, int width, int height) {
		if (options == null) {
			throw new ArgumentNullException("options");
		}

		this.options = options;
		this.width = width;
		this.height = height;
	}

	/**
	 * A null loader leaves the frame without a delegate, as with the three-argument constructor.
	 */
	public TiffFrame3(TiffOptions2 options, int width, int height, FrameSourceApi loader) {
		if (options == null) {
			throw new ArgumentNullException("options");
		}

		this.options = options;
		this.width = width;
		this.height = height;
		if (loader != null) {
			setDelegate(loader);
		}
	}

	/**
	 * Depth is the options' bits per pixel, not a value derived from pixel data.
	 */
	@Override
	public int getDepth() {
		this.checkNotDisposed();
		return this.getOptions().getBitsPerPixel();
	}

	public TiffOptions2 getOptions() {
		this.checkNotDisposed();
		return this.options;
	}

	@Override
	public int getHeight() {
		return this.height;
	}

	@Override
	public int getWidth() {
		return this.width;
	}

	public ExifMetadata getTags() {
		return this.tags;
	}

	public void setTags(ExifMetadata value) {
		this.tags = value;
	}

	/**
	 * The copy gets its own TiffOptions2 built from the source's options, and its tags are left
	 * unset. When the source has a delegate, the copy shares that same delegate object; otherwise
	 * the source's full bounds are streamed into the copy right away through a FrameLink.
	 */
	public static TiffFrame3 copyFrame(TiffFrame3 tiffFrame) {
		if (tiffFrame == null) {
			throw new ArgumentNullException("tiffFrame");
		}

		TiffOptions2 options = new TiffOptions2(tiffFrame.options);
		TiffFrame3 copiedFrame = new TiffFrame3(options, tiffFrame.width, tiffFrame.height);
		if (tiffFrame.getDelegate() != null) {
			copiedFrame.setDelegate(tiffFrame.getDelegate());
		} else {
			tiffFrame.streamPixels(tiffFrame.getBounds().toRectangle(), new FrameLink(copiedFrame));
		}

		return copiedFrame;
	}

	/**
	 * Unlike the one-argument copy, this always streams the pixels, even when the source has a
	 * delegate. It also keeps the given options object itself rather than a copy of it.
	 */
	public static TiffFrame3 copyFrame(TiffFrame3 tiffFrame, TiffOptions2 options) {
		if (tiffFrame == null) {
			throw new ArgumentNullException("tiffFrame");
		}

		if (options == null) {
			throw new ArgumentNullException("options");
		}

		TiffFrame3 copiedFrame = new TiffFrame3(options, tiffFrame.width, tiffFrame.height);
		tiffFrame.streamPixels(tiffFrame.getBounds().toRectangle(), new FrameLink(copiedFrame));
		return copiedFrame;
	}

	/**
	 * Writes one frame starting at the stream's current position: first it reserves directory
	 * space, then it writes the strip data, then the directory itself once strip offsets and
	 * counts are known. The options object is modified in place and keeps the final strip values
	 * afterwards.
	 */
	public static void writeFrame(RasterImage2 image, BinaryStream frameStream, boolean isLastFrame, TiffOptions2 options, ExifMetadata tags) {
		options.validate();
		options.setImageWidth((long)image.getWidth());
		options.setImageLength((long)image.getHeight());

		// Compression value 7 forces a single strip spanning the full image height and sets tags
		// 530 and 284 to fixed values before the directory is built.
		if (options.getCompression3() == 7) {
			options.setRowsPerStrip((long)image.getHeight());
			SignedShortArrayValue sshortValue = new SignedShortArrayValue(530);
			sshortValue.setData(new short[]{ 2, 2 });

			UnsignedShortArrayValue ushortValue = new UnsignedShortArrayValue(284);
			ushortValue.setData(new int[]{ 1 });
			options.setTag(sshortValue);
			options.setTag(ushortValue);
		}

		// Single-zero placeholders make the strip tags present when the directory is created and
		// sized; the real arrays replace them after the pixels are written.
		options.setStripByteCounts(new long[]{ 0 });
		options.setStripOffsets(new long[]{ 0 });
		// Without tag 278, rows per strip becomes 4294967295, so StripWriter computes one strip:
		// for a 500-row image, 500 / 4294967295 is 0, plus 1 for the nonzero remainder.
		if (!options.hasTag(278)) {
			options.setRowsPerStrip(4294967295L);
		}

		TiffDataType2[] secondaryIFD = null;
        TiffDataType2[] tertiaryIFD = null;
		if (tags != null) {
			secondaryIFD = tags.getSecondaryItems();
            tertiaryIFD = tags.getTertiaryItems();
		}

        TiffDirectory directory = new TiffDirectory(options.getTags(), secondaryIFD, tertiaryIFD);
        // Remembered so the stream can seek back here and write the directory after the strip
        // data.
        long directoryOffset = frameStream.getPosition();
        long directorySize = directory.getSize();
        // Strip data is placed right after the directory.
        long dataOffset = TypeHelper.castToLong(TypeHelper.castToLong(TypeHelper.castToLong(directoryOffset, 11), 10) + TypeHelper.castToLong(directorySize, 10), 10);
        PixelLoader pixelLoader = new PixelLoader(options, dataOffset, frameStream, image.getWidth(), image.getHeight());
        // For premultiplied-alpha images, pixels pass through an IndexRemapper built from the
        // image's compression type and fill value before reaching the loader.
        if (image.isAlphaPremultiplied()) {
            IndexRemapper remapper = new IndexRemapper(image.getCompressionType(), image.getFillValue(), pixelLoader);
            image.streamPixels(image.getBounds().toRectangle(), remapper);
        } else {
            image.streamPixels(image.getBounds().toRectangle(), pixelLoader);
        }

        // The real strip layout is only known once streaming finishes; these values overwrite the
        // placeholders in the options.
        options.setStripByteCounts(pixelLoader.getStripWriter().getStripByteCounts());
        options.setStripOffsets(pixelLoader.getStripWriter().getStripOffsets());
        options.setRowsPerStrip(pixelLoader.getStripWriter().getRowsPerStrip());
        // Pushes the refreshed values of tags 278, 279 and 273 into the directory, which was sized
        // earlier from the placeholders.
        directory.replaceEntries(new TiffDataType2[]{options.getTag(278), options.getTag(279), options.getTag(273)});
        // The writer's final position marks the end of this frame's data; the directory is then
        // written at the reserved offset with that end position and the last-frame flag.
        long endPosition = pixelLoader.getStripWriter().getPosition();
        frameStream.seek(directoryOffset, 0);
        directory.write(frameStream, endPosition, isLastFrame);
    }

	@Override
	protected void disposeManaged() {
		// Only the options reference is dropped here; width, height and tags stay set.
		this.options = null;
		super.disposeManaged();
	}

	/**
	 * Writes only this frame, flagged as last, at the wrapped stream's position, with no file
	 * header, unlike TiffImage2.writeFrames. The byte order comes from the parent when the parent
	 * is a TiffImage2.
	 */
	@Override
	public void writeStream(Stream stream) {
		this.checkNotDisposed();
		// "II" (little-endian) unless the parent image says otherwise.
		int byteOrder = 18761;
		if (TypeHelper.isInstanceOf(this.getParentLayer(), TiffImage2.class)) {
			TiffImage2 imageAsTiff = TypeHelper.castTo(this.getParentLayer(), TiffImage2.class);
			byteOrder = imageAsTiff.getResolutionUnit();
		}

		BinaryStream binaryStream = TiffDirectoryReader.read(stream, byteOrder);
		writeFrame(this, binaryStream, true, this.options, this.tags);
	}

	/**
	 * Only the stored size changes; no pixels are touched here.
	 */
	@Override
	protected void resizeCache(int frameWidth, int frameHeight) {
		this.width = frameWidth;
		this.height = frameHeight;
	}

	/**
	 * Sets the delegate first, then copies size and EXIF metadata from the proxied image.
	 */
	private void initFromImage(RasterImageProxy rasterProxy, TiffOptions2 options) {
		this.setDelegate(rasterProxy);
		this.options = options;
		this.width = rasterProxy.getImage().getWidth();
		this.height = rasterProxy.getImage().getHeight();
		this.setTags(rasterProxy.getImage().getExifMetadata());
	}

    /**
     * Writes encoded bytes contiguously from a start offset and records each strip's offset and
     * byte count as rows complete. The first strip's offset is the start offset, and each later
     * strip starts at the position where the previous one closed.
     */
    private static class StripWriter implements ByteSink {
        private final BinaryStream stream;
        private final long rowsPerStrip;
        private final long[] stripOffsets;
        private final long[] stripByteCounts;
        private final long totalRows;
        private final boolean usePredictor;
        private long position;
        private long rowCount;
        private long stripIndex;
        private long stripBytes;

        /**
         * stripWidth is the total row count, and stripHeight is the rows per strip, falling back
         * to the total when it is zero. The strip count is the ceiling of total over rows per
         * strip: 100 rows at 30 per strip gives 3, plus 1 for the remainder, so 4 strips.
         */
        public StripWriter(BinaryStream binaryStream, long startOffset, long stripWidth, long stripHeight, boolean usePredictor) {
            this.usePredictor = usePredictor;
            this.stream = binaryStream;
            this.position = startOffset;
            this.rowsPerStrip = stripHeight != 0L ? stripHeight : stripWidth;
            long stripNumber = stripWidth / this.rowsPerStrip + (stripWidth % this.rowsPerStrip != 0L ? 1L : 0L);
            this.stripOffsets = new long[(int)stripNumber];
            this.stripByteCounts = new long[(int)stripNumber];
            this.stripOffsets[0] = startOffset;
            this.totalRows = stripWidth;
        }

        public long[] getStripOffsets() {
            return this.stripOffsets;
        }

        public long[] getStripByteCounts() {
            return this.stripByteCounts;
        }

        public long getRowsPerStrip() {
            return this.rowsPerStrip;
        }

        public long getPosition() {
            return this.position;
        }

        /**
         * When the predictor is enabled it rewrites the buffer in place before the write. Seeking
         * to the tracked position on every call keeps the bytes contiguous from the start offset,
         * wherever the stream's cursor was left.
         */
        @Override
        public void write(byte[] buffer, int count) {
            if (this.usePredictor) {
                PredictorCodec.encode(buffer, 0, count);
            }

            this.stream.seek(this.position, 0);
            this.stream.writeBytes(buffer, 0, count);
            this.position += count;
            this.stripBytes += count;
        }

        /**
         * A strip closes when the row count reaches a multiple of rows per strip or the total;
         * with 100 rows at 30 per strip, that happens at rows 30, 60, 90 and 100. Its byte count
         * is stored, and the next offset is recorded unless the final strip just closed and the
         * array has no further slot.
         */
        @Override
        public void endRow() {
            ++this.rowCount;
            if (this.rowCount % this.rowsPerStrip == 0L || this.rowCount == this.totalRows) {
                this.stripByteCounts[(int)this.stripIndex++] = this.stripBytes;
                if (this.stripIndex < this.stripOffsets.length) {
                    this.stripOffsets[(int)this.stripIndex] = this.position;
                }

                this.stripBytes = 0L;
            }
        }

        /**
         * Adds all skipped rows at once and applies the endRow boundary test a single time, to the
         * new count; skipped rows add no bytes to the current strip.
         */
        @Override
        public void skipRows(int rows) {
            this.rowCount += (long)rows;
            if (this.rowCount % this.rowsPerStrip == 0L || this.rowCount == this.totalRows) {
                this.stripByteCounts[(int)this.stripIndex++] = this.stripBytes;
                if (this.stripIndex < (long)this.stripOffsets.length) {
                    this.stripOffsets[(int)this.stripIndex] = this.position;
                }

                this.stripBytes = 0L;
            }
        }
    }
}
