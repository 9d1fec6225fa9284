/*
 * Packs a buffer of three-byte Y, Cb, Cr pixels into subsampled blocks, each made of the block's Y
 * bytes in row-major order followed by one averaged Cb and one averaged Cr byte. Blocks are
 * emitted row by row using the geometry from SubsamplingBase.
 */
package com.belvovio.signature.internal.thirdparty.lib.shared.imaging.subsampling;

import com.belvovio.signature.internal.thirdparty.lib.shared.base.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.tiff3.TiffOptions2;

/**
 * Chroma is subsampled (downsampled by averaging of the chroma samples in a block).
 */
public class ChromaDownsampler extends SubsamplingBase implements PixelTransform {

    /**
     * Initializes a new instance of the ChromaDownsampler class.
     *
     * @param options The options.
     * @param width   The width.
     * @param height  The height
     */
    public ChromaDownsampler(TiffOptions2 options, int width, int height) {
        super(options, width, height);
    }

    @Override
    public byte[] transform(byte[] data) {
        int bytesPerPixel = 3;
        // The input must hold at least width*height*3 bytes; any bytes past that are ignored.
        int bitmapLength = width * height * bytesPerPixel;
        if (data == null) {
            throw new ArgumentNullException2("data");
        }
        if (data.length < bitmapLength) {
            throw new InvalidDataException(StringUtils.format("Invalid data buffer lenght {0}. Must be at least {1}", (java.lang.Object[]) new Object[] { Integer.valueOf(data.length), Integer.valueOf(bitmapLength) }));
        }
        int destinationIndex = 0;
        // With 2x2 factors each block packs 4 Y bytes plus 2 chroma bytes, so a 4x2 image gives 2
        // blocks of 6, a 12-byte result.
        byte[] destination = new byte[getPackedSize() * blocksPerRow * blockRows];

        // rows
        for (int blockY = 0; blockY < blockRows; ++blockY) {
            // blocks in a row
            for (int blockX = 0; blockX < blocksPerRow; ++blockX) {
                int cb = 0;
                int cr = 0;
                int count = 0;
                for (int j = 0; j < subsampleVert; ++j) {
                    int y = subsampleVert * blockY + j;
                    // Rows and columns past the image edge end the loop, so only in-image pixels
                    // supply Y bytes and chroma sums.
                    if (y >= height) {
                        break;
                    }
                    for (int i = 0; i < subsampleHoriz; ++i) {
                        int x = subsampleHoriz * blockX + i;
                        if (x >= width) {
                            break;
                        }
                        int srcIndex = bytesPerPixel * (x + width * y);
                        destination[destinationIndex++] = data[srcIndex];
                        cb += (int) data[srcIndex + 1] & 255;
                        cr += (int) data[srcIndex + 2] & 255;
                        ++count;
                    }
                }
                // The zero check avoids dividing by zero; integer division truncates, so Cr values
                // 200, 201, 201 and 201 give 803/4 = 200.
                if (count != 0) {
                    cb /= count;
                    cr /= count;
                }

                destination[destinationIndex++] = (byte) (cb);
                destination[destinationIndex++] = (byte) (cr);
            }
        }
        return destination;
    }

    public int getPackedSize() {
        return subsampleHoriz * subsampleVert + 2;
    }
}
