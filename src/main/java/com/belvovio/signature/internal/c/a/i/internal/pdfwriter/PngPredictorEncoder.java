package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.core.api.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.api.impl.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.api.impl.internal.rounding.RoundingHelper;
import com.belvovio.signature.internal.c.a.i.internal.streams.StreamUtils;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Applies PNG row filters to a stream. Each output row is one filter-type byte followed by the
 * filtered bytes. Predictors 10 to 14 map to filter types 0 to 4, and 15 picks a filter per row.
 */
class PngPredictorEncoder {

    // Private Fields
    private final int colors; // color components
    private final int columns; // pixels per row
    private final int bitsPerComponent; // bits per component
    private int bytesPerPixel;
    private final int predictor;
    private int currentPredictor;
    private int rowBytes;
    private byte[] rowData;
    private byte[] priorRow;

    // Public Constructor
    public PngPredictorEncoder(int predictor, int colors, int columns, int bitsPerComponent) {
        // Validate PNG predictor parameters
        validateParameters(colors, bitsPerComponent);

        // Assign colors, columns, bitsPerComponent
        this.colors = colors;
        this.columns = columns;
        this.bitsPerComponent = bitsPerComponent;

        // Cache predictor type
        this.predictor = predictor;
    }

    // Public Methods
    public final Stream encode(Stream source) {
        // Create a destination stream that accounts for additional filter bytes
        final int destLength = TypeHelper.convertToInt(source.getLength() + MathUtils.ceiling((double) source.getLength() / (colors * columns)));
        Stream destination = StreamUtils.createStream(destLength, false);

        // Initialize the source and destination streams
        source.setPosition(0);
        destination.setPosition(0);

        // Compute bytes per pixel
        bytesPerPixel = RoundingHelper.ceiling(colors * bitsPerComponent / 8.0);
        // Compute bytes per row
        rowBytes = RoundingHelper.ceiling(colors * bitsPerComponent * columns / 8.0);

        // Create buffer for reading and writing a full row
        rowData = new byte[rowBytes];
        // Create buffer for prior row and initialize to zeros
        priorRow = new byte[rowBytes];
        byte[] newRow = new byte[rowBytes];

        // Loop while data remains
        int len;
        // The last read may be short. Only len bytes are filtered and written.
        while ((len = source.read(rowData, 0, rowBytes)) > 0) {
            // Set the current predictor for this row; 15 selects the best one per row
            this.currentPredictor = this.predictor == 15 ? selectBestPredictor() : this.predictor;

            // Use the current predictor to encode each byte
            for (int byteOffset = 0; byteOffset < len; byteOffset++) {
                // The filters read neighbours from rowData and priorRow, which hold raw bytes.
                // Writing results into newRow therefore never feeds back into later bytes.
                newRow[byteOffset] = this.applyPredictor(currentPredictor, (int) (rowData[byteOffset] & 0xFF), byteOffset);
            }

            // Copy the current row into the prior row
            System.arraycopy(rowData, 0, priorRow, 0, len);

            // Write out the predictor and filtered bytes
            destination.writeByte(toFilterType(this.currentPredictor));
            destination.write(newRow, 0, len);
        }

        return destination;
    }

    /**
     * Any predictor outside 10 to 14 throws here. A predictor of 15 is resolved to 10 to 14 before
     * this is called.
     */
    private static byte toFilterType(int predictor) {
        switch (predictor) {
            case 10:
                return 0x0;
            case 11:
                return 0x1;
            case 12:
                return 0x2;
            case 13:
                return 0x3;
            case 14:
                return 0x4;
            default:
                throw new ArgumentException("Unsupported predictor type");
        }
    }

    // we will select the best predictor
    private int selectBestPredictor() {
        int bestPredictor = 1;
        double bestSum = Double.POSITIVE_INFINITY;

        // we will use temporary buffer to estimate data
        final byte[] ftBytes = new byte[rowBytes];

        for (int pType = 10; pType != 15; pType++) {
            // copy currentRow into temporary
            if (rowBytes >= 0) {
                System.arraycopy(rowData, 0, ftBytes, 0, rowBytes);
            }

            // transform data of ftBytes array
            for (int i = 0; i < rowBytes; i++) {
                // Values are overwritten in place. Neighbours still come from rowData, so earlier
                // results do not affect later bytes.
                ftBytes[i] = applyPredictor(pType, (int) (ftBytes[i] & 0xFF), i);
            }

            double curSum = 0;
            // Let's take a sum
            for (int i = 0; i < rowBytes; i++) {
                curSum += ftBytes[i] & 0xFF;
            }
            curSum /= rowBytes;

            if (curSum < bestSum) {
                // we have best estimate
                bestSum = curSum;
                bestPredictor = pType;
            }
        }

        return bestPredictor;
    }

