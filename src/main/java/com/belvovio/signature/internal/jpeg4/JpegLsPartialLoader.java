/*
 * Receives rectangles of interleaved raw pixels and copies each sample into the frame's
 * per-channel short buffers, laid out row-major with a stride of widthInBlocks. Rows are padded to
 * the right by repeating their last sample. When a rectangle touches the frame's bottom, the last
 * row is copied down to heightInBlocks. Encoding starts when a rectangle touching both the right
 * and bottom edges arrives, so that rectangle must come last.
 */
package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.buffer2.IShortBuffer;
import com.belvovio.signature.internal.buffer2.ShortBuffer;
import com.belvovio.signature.internal.c.a.i.internal.jpeg.JpegEncoder2;
import com.belvovio.signature.internal.c.a.i.internal.jpegoptions.JpegLayerOptions;
import com.belvovio.signature.internal.core.api.imaging.internal.numerics.BlockMath;

/**
 * <p>
 * Partial loader that fills the frame's sample buffers and encodes the frame once complete.
 * </p>
 *
 */
public class JpegLsPartialLoader implements IPartialRawDataLoader {
    /**
     * Output target passed to the frame header writer.
     */
    private final DataWriter codec;
    private final PixelDataFormat pixelFormat;
    private final JpegEncoder2 frame;

    /**
     * Initializes a new instance of the {@link JpegLsPartialLoader} class.
     *
     * @param codec
     *            The output collector.
     * @param destFormat
     *            The pixel format of the raw data.
     * @param frame
     *            The frame to fill and encode.
     *
     */
    public JpegLsPartialLoader(DataWriter codec, PixelDataFormat destFormat, JpegEncoder2 frame) {
        this.codec = codec;
        this.pixelFormat = destFormat;
        this.frame = frame;
    }

    /**
     * <p>
     * Process raw data
     * </p>
     *
     * @param rectangle
     *            The rectangle to process.
     * @param srcBits
     *            Bits array to process.
     * @param loadOptions
     *            Load Options.
     */
    @Override
    public void process(Rectangle rectangle, byte[] srcBits, Point dimensions, Point actualSize, LoadOptions loadOptions) {
        throw new NotImplementedException();
    }

    /**
     * <p>
     * Process raw data
     * </p>
     *
     * @param rectangle
     *            The rectangle to process.
     * @param srcBits
     *            Bits array to process.
     */
    @Override
    public void process(Rectangle rectangle, byte[] srcBits, Point dimensions, Point actualSize) {

        // With more than one channel the buffer width and height are rounded up to whole blocks;
        // with one channel the exact frame size is used. For example, width 100 with block width 8
        // becomes 104.
        int channelsCount = this.pixelFormat.getChannelsCount();
        boolean isMultiScanJpeg = (channelsCount > 1);
        int widthInBlocks = (isMultiScanJpeg) ? BlockMath.roundUpToMultiple(frame.getScanState().getFrameHeader().getWidth() & 0xFFFF,
                frame.getScanState().getFrameHeader().getBlockWidth()) : frame.getScanState().getFrameHeader().getWidth() & 0xFFFF;
        int heightInBlocks = (isMultiScanJpeg) ? BlockMath.roundUpToMultiple(frame.getScanState().getFrameHeader().getHeight() & 0xFFFF,
                frame.getScanState().getFrameHeader().getBlockHeight()) : frame.getScanState().getFrameHeader().getHeight() & 0xFFFF;

        // Index of the rectangle's top-left sample relative to the frame bounds. For example, a
        // rectangle at left 16, top 4 in a frame at the origin with widthInBlocks 104 starts at
        // 4×104+16=432.
        int offset = (rectangle.getTop() - frame.getBounds().getTop()) * widthInBlocks
                + rectangle.getLeft() - frame.getBounds().getLeft();

        int srcOffset = 0;

        int sampleRoundingMode = frame.getScanState().getOptions().getSampleRoundingMode();
        int srcWidth = rectangle.getWidth(), srcHeight = rectangle.getHeight();

        IShortBuffer[] decoders = this.frame.getPixelBuffers();

        // srcBits holds one byte per sample with channels interleaved per pixel, so srcOffset
        // advances once per channel.
        for (int y = 0; y < srcHeight; ++y) {
            for (int x = 0; x < srcWidth; ++x) {
                for (int channel = 0; channel < channelsCount; channel++) {
                    int bitsPerSample = this.pixelFormat.getChannelBits()[channel];
                    IShortBuffer dst = decoders[channel];
                    byte srcSample = srcBits[srcOffset];
                    // Channels narrower than a byte are reduced by the rounding mode. With 4 bits,
                    // mode 0 shifts 0xB7 to 0x0B and mode 1 masks it to 0x07; any other mode
                    // throws.
                    if (bitsPerSample < Byte.SIZE) {
                        switch (sampleRoundingMode) {
                        // Shift the significant bits to the right-hand side of the word
                            case 0:
                                srcSample = (byte) ((srcSample & 0xFF) >> Byte.SIZE - bitsPerSample);
                                break;
                            // Just set the most significant bits of the sample to zero
                            case 1:
                                srcSample &= (1 << bitsPerSample) - 1;
                                break;
                            default:
                                throw new ArgumentOutOfRangeException();
                        }
                    }
                    // Stored as an unsigned value in 0..255.
                    dst.set(offset + x, (short)(0xFF & srcSample));
                    ++srcOffset;
                }
            }

            //  horizontal replicate into off-screen samples
            int prevOffset = offset + (srcWidth - 1);
            // Fills the row's remaining columns, from srcWidth up to widthInBlocks, with its last
            // real sample in every channel.
            for (int x = srcWidth; x < widthInBlocks; ++x) {
                for (int channel = 0; channel < channelsCount; channel++) {
                    IShortBuffer dst = decoders[channel];
                    dst.set(offset + x, dst.get(prevOffset));
                }
            }

            // Moves to the next buffer row, using the padded width as the stride.
            offset += widthInBlocks;
        }

        // vertical replicate into the off-screen samples
        if (rectangle.getBottom() == frame.getBounds().getBottom()) {
            // from is the last real row and to is the first padded row. extraHeight counts the
            // rows filled so far relative to the frame top.
            int from = (rectangle.getBottom() - 1 - frame.getBounds().getTop()) * widthInBlocks;
            int to = (rectangle.getBottom() - frame.getBounds().getTop()) * widthInBlocks;
            int extraHeight = srcHeight + rectangle.getTop() - frame.getBounds().getTop();

            // For example, a height of 100 rounded to 104 copies row 99 into rows 100 to 103.
            for (int i = extraHeight; i < heightInBlocks; ++i) {
                for (int channel = 0; channel < channelsCount; channel++) {
                    IShortBuffer dst = decoders[channel];
                    ShortBuffer.copy(dst, from, dst, to, widthInBlocks);
                }

                to += widthInBlocks;
            }
        }

        // Only the rectangle that reaches both the right and bottom frame edges triggers finish.
        boolean done = rectangle.getRight() == frame.getBounds().getRight()
                && rectangle.getBottom() == frame.getBounds().getBottom();
        if (done) {
            finish();
        }
    }

    private void finish() {
        JpegLayerOptions options = frame.getScanState().getOptions();
        // The frame header is written only for page index 0 or 1; encoding happens for every page.
        if (options.getPageIndex() == 0 || options.getPageIndex() == 1) {
            JpegFrameHeader.writeHeader(codec, frame.getScanState().getFrameHeader());
        }
        frame.encode();
    }
}
