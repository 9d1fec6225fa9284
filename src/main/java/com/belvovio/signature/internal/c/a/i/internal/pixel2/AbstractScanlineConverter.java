/*
 * Turns packed pixel bytes that arrive in chunks of any size into output samples by moving a bit
 * cursor (bitPosition) across a row-padded image and passing runs of whole pixels to the
 * subclass's convertRow. The main readInto first drops bytes above the clip rectangle, then
 * finishes a pixel split across the previous chunk, then lets convertSpan convert the rest.
 * locateNextRun steps over pixels outside the clip and calls skipSamples so subclass state stays
 * in line. Unconverted input is kept as pending state, and a pending whole pixel must be drained
 * through the three-argument readInto before more input arrives, or the next call throws.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.tiffio.TiffPixelBuffer;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.memory.ByteArrayStream;
import com.belvovio.signature.internal.array.MathUtils;

/**
 * Subclasses supply convertRow and may override onRowStart and skipSamples, while all cursor,
 * clipping and pending bookkeeping stays in this class.
 */
public abstract class AbstractScanlineConverter implements TiffPixelBuffer {

    private final int bitsPerPixel;
    private final int width;
    private final int height;
    /**
     * Row length in bits, not bytes, rounded up to a whole byte; every position in this class is a
     * bit count, with rows laid end to end at this stride.
     */
    private final long rowStride;
    /**
     * Bits between the last pixel of a row and the next byte boundary, from 0 to 7.
     */
    private final long rowPaddingBits;
    /**
     * Bytes held over between calls, null when nothing is pending; it is either the caller's
     * accessor, when whole pixels are left unconverted, or a private copy holding a partial pixel.
     */
    private ByteAccessor pendingSource;
    /**
     * End index in pendingSource; pending reads run from pendingOffset up to this value.
     */
    private int pendingLength;
    private int pendingOffset;
    /**
     * Bit offset of the first pending pixel within its first byte, despite the name.
     */
    private int pendingStride;
    /**
     * Pending bits counted from pendingStride; a value of at least bitsPerPixel means a whole
     * pixel is waiting for the draining readInto.
     */
    private long pendingBits;
    /**
     * Input bytes still to drop before any conversion; it covers rows above the clip and the rest
     * of a row after a partial pixel outside the clip is discarded.
     */
    private int skipBytes;
    /**
     * Bit position of the next pixel inside the clip, or the image end when none follows;
     * locateNextRun sets it.
     */
    private long nextBoundary;
    private final Rectangle clipRect = new Rectangle();
    /**
     * Total input bytes passed to the main readInto, skipped and pending bytes included;
     * getBitDepth returns it.
     */
    private int processedCount;
    /**
     * Bit cursor into the whole image: y is bitPosition / rowStride and x is bitPosition %
     * rowStride / bitsPerPixel.
     */
    private long bitPosition;
    /**
     * Set by seekRow and seekOffset; convertSpan scales each byte advance by sampleStride minus
     * sampleOffset.
     */
    private int sampleStride;
    private long sampleOffset;

    protected AbstractScanlineConverter(int bitsPerPixel, int width, int height, Rectangle region) {
        this.width = width;
        this.height = height;

        // Example: width 5 at 3 bits gives 15 bits per row, so rowPaddingBits is 1 and rowStride
        // is 16.
        long bitsPerRow = (long) this.width * bitsPerPixel;
        this.rowPaddingBits = (8L - bitsPerRow % 8L) % 8L;
        this.rowStride = (bitsPerRow + 7L) / 8L * 8L;
        this.bitsPerPixel = bitsPerPixel;

        region.CloneTo(clipRect);
        // Rows above the clip are skipped as raw bytes; with rowStride 16 and top 2 this is 4
        // bytes.
        this.skipBytes = (int)(clipRect.getTop() * this.rowStride / 8L);
    }

    @Override
    public final Point getSize() {
        // Returns the current column and row taken from the bit cursor, not the image dimensions.
        int y = (int)(this.bitPosition / this.rowStride);
        int x = (int)(this.bitPosition % this.rowStride / this.bitsPerPixel);
        return new Point(x, y);
    }

    @Override
    public final int getBitDepth() {
        return this.processedCount;
    }

    protected final int getBitsPerPixel() {
        return this.bitsPerPixel;
    }

