/*
 * Converts packed pixel bytes, arriving in chunks of any size, into colors, tracking an absolute
 * bit position so a pixel split across chunks still decodes. writeColors drops bytes before the
 * clip top, completes a partial pixel saved from the last call, then hands the rest to writeSpan,
 * which converts runs through the subclass hook convertRun. With a clip rectangle set, pixels
 * outside it are not converted. fillRun still visits skipped pixels on clip rows, and beginRow
 * marks row starts, so subclasses carrying per-row state stay in step. Whole pixels left over
 * because the colors array filled up must go through writePending before the next writeColors.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.RowAccessor;
import com.belvovio.signature.internal.imaging.common.core.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.common.core.engine.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.flatarrays.ByteArray;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.imaging.common.core.errors.InvalidOperationException2;

/**
 * Writes a row/rectangle of an image from a given byte array of pixels to an array of ARGB colors.
 */
public abstract class PixelRowWriter implements RowAccessor {

    private final int bitsPerPixel;
    private final int width;
    private final int height;
    /**
     * Row length in bits, rounded up to a whole byte; bitPosition and nextBoundary are also in
     * bits.
     */
    private final long rowStride;
    /**
     * Padding bits at the end of each row, 0 to 7.
     */
    private final long rowPadding;

    /**
     * Leftover bytes: either a copied partial pixel or, when colors filled up, the caller's buffer
     * itself.
     */
    private ByteBuffer2 pendingBytes;
    /**
     * End index into pendingBytes used by writePending; equals the byte count when the bytes were
     * copied.
     */
    private int pendingLength;
    private int pendingOffset;
    private int pendingIndex;

    private long pendingBits;
    /**
     * Bytes still to drop at the start of the next chunk.
     */
    private int skipBytes;
    /**
     * Absolute bit position where the clip rectangle is next entered.
     */
    private long nextBoundary;
    private Rectangle2 clipRect = new Rectangle2();

    private int writtenCount;
    /**
     * Absolute bit position of the next unconverted pixel.
     */
    private long bitPosition;
    private int sampleStride;
    private long sourceOffset;

    public PixelRowWriter(int bitsPerPixel, int width, int height, Rectangle2 rectangle) {
        this.width = width;
        this.height = height;

        long rowBits = width * (long) bitsPerPixel;
        // Width 10 at 1 bit per pixel gives rowBits 10, padding 6 and a stride of 16 bits; width 3
        // at 24 bits gives padding 0 and a stride of 72.
        this.rowPadding = (8 - rowBits % 8) % 8;
        this.rowStride = (rowBits + 7) / 8 * 8;

        this.bitsPerPixel = bitsPerPixel;
        rectangle.copyTo(this.clipRect);
        // Bytes before the clip's top row: top 2 with a 16-bit stride skips 4 bytes.
        this.skipBytes = (int) (clipRect.getTop() * rowStride / 8);
    }

    /**
     * @return the writtenCount
     */
    @Override
    public final int getWrittenCount() {
        return writtenCount;
    }

    /**
     * Gets count of bits per pixel.
     *
     * @return Count of bits per pixel.
     */
    protected final int getBitsPerPixel() {
        return this.bitsPerPixel;
    }

    /**
     * @return whether some bytes are pending
     */
    @Override
    public final boolean hasPendingBytes() {
        return pendingBytes != null;
    }

    /**
     * @return the sampleStride
     */
    @Override
    public int getSampleStride() {
        return sampleStride;
    }

    /**
     * @param stride the sampleStride to set
     */
    @Override
    public void setSampleStride(int stride) {
        sampleStride = stride;
    }

    /**
     * @return the sourceOffset
     */
    public final long getSourceOffset() {
        return sourceOffset;
    }

    /**
     * @param offset the sourceOffset to set
     */
    @Override
    public final void setSourceOffset(long offset) {
        sourceOffset = offset;
    }

