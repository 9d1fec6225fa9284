/*
 * Encodes chars into bytes in the same way as the byte-side class: each public call checks its
 * arrays and ranges, stores the flush flag and delegates to an Encoding2 along with this object.
 * It also holds fallbackChar, a single pending char that reset clears and hasPending reports.
 * convert treats that char as unfinished work when flushing. convert zeroes outputCount, takes the
 * bytes written from the encoding's return value and the chars consumed from outputCount
 * afterwards. The main constructor takes the encoder fallback from the encoding; the no-argument
 * constructor leaves the encoding null, so the delegating methods cannot run on it.
 */
package com.belvovio.signature.internal.buffer3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

public class CharEncoder extends Encoder {
    /**
     * Encoding.
     */
    private Encoding2 encoding;
    /**
     * Flush
     */
    private boolean flush;

    /**
     * Set to true by getByteCount and getBytesRange and to false by convert; this class never
     * reads it.
     */
    public boolean inProgress;

    /**
     * Output count.
     */
    public int outputCount;
    /**
     * Fallback char.
     */
    public char fallbackChar;

    /**
     * Constructor.
     */
    public CharEncoder(Encoding2 encoding) {
        this.encoding = encoding;
        // The fallback comes from the encoding's encoder side, so a null encoding fails here.
        this.fallback = this.encoding.getEncoderFallback();

        reset();
    }

    /**
     * Constructor.
     */
    public CharEncoder() {
        encoding = null;
        reset();
    }

    @Override
    public void reset() {
        // Zeroing fallbackChar drops any pending char, so hasPending returns false after a reset.
        fallbackChar = 0;
        if (fallbackBuffer != null) {
            fallbackBuffer.reset();
        }
    }

    @Override
    public int getByteCount(char[] chars, int index, int count, boolean flush) {
        if (chars == null) {
            throw new ArgumentNullException("chars", "Array cannot be null.");
        }
        // This check runs before the sign check. A negative index makes length minus index larger
        // and passes here, and the next check then rejects it.
        if ((chars.length - index) < count) {
            throw new ArgumentOutOfRangeException("chars",
                    "Index and count must refer to a location within the buffer.");
        }
        if (index < 0 || count < 0) {
            throw new ArgumentOutOfRangeException((index < 0) ? "index" : "count",
                    "Non-negative number required.");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
        }

        this.flush = flush;
        this.inProgress = true;
        // Returns the byte count the encoding computes, with flush already stored for it to read.
        return encoding.getByteCount(chars, index, count, this);
    }

    @Override
    public int getBytesFlush(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        if (chars == null || bytes == null) {
            throw new ArgumentNullException((chars == null) ? "chars" : "bytes",
                    "Array cannot be null.");
        }
        if (charIndex < 0 || charCount < 0) {
            throw new ArgumentOutOfRangeException((charIndex < 0) ? "charIndex" : "charCount",
                    "Non-negative number required.");
        }
        if ((chars.length - charIndex) < charCount) {
            throw new ArgumentOutOfRangeException("chars",
                    "Index and count must refer to a location within the buffer.");
        }
        // byteIndex may equal bytes.length, which gives zero room for output.
        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex",
                    "Index was out of range. Must be non-negative and less than the size of the collection.");
        }

        // The output room runs to the end of bytes: with 32 bytes and byteIndex 30, byteCount is
        // 2.
        return getBytesRange(chars, charIndex, charCount, bytes, byteIndex, bytes.length - byteIndex, flush);
    }

    @Override
    public int getBytesRange(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, int byteCount, boolean flush) {
        // Only nulls and negative counts are checked, so index bounds are the caller's duty on
        // this path.
        if (chars == null || bytes == null)
            throw new ArgumentNullException((chars == null) ? "chars" : "bytes", "Array cannot be null.");
        if (byteCount < 0 || charCount < 0)
            throw new ArgumentOutOfRangeException((byteCount < 0) ? "byteCount" : "charCount", "Non-negative number required.");

        this.flush = flush;
        this.inProgress = true;
        return encoding.getBytes(chars, charIndex, charCount, bytes, byteIndex, byteCount, this);
    }

    /**
     * charsUsed, bytesUsed and completed are out parameters. Only element 0 of each is written, so
     * each needs at least one element.
     */
    @Override
    public void convert(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, int byteCount, boolean flush, int[] charsUsed, int[] bytesUsed, boolean[] completed) {
        if (chars == null || bytes == null) {
            throw new ArgumentNullException((chars == null) ? "chars" : "bytes",
                    "Array cannot be null.");
        }
        if (charIndex < 0 || charCount < 0) {
            throw new ArgumentOutOfRangeException((charIndex < 0) ? "charIndex" : "charCount",
                    "Non-negative number required.");
        }
        if (byteIndex < 0 || byteCount < 0) {
            throw new ArgumentOutOfRangeException((byteIndex < 0) ? "byteIndex" : "byteCount",
                    "Non-negative number required.");
        }
        if ((chars.length - charIndex) < charCount) {
            throw new ArgumentOutOfRangeException("chars", "Index and count must refer to a location within the buffer.");
        }
        if ((bytes.length - byteIndex) < byteCount) {
            throw new ArgumentOutOfRangeException("bytes", "Index and count must refer to a location within the buffer.");
        }
        if (bytes == null || chars == null) {
            throw new ArgumentNullException((bytes == null) ? "bytes" : "chars", "Array cannot be null.");
        }
        if (charCount < 0 || byteCount < 0) {
            throw new ArgumentOutOfRangeException((charCount < 0) ? "charCount" : "byteCount", "Non-negative number required.");
        }

        this.flush = flush;
        this.inProgress = false;
        // Zeroing outputCount before delegating makes charsUsed reflect only this call.
        this.outputCount = 0;

        bytesUsed[0] = encoding.getBytes(chars, charIndex, charCount, bytes, byteIndex, byteCount, this);
        charsUsed[0] = this.outputCount;

        // For example, charCount 5, outputCount 5 and flush true with fallbackChar still set gives
        // false until the pending char is cleared.
        completed[0] = (charsUsed[0] == charCount) &&
                (!flush || !hasPending()) &&
                (fallbackBuffer == null || fallbackBuffer.getRemaining() == 0);
    }

    public final Encoding2 getEncoding() {
        return encoding;
    }

    public final boolean isFlush() {
        return flush;
    }

    /**
     * A NUL fallbackChar means nothing is pending.
     */
    public boolean hasPending() {
        return fallbackChar != '\0';
    }

    public final void clearFlush() {
        flush = false;
    }
}
