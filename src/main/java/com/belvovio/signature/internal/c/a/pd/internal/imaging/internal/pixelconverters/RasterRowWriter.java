package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.bundled.core.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.bundled.core.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.bundled.core.pd.internal.imaging.internal.decoding.ScanlineDecoder;
import com.belvovio.signature.internal.bundled.core.pd.internal.imaging.internal.utilities.MathHelper2;
import com.belvovio.signature.internal.bundled.core.pd.internal.imaging.internal.buffers.ByteArrayBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BufferSizeException;

/**
 * A base rasterizer class. It forwards pixel data to a destination data buffer,
 * linearly scanning it. It also handles such things as finding the next pixel
 * location and handling pending values.
 */
public abstract class RasterRowWriter implements ScanlineDecoder
{

    // fields
    private final int bitsPerPixel;
    private final int pixelColumns;
    private final int pixelRows;
    private final long bytesPerRow;
    private final long rowPaddingBits;
    /**
     * Non-null while a previous fillPixels call left bytes that were not turned into colors. This
     * happens when they held less than one pixel or when the color array was full.
     */
    private BitReader pendingBuffer;
    private int pendingOffset;
    private int pendingLength;
    private int pendingBitOffset;
    /**
     * Count of unread bits held in pendingBuffer, starting at pendingBitOffset.
     */
    private long pendingBits;
    /**
     * The number of bytes (counting unused bytes at row ends) until the next
     * row start.
     */
    private int bytesUntilRowEnd;
    /**
     * The clip rect of image.
     */
    private final Rectangle2 clipRect = new Rectangle2();
    /**
     * Accumulates bytesLength of every fillPixels call; it does not count pixels.
     */
    private int pixelsWritten;
    /**
     * The cursor bit pos. It allows to identify cursor with byte boundary.
     */
    private long bitPosition;
    /**
     * The nextBoundary is a bitPos which indicates where the clipping rect and
     * data begin.
     */
    private long nextBoundary;
    /**
     * A segment that covers n bytes advances the data offset by n × (sampleStep - sampleOffset).
     */
    private int sampleStep;
    private long sampleOffset;

    /// <summary>
    /// Initializes a new RasterRowWriter.
    /// </summary>
    /// <param name="bitsPerPixel">Bits per pixel.</param>
    /// <param name="columns">The width of frame. Pixel data outside of this area should be ignored.</param>
    /// <param name="rows">The height of frame. Pixel data outside of this area should be ignored.</param>
    /// <param name="rect">The image clip.</param>
    protected RasterRowWriter(int bitsPerPixel, int columns, int rows, Rectangle2 rect)
    {
        this.pixelColumns = columns;
        this.pixelRows = rows;
        // The product is taken as a long so that a wide row at a high bit depth cannot overflow
        // int.
        long rowBits = (long) this.pixelColumns * bitsPerPixel;
        // Bits needed to reach the next byte boundary: 3 columns at 1 bpp give 3 bits, so 5
        // padding bits and a row stride of 8. At 24 bpp the padding is 0. The stride computed
        // below is counted in bits.
        this.rowPaddingBits = (8 - (rowBits % 8)) % 8;
        // always pad rows to byte boundary
        this.bytesPerRow = ((rowBits + 7) / 8) * 8;
        this.bitsPerPixel = bitsPerPixel;
        rect.CloneTo(this.clipRect);
        // Number of bytes in all rows above the clip top, which the first fillPixels calls skip. A
        // clip top of 2 with a 24-bit stride gives 6 bytes.
        this.bytesUntilRowEnd = (int) (((clipRect.getTop() * this.bytesPerRow) / 8));
    }

    // properties
    @Override
    public final Point2 getPosition()
    {
        int y = (int) (bitPosition / bytesPerRow);
        int x = (int) ((bitPosition % bytesPerRow) / bitsPerPixel);
        return new Point2(x, y);
    }

    /**
     * Gets the total count of data bytes passed to fillPixels.
     */

    @Override
    public final int getPixelsWritten()
    {
        return this.pixelsWritten;
    }

    /**
     * Gets the number of bits per pixel.
     */
    protected final int getBitsPerPixel()
    {
        return bitsPerPixel;
    }

    @Override
    public final boolean hasPendingData()
    {
        return pendingBuffer != null;
    }

    @Override
    public final int getSampleStep()
    {
        return sampleStep;
    }

    @Override
    public final void setSampleStep(int value)
    {
        sampleStep = value;
    }

    @Override
    public final long getSampleOffset()
    {
        return sampleOffset;
    }