    @Override
    public final void writePending(Object colors, int colorsLength, int[] colorsOffset) {
        // Runs only once a whole pixel is pending; writeSpan resumes at pendingOffset, with
        // pendingLength as its end index.
        if (pendingBytes != null && pendingBits >= bitsPerPixel) {
            writeSpan(colors, colorsLength, colorsOffset, pendingBytes, pendingOffset, pendingLength);
        }
    }

    @Override
    public final void setPosition(int column, int row) {
        this.bitPosition = row * rowStride + column * (long) this.bitsPerPixel;
        this.skipBytes = 0;
    }

    @Override
    public final void seekToRow(int nextRow) {
        this.bitPosition = nextRow * rowStride;
        // When nextRow is at or below the clip top the result is zero or negative, and writeColors
        // skips nothing.
        this.skipBytes = (int) (((long) this.clipRect.getTop() - nextRow) * rowStride / 8);
    }

    @Override
    public void writeColors(ByteBuffer2 bytes, int size, Object colors, int colorsLength, int[] colorsOffset) {
        if (colors == null) {
            throw new ArgumentNullException2("colors");
        }

        int count = colorsLength - colorsOffset[0];
        if (count <= 0) {
            throw new ArgumentOutOfRangeException2("colors", "Cannot fill colors. Check the incoming array.");
        }
        if (size < 0) {
            throw new ArgumentOutOfRangeException2("endOffset", "Expected positive integer.");
        }

        int byteIndex = 0;

        // Pass skipped rows
        if (this.skipBytes > 0) {
            // Capped at the chunk size, so a long skip spans several calls; pending data is not
            // merged in the same call.
            int skipCount = MathHelper.min(size, (this.skipBytes));
            byteIndex += skipCount;
            bitPosition += skipCount * 8;
            skipBytes -= skipCount;
        } else if (pendingBytes != null) // Handle pending data
        {
            // A whole pending pixel means writePending must run before more input is accepted.
            if (pendingBits >= bitsPerPixel) {
                throw new InvalidOperationException2(
                        "The method Convert was called incorrectly. Method FillLeftValues should be called first as there is some data pending to fill.");
            }

            // Bytes still needed to finish the split pixel: 24 bits per pixel with 8 pending bits
            // needs (16 + 7) / 8 = 2.
            long pendingBytesCount = (bitsPerPixel - pendingBits + 7) / 8;
            long copyCount = MathHelper.min(size - (long) byteIndex, pendingBytesCount);

            // Pass completely available pending bytes
            long newLength = pendingLength + copyCount;
            // Old pending bytes followed by the borrowed ones. If the chunk is too short, pending
            // just grows and the pixel waits; byteIndex then reaches size, so writeSpan is not
            // entered.
            ByteBuffer2 pendingBuffer = new ByteArray(new byte[(int) newLength]);
            long i = 0;
            for (; i < pendingLength; i++) {
                pendingBuffer.setByte((int) i, pendingBytes.getByte((int) i));
            }

            for (; i < newLength; i++) {
                pendingBuffer.setByte((int) i, bytes.getByte(byteIndex++));
                pendingLength++;
            }

            pendingBytes = pendingBuffer;
            pendingBits += copyCount * 8;
            if (copyCount == pendingBytesCount) {
                int row = (int) (bitPosition / rowStride);
                int column = (int) ((bitPosition % rowStride) / bitsPerPixel);
                int pixelCount = (int) (pendingBits / bitsPerPixel);
                int availableCount;
                if (clipRect.isEmpty()) {
                    availableCount = MathHelper.min(width - column, pixelCount);
                } else {
                    availableCount = MathHelper.min(clipRect.getRight() - column, pixelCount);

                }
                if (column == 0) {
                    beginRow();
                }
                // Left of the clip the pixels are only filled, so row state advances but no color
                // is written.
                if (column < clipRect.getLeft()) {
                    int skipCient = MathHelper.min(clipRect.getLeft() - column, availableCount);
                    fillRun(pendingBuffer, pendingOffset, pendingIndex, skipCient);
                    bitPosition += skipCient * (long) bitsPerPixel;
                } else {
                    int consumedCount = MathHelper.min(availableCount, colorsLength - colorsOffset[0]);
                    convertRun(colors, colorsOffset, pendingBuffer, pendingOffset, pendingIndex, consumedCount);

                    // Reaching the row end jumps to the next row's start, passing over padding
                    // bits.
                    if (column + consumedCount == width) {
                        bitPosition = (++row) * rowStride;
                    } else {
                        bitPosition += consumedCount * (long) bitsPerPixel;
                    }
                }
                // If the pixel ended mid-byte, the last borrowed byte also holds bits of the next
                // pixel and is read again. For example, a 12-bit pixel starting on a byte boundary
                // with one byte pending borrows one byte and ends at bit 12, so byteIndex steps
                // back to that byte.
                if (bitPosition % 8 > 0) {
                    byteIndex--;
                }

                pendingBytes = null;
                pendingOffset = 0;
                pendingLength = 0;
                pendingIndex = 0;
                pendingBits = 0;
            }
        }

        // All inner bytes
        if (byteIndex < size) {
            writeSpan(colors, colorsLength, colorsOffset, bytes, byteIndex, size);
        }

        // Counts the whole chunk, including skipped bytes and bytes kept pending.
        writtenCount += size;
    }

