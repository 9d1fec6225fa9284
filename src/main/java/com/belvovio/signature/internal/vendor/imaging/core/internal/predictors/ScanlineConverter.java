/*
 * Feeds raw image bytes, arriving in chunks of any size, to subclass hooks while tracking the
 * image position in bits. convert first skips bytes owed before the clip or completes a pixel left
 * pending by the previous chunk; convertSegment then calls flushRow at each row start, prepareRow
 * for skipped pixels left of the clip and convertRow for the rest. Bits short of a pixel are
 * copied into pending; a run stopped by the pixel limit keeps the chunk itself, and fillLeftValues
 * must handle it before the next convert. Each call is then repeated down a chain of sinks built
 * by addNext.
 */
package com.belvovio.signature.internal.vendor.imaging.core.internal.predictors;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.vendor.imaging.core.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.vendor.imaging.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.vendor.imaging.core.internal.streams.ByteArrayStream;
import com.belvovio.signature.internal.vendor.imaging.core.internal.tiffio.RowSink;

public abstract class ScanlineConverter implements RowSink {
    private final int bitsPerPixel;
    private final int width;
    private final int height;
    /**
     * Row length in bits rounded up to a whole byte: width 5 at 3 bits per pixel gives 15 bits,
     * padBits 1 and 16.
     */
    private final long bytesPerRow;
    private final long padBits;
    /**
     * Bytes from an earlier chunk not yet converted: either a copied tail shorter than a pixel or
     * the caller's chunk itself when the pixel limit stopped the walk.
     */
    private ByteAccessor pending;
    /**
     * pendingLength is the data end in pending, pendingOffset where unread data starts,
     * pendingIndex the bit shift in that byte and pendingBits the bits left.
     */
    private int pendingLength;
    private int pendingOffset;
    private int pendingIndex;
    private long pendingBits;
    /**
     * Bytes still to be dropped, set from the clip top and by savePending to end a row outside the
     * clip.
     */
    private int skipBytes;
    private long boundary;
    private final Rectangle clip = new Rectangle();
    private int bytesWritten;
    /**
     * Bit offset from the start of the image, with rows measured by bytesPerRow, so padding bits
     * are counted.
     */
    private long position;
    private RowSink next;
    private int fillValue;

    protected ScanlineConverter(int bitsPerPixel, int width, int height, Rectangle clip) {
        this.width = width;
        this.height = height;
        long bitsPerRow = (long) this.width * bitsPerPixel;
        padBits = (8 - bitsPerRow % 8) % 8;
        bytesPerRow = ((bitsPerRow + 7) / 8) * 8;
        this.bitsPerPixel = bitsPerPixel;
        clip.CloneTo(this.clip);
        // Bytes in the rows above the clip; with 16-bit rows and clip top 3 that is 6.
        skipBytes = (int) (this.clip.getTop() * bytesPerRow / 8);
    }

    @Override
    public final Point getPosition() {
        // With 16-bit rows and 3-bit pixels, position 37 is row 2, column 1.
        int row = (int) (position / bytesPerRow);
        int column = (int) (position % bytesPerRow / bitsPerPixel);
        return new Point(column, row);
    }

    @Override
    public final int getBytesWritten() {
        return bytesWritten;
    }

    @Override
    public final boolean hasPendingData() {
        return pending != null;
    }

    @Override
    public final int getFillValue() {
        return fillValue;
    }

    @Override
    public final void setFillValue(int value) {
        fillValue = value;

        if (next != null) {
            next.setFillValue(value);
        }
    }

    protected final int getBitsPerPixel() {
        return bitsPerPixel;
    }

    @Override
    public final void fillLeftValues(int fillBits, int[] nextRowBits) {
        int initialNextRow = nextRowBits[0];
        // Converts only when pending holds at least one whole pixel, with fillBits as the pixel
        // limit; the next sink gets the counter as it was on entry, so every sink starts from the
        // same count.
        if (pending != null && pendingBits >= bitsPerPixel) {
            convertSegment(fillBits, nextRowBits, pending, pendingOffset, pendingLength);
        }
        if (next != null) {
            int[] numArray = new int[]{initialNextRow};
            next.fillLeftValues(fillBits, numArray);
        }
    }

    @Override
    public final void setPosition(int x, int y) {
        position = y * bytesPerRow + (long) x * bitsPerPixel;
        skipBytes = 0;
        if (next != null) {
            next.setPosition(x, y);
        }
    }

    @Override
    public final void addNext(RowSink nextSink) {
        // A null sink is ignored; a further one is appended to the end of the chain and receives
        // the fill value of the sink it is attached to.
        if (nextSink == null) {
            return;
        }

        if (next == null) {
            next = nextSink;
            nextSink.setFillValue(fillValue);
        } else {
            next.addNext(nextSink);
        }
    }

