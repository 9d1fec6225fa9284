package com.belvovio.signature.internal.c.a.a.g.predictor;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;

/**
 * Performs pass-through operation on the image data; normally it's performed by the decoder.
 */
public class PassthroughPredictor extends PredictorDecoder {
    /**
     * Initializes a new instance of the {@link PassthroughPredictor} class.
     * @param bitsPerSample The size of each decoded sample in bits; equals the number of channels times the depth of a color channel.
     * @param width The with of the image in samples.
     * @param height The height of the image in samples.
     * @param region The region of the image to fill.
     */
    public PassthroughPredictor(int bitsPerSample, int width, int height, Rectangle2 region) {
        super(bitsPerSample, width, height, region.copy());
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
        // Data is left unchanged; only the counter advances, so the base class still tracks
        // regions, padding and positions.
        offset[0] += length;
    }
}
