/*
 * Decodes a JPEG entropy-coded bit stream from a SubStream through a fixed-size byte buffer and a
 * 32-bit bit window. Bits sit left-aligned in bitBuffer, with bitCount of them valid. readBits,
 * readBit, peekByte and readUnaryCode refill the window on demand and consume bits through
 * skipBits. Refills take a four-byte fast path when no 0xFF byte is near. Otherwise a byte-by-byte
 * path drops the stuffed bit after each 0xFF and stops in front of a marker. The buffer is
 * compacted and topped up from the source when few bytes remain.
 */
package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.xmpexceptions.XmpRuntimeException;

/// <summary>
/// Reads data from JPEG bitstream.
/// </summary>
public class JpegBitReader implements ScanSink {

    private final SubStream source;

    /**
     * Set only by writeComponents, which must run before writeRawSamples indexes it by component.
     */
    private ComponentSink[] /*@NullNotSupported*/ decoders;
    private byte[] /*@NullNotSupported*/ buffer;

    /**
     * Index of the next buffer byte not yet moved into bitBuffer; bufferLimit is one past the last
     * byte read from the source.
     */
    private int bufferPos;
    private int bufferLimit;

    /**
     * Left-aligned 32-bit window kept in a long and masked to 32 bits after every change, so its
     * top bit is always the next bit to consume.
     */
    private long bitBuffer;
    private int bitCount;

    /**
     * Index of the first 0xFF at or after bufferPos, updated after a byte-by-byte fill; fillFast
     * reads whole words only while four bytes fit before it. It starts at 0, so the first fill
     * always takes the slow path.
     */
    private int markerPos;

    /// <summary>
    /// Creates a new instance of <see cref="JpegBitReader"/>.
    /// </summary>
    /// <param name="source">The source.</param>
    public JpegBitReader(SubStream source) {
        this.source = source;
        this.buffer = new byte[0x9C40];
        this.bufferPos = 0;
        this.bufferLimit = 0;
    }

    /// <see cref="ScanSink.writeComponents"/>
    @Override
    public final void writeComponents(ComponentSink[] decoders) {
        this.decoders = decoders;
    }

    /// <see cref="ScanSink.writeSamples"/>
    @Override
    public final void writeSamples(int component, byte[] buffer, int start, int width, int step) {
    }

    /// <see cref="ScanSink.writeRawSamples"/>
    @Override
    public final void writeRawSamples(int component, byte[] buffer, int start, int width, int step) {
        this.decoders[component].writeRawBlock(buffer, start, width, step);
    }

    /// <see cref="ScanSink.finish"/>
    @Override
    public final void finish() {
        byte mark;

        // Scanning must have stopped on a marker; when the next byte is not 0xFF, one bit is
        // consumed and the byte is checked once more.
        if (((mark = this.buffer[this.bufferPos]) & 0xff) != 0xFF) {
            this.readBit();
            mark = this.buffer[this.bufferPos];

            if ((mark & 0xff) != 0xFF) {
                throw new XmpRuntimeException("TooMuchCompressedData");
            }
        }

        // Any set bit left in the window after the marker check counts as surplus compressed data.
        if ((this.bitBuffer & 0xffffffffL) != 0x00) {
            throw new XmpRuntimeException("TooMuchCompressedData");
        }
    }

    /// <summary>
    /// Gets the unread count.
    /// </summary>
    public final int getUnreadCount() {
        // Bytes from the returned position to bufferLimit hold no consumed bits.
        int unreadCount = this.findUnreadPosition();

        return this.bufferLimit - unreadCount;
    }

