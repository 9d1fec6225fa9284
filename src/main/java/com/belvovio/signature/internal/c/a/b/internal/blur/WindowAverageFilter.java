/*
 * Smooths a RasterImage2 with a weighted moving average of 2*windowSize+1 taps, first along each
 * row and then along each column, and returns a new image. buildWeights produces integer weights,
 * their sum and a table of each weight times every byte value. readChannels splits the locked
 * source into four int channel arrays. The row pass fills the dst channel arrays, and the column
 * pass reads those and writes bytes straight into the locked destination. Taps that fall outside
 * the image repeat the nearest edge pixel instead of being dropped.
 */
package com.belvovio.signature.internal.c.a.b.internal.blur;

import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.c.a.b.internal.interop.Grouper;
import com.belvovio.signature.internal.arrayutil.Handle;

public class WindowAverageFilter {

    public static RasterImage2 smooth(RasterImage2 src, int windowSize) {
        RasterImage2 dst = new RasterImage2(src.getWidth(), src.getHeight(), 2498570);

        // weight 와 합계 계산
        int[] weights = null;
        int qtyAccumulator = 0;
        int[][] weightsLookup = null;

        {
            // Single-element holder arrays act as out parameters, so buildWeights can hand back
            // three values.
            int[][] weightsHolder = {weights};
            int[] qtyAccumulatorHolder = {qtyAccumulator};
            int[][][] weighstLookupHolder = {weightsLookup};
            buildWeights(windowSize, weightsHolder, qtyAccumulatorHolder, weighstLookupHolder);
            weights = weightsHolder[0];
            qtyAccumulator = qtyAccumulatorHolder[0];
            weightsLookup = weighstLookupHolder[0];
        }

        Rect2 bounds = new Rect2(0, 0, src.getWidth(), src.getHeight());
        // source 원본 픽셀 buffer
        RasterTarget srcData = src.lockRegion(bounds.toRectangle(), 1, src.getPixelFormat());
        int pixelsCount = srcData.getWidth() * srcData.getHeight();
        int[] srcBlue = new int[pixelsCount];
        int[] srcGreen = new int[pixelsCount];
        int[] srcRed = new int[pixelsCount];
        int[] srcAlpha = new int[pixelsCount];
        int[] dstBlue = new int[pixelsCount];
        int[] dstGreen = new int[pixelsCount];
        int[] dstRed = new int[pixelsCount];
        int[] dstAlpha = new int[pixelsCount];
        readChannels(srcBlue, srcGreen, srcRed, srcAlpha, srcData);
        // The loops below use only the copied channel arrays and srcData's width and height.
        src.setLockData(srcData);

        int minIndex = 0;
        // minIndex is the linear index of the current row's first pixel and index is the current
        // pixel; both advance across the whole image.
        int index = 0;
        // X 축으로 평균 값을 구함
        for (int y = 0; y < srcData.getHeight(); y++) {
            for (int x = 0; x < srcData.getWidth(); x++) {
                int curRed = 0;
                int curGreen = 0;
                int curBlue = 0;
                int curAlpha = 0;

                // The window starts windowSize pixels left of the current pixel. Taps before the
                // row start reuse its first pixel and taps past its end reuse its last, so at x=0
                // with windowSize 2 the first pixel is read three times.
                int windowIndex = index - windowSize;
                for (int i = 0; i < weights.length; i++) {
                    // 첫번째 Index 부터 시작
                    if (windowIndex < minIndex) {
                        // weightsLookup[i][v] already holds weights[i]*v, so each tap adds a
                        // product without multiplying.
                        curBlue += weightsLookup[i][srcBlue[minIndex]];
                        curGreen += weightsLookup[i][srcGreen[minIndex]];
                        curRed += weightsLookup[i][srcRed[minIndex]];
                        curAlpha += weightsLookup[i][srcAlpha[minIndex]];
                    }
                    // 마지막 Index 부터 시작 하는 경우
                    else if (windowIndex > minIndex + srcData.getWidth() - 1) {
                        int maxIndex = minIndex + srcData.getWidth() - 1;
                        curBlue += weightsLookup[i][srcBlue[maxIndex]];
                        curGreen += weightsLookup[i][srcGreen[maxIndex]];
                        curRed += weightsLookup[i][srcRed[maxIndex]];
                        curAlpha += weightsLookup[i][srcAlpha[maxIndex]];
                    } else {
                        curBlue += weightsLookup[i][srcBlue[windowIndex]];
                        curGreen += weightsLookup[i][srcGreen[windowIndex]];
                        curRed += weightsLookup[i][srcRed[windowIndex]];
                        curAlpha += weightsLookup[i][srcAlpha[windowIndex]];
                    }
                    windowIndex++;
                }
                // Dividing by the weight sum brings each channel back into 0..255, truncating the
                // fraction.
                dstBlue[index] = curBlue / qtyAccumulator;
                dstGreen[index] = curGreen / qtyAccumulator;
                dstRed[index] = curRed / qtyAccumulator;
                dstAlpha[index] = curAlpha / qtyAccumulator;
                index++;
            }
            minIndex += srcData.getWidth();
        }

        // TargetData 를 픽셀 buffer 를 붙잡아 놓고 시작 시!
        RasterTarget dstData = dst.lockRegion(bounds.toRectangle(), 2, src.getPixelFormat());
        Handle scan = dstData.getData();

        // Y 축으로 평균 값을 구함
        int offset = 0;
        for (int y = 0; y < srcData.getHeight(); y++) {
            // rowStart is negative for the first windowSize rows; the clamp branches keep
            // pixelIndex from being used while rowIndex is out of range.
            int windowIndex = y - windowSize;
            int rowStart = windowIndex * srcData.getWidth();
            for (int x = 0; x < srcData.getWidth(); x++) {
                int curRed = 0;
                int curGreen = 0;
                int curBlue = 0;
                int curAlpha = 0;
                int pixelIndex = rowStart + x;
                int rowIndex = windowIndex;
                for (int i = 0; i < weights.length; i++) {
                    // 첫번째 Index 부터 시작
                    if (rowIndex < 0) {
                        // Rows above the image repeat row 0, whose pixel in column x sits at index
                        // x.
                        curBlue += weightsLookup[i][dstBlue[x]];
                        curGreen += weightsLookup[i][dstGreen[x]];
                        curRed += weightsLookup[i][dstRed[x]];
                        curAlpha += weightsLookup[i][dstAlpha[x]];
                    }
                    // 마지막 Index 부터 시작 하는 경우
                    else if (rowIndex > srcData.getHeight() - 1) {
                        // Rows below the image repeat the last row; pixelsCount - (width - x) is
                        // column x of that row, e.g. width 10, height 5, x 3 gives 47.
                        int maxIndex = pixelsCount - (srcData.getWidth() - x);
                        curBlue += weightsLookup[i][dstBlue[maxIndex]];
                        curGreen += weightsLookup[i][dstGreen[maxIndex]];
                        curRed += weightsLookup[i][dstRed[maxIndex]];
                        curAlpha += weightsLookup[i][dstAlpha[maxIndex]];
                    } else {
                        curBlue += weightsLookup[i][dstBlue[pixelIndex]];
                        curGreen += weightsLookup[i][dstGreen[pixelIndex]];
                        curRed += weightsLookup[i][dstRed[pixelIndex]];
                        curAlpha += weightsLookup[i][dstAlpha[pixelIndex]];
                    }
                    // Adding the width moves pixelIndex one row down in the same column.
                    pixelIndex += srcData.getWidth();
                    rowIndex++;
                }
                // Bytes go out in blue, green, red, alpha order at consecutive offsets, four per
                // pixel with no gap between rows.
                Grouper.writeByte(scan, offset++, (byte) (curBlue / qtyAccumulator));
                Grouper.writeByte(scan, offset++, (byte) (curGreen / qtyAccumulator));
                Grouper.writeByte(scan, offset++, (byte) (curRed / qtyAccumulator));
                Grouper.writeByte(scan, offset++, (byte) (curAlpha / qtyAccumulator));
            }
        }
        dst.setLockData(dstData);

        return dst;
    }