    @Override
    public final void setRow(int row) {
        position = row * bytesPerRow;
        // Negative once row is past the clip top, which the skipBytes > 0 test treats as nothing
        // to skip; clip top 4 and row 1 with 16-bit rows give 6 bytes.
        skipBytes = (int) (((long) clip.getTop() - row) * bytesPerRow / 8);
        if (next != null) {
            next.setRow(row);
        }
    }

    @Override
    public final void convert(ByteAccessor buffer, int bitOffset, int startPosition, int[] nextRow) {
        int initialNextRow = nextRow[0];
        // nextRow[0] is the count of pixels already converted and must stay below the limit
        // startPosition; bitOffset serves as the end of the data in buffer, in bytes.
        if (startPosition - nextRow[0] <= 0) {
            throw new ArgumentOutOfRangeException("pixelsOffset", "Cannot convert raw data. Check the incoming array.");
        }
        if (bitOffset < 0) {
            throw new ArgumentOutOfRangeException("endOffset", "Expected positive integer.");
        }
        int bytesSkippedInThisChunk = 0;

        // Skipping values before the rectangle
        if (skipBytes > 0) {
            // Drops up to the whole chunk toward the bytes owed; the pending step does not run in
            // the same call.
            int bytesAvailable = MathUtils.min(bitOffset, skipBytes);
            bytesSkippedInThisChunk += bytesAvailable;
            position += bytesAvailable * 8L;
            skipBytes -= bytesAvailable;
        } else {
            // And processing the values from the previous chunk
            if (pending != null) {
                if (pendingBits >= bitsPerPixel) {
                    throw new FrameworkException("The method Convert was called incorrectly. Method FillLeftValues should be called first as there is some data pending to fill.");
                }
                long bitsNecessary = bitsPerPixel - pendingBits;
                // Bytes needed to finish the split pixel: 24-bit pixels with 8 bits pending need
                // 2.
                long bytesNecessary = (bitsNecessary + 7) / 8;

                // If the chunk is too short its bytes are still appended and the pixel waits for
                // the next call; bytesSkippedInThisChunk then equals bitOffset, so no segment is
                // converted.
                long length = MathUtils.min((long) bitOffset - bytesSkippedInThisChunk, bytesNecessary);
                long totalLength = pendingLength + length;

                byte[] bytes = new byte[(int) totalLength];
                int i = 0;
                for (; i < pendingLength; i++) {
                    bytes[i] = pending.getByte(i);
                }
                for (; i < totalLength; i++) {
                    bytes[i] = buffer.getByte(bytesSkippedInThisChunk++);
                    pendingLength++;
                }

                pending = new ByteArrayStream(bytes);
                pendingBits += length * 8L;
                if (length == bytesNecessary) {
                    int row = (int) (position / bytesPerRow);
                    int column = (int) (position % bytesPerRow / bitsPerPixel);
                    int pixelCount = (int) (pendingBits / bitsPerPixel);

                    int availableOffset;
                    if (this.clip.isEmpty()) {
                        availableOffset = MathUtils.min(width - column, pixelCount);
                    } else {
                        availableOffset = MathUtils.min(this.clip.getRight() - column, pixelCount);
                    }

                    // flushRow also runs before prepareRow, so the running state starts clean for
                    // the row either way.
                    if (column == 0) {
                        flushRow();
                    }
                    if (column < this.clip.getLeft()) {
                        int skipOffset = MathUtils.min(this.clip.getLeft() - column, availableOffset);
                        prepareRow(new ByteArrayStream(bytes), pendingOffset, pendingIndex, skipOffset);
                        position += skipOffset * (long)bitsPerPixel;
                    } else {
                        int count = MathUtils.min(availableOffset, startPosition - nextRow[0]);
                        convertRow(nextRow, new ByteArrayStream(bytes), pendingOffset, pendingIndex, count);
                        // A pixel ending the row moves position to the next row start, past any
                        // padding bits.
                        if (column + count == width) {
                            row++;
                            position = row * bytesPerRow;
                        } else {
                            position += count * (long) bitsPerPixel;
                        }
                    }

                    // If the pixel ended mid-byte, that last byte also holds the next pixel, so
                    // the chunk is re-read from it.
                    if (position % 8 > 0) {
                        bytesSkippedInThisChunk--;
                    }

                    pending = null;
                    pendingOffset = 0;
                    pendingLength = 0;
                    pendingIndex = 0;
                    pendingBits = 0;
                }
            }
        }

        if (bytesSkippedInThisChunk < bitOffset) {
            convertSegment(startPosition, nextRow, buffer, bytesSkippedInThisChunk, bitOffset);
        }

        // Counts every byte handed in, skipped ones included.
        bytesWritten += bitOffset;

        if (next != null) {
            int[] num = new int[]{initialNextRow};
            next.convert(buffer, bitOffset, startPosition, num);
        }
    }

