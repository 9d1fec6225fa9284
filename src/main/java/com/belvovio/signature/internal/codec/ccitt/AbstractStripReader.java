/*
 * Decodes a requested image region strip by strip: readRegion builds a StripRegionHandler and
 * passes it to RegionTiler.processArea, which calls decodeRegion for each piece of the region. For
 * each strip, the handler seeks the compressed strip buffer to the strip that holds the current
 * row and asks the subclass to initDecoder on that buffer. It then alternates between draining
 * pixels the StreamCoder already holds and calling the subclass's decodeStrip to refill a scratch
 * byte buffer. Across pieces the handler keeps decodedRow, needsReset, predictorState and
 * stripByteLimit, so a later piece either continues the same strip or fills the rest of a failed
 * strip with the background colour.
 */
package com.belvovio.signature.internal.codec.ccitt;

import com.belvovio.signature.internal.c.a.a.g.arrays.ArrayUtils;
import com.belvovio.signature.internal.c.a.a.g.bitstream.CompressedBitReader;
import com.belvovio.signature.internal.codec.LineReader;
import com.belvovio.signature.internal.codec.ScanDecoder;
import com.belvovio.signature.internal.c.a.a.g.codec2.StreamCoder;
import com.belvovio.signature.internal.core.api.impl.gfx.exceptions.EncoderException;
import com.belvovio.signature.internal.core.api.impl.gfx.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.options.TiffIfd;
import com.belvovio.signature.internal.c.a.a.g.imaging.ByteBuffers;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorScheme;
import com.belvovio.signature.internal.c.a.a.g.imaging.Point2;
import com.belvovio.signature.internal.c.a.a.g.imaging.RegionTiler;
import com.belvovio.signature.internal.c.a.a.g.imaging.SettingsRecord;
import com.belvovio.signature.internal.core.api.impl.gfx.streams.SeekableStream;
import com.belvovio.signature.internal.c.a.a.g.tiff2.PredictorTable;
import com.belvovio.signature.internal.c.a.a.g.tiff2.StrippedImageBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Base for readers that decode compressed strips through a subclass-supplied decoder.
 */
abstract class AbstractStripReader extends StrippedImageBase {
    /**
     * When positive, caps the pixel count of one piece, and larger pieces throw EncoderException;
     * zero or less turns the check off.
     */
    private static int maxPixels;
    /**
     * Supplies the background colour for failed strips; when it is null or its foreground is zero,
     * a corrupt strip throws instead of being filled.
     */
    private final ColorScheme options;
    private int bitsPerSample;
    private int planarConfig;
    private int samplesPerPixel;
    private int predictorType;

    public AbstractStripReader(TiffIfd ifd, int bitsPerSample, int samplesPerPixel, ColorScheme options) {
        super(ifd, bitsPerSample, samplesPerPixel);
        this.options = options;
    }

    public void setBitsPerSample(int value) {
        this.bitsPerSample = value;
    }

    public void setPlanarConfig(int value) {
        this.planarConfig = value;
    }

    public void setSamplesPerPixel(int value) {
        this.samplesPerPixel = value;
    }

    public void setPredictorType(int value) {
        this.predictorType = value;
    }

    @Override
    public void readRegion(SeekableStream stream, ColorModel3 area, ScanDecoder scan) {
        // A new handler is built for each call, so its decoding state spans only the pieces of
        // this one region.
        StripRegionHandler handler = new StripRegionHandler(this, stream, scan, area.getRegion());
        RegionTiler.processArea(area.getRegion(), handler);
    }

    /**
     * Called after the strip buffer has been seeked to a new strip and before any decodeStrip for
     * that strip; the subclasses shown build their decoder over the buffer here.
     */
    protected abstract void initDecoder(CompressedBitReader stripBuffer);

    /**
     * Receives the scratch buffer and the number of bytes the coder may still take from the
     * current strip; the returned record's level is the count of bytes written, and when enabled
     * is false its name carries the error text.
     */
    protected abstract SettingsRecord decodeStrip(byte[] stripBuffer, int stripByteLimit);

    private static class StripRegionHandler implements LineReader {
        private final AbstractStripReader owner;
        private final ScanDecoder sink;
        private final CompressedBitReader stripBuffer;
        private final ColorModel3 stripRect = new ColorModel3();
        /**
         * Rounds bits up to whole bytes: a width of 10 at 1 bit per sample gives (10 + 7) / 8 = 2
         * bytes.
         */
        private final int bytesPerRow;
        /**
         * Sets the row count of the scratch buffer and caps stripByteLimit.
         */
        private final int stripHeight;
        private final int[][] predictorTables;
        private final ColorScheme decoderOptions;
        /**
         * Rows below this value belong to a strip that failed to decode; it starts at 0, so
         * nothing is filled until a failure sets it.
         */
        private int decodedRow;
        private StreamCoder predictorState;
        /**
         * Bytes the current strip can still hand to the coder, compared with the coder's capacity
         * to detect an exhausted strip.
         */
        private int stripByteLimit;
        /**
         * Forces a seek and a fresh decoder before the next decode, set after a background fill or
         * a decode failure.
         */
        private boolean needsReset;

        public StripRegionHandler(AbstractStripReader owner, SeekableStream stream, ScanDecoder sink, ColorModel3 area) {
            area.copyTo(this.stripRect);
            this.sink = sink;
            this.owner = owner;
            long[] stripOffsets = owner.getIfd().getStripOffsets();
            this.stripHeight = owner.getPlanarConfig();
            this.bytesPerRow = (owner.getWidth() * owner.getIfd().getBitsPerSample() + 7) / 8;
            // Built with the rows per strip, strip count and stripHeight so seek and lookupCode
            // can map a row to its strip.
            this.stripBuffer = new CompressedBitReader(stream.getBaseStream(), owner.getIfd(), owner.getRowsPerStrip(), stripOffsets.length, this.stripHeight);
            this.predictorTables = PredictorTable.build(owner.getIfd());
            this.decoderOptions = owner.options;
        }