    /**
     * @param windowSize      filter window size
     * @param weightsHolder     weights 를 저장
     * @param qtyAccumulator sum weights
     * @param weightsLookup   weights 에 대한 값을 저장
     */
    static void buildWeights(int windowSize,
                             /*out*/int[][] weightsHolder, /*out*/int[] qtyAccumulator,
                             /*out*/int[][][] weightsLookup) {
        // Build array of weights;
        int[] weights = weightsHolder[0] = new int[windowSize * 2 + 1];

        qtyAccumulator[0] = 0;

        weightsLookup[0] = new int[windowSize * 2 + 1][256];

        // With windowSize 0 this loop is skipped and only a centre weight of 1 remains, so pixels
        // come out unchanged.
        for (int distToRoot = 1; distToRoot <= windowSize; distToRoot++) {
            // Exterior Radius
            int rightSlot = windowSize + distToRoot;
            // Interior Radius
            int leftSlot = windowSize - distToRoot;
            // The weight is (leftSlot+1) squared, so it falls quadratically away from the centre;
            // windowSize 2 gives 4 at distance 1 and 1 at distance 2.
            int weight = ((leftSlot + 1) * (leftSlot + 1));

            weights[leftSlot] = weight;
            weights[rightSlot] = weight;
            // Both mirrored slots count toward the sum used as the divisor.
            qtyAccumulator[0] += weights[rightSlot] + weights[leftSlot];

            // The table covers every unsigned byte value 0..255, which is the range readChannels
            // produces.
            for (int currVal = 0; currVal < 256; currVal++) {
                int product = weights[rightSlot] * currVal;
                weightsLookup[0][leftSlot][currVal] = product;
                weightsLookup[0][rightSlot][currVal] = product;
            }
        }
        // Set middle weight
        weights[windowSize] = ((windowSize + 1) * (windowSize + 1));
        // The centre weight (windowSize+1) squared is the largest; for windowSize 2 the weights
        // are 1, 4, 9, 4, 1 and the sum becomes 19.
        qtyAccumulator[0] += weights[windowSize];
        for (int currVal = 0; currVal < 256; currVal++) {
            weightsLookup[0][windowSize][currVal] = weights[windowSize] * currVal;
        }
    }