    @Override
    public final void setSampleOffset(long value)
    {
        sampleOffset = value;
    }

    // methods
    @Override
    public final void flushPendingBits(Object colors, int colorStartIndex, int[] colorEndIndex)
    {
        // Only converts when at least one whole pixel is pending; a partial pixel waits for the
        // next fillPixels call.
        if (this.pendingBuffer != null && this.pendingBits >= this.bitsPerPixel)
        {
            fillRunSegments(colors, colorStartIndex, colorEndIndex, this.pendingBuffer, this.pendingOffset, this.pendingLength);
        }
    }

    @Override
    public final void seekPixel(int dataColumn, int dataRow)
    {
        this.bitPosition = (long) dataRow * this.bytesPerRow + (long) dataColumn * this.bitsPerPixel;
        // Zero turns off the above-clip skip, so the next fillPixels call starts converting at
        // this pixel.
        this.bytesUntilRowEnd = 0;
    }

    @Override
    public final void seekRow(int dataRow)
    {
        this.bitPosition = (long) dataRow * this.bytesPerRow;
        // A row at or below the clip top gives zero or a negative value, and fillPixels then skips
        // nothing.
        this.bytesUntilRowEnd = (int) ((((long) clipRect.getTop() - dataRow) * this.bytesPerRow) / 8);
    }

    @Override
    public final void fillPixels(BitReader data, int bytesLength, Object colors, int colorStartOffset, int[] colorEndOffset)
    {
        if (colors == null)
        {
            throw new ArgumentNullException("colors");
        }

        // colorStartOffset acts as the limit and colorEndOffset[0] as the write index that
        // convertSegment advances. The call fails when there is no room left.
        if ((colorStartOffset - colorEndOffset[0]) <= 0)
        {
            throw new ArgumentOutOfRangeException("colors", "Cannot fill colors. Check the incoming array.");
        }

        if (bytesLength < 0)
        {
            throw new ArgumentOutOfRangeException("endOffset", "Expected positive integer.");
        }

        int offset = 0;

        // While rows above the clip are still being skipped, the pending data is not touched in
        // this call.
        if (this.bytesUntilRowEnd > 0)
        {
            int count = MathHelper2.min(bytesLength, this.bytesUntilRowEnd);
            offset += count;
            this.bitPosition += ((long) count) * 8;
            this.bytesUntilRowEnd -= count;
        }
        else if (this.pendingBuffer != null)
        {
            // The caller must call flushPendingBits first whenever a whole pixel is already
            // pending.
            if (this.pendingBits >= this.bitsPerPixel)
            {
                throw new
                        BufferSizeException("The method Convert was called incorrectly. Method FillLeftValues should be called first as there is some data pending to fill.");
            }

            // Bytes still needed to complete one pixel: at 24 bpp with 8 pending bits this is (24
            // - 8 + 7) / 8 = 2.
            long availableBytes = (this.bitsPerPixel - this.pendingBits + 7) / 8;
            long pendingCount = MathHelper2.min(bytesLength - offset, availableBytes);
            long newPendingLength = this.pendingLength + pendingCount;
            byte[] newPendingArray = new byte[(int) newPendingLength];

            int pendingCursor = 0;
            for (; pendingCursor < this.pendingLength; pendingCursor++)
            {
                newPendingArray[pendingCursor] = this.pendingBuffer.getByte(pendingCursor);
            }

            for (; pendingCursor < newPendingLength; pendingCursor++)
            {
                newPendingArray[pendingCursor] = data.getByte(offset++);
                this.pendingLength++;
            }

            this.pendingBuffer = new ByteArrayBuffer(newPendingArray);
            this.pendingBits += pendingCount * 8;

            // The merged bytes are converted only once a whole pixel is present; otherwise they
            // all stay pending for the next call.
            if (pendingCount == availableBytes)
            {
                int row = (int) (this.bitPosition / this.bytesPerRow);
                int col = (int) ((this.bitPosition % this.bytesPerRow) / this.bitsPerPixel);
                int maxPixels = (int) (this.pendingBits / this.bitsPerPixel);
                int runPixels;

                if (this.clipRect.isEmpty())
                {
                    runPixels = MathHelper2.min(this.pixelColumns - col, maxPixels);
                }
                else
                {
                    runPixels = MathHelper2.min(this.clipRect.getRight() - col, maxPixels);
                }

                if (col == 0)
                {
                    this.onRowStart();
                }

                // Pixels left of the clip go to onSegment instead of being converted.
                if (col < this.clipRect.getLeft())
                {
                    int clipPixels = MathHelper2.min(this.clipRect.getLeft() - col, runPixels);
                    this.onSegment(new ByteArrayBuffer(newPendingArray), this.pendingOffset, this.pendingBitOffset,
                                   clipPixels);
                    this.bitPosition += ((long) clipPixels) * this.bitsPerPixel;
                }
                else
                {
                    int tailPixels = MathHelper2.min(runPixels, colorStartOffset - colorEndOffset[0]);
                    this.convertSegment(colors, colorEndOffset, new ByteArrayBuffer(newPendingArray), this.pendingOffset,
                                        this.pendingBitOffset, tailPixels);

                    // At the end of the row the cursor jumps to the start of the next row, which
                    // drops any padding bits.
                    if (col + tailPixels == this.pixelColumns)
                    {
                        row++;
                        this.bitPosition = row * this.bytesPerRow;
                    }
                    else
                    {
                        this.bitPosition += ((long) tailPixels) * this.bitsPerPixel;
                    }
                }

                // If the position is not on a byte boundary, the last byte is
                // only partly consumed, so step back to read it again.
                if ((this.bitPosition % 8) > 0)
                {
                    offset--;
                }

                // clear pending values
                this.pendingBuffer = null;
                this.pendingOffset = 0;
                this.pendingLength = 0;
                this.pendingBitOffset = 0;
                this.pendingBits = 0;
            }
        }

        // Whatever remains after skipping and completing pending data is converted from offset.
        if (offset < bytesLength)
        {
            this.fillRunSegments(colors, colorStartOffset, colorEndOffset, data, offset, bytesLength);
        }

        this.pixelsWritten += bytesLength;
    }

