/*
 * Converts a span of pixels into packed 32-bit ARGB ints by asking a SampleSource for four sample
 * bytes per pixel, so how the bytes are laid out is left to that source. The base converter's row
 * callbacks map onto the source: onRowStart resets it, skipSamples hands skipping to it, and
 * convertRow reads and packs each pixel in turn.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.tiffio.SampleSource;

/**
 * Decodes pixels by reading red, green, blue and alpha bytes from a sample source.
 *
 */
public class CodecPixelDecoder extends AbstractScanlineConverter {
    /**
     * Sample reader used by all three callbacks, so its state runs through the whole row.
     */
    private final SampleSource codec;


    public CodecPixelDecoder(int photometric, int width, int buffNormilized, Rectangle intersectionRectangle,
                             SampleSource codec) {
        super(photometric, width, buffNormilized, intersectionRectangle.Clone());
        this.codec = codec;
    }

    @Override
    protected void convertRow(Object outBuffer, int[] destIndex, ByteAccessor srcBuffer, int startSrcByteIndex,
                              int xSample, int xSampleCount) {
        // The output must be an int array; destIndex[0] is the shared write cursor, advanced once
        // per pixel so the caller sees where the next span starts.
        int[] buffer = TypeHelper.cast(outBuffer, int[].class);

        // One-element holder for the read position; the same array goes to every readSamples call,
        // so any position the source stores in it carries to the next pixel.
        int[] srcPos = new int[]{startSrcByteIndex};

        for (int p = 0; p < xSampleCount; p++) {
            byte[] values = codec.readSamples(srcBuffer, srcPos);

            // Example: sample bytes {0x10, 0x20, 0x30, 0x80} pack to 0x80102030.
            int argb = (values[3] & 0xff) << 24 | // alpha
                    (values[0] & 0xff) << 16 | // red
                    (values[1] & 0xff) << 8 | // green
                    (values[2] & 0xff); // blue

            buffer[destIndex[0]++] = argb;
        }
    }

    @Override
    protected void onRowStart() {
        // Runs before each row so the source starts every row from a reset state.
        codec.reset();
    }

    @Override
    protected void skipSamples(ByteAccessor srcBuffer, int startSrcByteIndex,
                               int xSample, int xSampleCount) {
        codec.skipSamples(srcBuffer, startSrcByteIndex, xSample, xSampleCount);

    }
}
