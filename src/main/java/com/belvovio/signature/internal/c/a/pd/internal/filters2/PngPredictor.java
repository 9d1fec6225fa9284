/*
 * Filters raw sample data row by row in the PNG style: encode cuts the input into rows of
 * bufferSize bytes, filters each byte against its left neighbour (rowBytes earlier in the same
 * row) and the byte above (same index in previousRow), and writes a filter-type byte followed by
 * the filtered row. The row arrays and sizes are fields set up again by each encode call, and
 * applyFilter, the filter helpers and chooseBestPredictor all read them, so those helpers only
 * make sense while encode runs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filters2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * Applies PNG row filters (predictors 10-15) to data.
 */
public class PngPredictor {
    private int predictor;
    private int colors;
    private int bitsPerComponent;
    private int columns;
    private byte[] previousRow;
    private byte[] currentRow;
    private int rowBytes;
    private int bufferSize;
    private int rowFilter;

    /**
     * The validation call receives columns as its second argument, so construction throws
     * ArgumentException unless colors is 1 to 4 and columns is 1, 2, 4 or 8; bitsPerComponent and
     * predictor are stored unchecked.
     */
    public PngPredictor(int predictor, int colors, int bitsPerComponent, int columns) {
        validateParameters(colors, columns);
        this.colors = colors;
        this.bitsPerComponent = bitsPerComponent;
        this.columns = columns;
        this.predictor = predictor;
    }

    /**
     * Maps predictors 10 to 14 to the tag bytes 0 to 4; any other value, 15 included, throws
     * ArgumentException, which is why encode passes the per-row choice rowFilter here.
     */
    private static byte toFilterType(int predictor) {
        switch (predictor) {
            case 10: // None
                return 0;
            case 11: // Sub
                return 1;
            case 12: // Up
                return 2;
            case 13: // Average
                return 3;
            case 14: // Paeth
                return 4;
            default:
                throw new ArgumentException("Unsupported predictor type");
        }
    }

    /**
     * Returns whichever of left a, above b and upper-left c is closest to a + b - c, preferring a,
     * then b, on ties; for a=10, b=20, c=15, p is 15, the distances are 5, 5 and 0, so c is
     * returned.
     */
    private static int paethPredictor(int a, int b, int c) {
        int result, p, pa, pb, pc;
        p = a + b - c;
        pa = MathHelper.abs(p - a);
        pb = MathHelper.abs(p - b);
        pc = MathHelper.abs(p - c);

        if ((pa <= pb) && (pa <= pc)) {
            result = a;
        } else if (pb <= pc) {
            result = b;
        } else {
            result = c;
        }

        return result;
    }

    private static void validateParameters(int colors, int bpp) {
        if (colors > 4 || colors < 1) {
            throw new ArgumentException("Invalid color.");
        }

        switch (bpp) {
            case 1:
            case 2:
            case 4:
            case 8:
                break;
            default:
                throw new ArgumentException("Invalid bpp.");
        }
    }

    public MemoryStream encode(MemoryStream input) {
        // The starting capacity is the input length plus one byte per colors*bitsPerComponent
        // input bytes, e.g. 48 bytes with 3 colors at 8 bits gives 48 + 2 = 50.
        MemoryStream result = new MemoryStream(TypeConverter.toInt32(Double.valueOf(
                input.getLength() + MathHelper.ceiling((double) input.getLength() / (colors * bitsPerComponent))), 14));

        input.setPosition(0);
        result.setPosition(0);
        byte[] buffer;
        // rowBytes, the distance to the left neighbour, is colors times ceil(columns / 8), and a
        // row is rowBytes * bitsPerComponent bytes; 3 colors, 8 columns and 8 bits give 3 and 24.
        rowBytes = TypeConverter.toInt32(colors * MathHelper.ceiling(columns / 8.0d), 14);
        bufferSize = rowBytes * bitsPerComponent;
        currentRow = new byte[bufferSize];
        previousRow = new byte[bufferSize];

        // With previousRow all zero, the first row's Up, Average and Paeth filters treat the row
        // above as zeros.
        for (int i = 0; i < rowBytes; ++i) {
            previousRow[i] = 0;
        }

        buffer = new byte[bufferSize];
        while (input.getPosition() < input.getLength()) {
            for (int i = 0; i < bufferSize; ++i) {
                final int b = input.readByte();
                if (b == -1) {
                    break;
                }

                currentRow[i] = (byte) b;
            }

            // 15: choose the best filter for each row
            rowFilter = predictor == 15 ? chooseBestPredictor() : predictor;
            for (int i = 0; i < bufferSize; ++i) {
                buffer[i] = applyFilter(rowFilter, (int) currentRow[i] & 0xFF, i);
            }

            // The raw, unfiltered row becomes the row above for the next row's filters.
            for (int i = 0; i < bufferSize; ++i) {
                previousRow[i] = currentRow[i];
            }

            // Each row adds bufferSize + 1 bytes to the output: one tag byte, then the filtered
            // bytes.
            result.writeByte(toFilterType(rowFilter));
            result.write(buffer, 0, bufferSize);
        }

        return result;
    }

