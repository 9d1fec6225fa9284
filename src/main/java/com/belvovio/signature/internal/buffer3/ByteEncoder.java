/*
 * Decodes bytes into chars: each public call checks its arguments, then passes the work to an
 * Encoding2 instance along with this object, so the encoding can read the flush flag and write
 * progress fields back. The counting and ranged decoding calls set inProgress to true. convert
 * sets inProgress to false and zeroes outputCount before delegating, then reads outputCount back
 * as the number of bytes consumed. The fallback and its buffer are inherited fields. The encoding
 * constructor takes the fallback from the encoding's decoder fallback, and Reset clears only that
 * buffer. Methods that delegate need the encoding constructor, because the no-argument one leaves
 * the encoding null.
 */
package com.belvovio.signature.internal.buffer3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

public class ByteEncoder extends Decoder {
    /**
     * Encoding.
     */
    private Encoding2 encoding;
    /**
     * Flush
     */
    private boolean flush;

    /**
     * True after getCharCountFlush or getBytesRange and false after convert; nothing in this class
     * reads it, so it is there for the encoding to inspect.
     */
    public boolean inProgress;

    /**
     * Output count.
     */
    public int outputCount;

    /**
     * Constructor.
     */
    public ByteEncoder(Encoding2 encoding) {
        this.encoding = encoding;
        // The fallback is read from the encoding here, so this constructor throws a
        // NullPointerException when given a null encoding.
        this.fallback = this.encoding.getDecoderFallback();

        Reset();
    }

    /**
     * Constructor.
     */
    public ByteEncoder() {
        encoding = null;
        Reset();
    }

    /**
     * Reset
     */
    @Override
    public void Reset() {
        // The buffer is checked for null and reset only if it exists; flush, inProgress and
        // outputCount keep whatever values they had.
        if (fallbackBuffer != null) {
            fallbackBuffer.reset();
        }
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        // Counting without flushing is the flush-false case of getCharCountFlush.
        return getCharCountFlush(bytes, index, count, false);
    }

    @Override
    public int getCharCountFlush(byte[] bytes, int index, int count, boolean flush) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes", "Array cannot be null.");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
        }
        if ((index < 0) || (count < 0)) {
            throw new ArgumentOutOfRangeException((index < 0) ? "index" : "count",
                    "Non-negative number required.");
        }
        // The check compares length minus index with count rather than adding index and count. For
        // example, length 8, index 5 and count 4 throws because 8 - 5 = 3 is less than 4.
        if ((bytes.length - index) < count) {
            throw new ArgumentOutOfRangeException("bytes",
                    "Index and count must refer to a location within the buffer.");
        }

        // The flag is stored before the call so that isFlush reports it while the encoding works
        // with this object.
        this.flush = flush;
        this.inProgress = true;
        return this.encoding.getCharCount(bytes, index, count, this);
    }

    @Override
    public int getBytes(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return getBytesFlush(bytes, byteIndex, byteCount, chars, charIndex, false);
    }

    @Override
    public int getBytesFlush(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
        if (bytes == null || chars == null) {
            throw new ArgumentNullException((bytes == null) ? "bytes" : "chars",
                    "Array cannot be null.");
        }
        if (byteIndex < 0 || byteCount < 0) {
            throw new ArgumentOutOfRangeException((byteIndex < 0) ? "byteIndex" : "byteCount",
                    "Non-negative number required.");
        }
        if ((bytes.length - byteIndex) < byteCount) {
            throw new ArgumentOutOfRangeException("bytes",
                    "Index and count must refer to a location within the buffer.");
        }
        // charIndex may equal chars.length, which leaves zero room for output.
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex",
                    "Index was out of range. Must be non-negative and less than the size of the collection.");
        }

        // The output room runs to the end of chars: with 16 chars and charIndex 4, charCount is
        // 12.
        return getBytesRange(bytes, byteIndex, byteCount, chars, charIndex, chars.length - charIndex, flush);
    }

    @Override
    public int getBytesRange(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, int charCount, boolean flush) {
        // Only nulls and negative counts are checked here, so a direct caller must keep both index
        // ranges inside their arrays.
        if (chars == null || bytes == null) {
            throw new ArgumentNullException((chars == null) ? "chars" : "bytes",
                    "Array cannot be null.");
        }
        if (byteCount < 0 || charCount < 0) {
            throw new ArgumentOutOfRangeException((byteCount < 0) ? "byteCount" : "charCount",
                    "Non-negative number required.");
        }

        this.flush = flush;
        this.inProgress = true;
        return this.encoding.getChars(bytes, byteIndex, byteCount, chars, charIndex, charCount, this);
    }

    /**
     * bytesUsed, charsUsed and completed are out parameters. Only element 0 of each is written, so
     * each must be non-null and hold at least one element.
     */
    @Override
    public void convert(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, int charCount, boolean flush, int[] bytesUsed, int[] charsUsed, boolean[] completed) {
        if (bytes == null || chars == null) {
            throw new ArgumentNullException((bytes == null) ? "bytes" : "chars",
                    "Array cannot be null.");
        }
        if (byteIndex < 0 || byteCount < 0) {
            throw new ArgumentOutOfRangeException((byteIndex < 0) ? "byteIndex" : "byteCount",
                    "Non-negative number required.");
        }
        if (charIndex < 0 || charCount < 0) {
            throw new ArgumentOutOfRangeException((charIndex < 0) ? "charIndex" : "charCount",
                    "Non-negative number required.");
        }
        if ((bytes.length - byteIndex) < byteCount) {
            throw new ArgumentOutOfRangeException("bytes",
                    "Index and count must refer to a location within the buffer.");
        }
        if ((chars.length - charIndex) < charCount) {
            throw new ArgumentOutOfRangeException("chars",
                    "Index and count must refer to a location within the buffer.");
        }
        if (chars == null || bytes == null) {
            throw new ArgumentNullException((chars == null) ? "chars" : "bytes",
                    "Array cannot be null.");
        }
        if (byteCount < 0 || charCount < 0) {
            throw new ArgumentOutOfRangeException((byteCount < 0) ? "byteCount" : "charCount",
                    "Non-negative number required.");
        }

        this.flush = flush;
        // Clearing inProgress and zeroing outputCount gives the encoding a fresh tally for this
        // call.
        this.inProgress = false;
        this.outputCount = 0;

        // The number of chars written comes from the return value, while the number of bytes
        // consumed is read from outputCount once the call returns.
        charsUsed[0] = encoding.getChars(bytes, byteIndex, byteCount, chars, charIndex, charCount, this);
        bytesUsed[0] = this.outputCount;

        // Completion needs three things: all input consumed, nothing pending when flushing, and an
        // empty fallback buffer. With byteCount 10 and outputCount 10 it is true if the buffer is
        // empty; with outputCount 7 it is false.
        completed[0] = (bytesUsed[0] == byteCount) &&
                (!flush || !isPending()) &&
                (fallbackBuffer == null || fallbackBuffer.getRemaining() == 0);
    }

    public final boolean isFlush() {
        return flush;
    }

    /**
     * Always false here, so in convert the flush term always holds unless a subclass overrides
     * this.
     */
    public boolean isPending() {
        return false;
    }

    /**
     * Only the flag is cleared; fallback state is untouched.
     */
    public final void clearFlush() {
        flush = false;
    }
}