    @Override
    public final boolean isPlanar() {
        // True whenever any input is held over, whether it is a partial pixel or unconverted whole
        // pixels.
        return this.pendingSource != null;
    }

    @Override
    public final int getStride() {
        return this.sampleStride;
    }

    @Override
    public final void seekRow(int rowIndex) {
        this.sampleStride = rowIndex;
    }

    @Override
    public final long getOffset() {
        return this.sampleOffset;
    }

    @Override
    public final void seekOffset(long rowIndex) {
        this.sampleOffset = rowIndex;
    }

    @Override
    public final void readInto(Object destSamples, int requestedCount, int[] destOffset) {
        // Drains whole pixels left over when an earlier call ran out of destination room; a lone
        // partial pixel stays for the next input chunk, and convertSpan refreshes the pending
        // state afterwards.
        if (this.pendingSource != null && this.pendingBits >= this.bitsPerPixel) {
            convertSpan(destSamples, requestedCount, destOffset, this.pendingSource, this.pendingOffset, this.pendingLength);
        }
    }

    @Override
    public final void setRegion(int x, int y) {
        // Moves the cursor to pixel x of row y and cancels any pending byte skip.
        this.bitPosition = y * this.rowStride + (long) x * this.bitsPerPixel;
        this.skipBytes = 0;
    }

    @Override
    public final void setRowStride(int y) {
        this.bitPosition = y * this.rowStride;
        // Bytes from row y to the clip top; a row at or below the top yields zero or less, which
        // the skip test treats as nothing to skip.
        this.skipBytes = (int)(((long)this.clipRect.getTop() - y) * this.rowStride / 8);
    }

    @Override
    public final void readInto(ByteAccessor source, int length, Object colors, int pixelsCount, int[] colorsOffset) {
        if (colors == null) {
            throw new ArgumentNullException("colors");
        }

        // The destination must have room for at least one more sample.
        if (pixelsCount - colorsOffset[0] <= 0) {
            throw new ArgumentOutOfRangeException("colors", "Cannot fill colors. Check the incoming array.");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException("endOffset", "Expected positive integer.");
        }

        int sourceOffset = 0;

        // Byte skipping and pending completion never both happen in one call; bytes left after the
        // skip go straight to convertSpan.
        if (this.skipBytes > 0) {
            int cnt = MathUtils.min(length, this.skipBytes);
            sourceOffset += cnt;
            this.bitPosition += cnt * 8L;
            this.skipBytes -= cnt;
        } else if (this.pendingSource != null) {
            // A pending whole pixel means the destination filled earlier, and converting new input
            // first would emit pixels out of order.
            if (this.pendingBits >= this.bitsPerPixel) {
                throw new FrameworkException("The method Convert was called incorrectly. Method FillLeftValues should be called first as there is some data pending to fill.");
            }

            // Complete the partially buffered pixel with bytes from the new input
            long needBits = this.bitsPerPixel - this.pendingBits;
            // Example: 24-bit pixels with 8 pending bits need 16 more bits, so 2 bytes; a shorter
            // chunk only grows the pending copy, which then waits for the next call.
            long needBytes = (needBits + 8 - 1) / 8;
            long availableBytes = (long) length - sourceOffset;
            long chunk = MathUtils.min(availableBytes, needBytes);
            long combinedLength = this.pendingLength + chunk;

            byte[] combined = new byte[(int) combinedLength];
            int i = 0;

            for (; i < this.pendingLength; i++) {
                combined[i] = this.pendingSource.readByte(i);
            }

            for (; i < combinedLength; i++) {
                combined[i] = source.readByte(sourceOffset++);
                // pendingLength grows with each byte appended and ends equal to combinedLength.
                this.pendingLength++;
            }

            this.pendingSource = new ByteArrayStream(combined);
            this.pendingBits += chunk * 8;

            // Conversion happens only once the chunk supplied every missing byte; it reads the
            // combined copy from pendingStride bits in and stops at the row end or the clip's
            // right edge.
            if (chunk == needBytes) {
                int y = (int)(this.bitPosition / this.rowStride);
                int x = (int)(this.bitPosition % this.rowStride / this.bitsPerPixel);
                int canFillPixels = (int)(this.pendingBits / this.bitsPerPixel);
                int convertWidth;

                if (this.clipRect.isEmpty()) {
                    convertWidth = MathUtils.min(this.width - x, canFillPixels);
                } else {
                    convertWidth = MathUtils.min(this.clipRect.getRight() - x, canFillPixels);
                }

                if (x == 0) {
                    onRowStart();
                }

                // A completed pixel left of the clip goes only to skipSamples, so subclass state
                // keeps pace with the cursor.
                if (x < this.clipRect.getLeft()) {
                    int skipCount = MathUtils.min(this.clipRect.getLeft() - x, convertWidth);
                    skipSamples(new ByteArrayStream(combined), this.pendingOffset, this.pendingStride, skipCount);
                    this.bitPosition += (long) skipCount * this.bitsPerPixel;
                } else {
                    convertWidth = MathUtils.min(convertWidth, pixelsCount - colorsOffset[0]);
                    convertRow(colors, colorsOffset, new ByteArrayStream(combined), this.pendingOffset, this.pendingStride, convertWidth);

                    // Finishing the row jumps the cursor to the next row start, which also passes
                    // over the padding bits.
                    if (x + convertWidth == this.width) {
                        y++;
                        this.bitPosition = y * this.rowStride;
                    } else {
                        this.bitPosition += (long) convertWidth * this.bitsPerPixel;
                    }
                }

                // When the cursor stops mid-byte, the last byte taken also holds the start of the
                // next pixel, so convertSpan reads it again.
                if (this.bitPosition % 8 > 0) {
                    sourceOffset--;
                }

                this.pendingSource = null;
                this.pendingOffset = 0;
                this.pendingLength = 0;
                this.pendingStride = 0;
                this.pendingBits = 0;
            }
        }

        if (sourceOffset < length) {
            convertSpan(colors, pixelsCount, colorsOffset, source, sourceOffset, length);
        }

        this.processedCount += length;
    }