    @Override
    public final void writeColors(byte[] bytes, int size, Object colors, int colorsLength, int[] colorsOffset) {
        ByteArray byteArray = new ByteArray(bytes);
        writeColors(byteArray, size, colors, colorsLength, colorsOffset);
    }

    /**
     * Must write runLength colors from colorsOffset[0] and advance it by one per color;
     * writeSpan's loop bound reads that offset.
     */
    protected abstract void convertRun(Object colors, int[] colorsOffset, ByteBuffer2 bytes, int byteIndex, int indexInByte, int runLength);

    /**
     * Called before the first converted or filled pixel at column 0 of a row; does nothing by
     * default.
     */
    protected void beginRow() {
    }

    /**
     * Called for pixels passed over without conversion, so subclasses that decode relative to
     * earlier pixels stay in step; does nothing by default.
     */
    protected void fillRun(ByteBuffer2 bytes, int byteIndex, int indexInByte, int runLength) {
    }

    private void writeSpan(Object colors, int colorsLength, int[] colorsOffset, ByteBuffer2 bytes, int byteIndex, int size) {
        // With a 16-bit stride and 1 bit per pixel, bitPosition 21 gives row 1, column 5.
        int row = (int) (bitPosition / rowStride);
        int column = (int) ((bitPosition % rowStride) / bitsPerPixel);

        // Past the image, the pending state is dropped and nothing is converted.
        if (row >= height || column >= width) {
            pendingBytes = null;
            pendingOffset = 0;
            pendingLength = 0;
            pendingIndex = 0;
            pendingBits = 0;
            return;
        }
        int indexInByte = (int) (bitPosition % 8);

        // Bits from the current bit to the chunk end: size 10, byteIndex 4, indexInByte 3 gives 6
        // * 8 - 3 = 45.
        long pendingBitCount = ((long) size - byteIndex) * 8 - indexInByte;
        while (pendingBitCount >= bitsPerPixel && colorsOffset[0] < colorsLength) {
            int consumedCount = 0;

            // Without a clip, a run ends at the row end or at the last whole pixel in the chunk.
            if (clipRect.isEmpty()) {
                consumedCount = MathHelper.min(width - column, (int) (pendingBitCount / bitsPerPixel));
            } else {
                int[] byteIndexHolder = {byteIndex};
                int[] columnHolder = {column};
                int[] rowHolder = {row};
                advanceToBoundary(bytes, byteIndexHolder, pendingBitCount, columnHolder, rowHolder);
                byteIndex = byteIndexHolder[0];
                column = columnHolder[0];
                row = rowHolder[0];
                // Only on the boundary is the position inside the clip; otherwise consumedCount
                // stays 0 and the loop re-reads the remaining bits.
                if (bitPosition == nextBoundary) {
                    indexInByte = (int) (bitPosition % 8);
                    consumedCount = countPixelsAvailable(byteIndex, size, indexInByte, column);
                }
            }

            consumedCount = MathHelper.min(consumedCount, (colorsLength - colorsOffset[0]));

            if (consumedCount > 0) {
                if (column == 0) {
                    beginRow();
                }
                convertRun(colors, colorsOffset, bytes, byteIndex, indexInByte, consumedCount);
                // Byte advance is the run's whole bytes times sampleStride minus sourceOffset.
                // Three 24-bit pixels from bit 0, with stride 1 and offset 0, advance 9 bytes.
                byteIndex += (int) (((long) consumedCount * bitsPerPixel + indexInByte) / 8) * (this.getSampleStride() - (int) this.getSourceOffset());
                column += consumedCount;
                bitPosition += consumedCount * (long) bitsPerPixel;
                if (column == width) {
                    row++;
                    column = 0;

                    // Padding completes the partly used byte. Width 10 at 1 bit per pixel advances
                    // 10 / 8 = 1 byte above, plus 1 here, reaching the next row at byte 2, bit 16.
                    if (rowPadding > 0) {
                        byteIndex++;
                        bitPosition += rowPadding;
                    }
                }
            }

            indexInByte = (int) (bitPosition % 8);
            pendingBitCount = ((long) size - byteIndex) * 8 - indexInByte;
        }
        finishSpan(bytes, byteIndex, size, indexInByte, pendingBitCount, column, row);
    }