    @Override
    public final void fillPixels(byte[] data, int bytesLength, Object colors, int colorStartOffset,
                                 int[] colorEndOffset)
    {
        fillPixels(new ByteArrayBuffer(data), bytesLength, colors, colorStartOffset, colorEndOffset);
    }

    /**
     * Called when beginning a new row segment
     */
    protected void onRowStart()
    {
    }

    /**
     * Called for a row segment that the cursor skips over without converting
     * it to colors.
     */
    protected void onSegment(BitReader data, int offset, int bitOffset, int runLength)
    {
    }

    /**
     * Converts a data segment and fills color array
     *
     * @param colors       The color array.
     * @param colorOffset  The color array offset.
     * @param data         The input uncompressed image data.
     * @param offset       The uncompressed image data offset.
     * @param bitOffset    An input bit offset.
     * @param runPixels    The count of pixels to write to the colorsStartOffset array.
     */
    protected abstract void convertSegment(Object colors, int[] colorOffset, BitReader data, int offset,
                                           int bitOffset, int runPixels);

    private void fillRunSegments(Object colors, int colorStartOffset, int[] colorEndOffset, BitReader buffer,
                                 int offset, int bytesLength)
    {
        // calculate row and col pos
        int row = (int) (this.bitPosition / this.bytesPerRow);
        int col = (int) ((this.bitPosition % this.bytesPerRow) / this.bitsPerPixel);

        // image shouldn't be out of bounds (image data contains unnecessary rows)
        if (row >= pixelRows || col >= pixelColumns)
        {
            this.pendingBuffer = null;
            this.pendingOffset = 0;
            this.pendingLength = 0;
            this.pendingBitOffset = 0;
            this.pendingBits = 0;
            return;
        }

        int bitOffset = (int) (this.bitPosition % 8);
        // Bits left from offset: 10 bytes with offset 4 and bitOffset 3 give 6 × 8 - 3 = 45.
        long bits = (((long) bytesLength) - offset) * 8 - bitOffset;

        // Stops when less than one pixel remains or the color array is full. The leftover is
        // stored by setPendingState.
        while (bits >= this.bitsPerPixel && (colorEndOffset[0]) < colorStartOffset)
        {
            int runPixels = 0;

            if (this.clipRect.isEmpty())
            {
                // handle no clip
                runPixels = MathHelper2.min(this.pixelColumns - col, (int) (bits / this.bitsPerPixel));
            }
            else
            {
                int[] refOffset = {offset};
                int[] refColumn = {col};
                int[] refRow = {row};
                advanceCursor(buffer, refOffset, bits, refColumn, refRow);
                offset = refOffset[0];
                col = refColumn[0];
                row = refRow[0];

                // don't run to fill values if bitPosition is not equal to
                // nextBoundary.
                if (bitPosition == nextBoundary)
                {
                    bitOffset = ((int) (bitPosition % 8));
                    runPixels = computeRunLength(offset, bytesLength, bitOffset, col);
                }
            }

            // A run never writes past the color array limit.
            runPixels = MathHelper2.min(runPixels, colorStartOffset - (colorEndOffset[0]));

            if (runPixels > 0)
            {
                if (col == 0)
                {
                    this.onRowStart();
                }

                this.convertSegment(colors, colorEndOffset, buffer, offset, bitOffset, runPixels);

                // Whole bytes crossed by the run; leftover bits are carried by bitPosition % 8.
                int bytes = (int) (((long) runPixels * this.bitsPerPixel + bitOffset) / 8);
                offset += bytes * (this.sampleStep - (int) this.sampleOffset);

                col += runPixels;

                // One pixel step is bitsPerPixel. So increase the bitPosition value by bitsPerPixel * count of pixels.
                this.bitPosition += ((long) runPixels) * this.bitsPerPixel;

                if (col == this.pixelColumns)
                {
                    col = 0;
                    row++;

                    // Padding is under 8 bits, so skipping the current byte reaches the next row.
                    // For example, 3 columns at 1 bpp finish at bit 3, then offset moves one byte
                    // and bitPosition moves by 5 to 8.
                    if (this.rowPaddingBits > 0)
                    {
                        offset++;
                        this.bitPosition += this.rowPaddingBits;
                    }
                }
            }

            // Get the bitOffset value at start of for loop.
            bitOffset = (int) (bitPosition % 8);

            bits = ((long) (bytesLength) - offset) * 8 - bitOffset;
        }

        setPendingState(buffer, offset, bytesLength, bitOffset, bits, col, row);
    }

