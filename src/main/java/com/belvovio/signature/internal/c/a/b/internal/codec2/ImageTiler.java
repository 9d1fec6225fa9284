/*
 * Splits pixel-interleaved sample data into one plane per component and converts planes between
 * full and subsampled resolution. extractTiles copies a rectangle of each component into a buffer
 * padded to the sampling-factor multiples, reduces samples to the component bit depth, and
 * box-averages the buffer down in downsampleTile. resampleTiles goes the other way, enlarging each
 * plane back to the rectangle size by repeating samples. getRows() serves throughout as the number
 * of samples per pixel and of returned planes.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.numerics.IntMath;

/**
 * Internal class
 *
 */
public class ImageTiler {
    public static byte[][] extractTiles(byte[] data, int offset, ComponentInfo componentInfo, Rect2 rectVar) {
        byte[][] result = new byte[componentInfo.getRows()][];

        // Plane sizes are rounded up so whole k0 by k1 blocks fit. A width of 11 with getMaxLuma()
        // 2 gives 12, which adds one padding column.
        int dataWidth = IntMath.alignUp(rectVar.getWidth(), componentInfo.getMaxLuma() & 0xFF);
        int dataHeight = IntMath.alignUp(rectVar.getHeight(), componentInfo.getMaxChroma() & 0xFF);
        // One buffer serves every component. downsampleTile always returns a new array, so the
        // next pass may overwrite dataBuffer.
        byte[] dataBuffer = new byte[dataWidth * dataHeight];
        for (int blockIndex = 0; blockIndex < componentInfo.getRows(); ++blockIndex) {
            // First sample of this component in the rectangle, where pixels are getRows() bytes
            // apart and getOriginX() pixels make a source row. With 3 samples per pixel,
            // getOriginX() 100 and the rectangle at (2, 1), it is offset + 306 + blockIndex.
            int index = offset + (((rectVar.getY() * componentInfo.getOriginX()) + rectVar.getX()) * componentInfo.getRows());
            int index1 = 0;

            index += blockIndex;
            // Bytes from the end of one rectangle row to the start of the next row in the source.
            int offset1 = (componentInfo.getOriginX() - rectVar.getWidth()) * componentInfo.getRows();

            int index3 = index1;
            int h = rectVar.getHeight();
            while (h-- > 0) {
                int w = rectVar.getWidth();
                while (w-- > 0) {
                    dataBuffer[index3++] = data[index];
                    index += componentInfo.getRows();
                }

                // Right padding repeats the last copied sample of the row, so the rectangle must
                // be at least 1 wide.
                byte lastByte = dataBuffer[index3 - 1];

                int wCount = dataWidth - rectVar.getWidth();
                while (wCount-- > 0) {
                    dataBuffer[index3++] = lastByte;
                }

                index += offset1;
            }

            // destRow stays on the last real row, so every bottom padding row is a copy of that
            // row.
            int destRow = (rectVar.getHeight() - 1) * dataWidth;
            int dest = destRow + dataWidth;

            int hCount = dataHeight - rectVar.getHeight();
            while (hCount-- > 0) {
                System.arraycopy(dataBuffer, destRow, dataBuffer, dest, dataWidth);
                dest += dataWidth;
            }

            // Reduce samples to the component's bit depth.
            if (componentInfo.getStepX() < 8) {
                switch (componentInfo.getScanIndex()) {
                    case 0:
                        //Shift bytes right
                        int delta = 8 - componentInfo.getStepX();
                        // Keeps the high bits: with getStepX() 4, 0xAB becomes 0x0A.
                        for (int i = 0; i < dataBuffer.length; ++i) {
                            dataBuffer[i] = (byte) ((dataBuffer[i] & 0xFF) >> delta);
                        }
                        break;
                    case 1:
                        //Mask off the high bits
                        int lutable = (1 << componentInfo.getStepX()) - 1;
                        // Keeps the low bits instead: 0xAB becomes 0x0B for 4 bits. Any
                        // getScanIndex() other than 0 or 1 is rejected.
                        for (int i = 0; i < dataBuffer.length; ++i) {
                            dataBuffer[i] = (byte) ((dataBuffer[i] & 0xFF) & lutable);
                        }
                        break;
                    default:
                        throw new ArgumentOutOfRangeException2();
                }
            }

            result[blockIndex] = downsampleTile(dataBuffer, dataWidth, dataHeight, blockIndex, componentInfo);
        }

        return result;
    }

