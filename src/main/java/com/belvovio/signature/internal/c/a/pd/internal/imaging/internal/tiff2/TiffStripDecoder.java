/*
 * Decodes a rectangle of a strip-based TIFF image by loading only the strips that cover it.
 * decodeBytes takes an output array from decodeRegion and loops until the pixel counter reaches
 * the rectangle's area. On each pass it maps the counter to an image row and loads that row's
 * strip into a reusable buffer. It optionally JPEG-decodes the strip, feeds the raster decoder and
 * copies the bytes into the output. The decoder, strip buffer, strip end and resume row persist
 * across calls, so a later call continues from the existing decoder's state. In data recovery mode
 * a failed strip is skipped instead of ending the decode.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.basedecoders.BaseRasterDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BufferCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3.TiffStripFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpeg.JpegDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpeg.JpegStripCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.RasterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterdecoders.RasterDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ReadResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.strips.TiffStripState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.CodedException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.OperationInterruptedException2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.CancellationToken;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.ThreadCancellation;

/**
 * TIFF decoder for strip oriented images. Can process only part of the image.
 */
public class TiffStripDecoder extends BaseRasterDecoder {
    private final TiffStripState stripState;
    private final int rowsPerStrip;
    /**
     * Bytes per image row rounded up to whole bytes: a width of 10 at 1 bit per pixel gives (10 +
     * 7) / 8 = 2.
     */
    private final int bytesPerRow;
    private final TiffStripFrame source;
    /**
     * Private copy of the constructor's region, given to each raster decoder the frame creates.
     */
    private final Rectangle2 region = new Rectangle2();
    private JpegDecoder jpegDecoder;
    /**
     * Holds stripRows * bytesPerRow for the strip being decoded; when the decoder's current row
     * equals it, the next strip is loaded, and non-JPEG reads take at most stripEnd minus the
     * current row.
     */
    private int stripEnd;
    /**
     * Allocated on the first decodeBytes call and reused for every later strip, so its size is
     * fixed by that first call.
     */
    private byte[] stripBuffer;
    /**
     * Rows below this value are skipped; it only moves forward, past a failed strip, in data
     * recovery mode.
     */
    private int resumeRow;
    /**
     * Forces the next loop pass to locate the strip again and build a new raster decoder.
     */
    private boolean stripChanged;
    private RasterDecoder decoder;

    public TiffStripDecoder(TiffStripFrame frame,
                            StreamReader2 stream,
                            RawDataSettings2 settings,
                            DecoderContext context,
                            Rectangle2 region) {
        super(stream, settings, context, frame);
        source = frame;
        region.CloneTo(this.region);
        rowsPerStrip = source.getRowsPerStrip();
        int bitsPerPixel = this.CHARSET_NAME.getPixelDataFormat().getBitsPerPixel();
        bytesPerRow = (this.source.getImageWidth() * bitsPerPixel + 7) / 8;
        stripState = new TiffStripState(stream, source.getStripOffsets(), source.getImageLength(), rowsPerStrip);
    }

