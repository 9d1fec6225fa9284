package com.belvovio.signature.internal.c.a.a.g.predictor;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

/**
 * Performs a horizontal differencing operation on the image storing each sample in a number of lower bits than a byte.
 */
public class SubBytePredictor extends PredictorDecoder {
    private final byte mask;
    private byte accumulator;

    /**
     * Initializes a new instance of the {@link SubBytePredictor} class.
     * @param bitsPerSample The size of each decoded sample in bits; equals the number of channels times the depth of a color channel.
     * @param width The with of the image in samples.
     * @param height The height of the image in samples.
     * @param region The region of the image to fill.
     */
    public SubBytePredictor(int bitsPerSample, int width, int height, Rectangle2 region) {
        super(bitsPerSample, width, height, region.copy());
        // Mask for one sample; e.g. 4 bits gives 0x0F.
        this.mask = (byte) ((1 << bitsPerSample) - 1);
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
        applyBits(offset, destBuffer, start, bitOffset, length, true);
    }

    @Override
    protected void resetState() {
        accumulator = 0;
    }

    @Override
    protected void accumulateState(ByteBuffer2 buff, int offset, int bitOffset, int length) {
        int skipped = 0;
        int[] counter = new int[]{0};
        // Runs the same sums without writing, to advance the accumulator over skipped samples.
        applyBits(counter, buff, offset, bitOffset, length, false);
        int processed = counter[0];
    }

    private void applyBits(int[] counter, ByteBuffer2 buff, int start, int bitOffset, int length, boolean writeChanges) {
        int bitsPerSample = getBitsPerSample();
        byte byteVal;
        byte accum = accumulator;
        int count;
        for (; length > 0; length -= count) {
            // Samples that fit in this byte from the current phase; e.g. 2-bit samples at phase 4
            // give 2.
            count = MathHelper.min(length, (8 - bitOffset) / bitsPerSample);
            byteVal = buff.getByte(start);
            for (int i = 1; i <= count; i++) {
                // Samples are read from the most significant end of the byte.
                int bitValueOffset = 8 - bitOffset - i * bitsPerSample;
                // The sum wraps within the sample width through the mask.
                accum =
                    (byte) ((byte) ((accum & 0xff) + ((byte) (((byteVal & 0xff) >> bitValueOffset) & (mask & 0xff)) &
                            0xff)) & 0xff & (mask & 0xff));
                if (writeChanges) {
                    byteVal = mergeBits(byteVal, accum, bitValueOffset);
                }

                counter[0]++;
            }

            if (writeChanges) {
                buff.setByte(start, byteVal);
            }

            bitOffset += count * bitsPerSample;
            // A sample never spans two bytes here; move to the next byte once the phase reaches 8.
            if (bitOffset == 8) {
                bitOffset = 0;
                start++;
            }
        }

        // The sum persists so the next call continues the row.
        accumulator = accum;
    }

    /**
     * Replaces the mask-wide field at the given bit offset from bit 0 with changes, keeping all
     * other bits.
     */
    private byte mergeBits(byte orig, byte changes, int offset) {
        int chngsInt = (((byte) (changes & 0xff)) << offset);
        byte shiftedMask = (byte) ((mask & 0xff) << offset);
        orig = (byte) (orig & 0xff & ((byte) (shiftedMask ^ 0xff) & 0xff));
        orig = (byte) (orig & 0xff | ((byte) (chngsInt) & 0xff));
        return orig;
    }
}
