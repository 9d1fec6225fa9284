package com.belvovio.signature.internal.c.a.a.g.predictor;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;

import java.util.Arrays;

/**
 * Performs a horizontal differencing operation on the image data treating uncompressed raw data as 16-bit values.
 */
public class HorizontalShortPredictor extends PredictorDecoder {
    private final int bytesPerPixel;
    private final int samplesPerRow;
    private final boolean littleEndian;

    /**
     * One running 16-bit sum per 16-bit value in a sample.
     */
    private final int[] accumulator;

    /**
     * Initializes a new instance of the {@link HorizontalShortPredictor} class.
     * @param bitsPerSample The size of each decoded sample in bits.
     * @param width The with of the image in samples.
     * @param height The height of the image in samples.
     * @param region The region of the image to fill.
     * @param byteOrder The byte order marker; 18761 ("II") selects little-endian values.
     */
    public HorizontalShortPredictor(int bitsPerSample, int width, int height, Rectangle2 region, int byteOrder) {
        super(bitsPerSample, width, height, region.copy());
        this.bytesPerPixel = bitsPerSample / 8;
        this.littleEndian = byteOrder == 18761;
        // Number of 16-bit values per sample; e.g. 48-bit samples give 3.
        samplesPerRow = (bytesPerPixel / 2);
        accumulator = new int[samplesPerRow];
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
        int[] accum = new int[samplesPerRow];
        System.arraycopy(accumulator, 0, accum, 0, samplesPerRow);
        int i;
        int j;
        long t = start;
        if (littleEndian) {
            for (j = 0; j < length; j++) {
                for (i = 0; i < samplesPerRow; i++) {
                    // Little-endian: the high byte is at the odd address, so the two bytes are
                    // swapped before assembling.
                    byte[] bytArray = new byte[]{destBuffer.getByte((int) (t + 2 * i + 1)),
                        destBuffer.getByte((int) (t + 2 * i))
                    };
                    // The short sign-extends in the addition, but the 0xffff mask keeps the sum
                    // modulo 65536; e.g. 0xFFF0 + 0x0020 gives 0x0010.
                    short fourByteInt = 0;
                    fourByteInt |= (bytArray[0] & 0xff) << 8;
                    fourByteInt |= bytArray[1] & 0xff;
                    accum[i] = (accum[i] + fourByteInt) & 0xffff;
                    // The result is written back in the byte order it was read.
                    destBuffer.setByte((int) (t + 2 * i + 1), (byte) (accum[i] >> 8));
                    destBuffer.setByte((int) (t + 2 * i), (byte) (accum[i] & 0x00ff));
                }

                // With an odd byte count, e.g. 3, the trailing byte of each sample is stepped over
                // unchanged.
                t += bytesPerPixel;
            }
        } else {
            for (j = 0; j < length; j++) {
                for (i = 0; i < samplesPerRow; i++) {
                    byte[] bytArray = new byte[]{destBuffer.getByte((int) (t + 2 * i)),
                        destBuffer.getByte((int) (t + 2 * i + 1))
                    };
                    short fourByteInt = 0;
                    fourByteInt |= (bytArray[0] & 0xff) << 8;
                    fourByteInt |= bytArray[1] & 0xff;
                    accum[i] = (accum[i] + fourByteInt) & 0xffff;
                    destBuffer.setByte((int) (t + 2 * i), (byte) (accum[i] >> 8));
                    destBuffer.setByte((int) (t + 2 * i + 1), (byte) (accum[i] & 0x00ff));
                }

                t += bytesPerPixel;
            }
        }

        offset[0] += length;
        System.arraycopy(accum, 0, accumulator, 0, samplesPerRow);
    }

    @Override
    protected void resetState() {
        Arrays.fill(accumulator, 0);
    }

    @Override
    protected void accumulateState(ByteBuffer2 buff, int offset, int bitOffset, int length) {
        // Updates the sums without modifying the buffer, for samples tracked only for state.
        int[] accum = new int[samplesPerRow];
        System.arraycopy(accumulator, 0, accum, 0, samplesPerRow);
        int i;
        int j;
        long t = offset;
        if (littleEndian) {
            for (j = 0; j < length; j++) {
                for (i = 0; i < samplesPerRow; i++) {
                    byte[] bytArray = new byte[]{buff.getByte((int) (t + 2 * i + 1)), buff.getByte((int) (t + 2 * i))};
                    short fourByteInt = 0;
                    fourByteInt |= (bytArray[0] & 0xff) << 8;
                    fourByteInt |= bytArray[1] & 0xff;
                    accum[i] = (accum[i] + fourByteInt) & 0xffff;
                }

                t += bytesPerPixel;
            }
        } else {
            for (j = 0; j < length; j++) {
                for (i = 0; i < samplesPerRow; i++) {
                    byte[] bytArray = new byte[]{buff.getByte((int) (t + 2 * i)), buff.getByte((int) (t + 2 * i + 1))};
                    short fourByteInt = 0;
                    fourByteInt |= (bytArray[0] & 0xff) << 8;
                    fourByteInt |= bytArray[1] & 0xff;
                    accum[i] = (accum[i] + fourByteInt) & 0xffff;
                }

                t += bytesPerPixel;
            }
        }

        System.arraycopy(accum, 0, accumulator, 0, samplesPerRow);
    }
}
