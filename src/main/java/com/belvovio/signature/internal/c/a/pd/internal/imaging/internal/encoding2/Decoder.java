package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.Attribute2;

/**
 * Provides a low-level mechanism for converting bytes to a set of characters that represent decoded text.
 */
@Attribute2
public abstract class Decoder {
    /**
     * The default fallback is used until setFallback replaces it. The buffer below stays null
     * until getFallbackBuffer is first called.
     */
    private DecoderFallback fallback = new ColorSpaceBlock();
    /**
     * This is built lazily from fallback. It is cleared whenever fallback changes, so it always
     * belongs to the current fallback.
     */
    private Entity2 fallbackBuffer;

    /**
     * Initializes a new instance of the Decoder class.
     */
    protected Decoder() {

    }

    /**
     * Gets the fallback for the current Decoder instance.
     *
     * @return the fallback
     */
    public DecoderFallback getFallback() {
        return fallback;
    }

    /**
     * Sets the fallback and drops the cached fallback buffer.
     *
     * @param value the new fallback, not null
     */
    public void setFallback(DecoderFallback value) {
        if (value == null) {
            throw new ArgumentNullException();
        }
        fallback = value;
        // Dropping the cached buffer makes the next getFallbackBuffer call build a new one from
        // the new fallback. Otherwise a buffer made by the old fallback would keep being handed
        // out.
        fallbackBuffer = null;
    }

    /**
     * Gets the fallback buffer that is associated with the current decoder,
     * creating it from the fallback on first use.
     *
     * @return The fallback buffer that is associated with the current decoder.
     */
    public Entity2 getFallbackBuffer() {
        if (fallbackBuffer == null) {
            fallbackBuffer = fallback.createFallbackBuffer();
        }
        return fallbackBuffer;
    }

    /**
     * Determines the number of characters produced by decoding the specified
     * range of bytes.
     *
     * @param bytes The byte array to decode.
     * @param index The first byte to decode.
     * @param count The number of bytes to decode.
     * @return The number of characters produced by decoding the specified
     * range of bytes.
     */
    public abstract int getCharCount(byte[] bytes, int index, int count);

    /**
     * Decodes a sequence of bytes from a specified byte array into a
     * specified character array.
     *
     * @param bytes     The byte array containing the sequence of bytes to decode.
     * @param byteIndex The starting index of the sequence of bytes to decode.
     * @param byteCount The number of bytes to decode.
     * @param chars     The character array to receive the decoded characters.
     * @param charIndex The starting index to write the resulting set of characters.
     * @return The actual number of characters written.
     */
    public abstract int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex);

    /**
     * Determines the number of characters produced by decoding the specified
     * range of bytes, optionally resetting the decoder first.
     *
     * @param bytes The byte array to decode.
     * @param index The first byte to decode.
     * @param count The number of bytes to decode.
     * @param flush Indicates whether to reset the decoder before counting.
     * @return The number of characters produced by decoding the specified
     * range of bytes.
     */
    public int getCharCount(byte[] bytes, int index, int count, boolean flush) {
        // Resetting before counting means the count starts from a clean fallback state.
        if (flush) {
            reset();
        }
        return getCharCount(bytes, index, count);
    }

    /**
     * Validates the arguments, optionally resets the decoder, and decodes a
     * sequence of bytes from the specified byte array into the specified
     * character array.
     *
     * @param bytes     The byte array to decode.
     * @param byteIndex The index of the first byte to decode.
     * @param byteCount The number of bytes to decode.
     * @param chars     The character array to receive the decoded characters.
     * @param charIndex The starting index to write the resulting set of characters.
     * @param flush     Indicates whether to reset the decoder before decoding.
     * @return The number of characters actually written.
     */
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
        // Arguments are checked before the reset, so invalid input leaves the fallback buffer
        // state untouched.
        validateBytes(bytes, byteIndex, byteCount);
        validateChars(chars, charIndex);
        if (flush) {
            reset();
        }
        return getChars(bytes, byteIndex, byteCount, chars, charIndex);
    }

    /**
     * Resets the fallback buffer of this decoder, if one has been created.
     */
    public void reset() {
        // Before the first getFallbackBuffer call there is nothing to reset, and reset does not
        // create a buffer.
        if (fallbackBuffer != null) {
            fallbackBuffer.reset();
        }
    }

    /**
     * Converts the contents of the specified byte array to Unicode characters
     * and returns information about the conversion operation.
     *
     * @param bytes     The byte array to convert to Unicode characters.
     * @param index     The index in <i>bytes</i> where the conversion begins.
     * @param count     The total number of bytes in <i>bytes</i> to use in the
     *                  conversion.
     * @param chars     The buffer to hold the converted characters.
     * @param charIndex The starting index to write <i>chars</i>.
     * @param charCount The maximum number of characters to use in the conversion.
     * @param flush     Indicates whether to reset the decoder before the first
     *                  count attempt.
     * @param bytesUsed An array of 1 in which, on return, receives an integer value
     *                  containing the total number of bytes used by the conversion.
     * @param charsUsed An array of 1 in which, on return, receives an integer value
     *                  containing the number of characters produced by the conversion.
     * @param completed An array of 1 in which, on return, receives a Boolean
     *                  value that indicates whether all bytes in <i>bytes</i>
     *                  were converted.
     */
    public void convert(byte[] bytes, int index, int count, char[] chars, int charIndex, int charCount,
                        boolean flush, int[] bytesUsed, int[] charsUsed, boolean[] completed) {
        validateBytes(bytes, index, count);
        validateChars(chars, charIndex);

        // charCount must fit in chars after charIndex. For example, with length 10 and charIndex
        // 4, charCount may be at most 6.
        if (charCount < 0 || chars.length < charIndex + charCount) {
            throw new ArgumentOutOfRangeException("charCount");
        }
        // The first attempt uses every byte. completed ends up true only if this attempt already
        // fits.
        bytesUsed[0] = count;

        // halve the number of bytes until the decoded characters fit
        while (true) {
            charsUsed[0] = getCharCount(bytes, index, bytesUsed[0], flush);
            if (charsUsed[0] <= charCount) {
                break;
            }
            // Only the first count may reset. Later, smaller attempts must not reset the fallback
            // state again.
            flush = false;
            // Halving does not find the largest prefix that fits. With 10 bytes, one char per byte
            // and room for 3 chars, the attempts are 10, 5 and 2, and the loop stops at 2.
            bytesUsed[0] >>= 1;
        }

        completed[0] = bytesUsed[0] == count;
        // If the first attempt fit, flush is still true here, so the decoder is reset again before
        // decoding.
        getChars(bytes, index, bytesUsed[0], chars, charIndex, flush);
    }

    /**
     * charIndex must lie strictly inside chars, so an empty char array is always rejected, even
     * when nothing would be written.
     */
    private void validateChars(char[] chars, int charIndex) {
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }

        if (charIndex < 0 || chars.length <= charIndex) {
            throw new ArgumentOutOfRangeException("charIndex");
        }
    }

    /**
     * index must lie strictly inside bytes, so an empty array is rejected even with count 0. index
     * + count may reach bytes.length.
     */
    private void validateBytes(byte[] bytes, int index, int count) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }

        if (index < 0 || bytes.length <= index) {
            throw new ArgumentOutOfRangeException("byteIndex");
        }

        if (count < 0 || bytes.length < index + count) {
            throw new ArgumentOutOfRangeException("byteCount");
        }
    }
}
