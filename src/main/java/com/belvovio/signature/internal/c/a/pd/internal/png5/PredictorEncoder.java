/*
 * Applies PNG-style prediction filters to raw image rows and forwards the result one row at a time
 * to another ByteSink2. write receives a block whose rows are packed rowBytes apart in data. It
 * turns each row into a rowBytes + 1 array led by its filter-type byte and passes that on with a
 * one-row rectangle at that row index and fresh copies of the two points. Rows from earlier write
 * calls are not kept, so the first row of each block is predicted with nothing above it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.sinks.ByteSink2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public class PredictorEncoder implements ByteSink2 {
    private final ByteSink2 innerStream;
    private final int rowBytes;
    /**
     * Expected block height; a block of any other height has its first row sent unfiltered.
     */
    private final int blockRows;
    private final int bytesPerPixel;
    /**
     * Values 0 to 4 select one filter for every row and 5 chooses a filter per row; any other
     * value throws only once a row is filtered, not in the constructor.
     */
    private final int filterType;

    public PredictorEncoder(ByteSink2 innerStream, int rowBytes, int blockRows, int bytesPerPixel,
                            int filterType) {
        this.innerStream = innerStream;
        this.rowBytes = rowBytes;
        this.blockRows = blockRows;
        this.bytesPerPixel = bytesPerPixel;
        this.filterType = filterType;
    }

    public ByteSink2 getInnerStream() {
        return innerStream;
    }

    @Override
    public void write(Rectangle2 rect, byte[] data, Point2 originalPoint, Point2 newPoint) {
        // When the block height differs from blockRows, row 0 is forced to filter 0 and later rows
        // use the configured filter; when it matches, every row, the first included, uses the
        // configured filter.
        if (blockRows != rect.getHeight()) {
            // first row is written without a filter
            byte[] result = filterNone(data, 0);
            innerStream.write(new Rectangle2(0, 0, rowBytes, 1), result, originalPoint.copy(),
                    newPoint.copy());
            for (int row = 1; row < rect.getHeight(); row++) {
                result = applyFilter(data, row);
                innerStream.write(new Rectangle2(0, row, rowBytes, 1), result, originalPoint.copy(),
                        newPoint.copy());
            }
        } else {
            for (int row = 0; row < rect.getHeight(); row++) {
                byte[] result = applyFilter(data, row);
                innerStream.write(new Rectangle2(0, row, rowBytes, 1), result, originalPoint.copy(),
                        newPoint.copy());
            }
        }
    }

    @Override
    public void write(Rectangle2 rect, byte[] data, Point2 originalPoint, Point2 newPoint,
                      DecodeOptions options) {
        // Only the four-argument write is supported; this overload throws on every call.
        throw new NotSupportedException3();
    }

    /**
     * Builds the candidate rows and scores each by summing its bytes after the filter-type byte as
     * unsigned values from 0 to 255, then returns the lowest scorer. The loop compares result
     * indexes 1 to 3 against the unfiltered row, and the strict less-than keeps the earlier
     * candidate on a tie. For example, a row whose unfiltered bytes sum to 600 loses to a
     * candidate summing to 40.
     */
    private byte[] selectFilter(byte[] data,
                                int row) {
        byte[][] result = new byte[5][];
        result[0] = filterNone(data, row);
        result[1] = filterSub(data, row);
        result[2] = filterUp(data, row);
        result[3] = filterAverage(data, row);
        result[3] = filterPaeth(data, row);
        int minSum = 0;
        int minFilter = 0;
        for (int i = 1; i < result[0].length; i++) {
            minSum += result[0][i] & 0xFF;
        }
        for (int filter = 1; filter < 4; filter++) {
            int sum = 0;
            for (int i = 1; i < result[filter].length; i++) {
                sum += result[filter][i] & 0xFF;
            }
            if (sum < minSum) {
                minSum = sum;
                minFilter = filter;
            }
        }
        return result[minFilter];
    }

    /**
     * Subtracts the floor of the mean of the left and upper unsigned bytes, with a missing
     * neighbour treated as zero: in row 0 the first bytesPerPixel bytes are copied as they are,
     * and in later rows they lose half the upper byte. The cast wraps modulo 256, so a current 10
     * with left 200 and up 100 gives 10 - 150 = -140, stored as 116.
     */
    private byte[] filterAverage(byte[] data, int row) {
        int rowBytes = this.rowBytes;
        int bpp = this.bytesPerPixel;
        byte[] filteredRow = new byte[rowBytes + 1];
        filteredRow[0] = 3;
        int i;
        if (row == 0) {
            System.arraycopy(data, 0, filteredRow, 1, bpp);
            for (i = bpp; i < rowBytes; i++) {
                filteredRow[i + 1] = (byte) ((data[i] & 0xFF) - (data[i - bpp] & 0xFF) / 2);
            }
        } else {
            for (i = 0; i < bpp; i++) {
                filteredRow[i + 1] = (byte) ((data[rowBytes * row + i] & 0xFF)
                        - (data[rowBytes * (row - 1) + i] & 0xFF) / 2);
            }
            for (i = bpp; i < rowBytes; i++) {
                filteredRow[i + 1] = (byte) ((data[rowBytes * row + i] & 0xFF)
                        - ((data[rowBytes * row + i - bpp] & 0xFF) + (data[rowBytes * (row - 1) + i] & 0xFF)
                        ) / 2);
            }
        }
        return filteredRow;
    }

    /**
     * Dispatches on filterType for each row, so an unknown type surfaces here on the first row
     * written.
     */
    private byte[] applyFilter(byte[] data, int row) {
        switch (filterType) {
            case 0:
                return filterNone(data, row);
            case 1:
                return filterSub(data, row);
            case 2:
                return filterUp(data, row);
            case 3:
                return filterAverage(data, row);
            case 4:
                return filterPaeth(data, row);
            case 5:
                return selectFilter(data, row);
            default:
                throw new ArgumentOutOfRangeException2();
        }
    }

    private byte[] filterNone(byte[] data, int row) {
        int rowBytes = this.rowBytes;
        byte[] filteredRow = new byte[rowBytes + 1];
        System.arraycopy(data, rowBytes * row, filteredRow, 1, rowBytes);
        filteredRow[0] = 0;
        return filteredRow;
    }

    /**
     * Subtracts PaethPredictor's result for the left, upper and upper-left bytes, passing zero for
     * any outside the image. Row 0 indexes data[i] directly because its row offset is zero, and
     * every difference wraps into a byte.
     */
    private byte[] filterPaeth(byte[] data, int row) {
        int rowBytes = this.rowBytes;
        int bpp = this.bytesPerPixel;
        byte[] filteredRow = new byte[rowBytes + 1];
        filteredRow[0] = 4;
        int i;
        if (row == 0) {
            for (i = 0; i < bpp; i++) {
                filteredRow[i + 1] = (byte) ((data[i] & 0xFF) - (PaethPredictor.predict((byte) 0, (byte) 0, (byte) 0) & 0xFF));
            }
            for (i = bpp; i < rowBytes; i++) {
                byte a = data[row * rowBytes + i - bpp];
                filteredRow[i + 1] = (byte) ((data[i] & 0xFF) - (PaethPredictor.predict(a, (byte) 0, (byte) 0) & 0xFF));
            }
        } else {
            for (i = 0; i < bpp; i++) {
                byte b = data[(row - 1) * rowBytes + i];
                filteredRow[i + 1] = (byte) ((data[rowBytes * row + i] & 0xFF) - (PaethPredictor.predict((byte) 0, b, (byte) 0) & 0xFF));
            }
            for (i = bpp; i < rowBytes; i++) {
                byte a = data[row * rowBytes + i - bpp];
                byte b = data[(row - 1) * rowBytes + i];
                byte c = data[(row - 1) * rowBytes + i - bpp];
                filteredRow[i + 1] = (byte) ((data[row * rowBytes + i] & 0xFF) - (PaethPredictor.predict(a, b, c) & 0xFF));
            }
        }
        return filteredRow;
    }

    /**
     * The first bytesPerPixel bytes have no left neighbour and are copied unchanged. Each later
     * byte stores its difference from the byte bytesPerPixel back, wrapped to a byte: 5 after 250
     * gives -245, stored as 11, which decoding restores as 11 + 250 = 261 mod 256 = 5.
     */
    private byte[] filterSub(byte[] data, int row) {
        int rowBytes = this.rowBytes;
        int bpp = this.bytesPerPixel;
        byte[] filteredRow = new byte[rowBytes + 1];
        for (int i = 0; i < bpp; i++) {
            filteredRow[i + 1] = data[rowBytes * row + i];
        }
        for (int i = bpp; i < rowBytes; i++) {
            filteredRow[i + 1] = (byte) ((data[rowBytes * row + i] & 0xFF) - (data[rowBytes * row + i - bpp] & 0xFF));
        }
        filteredRow[0] = 1;
        return filteredRow;
    }

    /**
     * Stores each byte's difference from the byte directly above; row 0 has nothing above, so its
     * bytes are copied unchanged.
     */
    private byte[] filterUp(byte[] data, int row) {
        int rowBytes = this.rowBytes;
        byte[] filteredRow = new byte[rowBytes + 1];
        filteredRow[0] = 2;
        if (row != 0) {
            for (int i = 0; i < rowBytes; i++) {
                filteredRow[i + 1] = (byte) ((data[i + rowBytes * row] & 0xFF) - (data[i + rowBytes * (row - 1)] & 0xFF));
            }
        } else {
            System.arraycopy(data, rowBytes * row, filteredRow, 1, rowBytes);
        }
        return filteredRow;
    }
}
