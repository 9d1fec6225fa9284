package com.belvovio.signature.internal.c.a.a.g.predictor;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.core.drawing.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.flatarrays.ByteArray;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.RowWriter;
import com.belvovio.signature.internal.imaging.core.drawing.formats.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

/**
 * Abstract implementation of a predictor correcting the color values obtained by decoding.
 */
public abstract class PredictorDecoder implements RowWriter {
    /**
     * The bit cursor works on a padded grid: y = bitCursor / rowStrideBits, x = (bitCursor %
     * rowStrideBits) / bitsPerSample.
     */
    private final int bitsPerSample;
    private final int width;
    private final int height;
    /**
     * The row length in bits, rounded up to whole bytes.
     */
    private final long rowStrideBits;
    /**
     * The stride padding count stored in bits.
     */
    private final long rowPaddingBits;
    /**
     * Holds bytes left from the previous write: a partial sample awaiting more input, or whole
     * samples the output had no room for. pendingPhase is the bit offset of the first unused bit.
     */
    private ByteBuffer2 pendingData;
    private int pendingLength;
    private int pendingOffset;
    private int pendingPhase;
    private long pendingBits;
    /**
     * Whole bytes to discard before decoding, initially the rows above the region's top.
     */
    private int skipBytes;
    /**
     * Bit position where the cursor next enters or leaves the region; used only when a region is
     * set.
     */
    private long nextBoundary;
    private Rectangle2 region = new Rectangle2();
    private int count;
    /**
     * Pixel position in the image (in bits).
     */
    private long bitCursor;
    private RowWriter chained;
    private int channelIndex;