    /**
     * Tries predictors 10 to 14 on the current row and keeps the one whose filtered bytes, read as
     * 0 to 255, have the smallest mean; the strict comparison keeps the earlier predictor on a
     * tie. The filters take neighbours from currentRow, not from the copy, so every trial sees raw
     * neighbours.
     */
    private int chooseBestPredictor() {
        int bestFilter = 1;
        double bestEntropy = Double.POSITIVE_INFINITY;

        final byte[] buffer = new byte[bufferSize];

        for (int p = 10; p != 15; ++p) {
            for (int i = 0; i < bufferSize; ++i) {
                buffer[i] = currentRow[i];
            }

            for (int i = 0; i < bufferSize; ++i) {
                buffer[i] = applyFilter(p, (int) buffer[i] & 0xFF, i);
            }

            double entropy = 0;
            for (int i = 0; i < bufferSize; ++i) {
                entropy += (int) buffer[i] & 0xFF;
            }

            entropy /= bufferSize;

            if (entropy < bestEntropy) {
                bestEntropy = entropy;
                bestFilter = p;
            }
        }

        return bestFilter;
    }

    /**
     * Dispatches on the predictor number; 1 is handled like 13, Average, and any other unlisted
     * value throws InvalidOperationException.
     */
    private byte applyFilter(int p, int value, int i) {
        switch (p) {
            case 1:
                return filterAverage(value, i);
            case 10: // None
                return (byte) value;
            case 11: // Sub
                return filterSub(value, i);
            case 12: // Up
                return filterUp(value, i);
            case 13: // Average
                return filterAverage(value, i);
            case 14: // Paeth
                return filterPaeth(value, i);
            default:
                throw new InvalidOperationException("Please report exception.");
        }
    }

    /**
     * Subtracts the byte rowBytes to the left, or 0 when there is none; the byte cast wraps the
     * result, e.g. 10 - 250 = -240 becomes 16.
     */
    private byte filterSub(int value, int i) {
        return (byte) ((value - (i - rowBytes >= 0 ? (int) currentRow[i - rowBytes] & 0xFF : 0)) % 256);
    }

    private byte filterUp(int value, int i) {
        return (byte) ((value - ((int) previousRow[i] & 0xFF)) % 256);
    }

    /**
     * (left + up) / 2 is integer division done before the subtraction, e.g. value 100, left 50, up
     * 70 gives 100 - 60 = 40.
     */
    private byte filterAverage(int value, int i) {
        return TypeConverter.toByte(Double.valueOf(MathHelper.floor(
                value - (((i - rowBytes >= 0 ? (int) currentRow[i - rowBytes] & 0xFF : 0) + ((int) previousRow[i] & 0xFF)) / 2) % 256.0)), 14);
    }

    /**
     * Left and upper-left are 0 for bytes in the first rowBytes positions, and above and
     * upper-left come from the raw previous row.
     */
    private byte filterPaeth(int value, int i) {
        final int a = i - rowBytes >= 0 ? (int) currentRow[i - rowBytes] & 0xFF : 0;
        final int b = (int) previousRow[i] & 0xFF;
        final int c = i - rowBytes >= 0 ? (int) previousRow[i - rowBytes] & 0xFF : 0;

        return (byte) ((value - paethPredictor(a, b, c)) % 256);
    }
}