    /**
     * Moves the bit position towards the next point inside the clip rectangle, filling the skipped pixels of the
     * clipped rows.
     */
    private void advanceToBoundary(ByteBuffer2 bytes, int[] byteIndex, long pendingBitCount, int[] column, int[] row) {
        if (clipRect.contains(column[0], row[0])) {
            nextBoundary = bitPosition;
        } else {
            // Recomputed only after the previous boundary is reached, so a target survives calls
            // that stop short of it.
            if (bitPosition >= nextBoundary) {
                // The target depends on where the position is. Above the clip it is the clip's
                // top-left pixel; at or below the bottom it is the image end. In a clip row left
                // of the clip it is that row's left edge; right of the clip it is the next row's
                // left edge, or the image end if that next row is the bottom. With a 32-bit
                // stride, 8 bits per pixel, clip left 2 and top 1, row 0 targets 32 + 16 = 48.
                if (row[0] < clipRect.getTop()) {
                    nextBoundary = clipRect.getTop() * rowStride + clipRect.getLeft() * bitsPerPixel;
                } else if (row[0] >= clipRect.getBottom()) {
                    nextBoundary = height * rowStride;
                } else if (column[0] < clipRect.getLeft()) {
                    nextBoundary = row[0] * rowStride + clipRect.getLeft() * bitsPerPixel;
                } else // next row
                {
                    if ((row[0] + 1) == clipRect.getBottom()) {
                        nextBoundary = height * rowStride;
                    } else {
                        nextBoundary = (row[0] + 1) * rowStride + clipRect.getLeft() * bitsPerPixel;
                    }
                }
            }

            // First moves by whole rows of available bits, never past the target.
            long newBitPosition = MathHelper.min(this.bitPosition + pendingBitCount / rowStride * rowStride, nextBoundary);
            pendingBitCount -= (newBitPosition - this.bitPosition);

            // If the remaining bits cross the current row's end, moves to the next row's start,
            // still capped at the target.
            if ((newBitPosition % rowStride + pendingBitCount) >= rowStride) {
                long tempPosition = MathHelper.min(newBitPosition + (rowStride - newBitPosition % rowStride), nextBoundary);
                pendingBitCount -= (tempPosition - newBitPosition);
                newBitPosition = tempPosition;
            }

            // Then moves by whole pixels, so the position stays pixel-aligned and never passes the
            // target.
            newBitPosition = MathHelper.min(newBitPosition + (pendingBitCount / bitsPerPixel * bitsPerPixel), nextBoundary);
            int newRow = (int) (newBitPosition / rowStride);
            int newColumn = (int) ((newBitPosition % rowStride) / bitsPerPixel);
            // Difference of byte indices rather than bits / 8, so partial bytes at both ends
            // count: bit 12 to bit 28 is 3 - 1 = 2 bytes.
            int byteCount = (int) (newBitPosition / 8 - this.bitPosition / 8);
            byteIndex[0] += byteCount;

            // Fills only when landing on a clip row past column 0 and left of the clip's right
            // edge, covering the skipped pixels to its left.
            if (newRow >= clipRect.getTop() && newRow < clipRect.getBottom()
                    && newColumn < clipRect.getRight() && newColumn > 0) {
                // Moved onto a new row: restart it and fill from its first byte, found by backing
                // off the position's byte offset within that row.
                if (row[0] < newRow) {
                    int startindexInByte = (int) ((newBitPosition - newRow * rowStride) / 8);
                    beginRow();
                    fillRun(bytes, byteIndex[0] - startindexInByte, 0, newColumn);
                } else {
                    // Same row: fill the pixels between the old and new column.
                    if ((column[0]) == 0) {
                        beginRow();
                    }

                    fillRun(bytes, byteIndex[0] - byteCount, (int) (this.bitPosition % 8), newColumn - column[0]);
                }
            }

            column[0] = newColumn;
            row[0] = newRow;
            this.bitPosition = newBitPosition;
        }
    }