    @Override
    public final void readInto(byte[] source, int length, Object colors, int pixelsCount, int[] colorsOffset) {
        // Wraps the array and delegates, so the same checks and pending rules apply.
        readInto(new ByteArrayStream(source), length, colors, pixelsCount, colorsOffset);
    }

    /**
     * Called before the first pixel of a row is converted or skipped; it does nothing by default.
     */
    protected void onRowStart() {
    }

    /**
     * Called for pixels passed over inside clip rows so subclasses with running state can advance
     * it; it does nothing by default.
     */
    protected void skipSamples(ByteAccessor source, int length, int bitOffset, int pixelsCount) {
    }

    /**
     * Implementations write samples values from colorsOffset[0] on and advance it, because the
     * convertSpan loop stops once that index reaches the requested count.
     */
    protected abstract void convertRow(Object colors, int[] colorsOffset, ByteAccessor source, int sourceOffset, int bitOffset, int samples);

    private void convertSpan(Object destSamples, int requestedCount, int[] destOffset,
                             ByteAccessor source, int sourceOffset, int sourceLength) {
        long availableBits;
        int sampleWidth = this.bitsPerPixel;
        int y = (int)(this.bitPosition / this.rowStride);
        int x = (int)(this.bitPosition % this.rowStride / sampleWidth);

        // Input past the last row is discarded, together with any pending data.
        if (y >= this.height || x >= this.width) {
            this.pendingSource = null;
            this.pendingOffset = 0;
            this.pendingLength = 0;
            this.pendingStride = 0;
            this.pendingBits = 0;
            return;
        }

        int sampleOffset = (int)(this.bitPosition % 8);
        // Bits from the cursor's bit within the current byte to the end of the input.
        availableBits = ((long) sourceLength - sourceOffset) * 8L - sampleOffset;
        while ((availableBits >= sampleWidth) && (destOffset[0] < requestedCount)) {
            int maxSamples = 0;

            if (this.clipRect.isEmpty()) {
                // Without a clip, a run ends at the row end or at the last whole pixel of the
                // input.
                maxSamples = MathUtils.min(this.width - x, (int)(availableBits / sampleWidth));
            } else {
                int[] offsetRef = {sourceOffset};
                int[] xRef = {x};
                int[] yRef = {y};

                // Moves the cursor over pixels outside the clip; maxSamples stays 0 unless the
                // cursor now sits on the clip boundary, and the loop then retries with the reduced
                // input.
                locateNextRun(source, offsetRef, availableBits, xRef, yRef);

                sourceOffset = offsetRef[0];
                x = xRef[0];
                y = yRef[0];

                if (this.bitPosition == this.nextBoundary) {
                    sampleOffset = (int)(this.bitPosition % 8);
                    maxSamples = countAvailableSamples(sourceOffset, sourceLength, sampleOffset, x);
                }
            }

            maxSamples = MathUtils.min(maxSamples, requestedCount - destOffset[0]);

            if (maxSamples > 0) {
                if (x == 0) {
                    onRowStart();
                }
                convertRow(destSamples, destOffset, source, sourceOffset, sampleOffset, maxSamples);

                long byteAdvanceBits = (long) maxSamples * sampleWidth + sampleOffset;
                // Only whole bytes of the advance move sourceOffset, scaled by sampleStride minus
                // sampleOffset; the bit remainder stays in bitPosition and comes back as the next
                // sampleOffset.
                sourceOffset += (int)(byteAdvanceBits / 8L) * (this.sampleStride - (int)this.sampleOffset);
                x += maxSamples;
                this.bitPosition += (long) maxSamples * sampleWidth;

                if (x == this.width) {
                    x = 0;
                    y++;
                    // The padding completes the partial byte that the floor division left out.
                    // Example: with a scale factor of 1, width 5 at 3 bits advances 15 bits, which
                    // is 1 byte, and this extra byte reaches the 2-byte row stride.
                    if (this.rowPaddingBits > 0) {
                        sourceOffset++;
                        this.bitPosition += this.rowPaddingBits;
                    }
                }
            }

            sampleOffset = (int)(this.bitPosition % 8L);
            availableBits = ((long) sourceLength - sourceOffset) * 8L - sampleOffset;
        }

        savePendingState(source, sourceOffset, sourceLength, sampleOffset, availableBits, x, y);
    }

