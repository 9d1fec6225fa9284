/*
 * Applies PNG-style row filters to a whole in-memory stream and returns the filtered copy. encode
 * cuts the input into rows of rowLength bytes, picks a predictor per row (the fixed one, or with
 * 15 the one selectBestPredictor finds), filters each byte and writes a tag byte before the row.
 * The row just read sits in previousRow and the row before it in currentRow, which the predict
 * methods read as left and up bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class PredictorEncoder {
    private int rowPredictor;
    private int rowLength;
    private byte[] previousRow;
    private byte[] currentRow;
    private int bytesPerPixel;
    private int predictor;
    private int colors;
    private int bitDepth;
    private int bitsPerComponent;

    public PredictorEncoder(int predictor, int colors, int bitsPerComponent, int bitDepth) {
        // Only colors 1 to 4 and bitDepth 1, 2, 4 or 8 pass; bitsPerComponent is not checked here.
        validateParams(colors, bitDepth);
        this.colors = colors;
        this.bitsPerComponent = bitsPerComponent;
        this.bitDepth = bitDepth;
        this.predictor = predictor;
    }

    public final MemoryStream2 encode(MemoryStream2 uncompressedPredictedStream) {
        // The output's initial size is the input length plus length / (colors * bitsPerComponent)
        // rounded to even, e.g. 48 bytes with 3 colors and 8 gives 48 + 2 = 50.
        MemoryStream2 output = new MemoryStream2(
                TypeHelper.convertToInt((uncompressedPredictedStream.getLength() + MathUtil.roundToEven((double) uncompressedPredictedStream.getLength() / (this.colors * this.bitsPerComponent))), 14));
        uncompressedPredictedStream.setPosition(0);
        output.setPosition(0);
        // Bytes in one pixel, the distance back to the left neighbour: 3 colors of 8 bits give 3,
        // and one color of 1 bit rounds up to 1.
        this.bytesPerPixel = TypeHelper
                .convertToInt(Math.ceil(this.colors * this.bitDepth / 8.0), 14);
        // Row length in bytes, for example 3 colors * 8 bits * 8 = 192 bits, so 24 bytes.
        this.rowLength = TypeHelper
                .convertToInt(Math.ceil(this.colors * this.bitDepth * this.bitsPerComponent / 8.0), 14);
        this.previousRow = new byte[rowLength];
        this.currentRow = new byte[rowLength];
        for (int i = 0; i < this.bytesPerPixel; i++) {
            currentRow[i] = 0;
        }
        byte[] tempRow = new byte[rowLength];
        while (uncompressedPredictedStream.getPosition() < uncompressedPredictedStream.getLength()) {
            for (int j = 0; j < this.rowLength; j++) {
                int value = uncompressedPredictedStream.readByte();
                // If the input ends inside a row, the rest of previousRow keeps bytes of the
                // earlier row and the full rowLength is still filtered and written.
                if (value >= 0)
                    previousRow[j] = (byte) value;
                else
                    break;
            }
            this.rowPredictor = predictor == 15 ? selectBestPredictor() : predictor;
            for (int j = 0; j < rowLength; j++) {
                tempRow[j] = applyPredictor(this.rowPredictor, previousRow[j] & 0xff, j);
            }
            // Only now does this raw row become the up row for the next one; copying it earlier
            // would make the predictors compare the row with itself.
            for (int j = 0; j < rowLength; j++) {
                this.currentRow[j] = this.previousRow[j];
            }
            output.writeByte(toPredictorCode(this.rowPredictor));
            output.write(tempRow, 0, this.rowLength);
        }
        return output;
    }

    private static byte toPredictorCode(int predictor) {
        switch (predictor) {
            case 10:
                return 0;

            case 11:
                return 1;

            case 12:
                return 2;

            case 13:
                return 3;

            case 14:
                return 4;
        }

        throw new ArgumentException("Unsupported predictor type");
    }

    private int selectBestPredictor() {
        byte[] rawSumBuf = new byte[rowLength];
        // Every candidate 10 to 14 yields a finite sum, so the starting value 1 is always
        // replaced; ties keep the lower predictor because only a smaller mean wins.
        int optimalPredictor = 1;
        double optimalSum = Double.POSITIVE_INFINITY;
        for (int i = 10; i != 15; i++) {
            double sum = 0.0;
            for (int j = 0; j < rowLength; j++) {
                rawSumBuf[j] = previousRow[j];
            }
            for (int j = 0; j < rowLength; j++) {
                rawSumBuf[j] = applyPredictor(i, rawSumBuf[j] & 0xff, j);
            }
            for (int j = 0; j < rowLength; j++) {
                sum += rawSumBuf[j] & 0xff;
            }
            sum /= rowLength;
            if (sum < optimalSum) {
                optimalSum = sum;
                optimalPredictor = i;
            }
        }
        return optimalPredictor;
    }

    /**
     * leftByte is the predictor number and upByte the raw byte being filtered; 10 returns it
     * unchanged, 11 to 14 map to sub, up, average and Paeth, and 1 also goes to average.
     */
    private byte applyPredictor(int leftByte, int upByte, int sampleIndex) {
        switch (leftByte) {
            case 1:
                return predictAverage(upByte, sampleIndex);

            case 10:
                return (byte) upByte;

            case 11:
                return predictSub(upByte, sampleIndex);

            case 12:
                return predictUp(upByte, sampleIndex);

            case 13:
                return predictAverage(upByte, sampleIndex);

            case 14:
                return predictPaeth(upByte, sampleIndex);
        }

        throw new InvalidOperationException("Please report exception.");
    }

    private byte predictSub(int upByte, int sampleIndex) {
        // Raw byte minus its left neighbour, 0 before the first pixel; the cast keeps the low 8
        // bits, e.g. 10 - 200 = -190 becomes 66.
        return (byte) ((upByte -
                (sampleIndex - this.bytesPerPixel >= 0 ? previousRow[sampleIndex - this.bytesPerPixel] & 0xff : 0)) % 256);
    }

    private byte predictUp(int upByte, int sampleIndex) {
        return (byte) ((upByte - (currentRow[sampleIndex] & 0xff)) % 256);
    }

    private byte predictAverage(int upByte, int sampleIndex) {
        // Left plus up is halved by integer division before subtracting, e.g. raw 100, left 50, up
        // 31 gives 100 - 40 = 60.
        return TypeHelper.convertToByte(
                MathUtil.floor((upByte -
                        ((sampleIndex - this.bytesPerPixel >= 0 ? previousRow[sampleIndex - this.bytesPerPixel] & 0xff : 0) +
                                (currentRow[sampleIndex] & 0xff)) / 2) % 256), 14);
    }

    private byte predictPaeth(int upByte, int sampleIndex) {
        int rawLeft = sampleIndex - this.bytesPerPixel >= 0 ? previousRow[sampleIndex - this.bytesPerPixel] & 0xff : 0;
        int rawUpLeft = sampleIndex - this.bytesPerPixel >= 0 ? currentRow[sampleIndex - this.bytesPerPixel] & 0xff : 0;
        return (byte) ((upByte - paethPredictor(rawLeft, currentRow[sampleIndex] & 0xff, rawUpLeft)) % 256);
    }

    private static int paethPredictor(int left, int upper, int upperLeft) {
        int ret;
        int p = left + upper - upperLeft;
        int pa = MathUtil.abs(p - left);
        int pb = MathUtil.abs(p - upper);
        int pc = MathUtil.abs(p - upperLeft);
        // Ties favour left, then up, then upper-left; e.g. left 10, up 20, upper-left 15 gives p
        // 15 and distances 5, 5 and 0, so 15 is chosen.
        if (pa <= pb && pa <= pc) {
            ret = left;
        } else if (pb <= pc) {
            ret = upper;
        } else {
            ret = upperLeft;
        }
        return ret;
    }

    private static void validateParams(int colors, int bpc) {
        if (colors > 4 || colors < 1) {
            throw new ArgumentException("Invalid color.");
        } else {
            switch (bpc) {
                case 1:
                case 2:
                case 4:
                case 8:
                    break;

                default:
                    throw new ArgumentException("Invalid bpp.");
            }
        }
    }
}
