/*
 * Splits a buffer of consecutive pixel rows into rows and filters each one with a PNG filter, then
 * forwards each filtered row to the wrapped encoder as a one-row rectangle. Every output row is
 * rowLength + 1 bytes long, with the filter-type byte first. Up, Average and Paeth read row n − 1
 * from the same array, so the array must hold all of the rectangle's rows starting at offset 0.
 * Filter type 5 tries all five filters on each row and keeps the one whose output has the smallest
 * byte sum.
 */
package com.belvovio.signature.internal.c.a.s.internal.png4;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.imaging.Point2;
import com.belvovio.signature.internal.imaging.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.streams3.IByteSegmentHandler;

public class PngRowFilter implements IByteSegmentHandler
{
    private final IByteSegmentHandler encoder;
    private final int rowCount;
    /**
     * Distance in bytes back to the byte that Sub, Average and Paeth treat as the left neighbour.
     */
    private final int bytesPerPixel;
    /**
     * 0 to 4 pick one filter for every row, and 5 chooses per row through chooseBestFilter. Any
     * other value throws only when a row is filtered, not at construction.
     */
    private final int filterType;
    private final int rowLength;
    
    public PngRowFilter(final IByteSegmentHandler encoder, final int rowLength, final int rowCount, final int bytesPerPixel, final int filterType) {
        this.encoder = encoder;
        this.rowLength = rowLength;
        this.rowCount = rowCount;
        this.bytesPerPixel = bytesPerPixel;
        this.filterType = filterType;
    }
    
    @Override
    public void emit(final Rectangle2 rectangle2, final byte[] array, final Point2 point2, final Point2 point3) {
        // When the rectangle's height differs from rowCount, row 0 is always sent with filter type
        // 0 and only the remaining rows go through applyFilter. Each emit call gets a rectangle at
        // its own row index and fresh copies of both points.
        if (this.rowCount != rectangle2.getHeight()) {
            this.encoder.emit(new Rectangle2(0, 0, this.rowLength, 1), this.noneFilter(array, 0), point2.copy(), point3.copy());
            for (int i = 1; i < rectangle2.getHeight(); ++i) {
                this.encoder.emit(new Rectangle2(0, i, this.rowLength, 1), this.applyFilter(array, i), point2.copy(), point3.copy());
            }
        }
        else {
            for (int j = 0; j < rectangle2.getHeight(); ++j) {
                this.encoder.emit(new Rectangle2(0, j, this.rowLength, 1), this.applyFilter(array, j), point2.copy(), point3.copy());
            }
        }
    }
    
    // Filters the row every way and keeps the result with the smallest sum of filtered bytes.
    private byte[] chooseBestFilter(final byte[] array, final int n) {
        final byte[][] array2 = new byte[5][];
        array2[0] = this.noneFilter(array, n);
        array2[1] = this.subFilter(array, n);
        array2[2] = this.upFilter(array, n);
        array2[3] = this.averageFilter(array, n);
        array2[4] = this.paethFilter(array, n);
        int n2 = 0;
        int n3 = 0;
        // The sums skip index 0, the filter-type byte, and count each byte as unsigned 0 to 255.
        // Because the comparison is strict, the earliest type wins a tie, so None wins equal sums.
        // Example with one byte per pixel and the row 10, 10, 10: None sums 30, while Sub gives
        // 10, 0, 0 and sums 10.
        for (int i = 1; i < array2[0].length; ++i) {
            n2 += (array2[0][i] & 0xFF);
        }
        for (int j = 1; j < 5; ++j) {
            int n4 = 0;
            for (int k = 1; k < array2[j].length; ++k) {
                n4 += (array2[j][k] & 0xFF);
            }
            if (n4 < n2) {
                n2 = n4;
                n3 = j;
            }
        }
        return array2[n3];
    }
    
    private byte[] averageFilter(final byte[] array, final int n) {
        final int rowLength = this.rowLength;
        final int bytesPerPixel = this.bytesPerPixel;
        final byte[] array2 = new byte[rowLength + 1];
        // On row 0 the row above counts as zeros, so the first pixel's bytes are copied unchanged
        // and the remaining bytes subtract half the left byte. Division truncates and the byte
        // cast wraps. Example: value 100 with left 50 and above 31 stores 100 − 40 = 60; value 10
        // with the same neighbours stores −30, which is 226 as an unsigned byte.
        array2[0] = 3;
        if (n == 0) {
            System.arraycopy(array, 0, array2, 1, bytesPerPixel);
            for (int i = bytesPerPixel; i < rowLength; ++i) {
                array2[i + 1] = (byte)((array[i] & 0xFF) - (array[i - bytesPerPixel] & 0xFF) / 2);
            }
        }
        else {
            for (int j = 0; j < bytesPerPixel; ++j) {
                array2[j + 1] = (byte)((array[rowLength * n + j] & 0xFF) - (array[rowLength * (n - 1) + j] & 0xFF) / 2);
            }
            for (int k = bytesPerPixel; k < rowLength; ++k) {
                array2[k + 1] = (byte)((array[rowLength * n + k] & 0xFF) - ((array[rowLength * n + k - bytesPerPixel] & 0xFF) + (array[rowLength * (n - 1) + k] & 0xFF)) / 2);
            }
        }
        return array2;
    }
    