    /// <summary>
    /// Reads the bits.
    /// </summary>
    /// <param name="count">The count.</param>
    public final int readBits(int count) {
        int result;

        // A single refill may stop at a marker with fewer bits than asked for, which is treated as
        // truncated data.
        if (this.bitCount < count) {
            this.fillBitBuffer();

            if (this.bitCount < count) {
                throw new XmpRuntimeException("InvalidCompressedData");
            }
        }

        Debug2.assertTrue(count != 0 && count <= bitCount, "Invalid number of bits for reading.");
        Debug2.assertTrue(count < 32, "Invalid number of bits for reading.");

        // The top count bits of the window. For example, with 1011 0000… in the window,
        // readBits(3) returns 0b101 = 5.
        result = (int) ((this.bitBuffer & 0xffffffffL) >> (32 - count));

        skipBits(count);

        return result;
    }

    /// <summary>
    /// Reads the bit.
    /// </summary>
    public final boolean readBit() {
        boolean result;

        // When no valid bits are left the window is refilled first; the top bit is then tested and
        // consumed.
        if (this.bitCount <= 0) {
            fillBitBuffer();
        }

        result = (this.bitBuffer & 0xffffffffL & 0x80000000) != 0;

        skipBits(1);

        return result;
    }

    /// <summary>
    /// Peeks the byte at the current position.
    /// </summary>
    public final int peekByte() {
        if (this.bitCount < 8) {
            this.fillBitBuffer();
        }

        // Returns the top eight bits without consuming them.
        return (int) ((this.bitBuffer & 0xffffffffL) >> 24);
    }

    /// <summary>
    /// Reads the unary code.
    /// </summary>
    public final int readUnaryCode() {
        int bits;

        // A 1 bit within the top 16 bits gives the count at once, and the zeros plus that
        // terminating 1 are consumed. With 0001… the result is 3 and 4 bits are skipped.
        if ((bits = countLeadingZerosInWord()) >= 0) {
            skipBits(1 + bits);
            return bits;
        }

        // No 1 bit in the first 16: 15 zeros are skipped, and the loop counts the rest bit by bit
        // from 15, so its first readBit adds the 16th zero.
        skipBits(15);

        bits = 15;
        while (!readBit()) {
            bits++;
        }

        return bits;
    }

    /// <summary>
    /// Skips the bits.
    /// </summary>
    /// <param name="count">The count.</param>
    public final void skipBits(int count) {
        // A count of 32 masks to a shift of 0, which would leave the window bits in place while
        // bitCount falls.
        this.bitCount -= count;

        // if the shift operator is given an int/uint type, use the lower 5 bits
        // that is equivalent to mod 32, so that make sure the result value keep
        // lower 32 bits.
        this.bitBuffer = ((this.bitBuffer & 0xffffffffL) << (count & 0x1f)) & 0xffffffffL;
    }

    private void compactBuffer() {
        int leftover;

        // Compaction and reading are skipped while more than 64 unread bytes remain.
        if ((leftover = this.bufferLimit - this.bufferPos) > 64) {
            return;
        }

        for (int i = 0; i < leftover; i++) {
            this.buffer[i] = this.buffer[this.bufferPos + i];
        }

        this.bufferLimit -= this.bufferPos;
        // markerPos is shifted by the same amount so it still indexes the same byte after the
        // move.
        this.markerPos -= this.bufferPos;
        this.bufferPos = 0;

    {
        // After the move bufferLimit equals leftover, so buffer.length - leftover is exactly the
        // free space at the end of the buffer.
        int read = this.source.read(this.buffer, this.bufferLimit, this.buffer.length - leftover);
        this.bufferLimit += read;
    }
    }

