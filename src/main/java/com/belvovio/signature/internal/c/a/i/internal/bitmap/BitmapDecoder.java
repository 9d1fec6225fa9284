/*
 * Writes image pixels into a bitmap stream: compressed headers get a whole block compressed
 * through CompressionDispatcher, and other headers get rows encoded by the subclass's
 * decodeScanline, then written at the row offsets that locateRows reports. For depths under eight
 * bits, a byte shared with a neighbouring region is held in bitBuffer between calls and merged on
 * the next one. Calls that cover adjacent columns therefore depend on one another through that
 * pending byte.
 */
package com.belvovio.signature.internal.c.a.i.internal.bitmap;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.common.api.imaging.coreexceptions.OperationInterruptedException;
import com.belvovio.signature.internal.c.a.i.multithreading.IInterruptMonitor;
import com.belvovio.signature.internal.c.a.i.multithreading.InterruptMonitor;
import com.belvovio.signature.internal.dxt.bitstream.CompressionDispatcher;

public abstract class BitmapDecoder extends BitmapRowReader {
    protected abstract void decodeScanline(byte[] bytes, int[] values, Rectangle rectangle, PixelState pixelState);

    protected BitmapDecoder(BmpImage2 header, StreamContainer stream, IColorPalette palette) {
        super(header, stream, palette);

        int bpp = header.getBitsPerPixel();
        // Only depths below eight bits get masks. At 4 bpp, count is 2 and the masks are 0xF0 then
        // 0x0F; at 1 bpp there are eight masks, from 0x80 down to 0x01.
        if ((bpp & 0xFFFF) < 8) {
            int count = 8 / (bpp & 0xFFFF);
            int mask = (1 << (bpp & 0xFFFF)) - 1;

            // One mask per pixel packed into a byte, most significant pixel first
            bitMasks = new int[count];
            for (int i = 0; i < count; i++) {
                bitMasks[i] = mask << ((bpp & 0xFFFF) * (count - i - 1));
            }
        }
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public void setBuffer(byte[] value) {
        buffer = value;
    }

    public final boolean isUncompressed() {
        return !CompressionDispatcher.isDxt1(getHeader().getCompression());
    }


    private int[] bitMasks;


    /**
     * Pending byte of sub-byte pixels, carried across calls until packBits writes it out or
     * writePixels reseeds it.
     */
    private byte bitBuffer;


    private byte[] buffer;


    /**
     * Compressed headers bypass row handling entirely; all other headers go through locateRows,
     * decodeScanline and a row-wise write.
     */
    public void writePixels(Rectangle rect, int[] data) {
        if (getHeader().isCompressed()) {
            writeDirect(data, rect);
        } else {
            PixelState state = locateRows(rect);

            byte[] pixels = new byte[state.rowCount * rect.getHeight()];
            // A region that starts mid-byte gets the pending byte as its first byte, so
            // decodeScanline can merge new pixels into it.
            if (state.columnCount != 0) {
                pixels[0] = bitBuffer;
            }

            decodeScanline(pixels, data, rect, state);

            boolean isPalettized = getHeader().isPalettized();
            // Palettized output is taken from the array set through setBuffer instead of the
            // freshly decoded one.
            if (isPalettized) {
                pixels = getBuffer();
            }

            // When the region's last byte is incomplete, rowCount drops by one and that byte is
            // kept in bitBuffer for the next call.
            if (!state.dirty) {
                state.rowCount--;
                bitBuffer = pixels[pixels.length - 1];
            }

            if (isPalettized) {
                getStream().write(pixels);
            } else {
                writeRows(pixels, state.rowCount, state.flags, state.position, state.size, rect.getHeight());
            }
        }
    }

    /**
     * Writes already-packed row bytes, first completing a shared leading byte and a shared
     * trailing byte with packBits.
     */
    public void decodeRow(Rectangle rect, byte[] data, int offset) {
        PixelState state = locateRows(rect);

        boolean isFullRow = rect.getRight() == getHeader().getWidth();

        int marker = 0;
        if (state.columnCount != 0) {
            int bpp = getHeader().getBitsPerPixel() & 0xFFFF;
            int endAt = rect.getWidth() * bpp;

            // Leading partial byte: merging starts at pixel index columnCount / bpp within the
            // byte at offset.
            packBits(bpp, state.columnCount / bpp, endAt, data, offset, isFullRow);

            marker = 1;
        }

        if (!state.dirty) {
            state.rowCount--;

            int bpp = getHeader().getBitsPerPixel() & 0xFFFF;
            int trueLeft = rect.getLeft() * bpp / 8;
            int trueRight = rect.getRight() * bpp;
            // Example: bpp 4, left 3, right 5, offset 0 gives trueLeft 1, trueRight 20 and index
            // 19 / 8 - 1 = 1.
            int index = ((trueRight - 1)) / 8 - trueLeft + offset;

            // Skipped when the leading merge already consumed the same single byte.
            if ((marker == 0) || (index != offset)) {
                int startAt = trueRight % 8;
                int skip = startAt - rect.getWidth() * bpp;
                skip = skip < 0 ? 0 : skip;

                packBits(bpp, skip / bpp, startAt - skip, data, index, isFullRow);
            }
        }

        writeRows(data, state.rowCount, state.flags, state.position, state.size, rect.getHeight());
    }

    private void writeDirect(int[] data, Rectangle rect) {
        byte[] rawData = new byte[CompressionDispatcher.getCompressedSize(rect.getWidth(), rect.getHeight())];
        CompressionDispatcher.compress(getHeader().getCompression(), data, rawData, rect);

        getStream().write(rawData);
    }

    private void writeRows(byte[] data, int rows, int flags, long start, long width, int height) {
        IInterruptMonitor monitor = InterruptMonitor.getThreadLocalInstance();
        // Each row is rows bytes long unless data is not exactly rows * height bytes, in which
        // case flags is used as the row length.
        int rowWidth = rows;
        if (data.length != rows * height) {
            rowWidth = flags;
        }

        long position = start;
        int index = 0;
        StreamContainer stream = getStream();
        for (int i = 0; i < height; i++) {
            // Polls the thread's interrupt monitor on rows 0, 64, 128 and so on.
            if ((i & 0x3F) == 0 && monitor.isInterrupted()) {
                throw new OperationInterruptedException("The operation has been interrupted.");
            }
            stream.setPosition(position);
            stream.write(data, index, rowWidth);
            index += rowWidth;
            position += width;
        }
    }

    // Merges sub-byte pixels into the pending byte and flushes it once full or at the row end
    private void packBits(int bpp, int skip, int pixelCount, byte[] buffer, int offset, boolean isFullRow) {
        // Example: bpp 4, skip 1 and pixelCount 4 OR the low nibble into bitBuffer; bit then
        // reaches 2, the full byte is written to buffer[offset], and bitBuffer is cleared.
        int bit = skip;

        while ((pixelCount > 0) && (bit < bitMasks.length)) {
            bitBuffer |= (byte)(buffer[offset] & bitMasks[bit]);

            pixelCount -= bpp;
            bit++;
        }

        if ((bit == bitMasks.length) || isFullRow) {
            buffer[offset] = bitBuffer;
            bitBuffer = 0;
        }
    }
}
