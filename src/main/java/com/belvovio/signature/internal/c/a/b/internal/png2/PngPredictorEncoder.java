/*
 * Applies PNG-style row filters to raw bytes stored as consecutive rows of rowLength bytes, and
 * passes each filtered row to a wrapped callback. processBytes walks the rows top to bottom and
 * filterRow dispatches on filterType. Each filter returns a new array: byte 0 is the tag (0 None,
 * 1 Sub, 2 Up, 3 Average, 4 Paeth), followed by rowLength residuals. Filters read only the
 * unmodified input, so neighbours are raw bytes, and residuals wrap modulo 256 through the byte
 * cast.
 */
package com.belvovio.signature.internal.c.a.b.internal.png2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Point2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class PngPredictorEncoder implements BytePixelCallback {
    private final BytePixelCallback inner;
    /**
     * Bytes in one unfiltered row. It is also the stride between rows in the input, and one less
     * than each output row's length.
     */
    private final int rowLength;
    /**
     * Compared with the rectangle height to decide whether row 0 is sent unfiltered.
     */
    private final int rowCount;
    /**
     * Distance from a byte to its left neighbour. The first bpp bytes of a row have none, and it
     * counts as zero.
     */
    private final int bpp;
    private final int filterType;

    public PngPredictorEncoder(BytePixelCallback inner, int rowLength, int rowCount, int bpp, int filterType) {
        this.inner = inner;
        this.rowLength = rowLength;
        this.rowCount = rowCount;
        this.bpp = bpp;
        this.filterType = filterType;
    }

    public BytePixelCallback getInner() {
        return inner;
    }

    @Override
    public void processBytes(Rectangle2 rect, byte[] data, Point2 startPoint, Point2 endPoint) {
        // Row count differs from the rectangle height
        if (rowCount != rect.getHeight()) {
            // Row 0 gets tag 0 whatever filterType is. Later rows still use row 0's raw bytes as
            // their upper neighbour.
            byte[] filteredRow = filterNone(data, 0); // First row written unfiltered
            // Each row goes out as a one-row rectangle at y = i with width rowLength, while its
            // array holds rowLength + 1 bytes because of the tag.
            inner.processBytes(new Rectangle2(0, 0, rowLength, 1), filteredRow, startPoint.copy(), endPoint.copy());
            for (int i = 1; i < rect.getHeight(); i++) {
                filteredRow = filterRow(data, i);
                inner.processBytes(new Rectangle2(0, i, rowLength, 1), filteredRow, startPoint.copy(), endPoint.copy());
            }
        }
        else {
            for (int i = 0; i < rect.getHeight(); i++) {
                byte[] filteredRow = filterRow(data, i);
                inner.processBytes(new Rectangle2(0, i, rowLength, 1), filteredRow, startPoint.copy(), endPoint.copy());
            }
        }
    }

    @Override
    public void processBytesWithOptions(Rectangle2 rect, byte[] data, Point2 startPoint, Point2 endPoint, ImageData2 options) {
        throw new NotImplementedException2();
    }

    /**
     * Builds candidate rows and keeps the one whose residuals, read unsigned, have the smallest
     * sum. Only a strictly lower sum replaces the current best, so ties keep the lower index: sums
     * 900, 400, 400, 650 pick index 1.
     */
    private byte[] chooseFilter(byte[] data, int i) {
        byte[][] filteredDatas = new byte[5][];
        filteredDatas[0] = filterNone(data, i);
        filteredDatas[1] = filterSub(data, i);
        filteredDatas[2] = filterUp(data, i);
        filteredDatas[3] = filterAverage(data, i);
        filteredDatas[3] = filterPaeth(data, i);
        int minEntropy = 0;
        // Starts at 1 so the tag byte does not enter the sum.
        for (int j = 1; j < filteredDatas[0].length; j++) {
            minEntropy += filteredDatas[0][j] & 0xff;
        }
        int minFilter = 0;
        for (int j = 1; j < 4; j++) {
            int entropy = 0;
            for (int k = 1; k < filteredDatas[j].length; k++) {
                entropy += filteredDatas[j][k] & 0xff;
            }
            if (entropy < minEntropy) {
                minEntropy = entropy;
                minFilter = j;
            }
        }
        return filteredDatas[minFilter];
    }

    private byte[] filterAverage(byte[] data, int i) {
        int rowLength = this.rowLength;
        int bpp = this.bpp;

        byte[] filteredRow = new byte[rowLength + 1];
        filteredRow[0] = 3;

        if (i == 0) {
            // With no left or upper neighbour the prediction is zero, so these bytes are copied
            // raw.
            System.arraycopy(data, 0, filteredRow, 1, bpp);
            for (int j = bpp; j < rowLength; j++) { // Byte #n
                // Only the left neighbour exists, so the prediction is left / 2: raw 200 with left
                // 51 gives 200 - 25 = 175.
                filteredRow[j + 1] = (byte) ((data[j] & 0xff) - ((data[j - bpp] & 0xff) / 2));
            }
            return filteredRow;
        }
        else {
            for (int j = 0; j < bpp; j++) {// Bytes 0 to (n-1)
                filteredRow[j + 1] = (byte) ((data[(rowLength) * i + j] & 0xff) -
                        ((data[(rowLength) * (i - 1) + j] & 0xff) / 2));
            }
            for (int j = bpp; j < rowLength; j++) { // Byte #n
                // Integer division floors the non-negative sum. Left 10 and up 21 predict 15, so
                // raw 100 becomes 85, and raw 5 becomes -10, stored as 246.
                filteredRow[j + 1] = (byte) ((data[(rowLength) * i + j] & 0xff) -
                        ((data[(rowLength) * i + j - bpp] & 0xff) +
                                (data[(rowLength) * (i - 1) + j] & 0xff)) / 2);
            }
            return filteredRow;
        }
    }

    private byte[] filterRow(byte[] data, int i) {
        switch (filterType) {
            case 0:
                return filterNone(data, i);
            case 1:
                return filterSub(data, i);
            case 2:
                return filterUp(data, i);
            case 3:
                return filterAverage(data, i);
            case 4:
                return filterPaeth(data, i);
            case 5:
                // Type 5 picks a filter separately for each row. Types 0 to 4 use one fixed filter
                // for every row, and any other value throws ArgumentOutOfRangeException2.
                return chooseFilter(data, i);
            default:
                throw new ArgumentOutOfRangeException2();
        }
    }

    /**
     * Needs data to hold at least rowLength * (i + 1) bytes, or System.arraycopy throws
     * IndexOutOfBoundsException.
     */
    private byte[] filterNone(byte[] data, int i) {
        byte[] filteredRow = new byte[rowLength + 1];
        System.arraycopy(data, rowLength * i, filteredRow, 1, rowLength);
        filteredRow[0] = 0;
        return filteredRow;
    }

    /**
     * Each residual is the raw byte minus paeth(left, up, upleft), with neighbours outside the
     * block passed as zero.
     */
    private byte[] filterPaeth(byte[] data, int i) {
        int rowLength = this.rowLength;
        int bpp = this.bpp;

        byte[] filteredRow = new byte[rowLength + 1];
        filteredRow[0] = 4;
        if (i == 0) {
            for (int j = 0; j < bpp; j++) {// Bytes 0 to (n-1)
                filteredRow[j + 1] = (byte) ((data[j] & 0xff) -
                        (PaethPredictor.paeth((byte) 0x00, (byte) 0x00, (byte) 0x00) & 0xff));
            }
            for (int j = bpp; j < rowLength; j++) { // Byte #n
                // With b and c zero, p equals left and pa is 0, so the prediction is left and row
                // 0 acts like Sub under tag 4.
                byte left = data[i * rowLength + j - bpp];
                filteredRow[j + 1] = (byte) ((data[j] & 0xff) -
                        (PaethPredictor.paeth(left, (byte) 0x00, (byte) 0x00) & 0xff));
            }
            return filteredRow;
        }
        else {
            for (int j = 0; j < bpp; j++) {// Bytes 0 to (n-1)
                // With a and c zero the predictor returns up, or 0 when up is 0, so these bytes
                // act like Up.
                byte up = data[(i - 1) * rowLength + j];
                filteredRow[j + 1] = (byte) ((data[(rowLength) * i + j] & 0xff) -
                        (PaethPredictor.paeth((byte) 0x00, up, (byte) 0x00) & 0xff));
            }
            for (int j = bpp; j < rowLength; j++) { // Byte #n
                byte left = data[i * rowLength + j - bpp];
                byte up = data[(i - 1) * rowLength + j];
                byte upleft = data[(i - 1) * rowLength + j - bpp];
                filteredRow[j + 1] = (byte) ((data[(rowLength) * i + j] & 0xff) -
                        (PaethPredictor.paeth(left, up, upleft) & 0xff));
            }
            return filteredRow;
        }

    }

    /**
     * The first bpp bytes are copied raw. Later bytes subtract the raw byte bpp positions to their
     * left, in every row alike.
     */
    private byte[] filterSub(byte[] data, int i) {
        int rowLength = this.rowLength;
        int bpp = this.bpp;
        byte[] filteredRow = new byte[rowLength + 1];
        for (int j = 0; j < bpp; j++) { // Bytes 0 to (n-1)
            filteredRow[j + 1] = data[rowLength * i + j];
        }
        for (int j = bpp; j < rowLength; j++) { // Byte #n
            // With bpp 3, raw 7 at j = 5 and 250 at j = 2 give -243, stored as 13.
            filteredRow[j + 1] = (byte) ((data[rowLength * i + j] & 0xff) - (data[rowLength * i + j - bpp] & 0xff));
        }
        filteredRow[0] = 1;
        return filteredRow;
    }

    private byte[] filterUp(byte[] data, int i) {
        int rowLength = this.rowLength;
        byte[] filteredRow = new byte[rowLength + 1];
        filteredRow[0] = 2;
        if (i != 0) { // All rows other than first
            for (int j = 0; j < rowLength; j++) {
                filteredRow[j + 1] = (byte) ((data[j + rowLength * i] & 0xff) -
                        (data[j + rowLength * (i - 1)] & 0xff));
            }
        }
        else { // Do not subtract in first row
            // Row 0 has no upper row, so it is copied raw under tag 2.
            System.arraycopy(data, rowLength * i, filteredRow, 1, rowLength);
        }
        return filteredRow;
    }
}