    private byte[] applyFilter(final byte[] array, final int n) {
        switch (this.filterType) {
            case 0: {
                return this.noneFilter(array, n);
            }
            case 1: {
                return this.subFilter(array, n);
            }
            case 2: {
                return this.upFilter(array, n);
            }
            case 3: {
                return this.averageFilter(array, n);
            }
            case 4: {
                return this.paethFilter(array, n);
            }
            case 5: {
                return this.chooseBestFilter(array, n);
            }
            default: {
                throw new ArgumentOutOfRangeException();
            }
        }
    }
    
    private byte[] noneFilter(final byte[] array, final int n) {
        final int rowLength = this.rowLength;
        final byte[] array2 = new byte[rowLength + 1];
        // Row n starts at offset rowLength * n, so rows must lie back to back in the array with no
        // padding between them.
        System.arraycopy(array, rowLength * n, array2, 1, rowLength);
        array2[0] = 0;
        return array2;
    }
    
    private byte[] paethFilter(final byte[] array, final int n) {
        final int rowLength = this.rowLength;
        final int bytesPerPixel = this.bytesPerPixel;
        final byte[] array2 = new byte[rowLength + 1];
        array2[0] = 4;
        if (n == 0) {
            for (int i = 0; i < bytesPerPixel; ++i) {
                // On row 0 the above and upper-left bytes are zero. predict(0,0,0) is 0, so the
                // first pixel is copied unchanged, and predict(left,0,0) always returns left,
                // which matches Sub.
                array2[i + 1] = (byte)((array[i] & 0xFF) - (PaethPredictor.predict((byte)0, (byte)0, (byte)0) & 0xFF));
            }
            for (int j = bytesPerPixel; j < rowLength; ++j) {
                final byte b = array[n * rowLength + j - bytesPerPixel];
                array2[j + 1] = (byte)((array[j] & 0xFF) - (PaethPredictor.predict(b, (byte)0, (byte)0) & 0xFF));
            }
        }
        else {
            for (int k = 0; k < bytesPerPixel; ++k) {
                final byte b2 = array[(n - 1) * rowLength + k];
                // With left and upper-left zero the predictor returns the above byte, so the first
                // pixel of later rows matches Up.
                array2[k + 1] = (byte)((array[rowLength * n + k] & 0xFF) - (PaethPredictor.predict((byte)0, b2, (byte)0) & 0xFF));
            }
            for (int l = bytesPerPixel; l < rowLength; ++l) {
                final byte b3 = array[n * rowLength + l - bytesPerPixel];
                final byte b4 = array[(n - 1) * rowLength + l];
                final byte b5 = array[(n - 1) * rowLength + l - bytesPerPixel];
                array2[l + 1] = (byte)((array[n * rowLength + l] & 0xFF) - (PaethPredictor.predict(b3, b4, b5) & 0xFF));
            }
        }
        return array2;
    }
    
    private byte[] subFilter(final byte[] array, final int n) {
        final int rowLength = this.rowLength;
        final int bytesPerPixel = this.bytesPerPixel;
        final byte[] array2 = new byte[rowLength + 1];
        // The first pixel has no left neighbour and is copied unchanged.
        for (int i = 0; i < bytesPerPixel; ++i) {
            array2[i + 1] = array[rowLength * n + i];
        }
        for (int j = bytesPerPixel; j < rowLength; ++j) {
            array2[j + 1] = (byte)((array[rowLength * n + j] & 0xFF) - (array[rowLength * n + j - bytesPerPixel] & 0xFF));
        }
        array2[0] = 1;
        return array2;
    }
    
    private byte[] upFilter(final byte[] array, final int n) {
        final int rowLength = this.rowLength;
        final byte[] array2 = new byte[rowLength + 1];
        array2[0] = 2;
        if (n != 0) {
            for (int i = 0; i < rowLength; ++i) {
                array2[i + 1] = (byte)((array[i + rowLength * n] & 0xFF) - (array[i + rowLength * (n - 1)] & 0xFF));
            }
        }
        else {
            // Row 0 has no row above, so Up stores it unchanged.
            System.arraycopy(array, rowLength * n, array2, 1, rowLength);
        }
        return array2;
    }
}