    // Advances over input outside the clip rectangle up to the next position inside it
    private void locateNextRun(ByteAccessor source, int[] offsetRef, long availableBits, int[] xRef, int[] yRef) {
        int y;
        // Inside the clip nothing is skipped, and setting nextBoundary to the cursor tells
        // convertSpan it may convert here.
        if (this.clipRect.contains(xRef[0], yRef[0])) {
            this.nextBoundary = this.bitPosition;
        } else {
            // A new target is chosen only after the previous one is reached. Above the clip it is
            // the clip's top-left pixel, and left of the clip it is the clip's left edge in this
            // row. Right of the clip it is the left edge of the next clip row, and below or past
            // the last clip row it is the image end.
            if (this.bitPosition >= this.nextBoundary) {
                if (yRef[0] < this.clipRect.getTop()) {
                    // Example: clip left 2 and top 1, with 8-bit pixels and width 5 (rowStride
                    // 40), gives 1 * 40 + 2 * 8 = 56.
                    this.nextBoundary = this.clipRect.getTop() * this.rowStride + (long) this.clipRect.getLeft() * this.bitsPerPixel;
                } else if (yRef[0] >= this.clipRect.getBottom()) {
                    this.nextBoundary = this.height * this.rowStride;
                } else if (xRef[0] < this.clipRect.getLeft()) {
                    this.nextBoundary = yRef[0] * this.rowStride + (long) this.clipRect.getLeft() * this.bitsPerPixel;
                } else if (yRef[0] + 1 == this.clipRect.getBottom()) {
                    this.nextBoundary = this.height * this.rowStride;
                } else {
                    this.nextBoundary = (yRef[0] + 1) * this.rowStride + (long) this.clipRect.getLeft() * this.bitsPerPixel;
                }
            }

            // The cursor moves by whole rows first, then to the row end, which covers padding,
            // then by whole pixels, each step capped at nextBoundary. Continuing the example from
            // bit 0 with 100 bits available, the rows give 80, capped to 56, and the later steps
            // stay at 56, so y becomes 1, x becomes 2 and offsetRef grows by 7 bytes.
            long newBitPosition = MathUtils.min(this.bitPosition + availableBits / this.rowStride * this.rowStride, this.nextBoundary);
            availableBits -= newBitPosition - this.bitPosition;

            if (newBitPosition % this.rowStride + availableBits >= this.rowStride) {
                long rowEnd = MathUtils.min(newBitPosition + (this.rowStride - newBitPosition % this.rowStride), this.nextBoundary);
                availableBits -= rowEnd - newBitPosition;
                newBitPosition = rowEnd;
            }

            newBitPosition = MathUtils.min(newBitPosition + availableBits / this.bitsPerPixel * this.bitsPerPixel, this.nextBoundary);
            y = (int)(newBitPosition / this.rowStride);
            int x = (int)(newBitPosition % this.rowStride / this.bitsPerPixel);
            // Input bytes crossed by the jump.
            int lastOffset = (int)(newBitPosition / 8L - this.bitPosition / 8L);

            offsetRef[0] += lastOffset;

            // Landing inside a clip row with x past 0 means pixels at the start of that row were
            // jumped. skipSamples replays them, from the row start after onRowStart or from the
            // old position, so subclass state matches x. In the example it replays 2 pixels
            // starting 2 bytes before the new offset.
            if (y >= this.clipRect.getTop() && y < this.clipRect.getBottom() && x < this.clipRect.getRight() && x > 0) {
                int offset;
                if (yRef[0] < y) {
                    offset = (int)((newBitPosition - y * this.rowStride) / 8);
                    onRowStart();
                    skipSamples(source, offsetRef[0] - offset, 0, x);
                } else {
                    if (xRef[0] == 0) {
                        onRowStart();
                    }
                    skipSamples(source, offsetRef[0] - lastOffset, (int)(this.bitPosition % 8), x - xRef[0]);
                }
            }

            xRef[0] = x;
            yRef[0] = y;
            this.bitPosition = newBitPosition;
        }
    }

