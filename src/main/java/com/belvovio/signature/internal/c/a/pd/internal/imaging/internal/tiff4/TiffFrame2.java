/*
 * Holds one TIFF frame as a cached raster image, together with its TIFF options, its pixel size
 * and optional EXIF data. writeImage stamps the image size and placeholder strip tags into the
 * options, then builds a TiffDirectory to learn how many bytes it needs. Pixel rows are pushed
 * through a TiffCodec into a StripTracker, which writes them after the space reserved for the
 * directory and records each strip's offset and byte count. Those values go back into the options,
 * and the stream seeks back so the directory is written in front of the data. Frame copies either
 * reuse the source cache or replay the source pixels into the new frame.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff4;

import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.ByteBuffer2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.CachedRasterImage;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.palette.Dimension2;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.palette.ImageHeaderBlock;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.palette.PlanarDataWriter;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.palette.RasterImage;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.palette.RasterImageAdapter;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.streams.LittleEndianReader;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.streams.StreamFactory;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.tags.TiffIntTag;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.tags.TiffShortTag;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.processing.CacheSource;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.processing.StripDataWriter;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.processing.StripListener;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffoptions.TiffOptions2;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.exif.ExifData;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.errors.TiffFatalException;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * Represents a TIFF frame.
 */
public final class TiffFrame2 extends CachedRasterImage {
    /**
     * Tiff options
     */
    private TiffOptions2 options;
    /**
     * Image height
     */
    private int height;
    /**
     * The image width (in pixels).
     */
    private int width;
    /**
     * Exif metadata
     */
    private ExifData dataSource;

    /**
     * Initializes a new instance of the {@link TiffFrame2} class.
     *
     * @param image The source image.
     */
    public TiffFrame2(RasterImage image) {
        // Delegates to the two-argument constructor with a freshly built TiffOptions2, so the null
        // check there always passes.
        this(image, new TiffOptions2(0));
    }

    /**
     * Initializes a new instance of the {@link TiffFrame2} class.
     *
     * @param image   The source image.
     * @param options The TIFF options.
     */
    public TiffFrame2(RasterImage image, TiffOptions2 options) {
        if (options == null) {
            throw new ArgumentNullException("options");
        }
        initFrom(new RasterImageAdapter(image), options);
    }

    public TiffFrame2(TiffOptions2 options, int width, int height) {
        if (options == null) {
            throw new ArgumentNullException("options");
        }
        this.options = options;
        this.width = width;
        this.height = height;
    }

    public TiffFrame2(TiffOptions2 options, int width, int height, CacheSource source) {
        if (options == null) {
            throw new ArgumentNullException("options");
        }
        this.options = options;
        this.width = width;
        this.height = height;
        // A null source is allowed; the frame is then left without a replaced cache.
        if (source != null) {
            replaceCache(source);
        }
    }

    /**
     * Gets the bits per pixel.
     *
     * @return The bits per pixel.
     */
    @Override
    public int getBitsPerSample() {
        // Loads the frame first, then returns the options' bits-per-pixel value.
        ensureLoaded();
        return getOptions().getBitsPerPixel();
    }

    /**
     * Gets {@link TiffOptions2} object.
     *
     * @return The Tiff options.
     */
    public TiffOptions2 getOptions() {
        ensureLoaded();
        return options;
    }

    /**
     * Gets the height.
     *
     * @return The item's height
     */
    @Override
    public int getHeight() {
        // Width and height are returned without ensureLoaded. They come from the stored fields,
        // which initFrom and onSizeChanged keep current.
        return height;
    }

    /**
     * Gets the width.
     *
     * @return The item's width.
     */
    @Override
    public int getWidth() {
        return width;
    }

    public ExifData getExifData() {
        return dataSource;
    }

    public void setExifData(ExifData source) {
        this.dataSource = source;
    }

