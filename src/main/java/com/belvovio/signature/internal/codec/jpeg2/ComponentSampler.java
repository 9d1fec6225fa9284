/*
 * Cuts a tile out of interleaved pixel data into one plane per component, and also reverses that
 * step. splitTiles pads the tile to multiples of the largest sampling factors by repeating its
 * last column and row, and optionally reduces each sample to the frame precision. It then averages
 * planes that have smaller factors down through downsampleBlock. upsample enlarges such planes
 * back to tile size by repeating samples. The component count comes from getSpectralStart(), and
 * sampling factors are read as unsigned bytes.
 */
package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.jpeg3.IntMath;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.Rectangle;

public class ComponentSampler {
    public static byte[][] splitTiles(byte[] source, int offset, JpegFrameInfo frameInfo, Rectangle tileBounds) {
        int numComponents = frameInfo.getSpectralStart() + 0;
        int width = IntMath.roundUp(tileBounds.getWidth(), (int) frameInfo.getMaxHorizontalFactor() & 255);
        int height = IntMath.roundUp(tileBounds.getHeight(), (int) frameInfo.getMaxVerticalFactor() & 255);
        byte[] buffer = new byte[width * height];
        byte[][] blocks = new byte[numComponents][];
        // Index of the tile's top-left sample in the interleaved source; for example, image width
        // 100, 3 components and a tile at left 10, top 2 give offset + 630.
        int bufferStart = offset + (tileBounds.getTop() * frameInfo.getWidth() + tileBounds.getLeft()) * numComponents;
        // Number of source samples between the end of one tile row and the start of the next; a
        // 40-wide tile in that image skips 180.
        int skip = (frameInfo.getWidth() - tileBounds.getWidth()) * numComponents;

        for (int k = 0; k < numComponents; ++k) {
            int index = bufferStart + k;
            int i = 0;

            // copy pixels and repeat last pixel to fill width.
            for (int j = 0; j < tileBounds.getHeight(); ++j) {
                for (int u = 0; u < tileBounds.getWidth(); ++u) {
                    buffer[i++] = source[index];
                    index += numComponents;
                }

                // Needs a tile width of at least 1; the height must also be at least 1 for the
                // line copy below.
                byte val = buffer[i - 1];
                for (int u = tileBounds.getWidth(); u < width; ++u)
                    buffer[i++] = val;

                index += skip;
            }

            // repeat last line to fill height.
            int ofs = (tileBounds.getHeight() - 1) * width;
            int k0 = ofs + width;
            for (int j = tileBounds.getHeight(); j < height; ++j) {
                System.arraycopy(buffer, ofs, buffer, k0, width);
                k0 += width;
            }

            // Fits 8-bit samples to a lower precision: mode 0 keeps the high bits and mode 1 keeps
            // the low ones, so precision 6 turns 0xFC into 63 or 60. Any other mode throws.
            if (frameInfo.getPrecision() < 8) {
                switch (frameInfo.getRestartInterval()) {
                    case 0: {
                        int shift = (byte) (8 - frameInfo.getPrecision());
                        for (int u = 0; u < buffer.length; ++u)
                            buffer[u] = (byte) (((int) buffer[u] & 0xFF) >> shift);
                        break;
                    }
                    case 1: {
                        int mask = (1 << (int) frameInfo.getPrecision()) - 1;
                        for (int u = 0; u < buffer.length; ++u)
                            buffer[u] = (byte) ((int) buffer[u] & 0xFF & mask);
                        break;
                    }
                    default:
                        throw new ArgumentOutOfRangeException();
                }
            }

            // buffer is reused by the next component, so downsampleBlock must return a new array,
            // which it does in both branches.
            blocks[k] = downsampleBlock(buffer, width, height, k, frameInfo);
        }

        return blocks;
    }

    /**
     * Nearest-neighbour enlargement: output (x, y) takes the plane sample at (x / scaleX, y /
     * scaleY), so with scaleX 2, columns 0 and 1 both read sample 0. The output is cropped to the
     * tile, which drops the padding.
     */
    public static byte[][] upsample(byte[][] components, JpegFrameInfo frameInfo, Rectangle tileBounds) {
        byte[][] outComponents = new byte[frameInfo.getSpectralStart() + 0][];

        for (int i = 0; i < frameInfo.getSpectralStart(); ++i) {
            byte[] bytes = new byte[tileBounds.getWidth() * tileBounds.getHeight()];
            int scaleX = (255 & (int) frameInfo.getMaxHorizontalFactor()) / (255 & (int) frameInfo.getHorizontalSampling()[i]);
            int scaleY = (255 & (int) frameInfo.getMaxVerticalFactor()) / (255 & (int) frameInfo.getVerticalSampling()[i]);
            // Row stride of the downsampled plane, from the padded width. A width of 13 at factor 1
            // of a maximum of 2 gives 14 * 1 / 2 = 7.
            int scaledWidth = IntMath.roundUp(tileBounds.getWidth(), 255 & (int) frameInfo.getMaxHorizontalFactor()) * (255 & (int) frameInfo.getHorizontalSampling()[i]) / (255 & (int) frameInfo.getMaxHorizontalFactor());

            for (int y = 0; y < tileBounds.getHeight(); ++y) {
                int rowIndex = y * tileBounds.getWidth();
                int tileRowIndex = y / scaleY * scaledWidth;

                for (int x = 0; x < tileBounds.getWidth(); ++x)
                    bytes[rowIndex + x] = components[i][tileRowIndex + x / scaleX];
            }

            outComponents[i] = bytes;
        }

        return outComponents;
    }

    /**
     * Copies a plane whose factors equal the maxima. Otherwise each output sample is the truncated
     * mean of a scaleX by scaleY block; for example, 10, 20, 30 and 41 give 25.
     */
    private static byte[] downsampleBlock(byte[] buffer, int width, int height, int k, JpegFrameInfo frameInfo) {
        byte[] block;

        if (frameInfo.getHorizontalSampling()[k] == frameInfo.getMaxHorizontalFactor() && frameInfo.getVerticalSampling()[k] == frameInfo.getMaxVerticalFactor()) {
            block = new byte[buffer.length];
            System.arraycopy(buffer, 0, block, 0, buffer.length);
        } else {
            block = new byte[width * (255 & (int) frameInfo.getHorizontalSampling()[k]) / (255 & (int) frameInfo.getMaxHorizontalFactor()) * (height * (255 & (int) frameInfo.getVerticalSampling()[k]) / (255 & (int) frameInfo.getMaxVerticalFactor()))];
            int scaleX = (255 & (int) frameInfo.getMaxHorizontalFactor()) / (255 & (int) frameInfo.getHorizontalSampling()[k]);
            int scaleY = (255 & (int) frameInfo.getMaxVerticalFactor()) / (255 & (int) frameInfo.getVerticalSampling()[k]);
            int factor = scaleX * scaleY;
            int i = 0;

            // The loop counts come from the frame's per-component scales and must not exceed the
            // block size computed above.
            for (int y = 0; y < frameInfo.getVerticalScales()[k]; ++y) {
                int index = y * scaleY * width;

                for (int x = 0; x < frameInfo.getHorizontalScales()[k]; ++x) {
                    int s = 0;
                    int sourceCursor = index + x * scaleX;

                    for (int v = 0; v < scaleY; ++v) {
                        for (int u = 0; u < scaleX; ++u)
                            s += 255 & (int) buffer[sourceCursor + u];

                        sourceCursor += width;
                    }

                    s /= factor;
                    block[i++] = (byte) s;
                }
            }
        }
        return block;
    }
}
