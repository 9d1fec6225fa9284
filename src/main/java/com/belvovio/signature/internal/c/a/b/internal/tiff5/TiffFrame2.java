package com.belvovio.signature.internal.c.a.b.internal.tiff5;

import com.belvovio.signature.internal.imaging.options.TiffOptions2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.codepages.internal.errors.ParseException2;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorReplaceFilter;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.DecoderState;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.FrameCopyHandler;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageFrameAdapter;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.TiffFrameBase;
import com.belvovio.signature.internal.exif.ExifData2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.callbacks.AsyncSubmitter;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.callbacks.StreamFlusher;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.streams.ByteOrderStreamFactory;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.streams.ByteStream;
import com.belvovio.signature.internal.tiff.datatypes.SignedShortArrayValue;
import com.belvovio.signature.internal.tiff.datatypes.TiffShortType2;

/**
 * TIFF image page
 */
public final class TiffFrame2 extends TiffFrameBase

{
    private int width;

    private int height;

    private TiffOptions2 options;

    /**
     * May be null. writeFrame then builds the IFD without extra IFD or EXIF tags.
     */
    private ExifData2 rasterInfo;

    /**
     * Create frame and store pixel data
     *
     * @param container Image containing decoder
     */
    public TiffFrame2(DecoderState container) {
        // Frames built without options get a fresh TiffOptions2(0).
        this(container, new TiffOptions2(0));
    }

    /**
     * Create frame and store pixel data
     *
     * @param container Image containing decoder
     * @param options   Frame options
     */
    public TiffFrame2(DecoderState container, TiffOptions2 options) {
        if (options == null)
            throw new ArgumentNullException2("options");

        // Width, height and raster info come from the container's frame, not from the options.
        initFrom(new ImageFrameAdapter(container), options);
    }

    /**
     * Create frame within encoding image
     *
     * @param options Frame options
     * @param width   Frame width
     * @param height  Frame height
     */
    public TiffFrame2(TiffOptions2 options, int width, int height) {
        if (options == null)
            throw new ArgumentNullException2("options");

        this.options = options;
        this.width = width;
        this.height = height;
    }

    /**
     * Create frame within encoding image
     *
     * @param options   Frame options
     * @param width     Frame width
     * @param height    Frame height
     * @param submitter The submitter
     */
    public TiffFrame2(TiffOptions2 options, int width, int height, AsyncSubmitter submitter) {
        if (options == null)
            throw new ArgumentNullException2("options");

        this.options = options;
        this.width = width;
        this.height = height;
        // A null submitter is accepted and leaves the submitter unset.
        if (submitter != null) {
            setSubmitter(submitter);
        }
    }

    /**
     * Color depth
     */

    public int getBitDepth() {
        // Goes through getOptions, so ensureLoaded runs before the bit depth is read.
        ensureLoaded();
        return getOptions().getBitsPerPixel();
    }

    public TiffOptions2 getOptions() {
        ensureLoaded();
        return options;
    }

    /**
     * Image height
     */
    public int getHeight() {
        // Unlike getOptions, width and height are returned without calling ensureLoaded.
        return height;
    }

    /**
     * Image width
     */
    public int getWidth() {
        return width;
    }

    public ExifData2 getRasterInfo() {
        return rasterInfo;
    }

    public void setRasterInfo(ExifData2 value) {
        rasterInfo = value;
    }

    /**
     * Clone current instance
     *
     * @param tiffFrame TIFF frame
     * @return Cloned instance
     */
    public static TiffFrame2 cloneFrame(TiffFrame2 tiffFrame) {
        if (tiffFrame == null)
            throw new ArgumentNullException2("tiffFrame");

        TiffOptions2 options = new TiffOptions2(tiffFrame.options);
        TiffFrame2 clonedFrame = new TiffFrame2(options, tiffFrame.width,
                tiffFrame.height);
        // A clone shares the source's submitter. Without one, a FrameCopyHandler for the clone is
        // registered on the source under its source table key.
        if (tiffFrame.getSubmitter() != null) {
            clonedFrame.setSubmitter(tiffFrame.getSubmitter());
        } else {
            tiffFrame.register(tiffFrame.getSourceTable().getKey(), new FrameCopyHandler(clonedFrame));
        }

        return clonedFrame;
    }

