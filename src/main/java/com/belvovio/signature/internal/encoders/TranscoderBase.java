/*
 * Drives an encode: getBytes checks the arguments, builds a ConversionContext through the
 * createContext hook, calls convert until the input range is used up, then calls the flush hook
 * and returns the count of bytes written. Subclasses keep any state between calls themselves and
 * decide how many chars each convert consumes. The overloads without a flush argument pass true,
 * and getByteCount by default counts by encoding into a scratch array.
 */
package com.belvovio.signature.internal.encoders;

import com.belvovio.signature.internal.common.ported.system.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.common.ported.system.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.common.ported.system.internal.encoding.EncoderFallback;
import com.belvovio.signature.internal.common.ported.system.internal.encoding.EncoderFallbackBuffer;

/**
 * Base implementation for character-to-byte transcoding.
 */
public abstract class TranscoderBase implements Transcoder {

    protected EncoderFallback fallback;
    /**
     * Created once from fallback and reused by every call on this instance.
     */
    protected EncoderFallbackBuffer fallbackBuffer;

    protected TranscoderBase(EncoderFallback fallback) {
        this.fallback = fallback;
        this.fallbackBuffer = fallback.createFallbackBuffer();
    }

    /**
     * Upper bound of bytes produced for the given character count.
     * Sizes the scratch buffer that getByteCount encodes into.
     */
    protected abstract int getMaxByteCount(int charCount);

    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount, boolean flush) {
        // Runs a full encode, so any state that encoding changes between calls is changed by
        // counting too.
        byte[] bytes = new byte[getMaxByteCount(charCount)];
        return getBytes(chars, charIndex, charCount, bytes, 0, flush);
    }

    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount) {
        return getByteCount(chars, charIndex, charCount, true);
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        return getBytes(chars, charIndex, charCount, bytes, byteIndex, true);
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        checkArguments(chars, charIndex, charCount, bytes, byteIndex);
        // An empty non-flushing call returns before createContext and flush, so it writes nothing
        // and leaves subclass state as it is.
        if (charCount == 0 && !flush)
            return 0;

        ConversionContext context = createContext(chars, charIndex, charCount, bytes, byteIndex, flush);
        // Each convert must advance charIndex by at least one, or this loop never ends.
        while (context.charIndex < context.charEnd) {
            convert(context);
        }
        flush(context);

        // Bytes written in this call: starting at byteIndex 4 and ending at 10 gives 6.
        return context.byteIndex - byteIndex;
    }

    protected ConversionContext createContext(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        return new ConversionContext(chars, charIndex, charCount, bytes, byteIndex, flush);
    }

    protected abstract void convert(ConversionContext context);

    protected void flush(ConversionContext context) {
        // No-op by default.
    }

    protected void checkArguments(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        if (chars == null)
            throw new ArgumentNullException("chars");
        if (bytes == null)
            throw new ArgumentNullException("bytes");
        // charIndex may equal chars.length when charCount is 0, giving an empty range at the end.
        if (charIndex < 0 || charIndex > chars.length)
            throw new ArgumentOutOfRangeException("charIndex", "ArgRange_Array");
        if (charCount < 0 || charCount > chars.length - charIndex)
            throw new ArgumentOutOfRangeException("charCount", "ArgRange_Array");
        // byteIndex may equal bytes.length; the check passes, but any byte written then makes
        // writeByte throw.
        if (byteIndex < 0 || byteIndex > bytes.length)
            throw new ArgumentOutOfRangeException("byteIndex", "ArgRange_Array");
    }
}
