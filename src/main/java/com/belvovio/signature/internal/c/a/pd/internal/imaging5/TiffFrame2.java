/*
 * Holds one TIFF frame as a cached raster: its load options, its width and height, and an optional
 * EXIF directory whose extra tag fields are written with it. Frames can be built around a source
 * raster, from options and a size, or copied from another frame. writeFrame encodes a raster and
 * works in three steps. It first reserves room for the image file directory at the writer's
 * current position. It then streams pixels through StripWriter into StripOffsetTracker, which
 * places the encoded bytes after that room and records each strip's offset and byte count. Finally
 * it seeks back and writes the directory with the finished strip tags. assignStream runs
 * writeFrame with the parent image's byte order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.CachedRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorReplacer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.FrameCallback;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ImageWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.sinks.ByteSink;
import com.belvovio.signature.internal.c.a.pd.internal.sinks.FrameSink;
import com.belvovio.signature.internal.c.a.pd.internal.sinks.PixelSink;
import com.belvovio.signature.internal.c.a.pd.internal.options2.ImageLoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.streams.ByteWriter;
import com.belvovio.signature.internal.c.a.pd.internal.streams.ImageDataReader;
import com.belvovio.signature.internal.c.a.pd.internal.tiff4.SignedShortArrayValue;
import com.belvovio.signature.internal.c.a.pd.internal.tiff4.TiffUShortEntry;
import com.belvovio.signature.internal.c.a.pd.internal.exif3.ExifDirectory;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FrameworkException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public final class TiffFrame2 extends CachedRasterImage {

    /**
     * Set to null on disposal, which is why the getters that read it call checkNotDisposed first.
     */
    private ImageLoadOptions options;
    private int height;
    private int width;
    /**
     * Filled only by replaceCache and null until then. assignStream passes it to writeFrame, whose
     * tag1 and tag2 fields go to the IfdWriter.
     */
    private ExifDirectory frameData;

    public TiffFrame2(RasterImage3 frame) {
        this(frame, new ImageLoadOptions(0));
    }

    public TiffFrame2(RasterImage3 sourceImage, ImageLoadOptions options) {
        if (options == null) {
            throw new ArgumentNullException2("options");
        }
        // initialize takes the width, height and color space from the wrapped raster rather than
        // from the options.
        initialize(new ImageWrapper(sourceImage), options);
    }

    public TiffFrame2(ImageLoadOptions options, int width, int height) {
        if (options == null) {
            throw new ArgumentNullException2("options");
        }

        this.options = options;
        this.width = width;
        this.height = height;
    }

    public TiffFrame2(ImageLoadOptions options, int width, int height, FrameSink sink) {
        if (options == null) {
            throw new ArgumentNullException2("options");
        }

        this.options = options;
        this.width = width;
        this.height = height;

        // A null sink is allowed and leaves no frame sink set.
        if (sink != null) {
            setFrameSink(sink);
        }
    }

    @Override
    public int getBitsPerPixel() {
        checkNotDisposed();
        // Reported from the options, not measured from pixel data.
        return getOptions().getBitsPerPixel();
    }

    public ImageLoadOptions getOptions() {
        checkNotDisposed();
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

    public ExifDirectory getFrameData() {
        return this.frameData;
    }

    public void replaceCache(ExifDirectory data) {
        this.frameData = data;
    }

    public static TiffFrame2 copyFrame(TiffFrame2 sourceFrame) {
        if (sourceFrame == null) {
            throw new ArgumentNullException2("tiffFrame");
        }

        // Copying the options keeps writeFrame's reset and tag changes on the copy from changing
        // the source frame's options. frameData is not carried over to the copy.
        ImageLoadOptions newOptions = new ImageLoadOptions(sourceFrame.options);

        TiffFrame2 frame = new TiffFrame2(newOptions, sourceFrame.width, sourceFrame.height);
        // The copy gets the same sink object as the source. Only when the source has no sink are
        // its pixels replayed into the copy through a FrameCallback.
        if (sourceFrame.getFrameSink() != null) {
            frame.setFrameSink(sourceFrame.getFrameSink());
        } else {
            sourceFrame.processFrames(sourceFrame.getImageSource().getSink(), new FrameCallback(frame));
        }

        return frame;
    }

    public static TiffFrame2 copyFrameWithOptions(TiffFrame2 tiffFrame, ImageLoadOptions options) {
        if (tiffFrame == null) {
            throw new ArgumentNullException2("tiffFrame");
        }

        if (options == null) {
            throw new ArgumentNullException2("options");
        }

        // Unlike copyFrame, this uses the caller's options object as given and always replays the
        // pixels, even when the source has a frame sink.
        TiffFrame2 frame = new TiffFrame2(options, tiffFrame.width, tiffFrame.height);
        tiffFrame.processFrames(tiffFrame.getImageSource().getSink(), new FrameCallback(frame));
        return frame;
    }

    /**
     * frameOptions must not be null and is changed by this call. The writer's position on entry is
     * where the directory goes, and pixel data follows it.
     */
    public static void writeFrame(final RasterImage3 frame, final ByteWriter output, final boolean isPartOfImage, ImageLoadOptions frameOptions, ExifDirectory extraData) {
        frameOptions.reset();
        frameOptions.setImageWidth(TypeConverter.convert(Integer.valueOf(frame.getWidth()), 9));
        frameOptions.setImageLength(TypeConverter.convert(Integer.valueOf(frame.getHeight()), 9));

        // 7 = JPEG compression
        if (frameOptions.getCompression() == 7) {
            // With JPEG the strip height equals the image height, so the image is encoded as one
            // strip.
            frameOptions.setRowsPerStrip(TypeConverter.convert(Integer.valueOf(frame.getHeight()), 9));

            // 530 = YCbCrSubSampling tag
            SignedShortArrayValue chromaFactors = new SignedShortArrayValue(530);
            chromaFactors.setValues(new short[] { 2, 2 });

            // 284 = PlanarConfiguration tag
            TiffUShortEntry planarConfig = new TiffUShortEntry(284);
            planarConfig.setValues(new int[] { 1 });

            frameOptions.addTag(chromaFactors);
            frameOptions.addTag(planarConfig);
        }

        // Zero entries that are overwritten after encoding by the tracker's arrays.
        frameOptions.setStripByteCounts(new long[] { 0 });
        frameOptions.setStripOffsets(new long[] { 0 });

        // 278 = RowsPerStrip tag
        if (!frameOptions.hasTag(278)) {
            // This runs only when nothing has set a strip height yet, as the JPEG branch does.
            // StripWriter later reads this value as the tracker's strip size.
            frameOptions.setRowsPerStrip(0xFFFFFFFFL);
        }

        // A null extraData means the IfdWriter gets no extra fields.
        TiffEntry[] tag1Fields = (extraData != null) ? extraData.getTag1Fields() : null;
        TiffEntry[] tag2Fields = (extraData != null) ? extraData.getTag2Fields() : null;

        final IfdWriter directory = new IfdWriter(frameOptions.getByteOrder(), tag1Fields, tag2Fields);

        // The directory is sized before any pixel data is written. Strip data then starts just
        // past it: with the position at 8 and a size of 200, the first strip is at 208.
        long imageDataOffset = output.getPosition();
        long imageDataSize = directory.getSize();

        StripWriter stripWriter =
                new StripWriter(frameOptions,
                        TypeConverter.convert(TypeConverter.convert(TypeConverter.convert(imageDataOffset, 11), 10) + TypeConverter.convert(imageDataSize, 10), 10),
                        output,
                        frame.getWidth(),
                        frame.getHeight());

        // Indexed frames pass through a ColorReplacer, built from the border width and background
        // ARGB, before reaching StripWriter.
        if (frame.isIndexed()) {
            ColorReplacer replacer = new ColorReplacer(
                    frame.getBorderWidth(),
                    frame.getBackgroundArgb(),
                    stripWriter);

            frame.processFrames(frame.getImageSource().getSink(), replacer);
        } else {
            frame.processFrames(frame.getImageSource().getSink(), stripWriter);
        }

        // The strip offsets and byte counts are known only after encoding, so these overwrite the
        // earlier zeros. The strip height written is the size the tracker used, which becomes the
        // total size when zero was configured.
        frameOptions.setStripByteCounts(stripWriter.getTracker().getStripByteCounts());
        frameOptions.setStripOffsets(stripWriter.getTracker().getStripOffsets());
        frameOptions.setRowsPerStrip(stripWriter.getTracker().getStripSize());

        // 278 = RowsPerStrip, 279 = StripByteCounts, 273 = StripOffsets
        directory.setEntries(new TiffEntry[] {
                frameOptions.getTag(278),
                frameOptions.getTag(279),
                frameOptions.getTag(273), });

        // Points just past the last encoded byte and is given to the directory writer.
        long endOffset = stripWriter.getTracker().getCurrentOffset();

        // Returns to the room reserved before encoding so that the directory lands there, ahead of
        // the strip data.
        output.seek(imageDataOffset, 0);
        directory.write(output, endOffset, isPartOfImage);
    }

    @Override
    protected void disposeManagedResources() {
        this.options = null;

        super.disposeManagedResources();
    }

    @Override
    public void assignStream(Stream stream) {
        checkNotDisposed();

        // 18761 = 0x4949, Intel ("II") byte order
        int byteOrder = 18761;
        // Only a TiffImage2 parent changes the byte order. Any other parent, or none, keeps the
        // default.
        if (TypeConverter.isInstanceOf(getParent(), TiffImage2.class)) {
            byteOrder = TypeConverter.cast(getParent(), TiffImage2.class).getByteOrder();
        }

        // Passes this frame's own options, so the frame's stored options are reset and refilled on
        // every call.
        writeFrame(this, ImageDataReader.createByteWriter(stream, byteOrder), true, this.options, this.frameData);
    }

    @Override
    protected void fillBuffer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private void initialize(ImageWrapper wrapper, ImageLoadOptions options) {
        setImageWrapper(wrapper);
        this.options = options;
        this.width = wrapper.getRasterImage().getWidth();
        this.height = wrapper.getRasterImage().getHeight();
        setColorSpace(wrapper.getRasterImage().getColorSpace());
    }

    /**
     * ByteSink that writes encoded bytes one after another from a start offset. It counts samples
     * and closes a strip each time the count reaches a multiple of stripSize, or reaches
     * totalSize.
     */
    private static class StripOffsetTracker implements ByteSink {
        private final ByteWriter stream;

        private final long stripSize;
        private final long[] stripOffsets;
        private final long[] stripByteCounts;
        private final long totalSize;
        private final boolean usePredictor;
        private long currentOffset;
        private long sampleCount;
        private long stripIndex;
        private long currentStripBytes;

        public StripOffsetTracker(ByteWriter stream,
                                  long startOffset,
                                  long totalSize,
                                  long stripSize,
                                  boolean applyPredictor) {
            this.usePredictor = applyPredictor;
            this.stream = stream;
            this.currentOffset = startOffset;

            // A zero strip size means the whole data is one strip.
            if (TypeConverter.convert(Long.valueOf(stripSize), 10) == 0L) {
                stripSize = totalSize;
            }

            this.stripSize = stripSize;

            // Computes the ceiling of totalSize / stripSize. For example, 100 and 16 give 6 with
            // remainder 4, so 7 strips.
            long stripsCount = TypeConverter.convert(TypeConverter.convert(totalSize, 10) / TypeConverter.convert(stripSize, 10), 10);
            if (TypeConverter.convert(Long.valueOf((TypeConverter.convert(Long.valueOf(totalSize), 10) % TypeConverter.convert(Long.valueOf(stripSize), 10))), 10) != 0L) {
                stripsCount++;
            }

            this.stripOffsets = new long[(int) TypeConverter.convert(stripsCount, 10)];
            this.stripByteCounts = new long[(int) TypeConverter.convert(stripsCount, 10)];

            // The first strip starts at startOffset. Later offsets are filled in as each strip
            // closes.
            this.stripOffsets[0] = startOffset;
            this.totalSize = totalSize;
        }

        public long[] getStripOffsets() {
            return stripOffsets;
        }

        public long[] getStripByteCounts() {
            return stripByteCounts;
        }

        public long getStripSize() {
            return stripSize;
        }

        public long getCurrentOffset() {
            return currentOffset;
        }

        @Override
        public void writeBytes(byte[] buffer, int count) {
            // The predictor rewrites the caller's buffer in place before it is stored. This
            // happens only when the codec reports predictor 2.
            if (usePredictor) {
                Predictor.applyPredictor(buffer, 0, count);
            }

            // The writer is re-positioned on every call, so chunks are stored back to back from
            // the tracked offset wherever the stream was left.
            stream.seek(TypeConverter.convertLong(Long.valueOf(currentOffset), 10), 0);
            stream.write(buffer, 0, count);

            // The file offset and the current strip's byte total both grow by the number of bytes
            // written.
            currentOffset = TypeConverter.convert(TypeConverter.convert(currentOffset, 10) + TypeConverter.convert(TypeConverter.convert(count, 9), 10), 10);
            currentStripBytes = TypeConverter.convert(TypeConverter.convert(currentStripBytes, 10) + TypeConverter.convert(TypeConverter.convert(count, 9), 10), 10);
        }

        @Override
        public void endSample() {
            // With stripSize 16 and totalSize 40, strips close at counts 16, 32 and 40, filling
            // all 3 slots.
            sampleCount++;

            if ((TypeConverter.convert(Long.valueOf((TypeConverter.convert(Long.valueOf(sampleCount), 10) % TypeConverter.convert(Long.valueOf(stripSize), 10))), 10) == 0L) ||
                    (TypeConverter.convert(Long.valueOf(sampleCount), 10) == TypeConverter.convert(Long.valueOf(totalSize), 10))) {
                stripByteCounts[(int) stripIndex++] = currentStripBytes;

                // When the final strip closes there is no next slot, so no offset is stored.
                if (TypeConverter.convert(stripIndex, 10) < stripOffsets.length) {
                    stripOffsets[(int) stripIndex] = currentOffset;
                }

                // Starts the byte count for the next strip.
                currentStripBytes = 0L;
            }
        }

        @Override
        public void advance(int count) {
            // Adds count samples at once without writing any bytes, then applies the same
            // strip-closing test as endSample.
            sampleCount = TypeConverter.convert(TypeConverter.convert(sampleCount, 10) + TypeConverter.convert(TypeConverter.convert(count, 9), 10), 10);

            if ((TypeConverter.convert(Long.valueOf((TypeConverter.convert(Long.valueOf(sampleCount), 10) % TypeConverter.convert(Long.valueOf(stripSize), 10))), 10) == 0L) ||
                    (TypeConverter.convert(Long.valueOf(sampleCount), 10) == TypeConverter.convert(Long.valueOf(totalSize), 10))) {
                stripByteCounts[(int) stripIndex++] = currentStripBytes;

                if (TypeConverter.convert(stripIndex, 10) < stripOffsets.length) {
                    stripOffsets[(int) stripIndex] = currentOffset;
                }

                currentStripBytes = 0L;
            }
        }
    }

    /**
     * PixelSink that turns pixel rectangles into bytes with a codec chosen by CodecFactory from
     * the options and the frame size, and sends those bytes to its tracker.
     */
    private static class StripWriter implements PixelSink {
        private final StripOffsetTracker tracker;
        private final ImageEncoder encoder;

        public StripWriter(
                ImageLoadOptions options,
                long startOffset,
                ByteWriter stream,
                int width,
                int height) {
            this.encoder = CodecFactory.createCodec(options, width, height);

            // The strip height set in writeFrame becomes the tracker's strip size. The tracker's
            // total is the encoder's data length.
            long stripSize = options.getRowsPerStrip();
            this.tracker = new StripOffsetTracker(
                    stream,
                    startOffset,
                    TypeConverter.convert(this.encoder.getDataLength(), 9),
                    stripSize,
                    this.encoder.getCodecInfo().getPredictor() == 2);
        }

        public StripOffsetTracker getTracker() {
            return this.tracker;
        }

        @Override
        public void writePixels(Rectangle2 rectangle, int[] pixels, Point2 lowerBound, Point2 upperBound) {
            try {
                this.encoder.encode(pixels, rectangle.copy(), this.tracker);
            } catch (OutOfMemoryError ex) {
                // An OutOfMemoryError during encoding is rethrown as a FrameworkException2, with
                // the error kept as its cause.
                throw new FrameworkException2("FrameworkException: Fatal error", ex);
            }
        }
    }
}