    /**
     * Whole pixels left in the input, capped at the columns before the clip's right edge.
     */
    private int countAvailableSamples(long sourceOffset, long sourceLength, long sampleOffset, int x) {
        return MathUtils.min((int)(((sourceLength - sourceOffset) * 8L - sampleOffset) / this.bitsPerPixel), this.clipRect.getRight() - x);
    }

    private void savePendingState(ByteAccessor source, int sourceOffset, int length, int sampleOffset, long availableBits, int x, int y) {
        // All input was consumed, so nothing is held.
        if (length == sourceOffset) {
            this.pendingSource = null;
            this.pendingLength = 0;
            this.pendingOffset = 0;
            this.pendingStride = 0;
            this.pendingBits = 0;
        } else {
            // Fewer bits than one pixel remain, so they begin a partial pixel.
            if (availableBits < this.bitsPerPixel) {
                // A partial pixel above, below or right of the clip is never output. Its bits are
                // dropped and skipBytes is set to the whole bytes left in the current row.
                if (!this.clipRect.isEmpty() && !this.clipRect.contains(x, y)) {
                    if (y < this.clipRect.getTop() || y >= this.clipRect.getBottom() || x >= this.clipRect.getRight()) {
                        this.bitPosition += availableBits;
                        this.skipBytes = (int)((this.rowStride - this.bitPosition % this.rowStride) / 8L);
                        this.pendingSource = null;
                        this.pendingLength = 0;
                        this.pendingOffset = 0;
                        this.pendingStride = 0;
                        this.pendingBits = 0;
                        return;
                    }
                }

                // Keep a copy of the incomplete pixel's bytes until more input arrives
                this.pendingLength = (int)((long) length - sourceOffset);
                this.pendingSource = new ByteArrayStream(new byte[this.pendingLength]);
                for (int i = 0; i < this.pendingLength; i++) {
                    this.pendingSource.writeByte(i, source.readByte(sourceOffset++));
                }

                this.pendingOffset = 0;
                // pendingOffset 0 with this bit offset makes the copy start exactly at the partial
                // pixel, which the completion step in readInto expects.
                this.pendingStride = sampleOffset;
                this.pendingBits = availableBits;
            } else {
                // Whole pixels remain because the destination filled; the caller's accessor itself
                // is kept with its offset instead of a copy, and the draining readInto reads it
                // later.
                this.pendingLength = length;
                this.pendingSource = source;
                this.pendingOffset = sourceOffset;
                this.pendingStride = sampleOffset;
                this.pendingBits = availableBits;
            }
        }
    }
}
