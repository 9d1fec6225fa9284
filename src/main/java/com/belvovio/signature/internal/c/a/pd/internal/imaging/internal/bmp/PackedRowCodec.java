/*
 * Writes rectangles of pixels into a bitmap stream, packing several pixels into each byte when the
 * bit count is below 8. A subclass fills the buffer through packRow. writeRows then writes it
 * whole for RLE, or row by row at computed stream offsets through writeScanlines. pendingByte is
 * shared between calls and holds a byte that a rectangle only partly filled, so rectangles that
 * meet inside a byte must be written in order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bmp;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.packing.PixelPacker;
import com.belvovio.signature.internal.c.a.pd.internal.common.ColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.common.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.common.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.errors.OperationInterruptedException;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.CancellationToken;
import com.belvovio.signature.internal.c.a.pd.internal.threading.CancellationContext;

public abstract class PackedRowCodec extends BitmapCodec {
    /**
     * Under RLE, writeRows writes this buffer instead of the one it allocated. It is supplied
     * through setRowBuffer.
     */
    private byte[] rowBuffer;
    /**
     * Byte only partly filled by an earlier call, carried into the next rectangle.
     */
    private byte pendingByte;
    /**
     * One mask per pixel slot of a byte, highest slot first. It stays null for 8 bits or more.
     */
    private int[] bitMasks;

    protected PackedRowCodec(BitmapImage image, Stream stream, ColorPalette palette) {
        super(image, stream, palette);
        int bpp = image.getBitCount() & 0xFFFF;
        if (bpp < 8) {
            // For 4 bits this gives two masks, 0xF0 and 0x0F. For 1 bit it gives eight masks, 0x80
            // down to 0x01.
            int valuesCount = 8 / bpp;
            int bitMask = (1 << bpp) - 1;
            bitMasks = new int[valuesCount];
            for (int i = 0; i < bitMasks.length; ++i) {
                bitMasks[i] = (bitMask << (bpp * (valuesCount - i - 1))) & 0xFFFF;
            }
        }
    }

    public byte[] getRowBuffer() {
        return rowBuffer;
    }

    public void setRowBuffer(byte[] value) {
        rowBuffer = value;
    }

    public final boolean isUncompressed() {
        return !PixelPacker.isUnpacked(getImage().getCompression());
    }

    @Override
    public void writeRows(Rectangle rectangle, int[] data) {
        // Compressed images bypass the row layout and pendingByte: PixelPacker packs the whole
        // rectangle, which is written at the current stream position.
        if (getImage().isCompressed()) {
            writeUncompressed(data, rectangle);
            return;
        }

        RowInfo rowInfo = getRowInfo(rectangle);
        byte[] buffer = new byte[rowInfo.bytesPerRow * rectangle.getHeight()];
        // A rectangle starting mid-byte begins on the pending byte, so packRow adds to the bits
        // already there.
        if (rowInfo.leadingBits != 0) {
            buffer[0] = pendingByte;
        }

        packRow(buffer, data, rectangle, rowInfo);
        boolean isRle = getImage().isRle();
        if (isRle) {
            buffer = getRowBuffer();
        }

        // The unfinished last byte is kept for the next call and dropped from bytesPerRow, so it
        // is not written yet.
        if (!rowInfo.isAligned) {
            rowInfo.bytesPerRow -= 1;
            pendingByte = buffer[buffer.length - 1];
        }

        if (isRle) {
            getStream().write(buffer);
        } else {
            writeScanlines(buffer, rowInfo.bytesPerRow, rowInfo.trailingBytes, rowInfo.firstOffset, rowInfo.rowStride, rectangle.getHeight());
        }
    }

    @Override
    public void decodeRows(Rectangle rectangle, byte[] buffer, int offset) {
        RowInfo rowInfo = getRowInfo(rectangle.Clone()).copy();
        boolean isOnScanlineEnd = (rectangle.getRight() == getImage().getWidth());
        boolean columnProcessed = false;

        // Merges the first partial byte starting at slot leadingBits / bpp. With 4 bits and 4
        // leading bits that is slot 1, the low nibble.
        if (rowInfo.leadingBits != 0) {
            int totalBpp = (getImage().getBitCount() & 0xFFFF);
            int bitsPerRow = rectangle.getWidth() * totalBpp;
            packMaskedBits(totalBpp, rowInfo.leadingBits / totalBpp, bitsPerRow, buffer, offset, isOnScanlineEnd);
            columnProcessed = true;
        }

        if (!rowInfo.isAligned) {
            rowInfo.bytesPerRow -= 1;
            int totalBpp = (getImage().getBitCount() & 0xFFFF);
            // Example at 4 bits, left 3, right 7: leftColumn is 1, bitsPerRow is 28 and column is
            // offset + 2. Then 28 % 8 leaves 4 bits, desiredWidth is 16 and leadingBits clamps to
            // 0, so only slot 0 is merged.
            int leftColumn = (rectangle.getLeft() * totalBpp) / 8;
            int bitsPerRow = rectangle.getRight() * totalBpp;
            int column = offset + (bitsPerRow - 1) / 8 - leftColumn;
            // Skipped when the leading step already merged this same byte.
            boolean isColumnProcessed = !columnProcessed || column != offset;
            if (isColumnProcessed) {
                bitsPerRow %= 8;
                int desiredWidth = rectangle.getWidth() * totalBpp;
                int leadingBits = bitsPerRow - desiredWidth;
                if (leadingBits < 0) {
                    leadingBits = 0;
                }
                packMaskedBits(totalBpp, leadingBits / totalBpp, bitsPerRow - leadingBits, buffer, column, isOnScanlineEnd);
            }
        }

        writeScanlines(buffer, rowInfo.bytesPerRow, rowInfo.trailingBytes, rowInfo.firstOffset, rowInfo.rowStride, rectangle.getHeight());
    }

    protected abstract void packRow(byte[] buffer, int[] data, Rectangle rectangle, RowInfo rowInfo);

    private void writeUncompressed(int[] data, Rectangle rectangle) {
        byte[] buffer = new byte[PixelPacker.createBuffer(rectangle.getWidth(), rectangle.getHeight())];
        PixelPacker.packUncompressed(getImage().getCompression(), data, buffer, rectangle);
        getStream().write(buffer);
    }

    private void writeScanlines(byte[] buffer, int bytesPerRow, int trailingBytes, long firstRowOffset, long rowStride, int rowsCount) {
        CancellationToken token = CancellationContext.getCurrent();
        long rowOffset = firstRowOffset;
        // When the buffer length differs from bytesPerRow * rowsCount, as after bytesPerRow is cut
        // for an unaligned end, trailingBytes sets both the write size and the source step per
        // row.
        int rowBytesLeft = (buffer.length != (bytesPerRow * rowsCount)) ? trailingBytes : bytesPerRow;
        Stream stream = getStream();

        int row = 0;
        while (row < rowsCount) {
            // check for cancellation once every 64 rows
            if ((row & 0x3F) == 0) {
                if (token.isCancelled()) {
                    throw new OperationInterruptedException("The operation has been interrupted.");
                }
            }
            // Row n is read from buffer offset n * rowBytesLeft and written at firstRowOffset + n
            // * rowStride.
            stream.setPosition(rowOffset);
            stream.write(buffer, rowBytesLeft * row, rowBytesLeft);
            ++row;

            rowOffset += rowStride;
        }
    }

    // merges the masked pixel bits of the given byte into the pending byte and flushes it once full or at the scanline end
    private void packMaskedBits(int totalBpp, int index, int bitsLeft, byte[] buffer, int column, boolean finish) {
        // ORs successive slots of buffer[column] into pendingByte until the slots or bitsLeft run
        // out.
        while (index < bitMasks.length && bitsLeft > 0) {
            pendingByte = (byte) ((byte) (buffer[column] & bitMasks[index]) | pendingByte);
            bitsLeft -= totalBpp;
            ++index;
        }

        // Written back and cleared only when the last slot is filled or the scanline ends.
        // Otherwise it stays pending for the next call.
        if ((index == bitMasks.length) || finish) {
            buffer[column] = pendingByte;
            pendingByte = 0;
        }
    }
}