    /**
     * Clone current instance with different options (bit per pixel etc..)
     *
     * @param tiffFrame TIFF frame
     * @param options   The options.
     * @return Cloned instance
     */
    public static TiffFrame2 cloneFrameWithOptions(TiffFrame2 tiffFrame, TiffOptions2 options) {
        if (tiffFrame == null)
            throw new ArgumentNullException2("tiffFrame");
        if (options == null)
            throw new ArgumentNullException2("options");

        // The given options object is used directly. A copy handler is always registered, even if
        // the source frame has a submitter.
        TiffFrame2 clonedFrame = new TiffFrame2(options, tiffFrame.width, tiffFrame.height);

        tiffFrame.register(tiffFrame.getSourceTable().getKey(), new FrameCopyHandler(clonedFrame));

        return clonedFrame;
    }

    /**
     * Write TIFF frame data to stream
     *
     * @param container     TIFF container
     * @param stream        Output stream
     * @param leaveOpen     Keep stream opened after function is finished
     * @param tiffDataTypes TIFF data values
     */
    public static void writeFrame(DecoderState container, ByteStream stream, boolean leaveOpen,
                                  TiffOptions2 tiffDataTypes, ExifData2 rasterInfo) {
        // The passed options are validated and then mutated: width and length are overwritten from
        // the container, and strip tags are replaced below.
        tiffDataTypes.validate();
        tiffDataTypes.setImageWidth((long) container.getWidth());
        tiffDataTypes.setImageLength((long) container.getHeight());

        // JPEG (compression 7) is written as a single strip with extra sampling tags
        if (tiffDataTypes.getCompression() == 7) {
            // Rows per strip equal to the height gives a single strip.
            tiffDataTypes.setRowsPerStrip((long) container.getHeight());
            // In the TIFF standard, tag 530 is YCbCrSubSampling, set here to 2,2.
            SignedShortArrayValue colorSpace = new SignedShortArrayValue(530);

            short[] samples = new short[2];
            samples[0] = 2;
            samples[1] = 2;
            colorSpace.setShorts(samples);
            // In the TIFF standard, tag 284 is PlanarConfiguration, set here to 1.
            TiffShortType2 unspecifiedColorSpace = new TiffShortType2(284);
            int[] colorSpaces = new int[1];
            colorSpaces[0] = 1;
            unspecifiedColorSpace.setValues(colorSpaces);
            tiffDataTypes.setColorSpace(colorSpace);
            tiffDataTypes.setColorSpace(unspecifiedColorSpace);
        }

        // Single zero entries make the strip tags exist while the IFD is built. They are replaced
        // once the strips are written.
        tiffDataTypes.setStripByteCounts(new long[] { 0L });
        tiffDataTypes.setStripOffsets(new long[] { 0L });
        // In the TIFF standard, 278 is RowsPerStrip. 0xFFFFFFFF means one strip for the whole
        // image.
        if (!tiffDataTypes.hasTag(278)) {
            tiffDataTypes.setRowsPerStrip(0xffffffffL);
        }

        // Write TIFF tags
        TiffDataType2[] tags;
        // Raster info supplies extra IFD tags and EXIF tags. Both stay null without it.
        TiffDataType2[] exifTags;
        if (rasterInfo != null) {
            tags = rasterInfo.getIfdTags();
            exifTags = rasterInfo.getExtraTags();
        } else {
            tags = null;
            exifTags = null;
        }
        TiffIfd ifd = new TiffIfd(tiffDataTypes.getTags(), tags, exifTags);

        // Write strips directly to final stream with updating of stripOffsets &
        // stripByteCounts fields
        long position = stream.getPosition();

        {
            // The stream position is saved first because the IFD is written back at that position
            // after the strips.
            long ifdSize = ifd.getIfdSize();
            StripDecoder stripWriter = new StripDecoder(tiffDataTypes, TypeHelper.shiftRight(
                    TypeHelper.shiftRight(TypeHelper.shiftRight(position, 11), 10)
                            + TypeHelper.shiftRight(ifdSize, 10), 10),
                    stream, container.getWidth(), container.getHeight());

            // Tiled containers feed the strip writer through a color-replacement filter using the
            // container's key and replacement colors.
            if (container.isTiled()) {
                ColorReplaceFilter frame = new ColorReplaceFilter(
                        container.getKeyColor(),
                        container.getReplacementColor(),
                        stripWriter
                );

                // The strip tables are read right after registration, so they hold real values
                // only if all strips were written during register.
                container.register(container.getSourceTable().getKey(), frame);
            } else {
                container.register(container.getSourceTable().getKey(), stripWriter);
            }

            // Read new strip offsets and stripByteCounts and replace cloned tags
            tiffDataTypes.setStripByteCounts(stripWriter.getStream().getStripByteCounts());
            // Byte counts, offsets and rows per strip must all be set before getTag reads them for
            // replaceEntries.
            tiffDataTypes.setStripOffsets(stripWriter.getStream().getStripOffsets());
            tiffDataTypes.setRowsPerStrip(stripWriter.getStream().getRowsPerStrip());

            // In the TIFF standard, 278, 279 and 273 are RowsPerStrip, StripByteCounts and
            // StripOffsets. These replace the placeholder entries.
            ifd.replaceEntries(new TiffDataType2[] { tiffDataTypes.getTag(278), tiffDataTypes.getTag(279),
                    tiffDataTypes.getTag(273) });

            // This offset lies just past the last strip byte and is handed to ifd.write.
            long imageDataEnd = stripWriter.getStream().getOffset();
            // The IFD goes back at the saved start position, ahead of the strip data.
            stream.seek(position, 0);
            ifd.write(stream, imageDataEnd, leaveOpen);
        }
    }