    @Override
    protected byte[] decodeBytes(Rectangle2 rect) {
        boolean jpegCompressed = this.getHeader().photometric == 6 && this.source.getCompression() != 7 && source.getCompression() != 6;
        int counter = 0;
        int offset = 0;
        byte[] output = this.decodeRegion(rect);
        int size = rect.getWidth() * rect.getHeight();
        // A decoder left from an earlier call may already cover part of this rectangle, so the
        // counter is advanced before any strip is read.
        if (decoder != null) {
            // the decoder advances the pixel counter through the one-element array
            int[] progress = {0};
            decoder.decode(size, progress);
            counter = progress[0];
        }

        if (stripBuffer == null) {
            long sizeToAllocate;
            // Buffer size is the JPEG codec's encoded size or one full strip; for example, 2 bytes
            // per row times 8 rows gives 16 bytes.
            if (jpegCompressed) {
                jpegDecoder = JpegStripCodec.create(
                        source.getStripOffsets(),
                        source.getImageWidth(),
                        rowsPerStrip,
                        getDecoderContext());

                sizeToAllocate = jpegDecoder.getEncodedSize();
            } else {
                sizeToAllocate = (long) bytesPerRow * rowsPerStrip;
            }

            // The allocation is registered with the context under this object, and
            // releaseManagedResources frees it.
            long size1 = getDecoderContext().allocate(byte.class, sizeToAllocate, this);
            stripBuffer = (byte[]) RasterFactory.getAllocator(0).allocateArray(byte.class, size1);
        }

        // Byte offset of the rectangle's top-left corner inside its first strip: with top 10, 8
        // rows per strip, 30 bytes per row, left 4 and 24 bits per pixel it is 2 * 30 + 12 = 72;
        // only the first copy skips it.
        int lengthLoaded = rect.getTop() % rowsPerStrip * bytesPerRow + rect.getLeft() * this.CHARSET_NAME.getPixelDataFormat().getBitsPerPixel() / 8;
        ReadResult result = null;
        int oldValue;
        int bytesRead;
        int stripStart;
        int stripRows;

        CancellationToken token = ThreadCancellation.getCurrent();
        while (counter < size) {
            // Cancellation is checked once per pass, before any read.
            if (token.isCancelled()) {
                throw new OperationInterruptedException2("The operation has been interrupted.");
            }

            if (decoder != null) {
                int[] progress = {counter};
                decoder.decode(size, progress);
                counter = progress[0];
            }

            // Image row of the next pixel: counter 250 with width 100 and top 10 gives row 12.
            oldValue = counter / rect.getWidth() + rect.getTop();
            // Rows in a skipped strip are not read; the pass relies on the decoder call at the top
            // of the loop to move the counter on.
            if (oldValue < resumeRow) {
                stripChanged = true;
                continue;
            }

            if (counter < size) {
                if (decoder != null) {
                    if (decoder.getCurrentRow() == stripEnd) {
                        // recalculate strip offset and recreate decoder
                        this.stripChanged = true;
                    }
                }

                if (decoder == null || stripChanged) {
                    stripStart = stripState.getStripStartRow(oldValue);
                    source.initDecoder(stripState);
                    // The last strip may be short: with 100 rows and 16 rows per strip, the strip
                    // starting at row 96 has 4 rows.
                    stripRows = MathUtils.min(source.getImageLength() - stripStart, rowsPerStrip);
                    stripEnd = stripRows * bytesPerRow;
                    decoder = source.createDecoder(syncRoot, this.getHeader(), region);
                    decoder.seek(stripStart);
                    stripChanged = false;
                    if (jpegCompressed) {
                        // A new JPEG codec is made for each strip so that its size matches that
                        // strip's row count.
                        jpegDecoder = JpegStripCodec.create(source.getStripOffsets(), source.getImageWidth(), stripRows, getDecoderContext());
                    }
                }

                int bytesToRead = jpegCompressed
                        ? (int) jpegDecoder.getEncodedSize()
                        : MathUtils.min(stripEnd - decoder.getCurrentRow(), stripBuffer.length);

                result = source.readRow(stripBuffer, bytesToRead);
                if (jpegCompressed) {
                    if (result.isSuccess()) {
                        BitReader reader = jpegDecoder.decode(stripBuffer);
                        int[] progress = {counter};
                        decoder.decode(reader, reader.getLength(), size, progress);
                        counter = progress[0];
                        // The copy starts at lengthLoaded inside the decoded data and is capped by
                        // the space left in output.
                        long l = Math.min(reader.getAvailable(), (long) output.length - offset);
                        BufferCopier.copy(reader, lengthLoaded, output, offset, l);
                        offset = (int) (offset + l);
                        lengthLoaded = 0;
                    }
                } else {
                    bytesRead = result.getBytesRead();

                    if (bytesRead > 0) {
                        int[] progress = {counter};
                        decoder.decode(stripBuffer, bytesRead, size, progress);
                        counter = progress[0];
                        // The skipped start offset is taken off the count, and the count is then
                        // cut to the space left in output.
                        bytesRead -= lengthLoaded;
                        if (bytesRead > output.length - offset) {
                            bytesRead = output.length - offset;
                        }

                        System.arraycopy(stripBuffer, lengthLoaded, output, offset, bytesRead);
                        offset += bytesRead;
                        lengthLoaded = 0;
                    }
                }

                // On a failed read, recovery mode sets resumeRow to the next strip's first row so
                // the loop passes over the rest of the bad strip; otherwise decoding stops with
                // the strip index and the read error.
                if (!result.isSuccess()) {
                    if (this.hasRawMask != null && this.hasRawMask.getDataRecoveryMode() != 0) {
                        resumeRow = stripState.getNextStripRow(oldValue);
                    } else {
                        throw new CodedException(StringUtils.join(new String[]{
                                "The strip ",
                                IntFormatter.format(stripState.getStripIndex()),
                                " has corrupt data and cannot be decoded. Error: ",
                                result.getError()}));
                    }
                }
            }
        }

        return output;
    }

    @Override
    protected void releaseManagedResources() {
        // Frees what was allocated through the context for this object before the base class
        // releases its own resources.
        getDecoderContext().release(this);
        super.releaseManagedResources();
    }
}