    // Private Methods
    private byte applyPredictor(int predictor, int filterByte, int byteOffset) {
        switch (predictor) {
            case 1:
            case 13:
                return filterAverage(filterByte, byteOffset);
            case 10:
                return (byte) filterByte;
            case 11:
                return filterSub(filterByte, byteOffset);
            case 12:
                return filterUp(filterByte, byteOffset);
            case 14:
                return filterPaeth(filterByte, byteOffset);
            default:
                throw new InvalidOperationException("Please report exception.");
        }
    }

    /**
     * The left neighbour is one pixel back (bytesPerPixel bytes). The first pixel of a row uses 0.
     * The byte cast keeps the low 8 bits, so 5 - 10 = -5 is written as 0xFB.
     */
    private byte filterSub(int filterByte, int byteOffset) {
        int leftValue = (byteOffset - bytesPerPixel >= 0) ? (int) (this.rowData[byteOffset - bytesPerPixel] & 0xFF) : 0;

        // Result is the actual byte minus the value of the byte to the left
        return (byte) ((filterByte - leftValue) % 256);
    }

    private byte filterUp(int filterByte, int byteOffset) {
        // Result is the actual byte minus the byte directly above
        return (byte) ((filterByte - (this.priorRow[byteOffset] & 0xFF)) % 256);
    }

    /**
     * (leftValue + upValue) / 2 is integer division. For example, 3 and 4 average to 3.
     */
    private byte filterAverage(int filterByte, int byteOffset) {
        int leftValue = (byteOffset - bytesPerPixel >= 0) ? (int) (this.rowData[byteOffset - bytesPerPixel] & 0xFF) : 0;
        int upValue = (int) (this.priorRow[byteOffset] & 0xFF);

        double sub = MathUtils.floor((double) filterByte - (leftValue + upValue) / 2);

        // Result is the actual byte minus the average of the bytes to the left and directly above
        return TypeHelper.convertToByte(sub % 256.0);
    }

    private byte filterPaeth(int filterByte, int byteOffset) {
        int leftValue = (byteOffset - bytesPerPixel >= 0) ? (int) (this.rowData[byteOffset - bytesPerPixel] & 0xFF) : 0;
        int upValue = (int) (this.priorRow[byteOffset] & 0xFF);
        // Like the left neighbour, the upper-left byte is 0 for the first pixel of a row.
        int leftUpValue = (byteOffset - bytesPerPixel >= 0) ? (int) (this.priorRow[byteOffset - this.bytesPerPixel] & 0xFF) : 0;

        // Result is the actual byte minus the Paeth predictor of the bytes to the left, above, and to the left/above
        return (byte) ((filterByte - paethPredictor(leftValue, upValue, leftUpValue)) % 256);
    }

    /**
     * Example: left 10, up 20, upper-left 15 give an estimate of 15. The distances are 5, 5 and 0,
     * so 15 is returned. Ties favour left, then up.
     */
    private static int paethPredictor(int leftValue, int upValue, int leftUpValue) {
        // Compute the initial estimate
        int estimate = leftValue + upValue - leftUpValue;

        // Determine distances from estimate to each
        int leftDistance = MathUtils.abs(estimate - leftValue);
        int upDistance = MathUtils.abs(estimate - upValue);
        int leftUpDistance = MathUtils.abs(estimate - leftUpValue);

        // Return nearest of left, up and leftUp to estimate
        // with preference in the order listed.
        if ((leftDistance <= upDistance) && (leftDistance <= leftUpDistance)) {
            return leftValue;
        } else if (upDistance <= leftUpDistance) {
            return upValue;
        } else {
            return leftUpValue;
        }
    }

    /**
     * Colors must be 1 to 4 and bits per component 1, 2, 4 or 8. Columns are not checked.
     */
    private static void validateParameters(int colors, int bitsPerComponent) {
        if ((colors > 4) || (colors < 1)) {
            throw new ArgumentException("Invalid color.");
        }
        switch (bitsPerComponent) {
            case 1:
            case 2:
            case 4:
            case 8:
                return;
            default:
                throw new ArgumentException("Invalid bpp.");
        }
    }
}