    @Override
    public final void convert(byte[] sourceBuffer, int sourceOffset, int bitOffset, int[] nextRow) {
        // The arguments keep their order, so sourceOffset becomes the data end and bitOffset the
        // pixel limit of the main overload.
        convert(new ByteArrayStream(sourceBuffer), sourceOffset, bitOffset, nextRow);
    }

    // Called when a row starts, before its pixels are converted.
    protected void flushRow() {
    }

    // Runs over pixels that are skipped (left of the clip) so the predictor state stays in step.
    protected void prepareRow(ByteAccessor buffer, int offset, int bitOffset, int rowWidth) {
    }

    /**
     * Rewrites count pixels in buffer starting at byte offset and bit bitOffset within it; the
     * subclasses shown add count to nextRow[0].
     */
    protected abstract void convertRow(int[] nextRow, ByteAccessor buffer, int offset, int bitOffset, int count);

    private void convertSegment(int startPosition, int[] nextRow, ByteAccessor buffer, int offset, int bitOffset) {
        int row = (int) (position / bytesPerRow);
        int column = (int) (position % bytesPerRow / bitsPerPixel);

        // Past the end of the image, nothing is converted and pending data is dropped.
        if (row >= height || column >= width) {
            pending = null;
            pendingOffset = 0;
            pendingLength = 0;
            pendingIndex = 0;
            pendingBits = 0;
            return;
        }

        int bitShift = (int) (position % 8);
        // Usable bits from offset to the end, less those of the first byte already used: 3 bytes
        // with position % 8 of 2 leave 22.
        long totalBits = ((long) bitOffset - offset) * 8L - bitShift;

        // Stops when less than a pixel remains or the caller's pixel limit is reached; what is
        // left goes to savePending.
        while (totalBits >= bitsPerPixel && nextRow[0] < startPosition) {
            int pixelCount = 0;
            if (this.clip.isEmpty()) {
                pixelCount = MathUtils.min(width - column, (int) (totalBits / bitsPerPixel));
            } else {
                int[] localOffset = new int[]{offset};
                int[] localCol = new int[]{column};
                int[] localRow = new int[]{row};
                advance(buffer, localOffset, totalBits, localCol, localRow);
                offset = localOffset[0];
                column = localCol[0];
                row = localRow[0];
                // advance stops at boundary only when the current pixel lies in the clip;
                // otherwise pixelCount stays 0 and the loop retries from the new position.
                if (position == boundary) {
                    bitShift = (int) (position % 8);
                    pixelCount = countPixels(offset, bitOffset, bitShift, column);
                }
            }
            int availableSpace = startPosition - nextRow[0];
            int actualCount = MathUtils.min(pixelCount, availableSpace);
            if (actualCount > 0) {
                if (column == 0) {
                    flushRow();
                }
                convertRow(nextRow, buffer, offset, bitShift, actualCount);
                // Only whole bytes are passed over: 4 pixels of 3 bits from shift 2 move offset by
                // 1, leaving shift 6.
                offset += (int) ((actualCount * (long) bitsPerPixel + bitShift) / 8);
                column += actualCount;
                position += actualCount * (long) bitsPerPixel;
                if (column == width) {
                    column = 0;
                    row++;
                    // Padding ends a row on a byte boundary, so the partly used last byte is
                    // stepped past.
                    if (padBits > 0) {
                        offset++;
                        position += padBits;
                    }
                }
            }
            bitShift = (int) (position % 8);
            totalBits = ((long) bitOffset - offset) * 8L - bitShift;
        }
        savePending(buffer, offset, bitOffset, bitShift, totalBits, column, row);
    }