    protected void releaseManaged() {
        options = null;
        super.releaseManaged();
    }

    public void writeTo(AsyncStream stream) {
        ensureLoaded();

        // Choose the right byte order for writing the data
        int byteOrder = 18761;
        // 18761 is 0x4949, the TIFF "II" little-endian marker. It is used unless the parent is a
        // TiffImage2 with its own byte order.
        if (TypeHelper.isInstance(getParent(), TiffImage2.class)) {
            byteOrder = TypeHelper.cast(getParent(), TiffImage2.class).getByteOrder();
        }

        writeFrame(this, ByteOrderStreamFactory.create(stream, byteOrder), true, options, rasterInfo);
    }

    /**
     * Set image size
     *
     * @param width  Width to set
     * @param height Height to set
     */
    protected void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Initializes from specified TIFF decoder.
     *
     * @param info    The image info.
     * @param options The options.
     */
    private void initFrom(ImageFrameAdapter info, TiffOptions2 options) {
        setFrameAdapter(info);
        this.options = options;
        width = info.getFrame().getWidth();
        height = info.getFrame().getHeight();
        setRasterInfo(info.getFrame().getRasterInfo());
    }

    /**
     * Writes strips to the output stream.
     */
    private static class StripDecoder implements IntPixelProcessor {
        private final StripWriter stripWriter;
        private final PixelProcessor decoder;

        /**
         * Initializes a new instance of the {@see StripDecoder} class.
         *
         * @param options    The options.
         * @param ifdPos     The offset of the first strip.
         * @param output     The output stream.
         * @param imageWidth The width of the picture to Write in the output stream.
         */
        public StripDecoder(TiffOptions2 options, long ifdPos, ByteStream output, int imageWidth,
                            int imageHeight) {
            // The codec is created from the same mutated options that the IFD is written from.
            decoder = CodecFactory.createCodec(options, imageWidth, imageHeight);
            long rowsPerStrip = options.getRowsPerStrip();
            stripWriter = new StripWriter(output, ifdPos, decoder.getHeight(), rowsPerStrip,
                    decoder.getImageInfo().getHeight() == 2);
        }

        /**
         * Gets the strip writer stream.
         *
         * @return The underlying stream
         */
        public StripWriter getStream() {
            return stripWriter;
        }

        @Override
        public void processIntPixels(Rectangle2 r, int[] pixels, IntPoint start, IntPoint end) {
            try {
                // An OutOfMemoryError during encoding is rethrown as ParseException2 so that it
                // surfaces as a library exception.
                decoder.process(pixels, r.copy(), stripWriter);
            } catch (OutOfMemoryError memory) {
                throw new ParseException2("Fatal error", memory);
            }
        }
    }