    /**
     * Copies the TIFF frame.
     *
     * @param tiffFrame The TIFF frame to copy.
     * @return Copy of Tiff frame.
     */
    public static TiffFrame2 copyFrame(TiffFrame2 tiffFrame) {
        if (tiffFrame == null) {
            throw new ArgumentNullException("tiffFrame");
        }
        // The copy gets its own TiffOptions2, built from the source's options rather than sharing
        // that instance.
        TiffOptions2 options = new TiffOptions2(tiffFrame.options);
        TiffFrame2 tiffFrame2 = new TiffFrame2(options, tiffFrame.width, tiffFrame.height);

        if (tiffFrame.getCache() != null) {
            tiffFrame2.replaceCache(tiffFrame.getCache());
        } else {
            // With no cache to reuse, the source's pixels are replayed from its cache stream into
            // the new frame through an ImageHeaderBlock wrapping it.
            ImageHeaderBlock imageLoadOptions = new ImageHeaderBlock(tiffFrame2);
            tiffFrame.process(tiffFrame.getCacheHandle().getStream(), imageLoadOptions);
        }
        return tiffFrame2;
    }

    /**
     * Copies the TIFF frame.
     *
     * @param tiffFrame The TIFF frame to copy.
     * @param options   The TIFF options of the copy.
     * @return Copy of Tiff frame.
     */
    public static TiffFrame2 copyFrameWithOptions(TiffFrame2 tiffFrame, TiffOptions2 options) {
        if (tiffFrame == null) {
            throw new ArgumentNullException("tiffFrame");
        }

        if (options == null) {
            throw new ArgumentNullException("options");
        }
        // Unlike copyFrame, this always replays the source pixels into the new frame and never
        // reuses the source cache.
        TiffFrame2 tiffFrame2 = new TiffFrame2(options, tiffFrame.width, tiffFrame.height);
        ImageHeaderBlock imageLoadOptions = new ImageHeaderBlock(tiffFrame2);
        tiffFrame.process(tiffFrame.getCacheHandle().getStream(), imageLoadOptions);
        return tiffFrame2;
    }

    /**
     * Save the TIFF image.
     *
     * @param image     TIFF frame to Write.
     * @param stream    Stream to Write image to.
     * @param isIfdLast True if it's last item in IFD.
     * @param options   The TIFF options.
     * @param source    The EXIF data, may be null.
     */
    public static void writeImage(
            RasterImage image,
            LittleEndianReader stream,
            boolean isIfdLast,
            TiffOptions2 options,
            ExifData source) {
        // The caller's options object is changed in place: width, length, strip tags and rows per
        // strip are all written into it.
        options.validate();

        options.setImageWidth(image.getWidth());
        options.setImageLength(image.getHeight());
        // This is the same compression-7 setup that TiffCodecFactory applies. Here the rows per
        // strip and the two tags are set before the directory is built from the tags.
        if (options.getCompression() == 7) {
            options.setRowsPerStrip(image.getHeight());

            TiffShortTag subsampling = new TiffShortTag(530);
            subsampling.setValue(new short[]{2, 2});
            TiffIntTag planar = new TiffIntTag(284);
            planar.setValue(new int[]{1});

            options.addTag(subsampling);
            options.addTag(planar);
        }
        // Single-zero placeholders ensure these tags exist when the directory is built and sized.
        // The real arrays replace them once the data has been written.
        options.setStripByteCounts(new long[]{0});
        options.setStripOffsets(new long[]{0});
        // Without tag 278, rows per strip becomes 4294967295. In StripTracker, 500 rows then give
        // 500 / 4294967295 = 0 with remainder 500, so exactly one strip is used.
        if (!options.hasTag(278)) {
            options.setRowsPerStrip(4294967295L);
        }

        TiffDataType2[] primary = null;
        TiffDataType2[] secondary = null;
        // Without EXIF data, both extra tag arrays stay null when passed to the directory.
        if (source != null) {
            primary = source.getPrimaryTags();
            secondary = source.getSecondaryTags();
        }

        TiffDirectory directory = new TiffDirectory(options.getTags(), primary, secondary);

        // Pixel data starts right after the directory's reserved space. For example, a directory
        // at position 8 with size 150 puts the first strip at 158.
        long pos = stream.getPosition();
        long size = directory.getSize();
        ImageDataWriter dataWriter =
                new ImageDataWriter(
                        options,
                        TypeHelper.getUnsignedLong(
                                TypeHelper.getUnsignedLong(TypeHelper.getUnsignedLong(pos, 11), 10)
                                        + TypeHelper.getUnsignedLong(size, 10), 10),
                        stream,
                        image.getWidth(),
                        image.getHeight());

        // Planar images go through a PlanarDataWriter built from plane count and sample size.
        // Other images feed the strip writer directly.
        if (image.isPlanar()) {
            PlanarDataWriter planarDataWriter =
                    new PlanarDataWriter(image.getPlaneCount(), image.getSampleSize(), dataWriter);
            image.process(image.getCacheHandle().getStream(), planarDataWriter);
        } else {
            image.process(image.getCacheHandle().getStream(), dataWriter);
        }

        // Only after processing do the tracker's arrays hold the real strip offsets and byte
        // counts. These replace the placeholders.
        options.setStripByteCounts(dataWriter.getTracker().getStripByteCounts());
        options.setStripOffsets(dataWriter.getTracker().getStripOffsets());
        options.setRowsPerStrip(dataWriter.getTracker().getRowsPerStrip());

        // Tags 278, 279 and 273 are fetched only now, after the tracker's values were stored in
        // the options.
        directory.setTags(
                new TiffDataType2[]{
                        options.getTag(278), options.getTag(279), options.getTag(273)
                });

        // This is the position just past the last strip byte written.
        long afterDataPos = dataWriter.getTracker().getOffset();

        // The tracker left the stream at the end of the data. Seeking back to pos writes the
        // directory into the space reserved in front of it.
        stream.seek(pos, 0);

        directory.write(stream, afterDataPos, isIfdLast);
    }