    private int countPixelsAvailable(long byteIndex, long size, long indexInByte, int column) {
        // Whole pixels left in the chunk, capped at the clip's right edge.
        return MathHelper.min((int) (((size - byteIndex) * 8 - indexInByte) / bitsPerPixel), clipRect.getRight() - column);
    }

    /**
     * Stores the bytes that are not yet converted so that the next call can continue with them.
     */
    private void finishSpan(ByteBuffer2 bytes, int byteIndex, int size, int indexInByte, long pendingBitCount, int column, int row) {
        if (size == byteIndex) {
            pendingBytes = null;
            pendingLength = 0;
            pendingOffset = 0;
            pendingIndex = 0;
            pendingBits = 0;
        } else if (pendingBitCount < bitsPerPixel) {
            // Less than one pixel left: kept only when there is no clip or that pixel may fall
            // inside it.
            if (clipRect.isEmpty() || clipRect.contains(column, row)
                    || row >= clipRect.getTop() && row < clipRect.getBottom() && column < clipRect.getRight()) {
                // Copied into a buffer owned by this writer, with offset 0 and the bit offset kept
                // in pendingIndex.
                pendingLength = (int) (size - (long) byteIndex);
                pendingBytes = new ByteArray(new byte[pendingLength]);
                for (int i = 0; i < pendingLength; i++) {
                    pendingBytes.setByte(i, bytes.getByte(byteIndex++));
                }

                pendingOffset = 0;
                pendingIndex = indexInByte;
                pendingBits = pendingBitCount;
            } else {
                // Otherwise the fragment is passed over, and skipBytes covers the rest of the row.
                bitPosition += pendingBitCount;
                skipBytes = (int) ((rowStride - bitPosition % rowStride) / 8);

                pendingBytes = null;
                pendingLength = 0;
                pendingOffset = 0;
                pendingIndex = 0;
                pendingBits = 0;
            }
        } else {
            // Whole pixels remain because colors filled up: the caller's buffer is kept by
            // reference, with size as the end index, for writePending to convert.
            pendingLength = size;
            pendingBytes = bytes;
            pendingOffset = byteIndex;
            pendingIndex = indexInByte;
            pendingBits = pendingBitCount;
        }
    }
}
