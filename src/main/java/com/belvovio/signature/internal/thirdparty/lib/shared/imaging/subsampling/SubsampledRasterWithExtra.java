package com.belvovio.signature.internal.thirdparty.lib.shared.imaging.subsampling;

import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.flatarrays.ByteArray;
import com.belvovio.signature.internal.tiff3.TiffOptions2;

/**
 * Reads an interleaved raster data from the packed, subsampled data with extra channels.
 * Pixel data channels layout:
 * - subsampleHoriz*subsampleVert x [Y]
 * - 1 x Cb
 * - 1 x Cr
 * - Extra0..Extra N
 */
class SubsampledRasterWithExtra extends SubsamplingBase implements SampleRaster {

    /**
     * Initializes a new instance of the SubsampledRasterWithExtra class.
     *
     * @param options The options.
     * @param width   The width.
     * @param height  The height
     */
    public SubsampledRasterWithExtra(TiffOptions2 options, int width, int height) {
        super(options, width, height);
    }

    @Override
    public final ByteBuffer2 decode(byte[] data) {
        return convert(new ByteArray(data));
    }

    public final ByteBuffer2 convert(ByteBuffer2 data) {
        int bytesPerPixel = 3 + extraSamples;

        // block size
        int subsampleCount = subsampleHoriz * subsampleVert;
        int sourceIndex = 0;
        // for each block - [Cb & Cr] after all subsampled in a block.
        int bitmapLength = bytesPerPixel * width * height;
        ByteBuffer2 destination = getReference().allocateByteArray(bitmapLength);
        int cbIndex = subsampleCount;
        int crIndex = cbIndex + 1;

        // rows
        for (int blockY = 0; blockY < blockRows; ++blockY) {
            for (int blockX = 0; blockX < blocksPerRow; ++blockX) {
                byte cb = data.get(sourceIndex + cbIndex);
                byte cr = data.get(sourceIndex + crIndex);
                // rows in a block
                for (int j = 0; j < subsampleVert; ++j) {
                    // block columns
                    for (int i = 0; i < subsampleHoriz; ++i) {
                        int x = subsampleHoriz * blockX + i;

                        int y = subsampleVert * blockY + j;

                        int destinationIndex = bytesPerPixel * (x + width * y);

                        // interleaved Y, Cb, Cr
                        destination.set(destinationIndex, data.get(sourceIndex));
                        destination.set(destinationIndex + 1, cb);
                        destination.set(destinationIndex + 2, cr);

                        for (int n = 0; n < extraSamples; ++n) {
                            destination.set(destinationIndex + 3 + n, data.get(sourceIndex + (n + 1) * subsampleCount + 2));
                        }
                        ++sourceIndex;
                    }
                }

                sourceIndex += extraSamples * subsampleCount + 2;
            }
        }
        return destination;
    }

    @Override
    public int getPackedSize() {
        return subsampleHoriz * subsampleVert * (1 + extraSamples) + 2;
    }

    @Override
    public long getDataLength() {
        return blocksPerRow * blockRows * getPackedSize();
    }
}