    /**
     * Releases internal resources.
     */
    @Override
    protected void releaseResources() {
        // Once released, getOptions returns null.
        options = null;
        super.releaseResources();
    }

    /**
     * Saves the image to specified stream.
     *
     * @param stream The stream to save image in.
     */
    @Override
    public void save(BaseStream stream) {
        ensureLoaded();
        // 0x4949 ("II"), the little-endian byte order mark
        int byteOrder = 18761;
        // A frame whose data is an EntityData keeps that data's byte order instead of the default.
        if (TypeHelper.isInstance(getData(), EntityData.class)) {
            byteOrder = TypeHelper.cast(getData(), EntityData.class).getByteOrder();
        }

        // A frame saved on its own is always written as the last directory.
        writeImage(this, StreamFactory.create(stream, byteOrder), true, options, dataSource);
    }

    /**
     * Called when the image size has changed.
     *
     * @param width  The width.
     * @param height The height.
     */
    @Override
    protected void onSizeChanged(int width, int height) {
        // Keeps the stored size in step with resizes, since getWidth and getHeight read only these
        // fields.
        this.width = width;
        this.height = height;
    }

    private void initFrom(RasterImageAdapter image, TiffOptions2 options) {
        // Loads pixel data from the adapter first, then copies size and EXIF data from the wrapped
        // source image.
        loadFrom(image);
        this.options = options;
        this.width = image.getSource().getWidth();
        this.height = image.getSource().getHeight();
        this.setExifData(image.getSource().getDataSource());
    }

    /**
     * Bridges raster processing and encoding: each strip handed over by image processing is
     * encoded by the codec, which passes its bytes and row ends to the StripTracker.
     */
    private static class ImageDataWriter implements StripDataWriter {
        private final StripTracker tracker;
        private final TiffCodec codec;

        public ImageDataWriter(
                TiffOptions2 options,
                long pos,
                LittleEndianReader stream,
                int imageWidth,
                int imageHeight) {
            // The codec is created before rows per strip is read, because the factory's
            // compression-7 branch sets that value in the same options.
            codec =
                    TiffCodecFactory.create(
                            options,
                            imageWidth,
                            imageHeight);

            long rowsPerStrip = options.getRowsPerStrip();
            // The predictor flag is set only when the codec layout reports exactly 2 planes.
            tracker =
                    new StripTracker(
                            stream,
                            pos,
                            codec.getRowCount(),
                            rowsPerStrip,
                            codec.getLayout().getPlanes() == 2);
        }

