/*
 * Reverses PNG-style row filtering in place and returns the restored bytes without their tags.
 * Input is read as rows of stride bytes, each led by a tag byte. unfilter visits rows top to
 * bottom, rewrites each row inside the caller's array according to its tag, then appends the row
 * to a buffer. Because rows and bytes are restored in order, every left and upper neighbour is
 * already restored when it is read.
 */
package com.belvovio.signature.internal.c.a.b.internal.png2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.arrayutil.MathUtil;

/**
 * Handles unpredicting of filtered data by interpreting filter bytes
 */
public class PngUnpredictor {
    private int stride = 0;
    private int bytesPerPixel = 0;

    /**
     *
     * @param length Row size in bytes, without the filter byte.
     * @param bpc bits per component
     * @param colors component count
     */
    public PngUnpredictor(int length, int bpc, int colors) {
        // Bytes between a byte and its left neighbour. A pixel's bits round up to whole bytes,
        // so bpc 16 with 3 colors gives 6, and bpc 1 with 1 color gives 1.
        bytesPerPixel = (bpc * colors + 7) / 8;
        this.stride = (int) (length + 1); // Add filter byte
    }

    public byte[] unfilter(byte[] data) {
        ByteBuffer2 bf = new ByteBuffer2();

        // Integer division drops a trailing partial row: 10 bytes with stride 4 give 2 rows.
        int height = data.length / stride;

        for (int i = 0; i < height; i++) {
            byte filter = data[(stride * (i))];

            switch (filter & 0xff) {
                case 0x00:
                    break;
                case 0x01:
                    unfilterSub(data, i, stride);
                    break;
                case 0x02:
                    unfilterUp(data, i, stride);
                    break;
                case 0x03:
                    unfilterAverage(data, i, stride);
                    break;
                case 0x04:
                    unfilterPaeth(data, i, stride);
                    break;
                default:
                    // A tag above 4 throws ArgumentException2, and rows before it stay rewritten
                    // in data.
                    throw new ArgumentException2();
            }
            bf.append(data, (i * stride) + 1, stride - 1);
        }
        return bf.toByteArray();
    }

    /**
     * Offsets start at 1 because index 0 of a row is its tag. Row 0 keeps its first bytesPerPixel
     * bytes as stored, since both neighbours count as zero.
     */
    private void unfilterAverage(byte[] data, int y, int rowLength) {

        if (y == 0) {
            for (int i = 1 + bytesPerPixel; i < rowLength; i++) {
                byte left = data[y * rowLength + i - bytesPerPixel];
                // The left byte is already restored because bytes are handled left to right. With
                // bytesPerPixel 3, offset 4 uses offset 1.
                data[y * rowLength + i] = (byte)(data[y * rowLength + i] + MathUtil.floor((left & 0xff) / 2.0));
            }
        }
        else {
            for (int i = 1; i <= bytesPerPixel; i++) {
                data[y * rowLength + i] = (byte)(data[y * rowLength + i] + MathUtil.floor((data[(y - 1) * rowLength + i] & 0xff) / 2.0));
            }
            for (int i = 1 + bytesPerPixel; i < rowLength; i++) {
                byte left = data[y * rowLength + i - bytesPerPixel];
                byte up = data[(y - 1) * rowLength + i];
                data[y * rowLength + i] = (byte)(data[y * rowLength + i] + MathUtil.floor(((left & 0xff) + (up & 0xff)) / 2.0));
            }
        }
    }

    private void unfilterPaeth(byte[] data, int y, int rowLength) {
        if (y == 0) {
            data[0] = (byte)(data[0] + PaethPredictor.paeth((byte) 0x00, (byte) 0x00, (byte) 0x00));
            // With up and upleft zero the predictor returns left, so row 0 is restored as Sub
            // would restore it.
            for (int i = 1 + bytesPerPixel; i < rowLength; i++) {
                byte left = data[y * rowLength + i - bytesPerPixel];
                data[y * rowLength + i] = (byte)(data[y * rowLength + i] + PaethPredictor.paeth(left, (byte) 0x00, (byte) 0x00));
            }
        }
        else {
            for (int i = 1; i <= bytesPerPixel; i++) {
                // paeth(0, up, 0) yields up, so these leading bytes are restored as Up would
                // restore them.
                data[y * rowLength + i] = (byte)(data[y * rowLength + i] + PaethPredictor.paeth((byte) 0, data[(y - 1) * rowLength + i], (byte) 0));
            }
            for (int i = 1 + bytesPerPixel; i < rowLength; i++) {
                byte left = data[y * rowLength + i - bytesPerPixel];
                byte up = data[(y - 1) * rowLength + i];
                byte upleft = data[(y - 1) * rowLength + i - bytesPerPixel];
                data[y * rowLength + i] = (byte)(data[y * rowLength + i] + PaethPredictor.paeth(left, up, upleft));
            }
        }
    }

    private void unfilterSub(byte[] data, int y, int rowLength) {
        // The first bytesPerPixel bytes have no left neighbour and stay as stored. Addition wraps:
        // stored 13 plus left 250 is 263, which becomes 7.
        for (int i = bytesPerPixel + 1; i < rowLength; i++) {
            byte left = data[y * rowLength + i - bytesPerPixel];
            data[y * rowLength + i] = (byte)(data[y * rowLength + i] + left);
        }
    }

    private void unfilterUp(byte[] data, int y, int rowLength) {
        // Row 0 has no upper row, so its bytes are already final.
        if (y == 0)
            return;

        for (int i = 1; i < rowLength; i++) {
            byte up = data[(y - 1) * rowLength + i];
            data[y * rowLength + i] = (byte)(data[y * rowLength + i] + up);
        }
    }
}