    /// <summary>
    /// Check if a position is inside the crop rect, update nextBoundary.
    /// </summary>
    /// <param name="data">Uncompressed data.</param>
    /// <param name="offset">The uncompressed data offset.</param>
    /// <param name="availableBits">Available bits for write.</param>
    /// <param name="col">The pos col, use array to return changed value.</param>
    /// <param name="row">The pos row, use array to return changed value.</param>
    private void advanceCursor(BitReader data, int[] offset, long availableBits,
                               int[] col, int[] row)
    {
        // Inside the clip the boundary is the cursor itself, so the caller converts from here.
        if (clipRect.contains(col[0], row[0]))
        {
            // If the cursor has reached the crop rect update nextBoundary to bitPosition.
            nextBoundary = this.bitPosition;
        }
        else
        {
            // cursor outside crop rect, update nextBoundary
            if (bitPosition >= nextBoundary)
            {
                if (row[0] < clipRect.getTop())
                {
                    // handle above image case
                    nextBoundary = this.clipRect.getTop() * this.bytesPerRow
                                   + this.clipRect.getLeft() * this.bitsPerPixel;
                }

                else if (row[0] >= this.clipRect.getBottom())
                {
                    // handle below image
                    nextBoundary = this.pixelRows * this.bytesPerRow;
                }

                // Skip left value.
                else if (col[0] < this.clipRect.getLeft())
                {
                    nextBoundary = row[0]
                                   * this.bytesPerRow
                                   + this.clipRect.getLeft()
                                     * this.bitsPerPixel;
                }

                // last row, fill to end
                else if ((row[0] + 1) == this.clipRect.getBottom())
                {
                    nextBoundary = this.pixelRows * this.bytesPerRow;
                }
                else
                {
                    // Right of the clip on any other row, the target is the left edge of the clip
                    // on the next row.
                    nextBoundary = (row[0] + 1) * this.bytesPerRow + this.clipRect.getLeft() * this.bitsPerPixel;
                }
            }

            // calculates newPosition(position without crop values)
            long newPosition = MathHelper2.min(bitPosition + ((availableBits / this.bytesPerRow) * this.bytesPerRow), nextBoundary);
            long oldPosition = newPosition;
            long leftBits = availableBits - (newPosition - bitPosition);
            long bitsInCurrentRow = newPosition % this.bytesPerRow;

            // If the remaining bits run past the row end, skip to the end of the row
            if ((bitsInCurrentRow + leftBits) >= this.bytesPerRow)
            {
                oldPosition = MathHelper2.min(oldPosition + (this.bytesPerRow - (oldPosition % this.bytesPerRow)), nextBoundary);
                leftBits -= oldPosition - newPosition;
            }

            // Now, calculate newPosition without crop
            newPosition = MathHelper2.min(oldPosition + (leftBits / this.bitsPerPixel) * this.bitsPerPixel, nextBoundary);

            int newRow = (int) (newPosition / this.bytesPerRow);
            int newCol = (int) ((newPosition % this.bytesPerRow) / this.bitsPerPixel);

            // Count of data bytes skipped between bitPosition and newPosition
            int count = (int) ((newPosition / 8) - (bitPosition / 8));

            // Skip count
            offset[0] += count;

            // Check crop condition and write if is in crop area.
            if (newRow >= this.clipRect.getTop() && newRow < this.clipRect.getBottom() && newCol < this.clipRect.getRight()
                && newCol > 0)
            {
                if (row[0] < newRow)
                {
                    // writes to newRow
                    int rowCount = (int) ((newPosition - (newRow * this.bytesPerRow)) / 8);
                    this.onRowStart();
                    this.onSegment(data, offset[0] - rowCount, 0, newCol);
                }
                else
                {
                    if (col[0] == 0)
                    {
                        this.onRowStart();
                    }

                    this.onSegment(data, offset[0] - count, (int) (this.bitPosition % 8), newCol - col[0]);
                }
            }

            // update new col, row value.
            col[0] = newCol;
            row[0] = newRow;
            this.bitPosition = newPosition;
        }
    }