    /**
     * Initializes a new instance of the {@link PredictorDecoder} class.
     *
     * @param bitsPerSample The size of each decoded sample in bits; equals the number of channels times the depth of a color channel.
     * @param width         The with of the image in samples.
     * @param height        The height of the image in samples.
     * @param region        The region of the image to fill.
     */
    protected PredictorDecoder(int bitsPerSample, int width, int height, Rectangle2 region) {
        this.width = width;
        this.height = height;
        long bits = this.width * (long) bitsPerSample;
        // e.g. width 5 at 12 bits is 60 bits, so padding is 4 and the stride is 64.
        rowPaddingBits = (8 - bits % 8) % 8;
        rowStrideBits = ((bits + 7) / 8) * 8;
        this.bitsPerSample = bitsPerSample;
        region.copyTo(this.region);
        // e.g. top 2 with a 64-bit stride skips 16 bytes.
        skipBytes = (int) (this.region.getTop() * rowStrideBits / 8);
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final boolean hasPendingData() {
        return pendingData != null;
    }

    @Override
    public final int getChannelIndex() {
        return channelIndex;
    }

    @Override
    public final void setChannelIndex(int value) {
        channelIndex = value;
        if (chained != null) {
            chained.setChannelIndex(value);
        }
    }

    /**
     * Gets the size of each decoded sample in bits; equals the number of channels times the depth of a color channel.
     */
    protected final int getBitsPerSample() {
        return bitsPerSample;
    }

    @Override
    public final void writeRow(int channelSize, int[] byteIndex) {
        int originalIndex = byteIndex[0];
        // Only whole pending samples are drained here; a partial one waits for the next write to
        // complete it.
        if (pendingData != null && pendingBits >= bitsPerSample) {
            processRows(channelSize, byteIndex, pendingData, pendingOffset, pendingLength);
        }

        // Chained writers get the caller's original offset, not the one advanced here.
        if (chained != null) {
            int[] offset = new int[]{originalIndex};
            chained.writeRow(channelSize, offset);
        }
    }

    @Override
    public final void seekPixel(int x, int y) {
        // Seeking to a pixel cancels any pending row skip.
        bitCursor = y * rowStrideBits + (long) x * bitsPerSample;
        skipBytes = 0;

        if (chained != null)
            chained.seekPixel(x, y);
    }

    @Override
    public final void chain(RowWriter nextWriter) {
        if (nextWriter == null) {
            return;
        }
        if (this.chained == null) {
            this.chained = nextWriter;
            nextWriter.setChannelIndex(channelIndex);
        } else {
            this.chained.chain(nextWriter);
        }
    }

    @Override
    public final void seekRow(int y) {
        bitCursor = y * rowStrideBits;
        // If y is at or below the region's top, this is zero or negative, and the skip branch in
        // write is not taken.
        skipBytes = (int) (((long) region.getTop() - y) * rowStrideBits / 8);
        if (chained != null) {
            chained.seekRow(y);
        }
    }

    @Override
    public final void write(ByteBuffer2 data, int dataSize, int channelSize, int[] offset) {
        int originalOffset = offset[0];
        if ((channelSize - offset[0]) <= 0) {
            throw new ArgumentOutOfRangeException("pixelsOffset", "Cannot convert raw data. Check the incoming array.");
        }

        if (dataSize < 0) {
            throw new ArgumentOutOfRangeException("endOffset", "Expected positive integer.");
        }

        int currentOffset = 0;
        // Skipped bytes still advance the cursor so row and column stay in step.
        if (skipBytes > 0) {
            int count = MathHelper.min(dataSize, skipBytes);
            currentOffset += count;
            bitCursor += count * 8;
            skipBytes -= count;
        } else if (pendingData != null) {
            // writeRow must drain pending whole samples before the next write.
            if (pendingBits >= bitsPerSample) {
                throw new InvalidOperationException("The method Convert was called incorrectly. Method FillLeftValues should be called first as there is some data pending to fill.");
            }
            // Bytes needed to complete one sample; e.g. 24-bit samples with 10 bits pending need
            // (24 - 10 + 7) / 8 = 2.
            long originalPendingBytes = (bitsPerSample - pendingBits + 7) / 8;
            long pendingBytes = MathHelper.min((long) dataSize - currentOffset, originalPendingBytes);
            long length = pendingLength + pendingBytes;
            byte[] concat = new byte[(int) length];
            int i;
            for (i = 0; i < pendingLength; i++) {
                concat[i] = pendingData.getByte(i);
            }
            for (; i < length; i++) {
                concat[i] = data.getByte(currentOffset++);
                pendingLength++;
            }
            pendingData = new ByteArray(concat);
            pendingBits += pendingBytes * 8;
            // Decode only once a full sample exists; otherwise the longer pending buffer waits for
            // more input.
            if (pendingBytes == originalPendingBytes) {
                int y = (int) (bitCursor / rowStrideBits);
                int x = (int) ((bitCursor % rowStrideBits) / bitsPerSample);
                int channelIndex = (int) (pendingBits / bitsPerSample);
                if (region.isEmpty()) {
                    channelIndex = MathHelper.min(width - x, channelIndex);
                } else {
                    channelIndex = MathHelper.min(region.getRight() - x, channelIndex);
                }
                // Reset at a row start so differencing does not carry across rows.
                if (x == 0) {
                    resetState();
                }
                // Samples left of the region only feed the predictor state and are not written
                // out.
                if (x < region.getLeft()) {
                    int firstPixelsCount = MathHelper.min(region.getLeft() - x, channelIndex);
                    accumulateState(new ByteArray(concat), pendingOffset, pendingPhase, firstPixelsCount);
                    bitCursor += (long) firstPixelsCount * bitsPerSample;
                } else {
                    channelIndex = MathHelper.min(channelIndex, (channelSize - offset[0]));
                    applyPredictor(offset, new ByteArray(concat), pendingOffset, pendingPhase, channelIndex);
                    // At the row end, jump to the next row start so the padding bits are skipped.
                    if (x + channelIndex == width) {
                        bitCursor = (++y) * rowStrideBits;
                    } else {
                        bitCursor += (long) channelIndex * bitsPerSample;
                    }
                }

                // If the cursor stops mid-byte, the last consumed byte still has unread bits, so
                // it is read again.
                if (bitCursor % 8 > 0) {
                    currentOffset--;
                }

                pendingData = null;
                pendingOffset = 0;
                pendingLength = 0;
                pendingPhase = 0;
                pendingBits = 0;
            }
        }

        if (currentOffset < dataSize) {
            processRows(channelSize, offset, data, currentOffset, dataSize);
        }
        // count grows by the whole input size, skipped and pending bytes included.
        count += dataSize;
        if (chained != null) {
            int[] chainOffset = new int[]{originalOffset};
            chained.write(data, dataSize, channelSize, chainOffset);
        }
    }

    @Override
    public final void write(byte[] data, int dataSize, int endOffset, int[] offset) {
        write(new ByteArray(data), dataSize, endOffset, offset);
    }

    /**
     * Resets the computed values for the actualized row position.
     */
    protected void resetState() {
    }

    /**
     * Computes the values for the actualized row position and MCU length.
     *
     * @param data   The source data.
     * @param start  The source data offset.
     * @param phase  The offset of the first non-filled bit.
     * @param length The length in samples to decode.
     */
    protected void accumulateState(ByteBuffer2 data, int start, int phase, int length) {
    }

    /**
     * Applies the prediction algorithm.
     *
     * @param offset    A reference to the sample counter, advanced by the number of decoded samples.
     * @param data      The data to process.
     * @param start     The position in the data to start processing.
     * @param bitOffset The bit offset in the data.
     * @param length    The length in samples to decode.
     */
    protected abstract void applyPredictor(int[] offset, ByteBuffer2 data, int start, int bitOffset, int length);

    private void processRows(int length, int[] offset, ByteBuffer2 rawData, int startOffset, int endOffset) {
        int y = (int) (bitCursor / rowStrideBits);
        int x = (int) ((bitCursor % rowStrideBits) / bitsPerSample);
        if (y < height && x < width) {
            // bitsCount is the readable bits from the current bit phase to the end of the input.
            int bitOffset = (int) (bitCursor % 8);
            long bitsCount = (long) (endOffset - startOffset) * 8 - bitOffset;
            while (bitsCount >= bitsPerSample && offset[0] < length) {
                int maxPixels = 0;
                if (region.isEmpty()) {
                    maxPixels = MathHelper.min(width - x, (int) (bitsCount / bitsPerSample));
                } else {
                    int xRef[] = new int[]{x};
                    int yRef[] = new int[]{y};
                    int startOffsetRef[] = new int[]{startOffset};
                    // With a region, first jump over data outside it; samples decode only when the
                    // cursor sits on the boundary.
                    advanceCursor(rawData, startOffsetRef, bitsCount, xRef, yRef);
                    startOffset = startOffsetRef[0];
                    x = xRef[0];
                    y = yRef[0];
                    if (bitCursor == nextBoundary) {
                        bitOffset = (int) (bitCursor % 8);
                        maxPixels = countRemainingSamples(startOffset, endOffset, bitOffset, x);
                    }
                }

                int pixelsCount = MathHelper.min(maxPixels, length - offset[0]);
                if (pixelsCount > 0) {
                    if (x == 0) {
                        resetState();
                    }

                    applyPredictor(offset, rawData, startOffset, bitOffset, pixelsCount);
                    startOffset += (int) ((pixelsCount * (long) bitsPerSample + bitOffset) / 8);
                    x += pixelsCount;
                    bitCursor += pixelsCount * (long) bitsPerSample;
                    if (x == width) {
                        x = 0;
                        y++;
                        // Padding is under eight bits, so it only fills the rest of the current
                        // byte. Step to the next byte and move the cursor to the row start.
                        if (rowPaddingBits > 0) {
                            ++startOffset;
                            bitCursor += rowPaddingBits;
                        }
                    }
                }

                bitOffset = (int) (bitCursor % 8);
                bitsCount = (long) (endOffset - startOffset) * 8 - bitOffset;
            }

            // Leftover bits, or whole samples that did not fit, are kept for the next write or
            // writeRow.
            setPendingState(rawData, startOffset, endOffset, bitOffset, bitsCount, x, y);
        } else {
            pendingData = null;
            pendingLength = 0;
            pendingOffset = 0;
            pendingPhase = 0;
            pendingBits = 0;
        }
    }

    /// <summary>
    /// Finds the next region and computes the values for the actualized row position and MCU length.
    /// </summary>
    /// <param name="buf">The raw data.</param>
    /// <param name="aStartOffsetRef">A reference to the start byte offset in the raw data.</param>
    /// <param name="bitsCount">The data size in bits.</param>
    /// <param name="xRef">A reference to the X coordinate of the current pixel.</param>
    /// <param name="yRef">A reference to the Y coordinate of the current pixel.</param>
    private void advanceCursor(ByteBuffer2 buf, int[] aStartOffsetRef, long bitsCount, int[] xRef, int[] yRef) {
        // Inside the region the boundary is the cursor itself, so the caller decodes at once.
        if (region.contains(xRef[0], yRef[0])) {
            nextBoundary = bitCursor;
        } else {
            // The next boundary is the region's first sample when above it, and the image end when
            // below it or on its last row. Otherwise it is the region's left edge on this row or
            // the next.
            if (bitCursor >= nextBoundary) {
                if (yRef[0] < region.getTop()) {
                    nextBoundary = region.getTop() * rowStrideBits + region.getLeft() * bitsPerSample;
                } else if (yRef[0] >= region.getBottom()) {
                    nextBoundary = (long) height * rowStrideBits;
                } else if (xRef[0] < region.getLeft()) {
                    nextBoundary = yRef[0] * rowStrideBits + region.getLeft() * bitsPerSample;
                } else if (yRef[0] + 1 == region.getBottom()) {
                    nextBoundary = (long) height * rowStrideBits;
                } else {
                    nextBoundary = (yRef[0] + 1) * rowStrideBits + region.getLeft() * bitsPerSample;
                }
            }

            // Move by whole rows, then to the row end, then by whole samples, never past the
            // boundary.
            long next = MathHelper.min(bitCursor + ((bitsCount / rowStrideBits) * rowStrideBits), nextBoundary);
            bitsCount -= next - bitCursor;
            if ((next % rowStrideBits) + bitsCount >= rowStrideBits) {
                long rowEnd = next + (rowStrideBits - next % rowStrideBits);
                rowEnd = MathHelper.min(rowEnd, nextBoundary);
                bitsCount -= rowEnd - next;
                next = rowEnd;
            }

            next = MathHelper.min(next + (bitsCount / bitsPerSample) * bitsPerSample, nextBoundary);
            int newPixelY = (int) (next / rowStrideBits);
            int newPixelX = (int) ((next % rowStrideBits) / bitsPerSample);

            int bytesSkipped = (int) ((next / 8) - (bitCursor / 8));
            aStartOffsetRef[0] += bytesSkipped;
            // When landing inside the region mid-row, the samples skipped on that row still feed
            // the predictor, so differencing is correct from the row start.
            if (newPixelY >= region.getTop() && newPixelY < region.getBottom() && newPixelX < region.getRight() &&
                    newPixelX > 0) {
                if (yRef[0] < newPixelY) {
                    // On a new row, state is rebuilt from that row's first byte; this is the byte
                    // distance from the row start to the cursor.
                    int startBitsFix = (int) ((next - newPixelY * rowStrideBits) / 8);
                    resetState();
                    accumulateState(buf, aStartOffsetRef[0] - startBitsFix, 0, newPixelX);
                } else {
                    if (xRef[0] == 0) {
                        resetState();
                    }
                    accumulateState(buf, (aStartOffsetRef[0] - bytesSkipped), (int) (bitCursor % 8),
                        newPixelX - xRef[0]);
                }
            }

            xRef[0] = newPixelX;
            yRef[0] = newPixelY;
            bitCursor = next;
        }
    }

    /// <summary>
    /// Gets the number of remaining sampes in the bit array.
    /// </summary>
    /// <param name="startOffset">The start byte offset.</param>
    /// <param name="endOffset">The end byte offset.</param>
    /// <param name="bitOffset">The bit offset.</param>
    /// <param name="x">X coordinate of current pixel.</param>
    private int countRemainingSamples(long startOffset, long endOffset, long bitOffset, int x) {
        // Count the whole samples left in the input, capped at the region's right edge.
        long count = (endOffset - startOffset) * 8;
        count -= bitOffset;
        return MathHelper.min((int) (count / bitsPerSample), region.getRight() - x);
    }

    /**
     * Sets the state that should be set before the next write.
     *
     * @param rawData     A reference to an object that references the raw data.
     * @param startOffset The starting byte offset.
     * @param endOffset   The ending byte offset.
     * @param bitOffset   The starting bit offset.
     * @param bitsCount   The number of bits remaining in th raw data.
     * @param x           The pixel X coordinate.
     * @param y           The pixel Y coordinate.
     */
    private void setPendingState(ByteBuffer2 rawData, int startOffset, int endOffset, int bitOffset, long bitsCount,
        int x, int y) {
        if (endOffset == startOffset) {
            pendingData = null;
            pendingLength = 0;
            pendingOffset = 0;
            pendingPhase = 0;
            pendingBits = 0;
        } else if (bitsCount < bitsPerSample) {
            // A partial sample outside the region is dropped, and the rest of the row is skipped
            // as bytes.
            if (!region.isEmpty() && !region.contains(x, y) && (y < region.getTop() || y >= region.getBottom() ||
                    x >= region.getRight())) {
                bitCursor += bitsCount;
                skipBytes = (int) ((rowStrideBits - (bitCursor % rowStrideBits)) / 8);
                pendingData = null;
                pendingLength = 0;
                pendingOffset = 0;
                pendingPhase = 0;
                pendingBits = 0;
            } else {
                // Copy the partial sample into a buffer of its own so the next write can append to
                // it.
                pendingLength = (int) ((long) endOffset - startOffset);
                pendingData = new ByteArray(new byte[pendingLength]);
                for (int i = 0; i < pendingLength; i++) {
                    pendingData.setByte(i, rawData.getByte(startOffset++));
                }
                pendingOffset = 0;
                pendingPhase = bitOffset;
                pendingBits = bitsCount;
            }
        } else if (bitsCount >= bitsPerSample) {
            // Whole samples remain because the output was full; the caller's buffer is kept by
            // reference, and pendingLength holds the end offset.
            pendingLength = endOffset;
            pendingData = rawData;
            pendingOffset = startOffset;
            pendingPhase = bitOffset;
            pendingBits = bitsCount;
        }
    }

}
