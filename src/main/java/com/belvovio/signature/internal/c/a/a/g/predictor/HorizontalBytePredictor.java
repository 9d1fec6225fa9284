package com.belvovio.signature.internal.c.a.a.g.predictor;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;

import java.util.Arrays;

/**
 * Performs a horizontal differencing operation on the image data.
 */
public class HorizontalBytePredictor extends PredictorDecoder {
    private final int bytesPerPixel;
    /**
     * Running sum per byte lane, kept between calls so a row split across writes continues its
     * sums.
     */
    private final byte[] accumulator;

    /**
     * Initializes a new instance of the {@link HorizontalBytePredictor} class.
     * @param bitsPerSample The size of each decoded sample in bits; equals the number of channels times the depth of a color channel.
     * @param width The with of the image in samples.
     * @param height The height of the image in samples.
     * @param region The region of the image to fill.
     */
    public HorizontalBytePredictor(int bitsPerSample, int width, int height, Rectangle2 region) {
        super(bitsPerSample, width, height, region.copy());
        // Samples are handled as whole bytes; e.g. 24 bits give 3 lanes, and any remainder bits
        // are ignored.
        bytesPerPixel = (bitsPerSample / 8);

        accumulator = new byte[bytesPerPixel];
    }

    /**
     * Applies the prediction algorithm.
     * @param offset A reference to the sample counter, advanced by the number of decoded samples.
     * @param destBuffer The data to process.
     * @param start The position in the data to start processing.
     * @param bitOffset The bit offset in the data.
     * @param length The length in samples to decode.
     */
    @Override
    protected void applyPredictor(int[] offset, ByteBuffer2 destBuffer, int start, int bitOffset, int length) {
        int[] accum = new int[bytesPerPixel];
        for (int i = 0; i < bytesPerPixel; i++) {
            accum[i] = (((byte) (accumulator[i] & 0xff)) & 0xff);
        }

        long currentOffset = start;
        for (int j = 0; j < length; j++) {
            for (int l = 0; l < bytesPerPixel; l++) {
                // Each byte becomes itself plus the previous result in the same lane, modulo 256;
                // e.g. previous 250 with delta 10 gives 4.
                accum[l] = (byte) ((destBuffer.getByte((int) (currentOffset + l)) & 0xff) + accum[l]) & 0xff;
                destBuffer.setByte((int) (currentOffset + l), (byte) (accum[l] & 0xff));
            }
            currentOffset += bytesPerPixel;
        }

        offset[0] += length;
        for (int i = 0; i < bytesPerPixel; i++) {
            accumulator[i] = (byte) ((accum[i]) & 0xFF);
        }
    }

    @Override
    protected void resetState() {
        Arrays.fill(accumulator, (byte) 0);
    }

    @Override
    protected void accumulateState(ByteBuffer2 buff, int offset, int bitOffset, int length) {
        // Same sums as applyPredictor, but the buffer is left untouched; used for samples that are
        // only tracked for state.
        int[] accum = new int[bytesPerPixel];
        for (int i = 0; i < bytesPerPixel; i++) {
            accum[i] = accumulator[i] & 0xFF;
        }

        long currentOffset = offset;
        for (int j = 0; j < length; j++) {
            for (int l = 0; l < bytesPerPixel; l++) {
                accum[l] = (byte) ((buff.getByte((int) (currentOffset + l)) & 0xff) + accum[l]) & 0xff;
            }
            currentOffset += bytesPerPixel;
        }

        for (int i = 0; i < bytesPerPixel; i++) {
            accumulator[i] = (byte) ((accum[i]) & 0xFF);
        }
    }
}