    private void advance(ByteAccessor buffer, int[] offset, long bitsLeft, int[] currentColumn, int[] currentRow) {
        if (this.clip.contains(currentColumn[0], currentRow[0])) {
            boundary = position;
        } else {
            // The boundary is recomputed only once reached: rows above the clip aim at its
            // top-left corner, rows in the clip at its left edge in this or the next row, and
            // positions below it, or right of it in its last row, at the end of the image.
            if (position >= boundary) {
                if (currentRow[0] < this.clip.getTop()) {
                    boundary = (this.clip.getTop() * bytesPerRow + (long) this.clip.getLeft() * bitsPerPixel);
                } else if (currentRow[0] >= this.clip.getBottom()) {
                    boundary = (height * bytesPerRow);
                } else if (currentColumn[0] < this.clip.getLeft()) {
                    boundary = (currentRow[0] * bytesPerRow + (long) this.clip.getLeft() * bitsPerPixel);
                } else if (currentRow[0] + 1 == this.clip.getBottom()) {
                    boundary = (height * bytesPerRow);
                } else {
                    boundary = ((currentRow[0] + 1) * bytesPerRow + (long) this.clip.getLeft() * bitsPerPixel);
                }
            }
            long currentBits = position;
            // Jumps over whole rows first, then to the row end, then over whole pixels, each step
            // capped at boundary.
            long availableBits = MathUtils.min(
                    currentBits + (bitsLeft / bytesPerRow) * bytesPerRow,
                    boundary);
            long skippedBits = bitsLeft - (availableBits - currentBits);
            if (availableBits % bytesPerRow + skippedBits >= bytesPerRow) {
                long nextBoundary = bytesPerRow - availableBits % bytesPerRow;
                nextBoundary = MathUtils.min(availableBits + nextBoundary, boundary);
                skippedBits -= nextBoundary - availableBits;
                availableBits = nextBoundary;
            }
            availableBits = MathUtils.min(
                    availableBits + (skippedBits / bitsPerPixel) * bitsPerPixel,
                    boundary);

            int newRow = (int) (availableBits / bytesPerRow);
            int newCol = (int) (availableBits % bytesPerRow / bitsPerPixel);
            int bytesSkipped = (int) (availableBits / 8 - position / 8);
            offset[0] += bytesSkipped;

            // Pixels between the row start and the clip left are only prepared. With 16-bit rows,
            // 4-bit pixels and a clip starting at column 1, row 1, moving from position 4 with 40
            // bits left stops at boundary 20: row 1, column 1, two bytes on, and prepareRow covers
            // column 0 from that row's first byte.
            if (newRow >= this.clip.getTop() && newRow < this.clip.getBottom() && newCol < this.clip.getRight() && newCol > 0) {
                if (currentRow[0] < newRow) {
                    int offsetBytes = (int) ((availableBits - newRow * bytesPerRow) / 8);
                    flushRow();
                    prepareRow(buffer, offset[0] - offsetBytes, 0, newCol);
                } else {
                    if (currentColumn[0] == 0) {
                        flushRow();
                    }
                    prepareRow(buffer, offset[0] - bytesSkipped, (int) (position % 8),
                            newCol - currentColumn[0]);
                }
            }

            currentColumn[0] = newCol;
            currentRow[0] = newRow;
            position = availableBits;
        }
    }

    /**
     * Pixels that fit in the bytes left, capped at the clip right: 3 bytes, shift 2 and 4-bit
     * pixels fit 5, and column 3 with clip right 6 allows 3.
     */
    private int countPixels(long currentPixelIndex, long allowedPixelOverflow, long discardBitCount, int startingColumnInRow) {
        long allowedPixels = (allowedPixelOverflow - currentPixelIndex) * 8 - discardBitCount;
        int pixelsAvailable = (int) (allowedPixels / bitsPerPixel);
        int remainingWidth = clip.getRight() - startingColumnInRow;

        return MathUtils.min(pixelsAvailable, remainingWidth);
    }

    private void savePending(ByteAccessor buffer, int bitOffsetIn, int startPosition, int bitOffset, long remainsBitsCount, int newX, int newY) {
        if (startPosition == bitOffsetIn) {
            pending = null;
            pendingLength = 0;
            pendingOffset = 0;
            pendingIndex = 0;
            pendingBits = 0;
        } else if (remainsBitsCount < bitsPerPixel) {
            // If a clip is set and the point lies outside it (above, below or to the right),
            // skip the rest of the row
            if (!clip.isEmpty() &&
                    !clip.contains(newX, newY) &&
                    (newY < clip.getTop() || newY >= clip.getBottom() || newX >= clip.getRight())) {
                // Outside the clip the rest of the row is turned into bytes to skip, so the next
                // convert drops them.
                position += remainsBitsCount;
                skipBytes = (int) ((long)(bytesPerRow - position % bytesPerRow) / 8);
                pending = null;
                pendingLength = 0;
                pendingOffset = 0;
                pendingIndex = 0;
                pendingBits = 0;
            } else {
                // A tail shorter than a pixel is copied into its own stream so the next convert
                // can append to it.
                pendingLength = (int) ((long) startPosition - bitOffsetIn);
                pending = new ByteArrayStream(new byte[pendingLength]);
                for (int i = 0; i < pendingLength; i++) {
                    pending.setByte(i, buffer.getByte(bitOffsetIn++));
                }
                pendingOffset = 0;
                pendingIndex = bitOffset;
                pendingBits = remainsBitsCount;
            }
        } else {
            // A full pixel is left only when the pixel limit stopped the walk; the chunk itself is
            // kept for fillLeftValues, which walks it from offset to the end.
            pendingLength = startPosition;
            pending = buffer;
            pendingOffset = bitOffsetIn;
            pendingIndex = bitOffset;
            pendingBits = remainsBitsCount;
        }
    }
}