    /**
     * @param srcBlue  픽셀 배열 의 Blue 채널
     * @param srcGreen 픽셀 배열 의 Green 채널
     * @param srcRed   픽셀 배열 의 Red 채널
     * @param srcAlpha 픽셀 배열 의 Alpha 채널
     * @param srcData    RasterTarget source
     */
    static void readChannels(/*out*/int[] srcBlue,
                             /*out*/int[] srcGreen,
                             /*out*/int[] srcRed,
                             /*out*/int[] srcAlpha,
                             /*in*/RasterTarget srcData) {
        // offset walks the locked bytes four per pixel in blue, green, red, alpha order, while
        // index counts pixels.
        int offset = 0;
        int index = 0;
        Handle scan = srcData.getData();
        for (int y = 0; y < srcData.getHeight(); y++) {
            for (int x = 0; x < srcData.getWidth(); x++) {
                // Masking with 0xFF turns signed bytes into 0..255, so they can index the
                // 256-entry lookup table.
                srcBlue[index] = (Grouper.readByte(scan, offset++) & 0xFF);
                srcGreen[index] = (Grouper.readByte(scan, offset++) & 0xFF);
                srcRed[index] = (Grouper.readByte(scan, offset++) & 0xFF);
                srcAlpha[index] = (Grouper.readByte(scan, offset++) & 0xFF);
                index++;
            }
        }
    }
}