    /**
     * Class for writing strip data to output stream
     */
    private static class StripWriter implements StreamFlusher {
        private final long[] stripOffsets;
        private final long[] stripByteCounts;
        private final long rowsPerStrip;
        private final ByteStream output;
        private final boolean reverseBits;
        private final long height;

        private long offset;
        private long rowCounter;
        private long stripIndex;
        private long stripBytes;

        /**
         * Initializes a new instance of the {@see StripWriter} class
         *
         * @param output        Output data stream
         * @param offset        Start offset for strip
         * @param height        Strip height
         * @param rowsPerStrip  The rows per strip.
         * @param reverseColors If set to <c>true</c> reverse input bits.
         */
        public StripWriter(ByteStream output, long offset, long height, long rowsPerStrip,
                           boolean reverseColors) {
            this.reverseBits = reverseColors;
            this.output = output;
            this.offset = offset;

            // Zero rows per strip means the whole height is one strip. Zero height together with
            // zero rows per strip divides by zero.
            if (rowsPerStrip == 0) {
                rowsPerStrip = height;
            }

            this.rowsPerStrip = rowsPerStrip;

            // Strip count rounds up. Height 100 with 30 rows per strip gives 3 + 1 = 4 strips, and
            // 0xFFFFFFFF rows gives 1 strip.
            long stripCount = height / rowsPerStrip;
            if (height % rowsPerStrip != 0) {
                stripCount++;
            }

            this.stripOffsets = new long[(int) stripCount];
            this.stripByteCounts = new long[(int) stripCount];

            // The first strip starts at the given offset. Later entries are filled in as strips
            // close.
            stripOffsets[0] = offset;

            this.height = height;
        }

        /**
         * Gets the strip offsets
         *
         * @return Strip offsets
         */
        public long[] getStripOffsets() {
            return stripOffsets;
        }

        /**
         * Gets the strip byte counts
         *
         * @return Strip byte counts
         */
        public long[] getStripByteCounts() {
            return stripByteCounts;
        }

        /**
         * Rows per strip
         */
        public long getRowsPerStrip() {
            return rowsPerStrip;
        }

        /**
         * Current stream offset
         */
        public long getOffset() {
            return offset;
        }

        /**
         * Write block of bytes to the stream
         *
         * @param buffer Buffer containing pixel data
         * @param count  Data size to Write
         */
        public void write(byte[] buffer, int count) {
            // Bits are reversed in place in the caller's buffer before writing.
            if (reverseBits) {
                FillOrderBits.reverse(buffer, 0, count);
            }

            // Seeking to the tracked offset on every write keeps strips contiguous even if the
            // stream position was moved elsewhere.
            output.seek(offset, 0);
            output.write(buffer, 0, count);
            offset += count;
            stripBytes += count;
        }

        /**
         * Process strip written event
         */
        public void flush() {
            // Counts one row. A strip closes every rowsPerStrip rows or at the last row: for
            // height 100 with 30 rows, at rows 30, 60, 90 and 100.
            rowCounter++;
            if (rowCounter % rowsPerStrip == 0 || rowCounter == height) {
                stripByteCounts[(int) stripIndex++] = stripBytes;
                // The next offset is recorded only while another strip remains, so the offset past
                // the last strip is not stored.
                if (stripIndex < stripOffsets.length) {
                    stripOffsets[(int) stripIndex] = offset;
                }

                stripBytes = 0L;
            }
        }

        /**
         * Process strip written event
         *
         * @param writtenCount Strip size in bytes
         */
        public void flushCount(int writtenCount) {
            // A strip closes only when the running row count lands exactly on a multiple of
            // rowsPerStrip or on the height. With 30 rows per strip, going from 25 to 35 closes
            // nothing.
            rowCounter += writtenCount;
            if (rowCounter % rowsPerStrip == 0 || rowCounter == height) {
                stripByteCounts[(int) stripIndex++] = stripBytes;
                if (stripIndex < stripOffsets.length) {
                    stripOffsets[(int) stripIndex] = offset;
                }

                stripBytes = 0L;
            }
        }
    }
}