    /// <summary>
    /// Compute length of run pixels to write.
    /// </summary>
    /// <param name="offset">The uncompressed data offset.</param>
    /// <param name="bytesLength">Uncompressed data length.</param>
    /// <param name="bitOffset">The current bit offset.</param>
    /// <param name="col">Current col pos.</param>
    /// <returns>Return length of run pixels to write.</returns>
    private int computeRunLength(long offset, long bytesLength, long bitOffset, int col)
    {
        // The run is the smaller of the whole pixels left in the buffer and the pixels up to the
        // clip's right edge.
        return MathHelper2.min((int) (((bytesLength - offset) * 8 - bitOffset) / this.bitsPerPixel),
                               this.clipRect.getRight() - col);
    }

    /// <summary>
    /// Stores the current state.
    /// </summary>
    /// <param name="data">Uncompressed image data.</param>
    /// <param name="offset">The uncompressed data offset.</param>
    /// <param name="bytesLength">The uncompressed data length.</param>
    /// <param name="bitOffset">The uncompressed data bit offset.</param>
    /// <param name="bits">The count of bits available for write.</param>
    private void setPendingState(BitReader data, int offset, int bytesLength, int bitOffset, long bits, int col,
                                 int row)
    {
        // If the buffer has no more data to read, clear the pending state
        if (bytesLength == offset)
        {
            this.pendingBuffer = null;
            this.pendingLength = 0;
            this.pendingOffset = 0;
            this.pendingBitOffset = 0;
            this.pendingBits = 0;
        }
        else if (bits < this.bitsPerPixel)
        {
            if (this.clipRect.isEmpty() || this.clipRect.contains(col, row))
            {
                this.pendingLength = (int) ((long) bytesLength - offset);
                this.pendingBuffer = new ByteArrayBuffer(new byte[this.pendingLength]);

                for (int i = 0; i < this.pendingLength; i++)
                {
                    this.pendingBuffer.setByte(i, data.getByte(offset++));
                }

                this.pendingOffset = 0;
                this.pendingBitOffset = bitOffset;
                this.pendingBits = bits;
            }
            else if ((row >= this.clipRect.getTop() && row < this.clipRect.getBottom() && col < this.clipRect
                                                                                                 .getRight()))
            {
                this.pendingLength = (int) ((long) bytesLength - offset);
                this.pendingBuffer = new ByteArrayBuffer(new byte[this.pendingLength]);

                for (int i = 0; i < this.pendingLength; i++)
                {
                    this.pendingBuffer.setByte(i, data.getByte(offset++));
                }

                this.pendingOffset = 0;
                this.pendingBitOffset = bitOffset;
                this.pendingBits = bits;
            }
            else
            {
                // Leftover bits outside the clip rows are dropped. bytesUntilRowEnd is set to the
                // bytes left in this row, so the next call skips to the next row start.
                bitPosition += bits;
                bytesUntilRowEnd = (int) ((bytesPerRow - (bitPosition % bytesPerRow)) / 8);
                this.pendingBuffer = null;
                this.pendingLength = 0;
                this.pendingOffset = 0;
                this.pendingBitOffset = 0;
                this.pendingBits = 0;
            }
        }
        else
        {
            // At least one pixel is left but the color array is full. Only a reference to the
            // caller's buffer is kept, with pendingLength as the end index. That buffer must stay
            // unchanged until flushPendingBits runs.
            this.pendingLength = bytesLength;
            this.pendingBuffer = data;
            this.pendingOffset = offset;
            this.pendingBitOffset = bitOffset;
            this.pendingBits = bits;
        }
    }
}