    public static byte[][] resampleTiles(byte[][] tiles, ComponentInfo componentInfo, Rect2 rectVar) {
        byte[][] result = new byte[componentInfo.getRows()][];

        for (int i = 0; i < componentInfo.getRows(); ++i) {
            int length = rectVar.getWidth() * rectVar.getHeight();
            byte[] data = new byte[length];

            // Repeat factors per axis, plus the stored row width of the subsampled plane. With
            // getMaxLuma() 2, a luma factor of 1 and a width of 5, k0 is 2 and width is 3.
            int k0 = (componentInfo.getMaxLuma() & 0xFF) / (componentInfo.getLumaSamples()[i] & 0xFF);
            int k1 = (componentInfo.getMaxChroma() & 0xFF) / (componentInfo.getChromaSamples()[i] & 0xFF);

            int width = IntMath.divideCeil(rectVar.getWidth() * (componentInfo.getLumaSamples()[i] & 0xFF), componentInfo.getMaxLuma() & 0xFF);
            int index = 0;
            int row = 0;

            int h = rectVar.getHeight();
            while (h-- > 0) {
                int dataRow = row / k1;
                int dataRowStart = dataRow * width;
                int col = 0;
                int w = rectVar.getWidth();
                while (w-- > 0) {
                    // Nearest sample by integer division: output column 4 reads stored column 2,
                    // so each stored sample fills a k0 by k1 block.
                    int srcCol = col / k0;
                    int srcIndex = dataRowStart + srcCol;
                    data[index++] = tiles[i][srcIndex];
                    ++col;
                }

                ++row;
            }

            result[i] = data;
        }

        return result;
    }

    private static byte[] downsampleTile(byte[] data, int width0, int height0, int vb, ComponentInfo componentInfo) {
        byte[] result;

        //No need to downsample
        if (componentInfo.getLumaSamples()[vb] == componentInfo.getMaxLuma() && componentInfo.getChromaSamples()[vb] == componentInfo.getMaxChroma()) {
            result = new byte[data.length];
            System.arraycopy(data, 0, result, 0, data.length);
        } else {
            // One output sample per k0 by k1 block of the padded plane.
            result = new byte[(width0 * (componentInfo.getLumaSamples()[vb] & 0xFF) / (componentInfo.getMaxLuma() & 0xFF)) * (height0 * (componentInfo.getChromaSamples()[vb] & 0xFF) / (componentInfo.getMaxChroma() & 0xFF))];
            int k0 = ((componentInfo.getMaxLuma() & 0xFF) / (componentInfo.getLumaSamples()[vb] & 0xFF));
            int k1 = ((componentInfo.getMaxChroma() & 0xFF) / (componentInfo.getChromaSamples()[vb] & 0xFF));
            int block = k0 * k1;

            int rowSkip = k1 * width0;
            int row = 0;
            int index = 0;

            // The row and column counts come from getScaleTable() and getQuantScales() for this
            // component. They must not exceed the output dimensions computed above, since result
            // is indexed by them.
            int h = (componentInfo.getScaleTable()[vb]);
            while (h-- > 0) {
                int colSkip = k0;
                int dataIndex = row;

                int w = (componentInfo.getQuantScales()[vb]);
                while (w-- > 0) {
                    int sum = 0;

                    for (int i1 = 0, index1 = dataIndex, index0 = 0; k1 > i1; ++i1, index1 += width0, index0 += width0) {
                        for (int j = 0; j < k0; ++j) {
                            sum += (data[index1 + j] & 0xFF);
                        }
                    }

                    // The integer average truncates: a block of 10, 11, 12 and 13 sums to 46 and
                    // yields 11. result starts zeroed, so adding stores the average.
                    int avg = sum / block;
                    result[index++] += avg;
                    dataIndex += colSkip;
                }

                row += rowSkip;
            }
        }
        return result;
    }
}