    private void fillBitBuffer() {
        // At most 24 valid bits on entry guarantees that at least one whole byte fits into the
        // 32-bit window.
        Debug2.assertTrue(bitCount <= 24, "The number of valid bits should be less than or equal to 24.");

        if (fillFast()) {
            return;
        }

        compactBuffer();

        while (this.bufferPos < this.bufferLimit) {
            long b = this.buffer[this.bufferPos] & 0xff;

            // 0xFF followed by a byte with the high bit set (or by the buffer end) starts a marker
            if ((b & 0xffffffffL) == 0xFF) {

                // A 0xFF at the buffer end is also treated as a marker start, since its following
                // byte cannot be checked yet.
                if (this.bufferPos == this.bufferLimit - 1 || (this.buffer[this.bufferPos + 1] & 0xff & 0x80)
                        != 0) {
                    break;
                }
            }

            // The byte is placed just below the bitCount valid bits. With bitCount 10, it is
            // shifted left by 14 into bits 21..14.
            this.bitBuffer = (this.bitBuffer | ((b & 0xffffffffL) << ((24 - this.bitCount) & 0x1f)))
                    & 0xffffffffL; // shift operator will only use the latest 5 bits
            this.bufferPos++;
            this.bitCount += 8;

            // A 0xFF adds only 7 bits, so the next byte lands one bit higher. That byte's high
            // bit, known to be 0 because no marker was detected, overlaps the last bit of the 0xFF
            // and is dropped.
            if ((b & 0xffffffffL) == 0xFF) {
                this.bitCount--;
            }

            // Once the window holds 24 bits the position of the next 0xFF is found, which allows
            // fillFast to be used on later calls.
            if (this.bitCount >= 24) {
                this.markerPos = findMarker();
                return;
            }
        }

        // The loop ended at a marker or at the end of data without supplying any valid bit.
        if (this.bitCount <= 0) {
            throw new XmpRuntimeException("InvalidCompressedData");
        }
    }

    private int findMarker() {

        int pos = this.bufferPos;
        while (pos < this.bufferLimit && (this.buffer[pos] & 0xff) != 0xFF) {
            pos++;
        }

        return pos;
    }

    private int countLeadingZerosInWord() {
        if (this.bitCount < 16) {
            fillBitBuffer();
        }

        long v = this.bitBuffer;

        for (int i = 0; i < 16; i++) {

            if ((v & 0xffffffffL & 0x80000000) != 0) {
                return i;
            }

            v = ((v & 0xffffffffL) << 1) & 0xffffffffL;
        }

        return -1;
    }

    private int findUnreadPosition() {
        int unreadCount = this.bitCount;
        int unreadPos = this.bufferPos;

        while (unreadPos > 0) {
            // Counting back from bufferPos, a 0xFF byte accounts for 7 window bits and any other
            // byte for 8. The walk stops at the first byte that is not fully held in the unread
            // bits, so partly consumed bytes count as read.
            int bytesRequired = (this.buffer[unreadPos - 1] & 0xff) == 0xFF ? 7 : 8;

            if (unreadCount < bytesRequired) {
                break;
            }

            unreadCount -= bytesRequired;
            unreadPos--;
        }

        return unreadPos;
    }

    private boolean fillFast() {

        // The four bytes read start at bufferPos and all lie before markerPos, so none of them is
        // 0xFF and no stuffing is involved.
        if (this.bufferPos < this.markerPos - 3) {
            this.bitBuffer = (this.bitBuffer | ((readInt32At(this.bufferPos) & 0xffffffffL) >> bitCount))
                    & 0xffffffffL;
            // Only whole bytes that fit below the valid bits are consumed. With bitCount 10, (32 -
            // 10) >> 3 = 2 bytes are taken and bitCount becomes 26.
            int bytes = (32 - this.bitCount) >> 3;
            this.bufferPos += bytes;
            this.bitCount += bytes * 8;

            Debug2.assertTrue(this.bitCount >= 24, "Condition validBits >= 24 is violated.");

            return true;
        }

        return false;
    }

    private long readInt32At(int pos) {
        // Big-endian assembly of four buffer bytes, masked to an unsigned 32-bit value.
        return ((this.buffer[pos + 0] & 0xff) << 24 | (this.buffer[pos + 1] & 0xff) << 16
                | (this.buffer[pos + 2] & 0xff) << 8 | this.buffer[pos + 3] & 0xff) & 0xffffffffL;
    }
}