        public StripTracker getTracker() {
            return tracker;
        }

        @Override
        public void writeStrip(ByteBuffer2 buffer, int[] tmp, Dimension2 clip, Dimension2 size) {
            try {
                // Encodes the strip's pixels, limited to the buffer length. An OutOfMemoryError
                // from the codec is rethrown as TiffFatalException.
                codec.encode(tmp, buffer.getLength(), tracker);
            } catch (OutOfMemoryError e) {
                throw new TiffFatalException("Fatal error", e);
            }
        }
    }

    /**
     * Writes encoded bytes at a running offset and groups them into strips. It records where each
     * strip starts and how many bytes it holds as rows complete.
     */
    private static class StripTracker implements StripListener {
        private final LittleEndianReader stream;
        private final boolean usePredictor;
        private final long[] stripByteCounts;
        private final long[] stripOffsets;
        private final long rowCount;
        private final long rowsPerStrip;
        private long offset;

        private long stripBytes;
        private long rowIndex;
        private long stripIndex;

        public StripTracker(
                LittleEndianReader stream,
                long offset,
                long rowCount,
                long rowsPerStrip,
                boolean usePredictor) {
            this.usePredictor = usePredictor;

            this.stream = stream;
            this.offset = offset;
            // A rows-per-strip value of 0 means one strip holding every row.
            this.rowsPerStrip = 0 == rowsPerStrip ? rowCount : rowsPerStrip;

            // Strip count is rounded up; for example, 10 rows at 4 rows per strip gives 2
            // remainder 2, so 3 strips.
            long stripCount = rowCount / this.rowsPerStrip;
            if (rowCount % this.rowsPerStrip != 0) {
                stripCount += 1;
            }

            stripOffsets = new long[(int) stripCount];
            stripByteCounts = new long[(int) stripCount];

            // The first strip always starts at the data offset given by the writer.
            stripOffsets[0] = offset;
            this.rowCount = rowCount;
        }

        public long[] getStripOffsets() {
            return stripOffsets;
        }

        public long[] getStripByteCounts() {
            return stripByteCounts;
        }

        public long getRowsPerStrip() {
            return rowsPerStrip;
        }

        public long getOffset() {
            return offset;
        }

        @Override
        public void write(byte[] buffer, int headIndx) {
            if (usePredictor) {
                // The predictor works on the buffer in place, before the bytes are written.
                TiffPredictor.apply(buffer, 0, headIndx);
            }

            // Seeks to the tracked offset before each write, so chunks land back to back wherever
            // the stream was left.
            stream.seek(offset, 0);
            stream.writeBytes(buffer, 0, headIndx);

            offset += headIndx;

            stripBytes += headIndx;
        }

        @Override
        public void endRow() {
            rowIndex += 1;
            // A strip closes at each multiple of rowsPerStrip and at the last row. Its byte count
            // is stored, and the next strip starts at the current offset. With 10 rows at 4 per
            // strip, strips close after rows 4, 8 and 10. After the third, stripIndex equals the
            // array length, so no further offset is set.
            if (rowIndex % rowsPerStrip == 0 || rowIndex == rowCount) {
                stripByteCounts[(int) stripIndex++] = stripBytes;
                if (stripIndex < stripOffsets.length) {
                    stripOffsets[(int) stripIndex] = offset;
                }
                stripBytes = 0;
            }
        }

        @Override
        public void endRows(int count) {
            // The boundary is checked only at the new row index. A strip closes only if the count
            // lands exactly on a multiple of rowsPerStrip or on the last row, and at most one
            // strip closes per call.
            rowIndex += count;
            if (rowIndex % rowsPerStrip == 0 || rowIndex == rowCount) {
                stripByteCounts[(int) stripIndex++] = stripBytes;
                if (stripIndex < stripOffsets.length) {
                    stripOffsets[(int) stripIndex] = offset;
                }
                stripBytes = 0;
            }
        }
    }
}
