/*
 * Applies PNG-style per-row prediction filters to a buffer of consecutive rows and forwards each
 * filtered row to the next MaskReader. writeRegion reads bytes as region-height rows of rowBytes
 * bytes each, filters them one at a time, and emits each as a one-row region of width rowBytes.
 * Each emitted row starts with a filter type byte (0 none, 1 sub, 2 up, 3 average, 4 Paeth)
 * followed by rowBytes filtered bytes. A filterType of 5 lets bestFilter choose per row. Every
 * filter takes row y−1 of the same buffer as the row above, and treats bytes left of the first
 * pixel or above row 0 as zero.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.drawing.pngfilters;

import com.belvovio.signature.internal.thirdparty.imaging.core.drawing.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.imaging.Point2;
import com.belvovio.signature.internal.codec.MaskReader;

public class PredictiveFilterWriter implements MaskReader {
    private final MaskReader next;
    /**
     * Region height at which every row, including row 0, goes through filterType. Any other height
     * sends row 0 with type 0.
     */
    private final int fixedRows;
    /**
     * Distance in bytes to the same channel of the pixel on the left. The first bytesPerPixel
     * bytes of a row have no left neighbour.
     */
    private final int bytesPerPixel;
    private final int filterType;
    /**
     * Bytes per unfiltered row. Each emitted row is rowBytes + 1 long, and the input must hold at
     * least rowBytes times the region height.
     */
    private final int rowBytes;

    public PredictiveFilterWriter(MaskReader next, int rowBytes, int fixedRows, int bytesPerPixel, int filterType) {
        this.next = next;
        this.rowBytes = rowBytes;
        this.fixedRows = fixedRows;
        this.bytesPerPixel = bytesPerPixel;
        this.filterType = filterType;
    }

    @Override
    public void writeRegion(ColorModel3 sourceBounds, byte[] bytes, Point2 position, Point2 size) {
        // For example, with fixedRows 16 and a 3-row region, the rows go out with types 0, f, f,
        // where f is the configured filter.
        if (fixedRows != sourceBounds.getHeight()) {
            byte[] result = noneFilter(bytes, 0);
            ColorModel3 filterBounds = new ColorModel3(0, 0, rowBytes, 1);
            next.writeRegion(filterBounds, result, position.duplicate(), size.duplicate());
            for (int y = 1; y < sourceBounds.getHeight(); y++) {
                result = applyFilter(bytes, y);
                filterBounds = new ColorModel3(0, y, rowBytes, 1);
                next.writeRegion(filterBounds, result, position.duplicate(), size.duplicate());
            }
        } else {
            for (int y = 0; y < sourceBounds.getHeight(); y++) {
                byte[] result = applyFilter(bytes, y);
                ColorModel3 filterBounds = new ColorModel3(0, y, rowBytes, 1);
                next.writeRegion(filterBounds, result, position.duplicate(), size.duplicate());
            }
        }
    }

    /**
     * Keeps the candidate whose filtered bytes, read as unsigned values and excluding the type
     * byte, have the smallest sum. Only a strictly smaller sum replaces the current pick, so ties
     * favour the lower slot, starting with no filtering.
     */
    private byte[] bestFilter(byte[] row, int y) {
        byte[][] results = new byte[5][];
        results[0] = noneFilter(row, y);
        results[1] = subFilter(row, y);
        results[2] = upFilter(row, y);
        results[3] = averageFilter(row, y);
        results[3] = paethFilter(row, y);

        // Minimum sum of differences optimization strategy:
        int minSum = 0;
        int minIndex = 0;
        for (int k = 1; k < results[0].length; ++k) {
            minSum += results[0][k] & 0xff;
        }
        for (int z = 1; z < 4; ++z) {
            int sum = 0;
            for (int k = 1; k < results[z].length; ++k) {
                sum += results[z][k] & 0xff;
            }

            if (sum < minSum) {
                minIndex = z;
                minSum = sum;
            }
        }
        return results[minIndex];
    }

    /**
     * Subtracts the floor of the mean of the unsigned left and above bytes. For example, left 10
     * and above 21 give 15, so raw 40 becomes 25. On row 0 only left counts: raw 200 with left 100
     * gives 150. The first pixel of row 0 is stored unchanged.
     */
    private byte[] averageFilter(byte[] row, int y) {
        int rowBytes = this.rowBytes;
        int bpp = this.bytesPerPixel;
        byte[] result = new byte[rowBytes + 1];
        result[0] = 3;
        if (y == 0) {
            System.arraycopy(row, 0, result, 1, bpp);
            for (int x = bpp; x < rowBytes; x++) {
                byte raw = row[x];
                int left = row[x - bpp] & 0xFF;
                result[x + 1] = (byte) ((raw & 0xFF) - (left / 2));
            }
        } else {
            for (int x = 0; x < bpp; x++) {
                byte raw = row[rowBytes * y + x];
                int above = row[rowBytes * (y - 1) + x] & 0xFF;
                result[x + 1] = (byte) ((raw & 0xFF) - (above / 2));
            }
            for (int x = bpp; x < rowBytes; x++) {
                byte raw = row[rowBytes * y + x];
                int left = row[rowBytes * y + x - bpp] & 0xFF;
                int above = row[rowBytes * (y - 1) + x] & 0xFF;
                result[x + 1] = (byte) ((raw & 0xFF) - ((left + above) / 2));
            }
        }
        return result;
    }

    /**
     * Maps filterType 0 to 5 to a filter. Because the constructor does not validate the value, any
     * other value throws ArgumentOutOfRangeException2 only when the first row is filtered.
     */
    private byte[] applyFilter(byte[] row, int y) {
        switch (this.filterType) {
            case 0:
                return noneFilter(row, y);
            case 1:
                return subFilter(row, y);
            case 2:
                return upFilter(row, y);
            case 3:
                return averageFilter(row, y);
            case 4:
                return paethFilter(row, y);
            case 5:
                return bestFilter(row, y);
            default:
                throw new ArgumentOutOfRangeException2();
        }
    }

    private byte[] noneFilter(byte[] row, int y) {
        int rowBytes = this.rowBytes;
        byte[] result = new byte[rowBytes + 1];
        System.arraycopy(row, rowBytes * y, result, 1, rowBytes);
        result[0] = 0;
        return result;
    }

    /**
     * Subtracts PaethPredictor's pick among left (a), above (b) and upper-left (c). With zeros for
     * missing neighbours, row 0 reduces to subtracting the left byte, and the first pixel of later
     * rows reduces to subtracting the above byte.
     */
    private byte[] paethFilter(byte[] row, int y) {
        int rowBytes = this.rowBytes;
        int bpp = this.bytesPerPixel;
        byte[] result = new byte[rowBytes + 1];
        result[0] = 4;
        if (y == 0) {
            for (int x = 0; x < bpp; x++) {
                byte c = 0;
                byte b = 0;
                byte a = 0;
                byte raw = row[x];
                a &= 0xff;
                b &= 0xff;
                c &= 0xff;
                byte paethValue = PaethPredictor.paeth(a, b, c);
                result[x + 1] = (byte) ((raw & 0xFF) - (paethValue & 0xFF));
            }
            for (int x = bpp; x < rowBytes; x++) {
                byte c = 0;
                byte b = 0;
                byte a = row[y * rowBytes + x - bpp];
                byte raw = row[x];
                a &= 0xff;
                b &= 0xff;
                c &= 0xff;
                byte paethValue = PaethPredictor.paeth(a, b, c);
                result[x + 1] = (byte) ((raw & 0xFF) - (paethValue & 0xFF));
            }
        } else {
            for (int x = 0; x < bpp; x++) {
                byte c = 0;
                byte b = row[(y - 1) * rowBytes + x];
                byte a = 0;
                byte raw = row[rowBytes * y + x];
                a &= 0xff;
                b &= 0xff;
                c &= 0xff;
                byte paethValue = PaethPredictor.paeth(a, b, c);
                result[x + 1] = (byte) ((raw & 0xFF) - (paethValue & 0xFF));
            }
            for (int x = bpp; x < rowBytes; x++) {
                byte a = row[y * rowBytes + x - bpp];
                byte b = row[(y - 1) * rowBytes + x];
                byte c = row[(y - 1) * rowBytes + x - bpp];
                byte raw = row[y * rowBytes + x];
                a &= 0xff;
                b &= 0xff;
                c &= 0xff;
                // For example, with a 10, b 20 and c 15, the estimate is 15 and the distances are
                // 5, 5 and 0, so c wins and raw 40 becomes 25.
                byte paethValue = PaethPredictor.paeth(a, b, c);
                result[x + 1] = (byte) ((raw & 0xFF) - (paethValue & 0xFF));
            }
        }
        return result;
    }

    /**
     * Subtracts the byte bytesPerPixel to the left, wrapping modulo 256. For example, raw 5 with
     * left 250 gives −245, which is stored as 11.
     */
    private byte[] subFilter(byte[] row, int y) {
        int rowBytes = this.rowBytes;
        int bpp = this.bytesPerPixel;
        byte[] result = new byte[rowBytes + 1];
        for (int x = 0; x < bpp; x++) {
            result[x + 1] = row[y * rowBytes + x];
        }
        for (int x = bpp; x < rowBytes; x++) {
            byte raw = row[rowBytes * y + x];
            int left = row[rowBytes * y + x - bpp] & 0xFF;
            result[x + 1] = (byte) ((raw & 0xFF) - left);
        }
        result[0] = 1;
        return result;
    }

    /**
     * Subtracts the byte directly above. Row 0 has nothing above it and is copied unchanged.
     */
    private byte[] upFilter(byte[] row, int y) {
        int rowBytes = this.rowBytes;
        byte[] result = new byte[rowBytes + 1];
        result[0] = 2;
        if (y != 0) {
            for (int x = 0; x < rowBytes; x++) {
                byte raw = row[x + rowBytes * y];
                int above = row[x + rowBytes * (y - 1)];
                result[x + 1] = (byte) ((raw & 0xFF) - (above & 0xFF));
            }
        } else {
            System.arraycopy(row, rowBytes * y, result, 1, rowBytes);
        }
        return result;
    }
}
