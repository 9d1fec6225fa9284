/*
 * Packs an interleaved pixel buffer of Y, Cb, Cr and extra samples into subsampled blocks. For
 * each block of subsampleHoriz by subsampleVert pixels a first pass sums Cb and Cr, a second
 * copies every pixel's Y and extra samples into their packed places, and the averaged chroma pair
 * sits between the Y run and the extra-sample runs. Block geometry and extraSamples come from
 * SubsamplingBase.
 */
package com.belvovio.signature.internal.thirdparty.lib.shared.imaging.subsampling;

import com.belvovio.signature.internal.thirdparty.lib.shared.base.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.tiff3.TiffOptions2;

/**
 * Chroma is subsampled (downsampled by averaging of all pixels), extra samples are kept for every pixel.
 * Pixel data channels layout:
 * - subsampleHoriz*subsampleVert x Y
 * - 1 x Cb
 * - 1 x Cr
 * - extra samples, subsampleHoriz*subsampleVert per extra channel
 */
class ChromaAverager extends SubsamplingBase implements PixelTransform {

    /**
     * Initializes a new instance of the ChromaAverager class.
     *
     * @param options The options.
     * @param width   The width.
     * @param height  The height
     */
    public ChromaAverager(TiffOptions2 options, int width, int height) {
        super(options, width, height);
    }

    @Override
    public byte[] transform(byte[] data) {
        // Each source pixel holds Y, Cb, Cr and then extraSamples bytes, so with one extra sample
        // a pixel spans 4 bytes.
        int bytesPerPixel = 3 + extraSamples;
        int bitmapLength = width * height * bytesPerPixel;
        int blockLen = subsampleHoriz * subsampleVert;
        if (data == null) {
            throw new ArgumentNullException2("data");
        }
        if (data.length < bitmapLength) {
            throw new InvalidDataException(StringUtils.format("Invalid data buffer lenght {0}. Must be at least {1}", (java.lang.Object[]) new Object[] { Integer.valueOf(data.length), Integer.valueOf(bitmapLength) }));
        }
        int destinationIndex = 0;
        // One packed block per block; with 2x2 factors and one extra sample each block takes
        // 4*(1+1)+2 = 10 bytes.
        byte[] destination = new byte[getPackedSize() * blocksPerRow * blockRows];

        // rows
        for (int blockY = 0; blockY < blockRows; ++blockY) {
            // blocks in a row
            for (int blockX = 0; blockX < blocksPerRow; ++blockX) {
                short cb = 0;
                short cr = 0;
                short count = 0;
                for (int j = 0; j < subsampleVert; ++j) {
                    for (int i = 0; i < subsampleHoriz; ++i) {
                        int x = subsampleHoriz * blockX + i;
                        int y = subsampleVert * blockY + j;
                        // Pixels beyond the image edge add nothing to the sums; count records how
                        // many pixels were summed.
                        if (y >= height || x >= width) {
                            continue;
                        }
                        ++count;
                        int srcIndex = bytesPerPixel * (x + width * y);
                        cb += (short) data[srcIndex + 1] & 255;
                        cr += (short) data[srcIndex + 2] & 255;
                    }
                }
                if (count == 0) {
                    count = 1;
                }
                // Integer division truncates, so Cb samples 10, 20, 30 and 41 give 101/4 = 25.
                byte averagedCb = (byte) (cb / count);
                byte averagedCr = (byte) (cr / count);
                for (int j = 0; j < subsampleVert; ++j) {
                    for (int i = 0; i < subsampleHoriz; ++i) {
                        int x = subsampleHoriz * blockX + i;
                        int y = subsampleVert * blockY + j;
                        int srcIndex = bytesPerPixel * (x + width * y);
                        destination[destinationIndex] = data[srcIndex];
                        for (int n = 0; n < extraSamples; ++n) {
                            // Extra channel n of the k-th pixel lands after the block's Y run, the
                            // two chroma bytes and n earlier extra runs; destinationIndex already
                            // includes k, so the offset is (n+1)*blockLen+2.
                            destination[destinationIndex + (n + 1) * blockLen + 2] = data[srcIndex + 3 + n];
                        }
                        ++destinationIndex;
                    }
                }

                destination[destinationIndex++] = averagedCb;
                destination[destinationIndex++] = averagedCr;
                // Jumps over the extra runs already filled, leaving the index at the next block's
                // start.
                destinationIndex += extraSamples * blockLen;
            }
        }
        return destination;
    }

    public int getPackedSize() {
        return subsampleHoriz * subsampleVert * (1 + extraSamples) + 2;
    }
}
