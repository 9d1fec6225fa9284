package com.belvovio.signature.internal.c.a.a.g.predictor;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;

/**
 * Performs a horizontal differencing operation on the image data treating uncompressed raw data as 16-bit values.
 */
public class HorizontalWordPredictor extends PredictorDecoder {
    private final boolean littleEndian;
    /**
     * Holds a single sum, so each sample is one 16-bit value and pixelIdx steps by 2. The base
     * resets it at each row start.
     */
    private int runningSum;

    /**
     * Initializes a new instance of the {@link HorizontalWordPredictor} class.
     *
     * @param bitsPerSample The size of each decoded sample in bits; equals the number of channels times the depth of a color channel.
     * @param width         The with of the image in samples.
     * @param height        The height of the image in samples.
     * @param region        The region of the image to fill.
     * @param byteOrder     The TIFF file byte order.
     */
    public HorizontalWordPredictor(int bitsPerSample, int width, int height, Rectangle2 region,
                                          int byteOrder) {
        super(bitsPerSample, width, height, region.copy());
        littleEndian = byteOrder == 18761;
    }

    /**
     * Applies the prediction algorithm.
     * @param offset           A reference to the sample counter, advanced by the number of decoded samples.
     * @param destBuffer       The data to process.
     * @param start            The position in the data to start processing.
     * @param bitOffset        The bit offset in the data.
     * @param length           The length in samples to decode.
     */
    @Override
    protected void applyPredictor(int[] offset, ByteBuffer2 destBuffer, int start, int bitOffset, int length) {
        int sum = runningSum;
        int i;
        int pixelIdx = start;
        if (littleEndian) {
            for (i = 0; i < length; i++) {
                // Little-endian, low byte first; e.g. sum 0x00FF plus bytes 01 00 gives 0x0100,
                // stored as 00 01.
                sum = ((sum & 0xffff) + (destBuffer.getByte((int) pixelIdx) & 0xff |
                    ((destBuffer.getByte((int) pixelIdx + 1) & 0xff) << 8))) & 0xffff;
                destBuffer.setByte((int) pixelIdx, (byte) ((sum & 0xffff) & 0xff));
                destBuffer.setByte((int) pixelIdx + 1, (byte) ((sum & 0xffff) >> 8));
                pixelIdx += 2;
            }
        } else {
            for (i = 0; i < length; i++) {
                // Big-endian, high byte at pixelIdx; the sum is stored back the same way.
                sum = ((sum & 0xffff) + (destBuffer.getByte((int) pixelIdx + 1) & 0xff |
                    ((destBuffer.getByte((int) pixelIdx) & 0xff) << 8))) & 0xffff;
                destBuffer.setByte((int) pixelIdx + 1, (byte) ((sum & 0xffff) & 0xff));
                destBuffer.setByte((int) pixelIdx, (byte) ((sum & 0xffff) >> 8));
                pixelIdx += 2;
            }
        }

        offset[0] += length;
        runningSum = sum;
    }

    @Override
    protected void resetState() {
        runningSum = 0;
    }

    @Override
    protected void accumulateState(ByteBuffer2 destBuffer, int offset, int bitOffset, int length) {
        int sum = runningSum;
        int i;
        int pixelIdx = offset;
        // Advances the sum without changing the buffer; values are read in the file byte order.
        for (i = 0; i < length; i++) {
            sum = ((sum & 0xffff) + (destBuffer.getByte((int) pixelIdx + (littleEndian ? 0 : 1)) & 0xff |
                ((destBuffer.getByte((int) pixelIdx + (littleEndian ? 1 : 0)) & 0xff) << 8))) & 0xffff;
            pixelIdx += 2;
        }

        runningSum = sum;
    }
}