        @Override
        public void decodeRegion(ColorModel3 area) {
            int pixelCount = area.getWidth() * area.getHeight();
            if (AbstractStripReader.maxPixels > 0 && pixelCount > AbstractStripReader.maxPixels)
                throw new EncoderException();
            int[] pixels = ArrayUtils.newIntArray(pixelCount);
            int pos = 0;
            // Scratch buffer for one decodeStrip call: 2 bytes per row and 8 rows give 16 bytes.
            byte[] stripBuffer = ByteBuffers.allocateBytes(this.bytesPerRow * this.stripHeight);
            try {
                while (pos < pixelCount) {
                    // Row of the next unfilled pixel: with width 100 and start row 40, pos 250
                    // lies in row 42.
                    int currentRow = pos / area.getWidth() + area.getStartRow();
                    if (currentRow < this.decodedRow) {
                        // rows of a strip that failed to decode are filled with the background colour
                        if (this.predictorState != null) {
                            // Pixels the coder already produced are taken first, so only the
                            // remainder is painted with the background.
                            final int[] ref_pos = new int[]{pos};
                            this.predictorState.encode(pixels, ref_pos);
                            pos = ref_pos[0];
                            if (pos == pixelCount)
                                continue;
                        }
                        int color = this.decoderOptions.getBackground();
                        // Fills up to the row lookupCode gives for the current row, or to the
                        // piece's end: with lookupCode 48, start row 40, width 100 and pos 250, it
                        // fills (48 - 40) * 100 - 250 = 550 pixels if that many remain.
                        int toFill = MathHelper.min((this.stripBuffer.lookupCode(currentRow) - area.getStartRow()) * area.getWidth() - pos, pixelCount - pos);
                        for (int i = 0; i < toFill; i++) {
                            pixels[pos++] = color;
                        }
                        // After the failed rows are filled, the next decode must start from a
                        // freshly seeked strip.
                        this.needsReset = true;
                    } else {
                        int savedPredictorOffset = 0;
                        boolean savedFirstRowProcessed = false;
                        if (this.predictorState != null) {
                            // The coder's byte count and ready flag are read before deciding
                            // whether the current strip is used up.
                            savedPredictorOffset = this.predictorState.getCapacity();
                            savedFirstRowProcessed = this.predictorState.isReady();
                        }

                        // Reinitialises when forced, or when the coder has taken exactly the
                        // strip's byte limit without its ready flag set.
                        if (this.needsReset || savedPredictorOffset == this.stripByteLimit && !savedFirstRowProcessed) {
                            int strip = this.stripBuffer.seek(currentRow);
                            this.owner.initDecoder(this.stripBuffer);
                            this.predictorState = this.owner.createCoder(this.owner.getIfd(), this.predictorTables, this.stripRect.getRegion());
                            // Limit in bytes for the new strip: with rows per strip 16, a seek
                            // result of 10, stripHeight 8 and 2 bytes per row, it is min(6, 8) * 2
                            // = 12.
                            this.stripByteLimit = MathHelper.min(this.owner.getRowsPerStrip() - strip, this.stripHeight) * this.bytesPerRow;
                            this.predictorState.init(strip);
                            this.needsReset = false;
                        }

                        final int[] ref_pos = new int[]{pos};
                        // Drains any pixels the coder still holds before asking for more bytes.
                        this.predictorState.encode(pixels, ref_pos);
                        pos = ref_pos[0];
                        if (pos < pixelCount) {
                            int stripBytesRead = this.predictorState.getCapacity();
                            // Keeps the request within the strip: buffer 16, 8 bytes read and
                            // limit 20 give min(24, 20) - 8 = 12 bytes.
                            int byteEnd = MathHelper.min(stripBuffer.length + stripBytesRead, this.stripByteLimit) - stripBytesRead;
                            SettingsRecord result = this.owner.decodeStrip(stripBuffer, byteEnd).deepCopy();
                            int positionInBuffer = result.level;

                            final int[] ref_pos2 = new int[]{pos};
                            // Only the first level bytes of the scratch buffer are fed to the
                            // coder.
                            this.predictorState.decode(stripBuffer, positionInBuffer, pixels, ref_pos2);
                            pos = ref_pos2[0];
                            // Pixels decoded before the failure are kept; with a non-zero
                            // foreground, the rows up to the strip end are left for background
                            // filling and the next decode reseeks.
                            if (!result.enabled) {
                                if (this.decoderOptions == null || this.decoderOptions.getForeground() == 0)
                                    throw new InvalidOperationException2(StringUtils.join(new String[]{
                                        "TiffImageException: The strip ", NumberFormatter.format(this.stripBuffer.getIndex()),
                                        " has corrupt data and cannot be decoded. Error: ",
                                        result.name}));
                                this.decodedRow = this.stripBuffer.lookupCode(currentRow);
                                this.needsReset = true;
                            }
                        }
                    }
                }
                // The whole piece is emitted at once, after every pixel in it has been decoded or
                // filled.
                this.sink.emitRow(area.getRegion(), pixels, area.getSize().duplicate(), new Point2(area.getEndColumn(), area.getEndRow()));
            } catch (OutOfMemoryError oom) {
                // Running out of memory while allocating or decoding is rethrown as
                // EncoderException with the original error attached.
                throw new EncoderException("FrameworkException: Fatal error", oom);
            }
        }
    }
}
