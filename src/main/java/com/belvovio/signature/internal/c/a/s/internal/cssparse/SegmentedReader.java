/*
 * Reads characters as one stream stitched from CharSpan segments. A span with a chars array serves
 * text from that array between start and end; a span with null chars reads from the underlying
 * StreamReader after skipping forward to its start. peek and the single-char read go through an
 * internal buffer that fillBuffer refills, while the array read empties that buffer and then
 * copies span by span. advanceSegment moves to the next span once the current one is used up.
 * position counts characters handed out; absolutePos counts characters taken from the source.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.core.api.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.core.api.slides.internal.io4.StreamReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.io4.TextReader;

public class SegmentedReader extends TextReader {

    private TextReader source;
    private CharSpan[] segments;
    private int position;
    private char[] buffer;
    private int bufferPos;
    private int bufferLimit;
    private int segmentIndex;
    private int segmentPos;
    /**
     * Lets a stream-backed span know how many source characters to skip before its start.
     */
    private int absolutePos;
    private char[] tempBuffer = new char[1024];

    // Constructs SegmentedReader over the whole stream.
    public SegmentedReader(Stream2 stream) {
// construct segment for the whole file with unknown length.
        initialize(new StreamReader(stream, true), new CharSpan[]{new CharSpan(0, Integer.MAX_VALUE, null)});
    }

    // Constructs SegmentedReader over the segments of the given table.
    public SegmentedReader(Stream2 stream, SegmentTable segmentTable) {
        initialize(new StreamReader(stream, true), segmentTable.getSegments());
    }

    private void initialize(TextReader reader, CharSpan[] segments) {
        this.source = reader;
        this.segments = segments;
        // Both fields are 0 here, so the first peek or read calls fillBuffer.
        this.bufferPos = this.bufferLimit;
        this.absolutePos = 0;

        // Only the first span is checked here; advanceSegment handles skipping to later spans.
        CharSpan span = this.segments[0];

// Test for scheduled seek through the last NotOptimized block
        if (span.chars == null && span.start > this.absolutePos) {
            // Discards characters in chunks of at most 1024 until span.start is reached: a start
            // of 2500 takes reads of 1024, 1024 and 452. A zero-length read marks every segment as
            // used up.
            for (int max, left = span.start - this.absolutePos; left > 0; left -= max) {
                max = this.source.read(this.tempBuffer, 0, MathUtil.min(this.tempBuffer.length, left));
                if (max == 0) {
                    this.segmentIndex = this.segments.length;
                    break;
                }
            }
            this.absolutePos = span.start;
            this.segmentPos = span.start;
        }
    }

    @Override
    public void close() {
        this.source.close();
        super.close();
    }

    @Override
    public int peek() {
        // Returns the next character without advancing position, or -1 when no segment has data
        // left.
        if (this.bufferPos >= this.bufferLimit && !this.fillBuffer()) {
            return -1;
        }
        return this.buffer[this.bufferPos];
    }

    @Override
    public int read() {
        if (this.bufferPos >= this.bufferLimit && !this.fillBuffer()) {
            return -1;
        }

        this.position++;
        return this.buffer[this.bufferPos++];
    }

    @Override
    public int read(char[] buffer, int index, int count) {
        // Returns 0 at the end, not -1. It first copies what is left in the buffer, then reads
        // further spans straight into the caller's array.
        if (this.bufferPos >= this.bufferLimit && !this.fillBuffer()) {
            return 0;
        }

        int bufLen = 0, span1 = MathUtil.min(count, this.bufferLimit - this.bufferPos);
        for (int end = this.bufferPos + span1; this.bufferPos < end;) {
            buffer[index++] = this.buffer[this.bufferPos++];
        }

        count -= span1;
        this.position += span1;
        bufLen += span1;

        while (count > 0) {
            if (!this.advanceSegment()) {
                return bufLen;
            }

            CharSpan span = this.segments[this.segmentIndex];

            // The read is limited to what is left in the span and what the caller still wants:
            // span end 100, segmentPos 90 and count 30 read 10, then the loop continues.
            int readCount = MathUtil.min(span.end - this.segmentPos, count);
            if (span.chars == null) {
                // NotOptimized segment
                int readLen = this.source.read(buffer, index, readCount);
                this.absolutePos += readLen;
                this.position += readLen;
                this.segmentPos += readLen;
                bufLen += readLen;
                count -= readLen;
                index += readLen;

                if (readLen < readCount) {
// No texts: returning the number read already from the buffer in chars that also may be zero.
                    break;
                }
            } else {
                for (int i = 0; i < readCount; i++) {
                    buffer[index + i] = span.chars[this.segmentPos + i];
                }

                this.position += readCount;
                this.segmentPos += readCount;
                bufLen += readCount;
                count -= readCount;
                index += readCount;
            }
        }

        return bufLen;
    }

    private boolean fillBuffer() {
        // Refills only when the buffer is exactly used up. An array-backed span becomes the buffer
        // itself, from segmentPos to end, without copying; a stream span reads up to 1024
        // characters into tempBuffer.
        if (this.bufferPos == this.bufferLimit) {
            if (!this.advanceSegment()) {
                return false;
            }

            CharSpan span = this.segments[this.segmentIndex];
            if (span.chars != null) {
                this.buffer = span.chars;
                this.bufferPos = this.segmentPos;
                this.bufferLimit = span.end;
                this.segmentPos = span.end;
            } else {
                this.buffer = this.tempBuffer;
                this.bufferPos = 0;

                int readLen = this.source.read(this.tempBuffer, 0, MathUtil.min(this.tempBuffer.length, span.end - this.segmentPos));
                // A zero-length read ends the whole reader by moving segmentIndex past the last
                // span.
                if (readLen == 0) {
                    this.segmentIndex = this.segments.length;
                    this.bufferLimit = this.bufferPos;
                    return false;
                }

                this.bufferLimit = this.bufferPos + readLen;
                this.segmentPos += readLen;
                this.absolutePos += readLen;
            }
        }

        return true;
    }

    /**
     * Returns true while the current span still has characters. Otherwise it moves to the next
     * span, sets segmentPos to its start, and for a stream-backed span skips source characters up
     * to that start. Stream spans must come in ascending start order, or an exception is thrown.
     */
    private boolean advanceSegment() {
        if (this.segmentIndex >= this.segments.length) {
            return false;
        }

        CharSpan span = this.segments[this.segmentIndex];
        if (this.segmentPos < span.end) {
            return true;
        }

        this.segmentIndex++;
        if (this.segmentIndex < this.segments.length) {
            span = this.segments[this.segmentIndex];
            this.segmentPos = span.start;
            if (span.chars == null) {
// Test for scheduled seek. (segment of unknown size with bigger offset)
                if (span.start > this.absolutePos) {
                    for (int left = span.start - this.absolutePos, bufLen; left > 0; left -= bufLen) {
                        bufLen = this.source.read(this.tempBuffer, 0,
                                MathUtil.min(this.tempBuffer.length, left));
                        if (bufLen == 0) {
                            this.segmentIndex = this.segments.length;
                            return false;
                        }
                    }
                    this.absolutePos = span.start;
                    this.bufferPos = this.bufferLimit = 0;
                } else if (span.start < this.absolutePos) {
// Segment of unknown length can't have smaller offset
                    throw new com.belvovio.signature.internal.core.api.slides.exceptions.Exception(
                            "Inner error: wrong segment.");
                }
            }

            this.segmentPos = span.start;
            // Clearing the buffer makes the next peek or read refill from the new span.
            this.bufferPos = this.bufferLimit = 0;
            return true;
        }

        return false;
    }

    /**
     * Counts the characters returned by the read methods; peek leaves it unchanged.
     */
    public final int getPosition() {
        return this.position;
    }
}
