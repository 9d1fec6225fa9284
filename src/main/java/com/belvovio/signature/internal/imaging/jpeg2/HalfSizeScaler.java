/*
 * Shrinks a grid of shorts to half size by averaging each non-overlapping 2x2 block, with both
 * output dimensions taken from image.length / 2. The >> 2 floors, so 10, 11, 12 and 13 sum to 46
 * and give 11, and an odd last row is dropped.
 */
package com.belvovio.signature.internal.imaging.jpeg2;

class HalfSizeScaler implements Downsampler {
    public final short[][] downsample(short[][] image) {
        short[][] resultBlock = new short[image.length / 2][];
        int mapY = 0;

        for (int y = 0; y < (image.length / 2); y++) {
            resultBlock[y] = new short[image.length / 2];
            int mapX = 0;

            for (int x = 0; x < (image.length / 2); x++) {
                int t0 = image[mapY][mapX];
                int t1 = image[mapY][mapX + 1];
                int b0 = image[mapY + 1][mapX];
                int b1 = image[mapY + 1][mapX + 1];
                resultBlock[y][x] = (short)((t0 + t1 + b0 + b1) >> 2);
                mapX += 2;
            }

            mapY += 2;
        }

        return resultBlock;
    }
}
