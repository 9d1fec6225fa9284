package com.belvovio.signature.internal.drawing.encoding;

import com.belvovio.signature.internal.ported.dotnet.framework.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.ported.dotnet.framework.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.ported.dotnet.framework.system.text.EncoderFallbackBuffer2;
import com.belvovio.signature.internal.ported.dotnet.framework.system.text.Encoding2;

/**
 * Base class for encoders. This class does not have to be used to implement
 * the Encoder interface, but provides some boilerplate that may ease the task.
 */
public abstract class EncoderBase implements Encoder {
    protected Encoding2 stream;
    protected EncoderFallbackBuffer2 decoder;

    protected EncoderBase(Encoding2 stream) {
        this.stream = stream;
        // One fallback buffer per encoder, taken from the stream at construction; a null stream
        // throws here.
        this.decoder = stream.createFallbackBuffer();
    }

    /**
     * Upper bound used to size the scratch array in getByteCount. If it is lower than the real
     * output, writeByte throws for lack of space.
     */
    protected abstract int getMaxByteCount(int charCount);

    /**
     * Gets the number of bytes produced by encoding a set of characters
     * from the specified character array.
     *
     * @param chars     The character array containing the set of characters
     *                     to encode.
     * @param charIndex The index of the first character to encode.
     * @param charCount The number of characters to encode.
     * @return The number of bytes produced by encoding the specified characters.
     */
    public int getByteCount(char[] chars, int charIndex, int charCount) {
        return getByteCount(chars, charIndex, charCount, true);
    }

    /**
     * Gets the number of bytes produced by encoding a set of characters
     * from the specified character array.
     *
     * @param chars     The character array containing the set of characters
     *                     to encode.
     * @param charIndex The index of the first character to encode.
     * @param charCount The number of characters to encode.
     * @param flush     indicates whether the state of the encoder should be flushed
     *                     at the end of the conversion.
     * @return The number of bytes produced by encoding the specified characters.
     */
    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount, boolean flush) {
        // Counts by encoding into a scratch array. This costs a full encode and updates any state
        // a subclass keeps between calls, just as encode does.
        byte[] bytes = new byte[getMaxByteCount(charCount)];
        return encode(chars, charIndex, charCount, bytes, 0, flush);
    }

    /**
     * Encodes a set of characters from the specified character array
     * and stores the encoded bytes in the specified byte array.
     *
     * @param chars     The character array containing the set of characters to
     *                     encode.
     * @param charIndex The index of the first character to encode.
     * @param charCount The number of characters to encode.
     * @param bytes     The byte array to contain the resulting sequence of bytes.
     * @param byteIndex The index at which to start writing the resulting sequence
     *                     of bytes.
     * @return The actual number of bytes written into {@code bytes}.
     */
    public int encode(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        return encode(chars, charIndex, charCount, bytes, byteIndex, true);
    }

    /**
     * Encodes a set of characters from the specified character array
     * and stores the encoded bytes in the specified byte array.
     *
     * @param chars     The character array containing the set of characters to
     *                     encode.
     * @param charIndex The index of the first character to encode.
     * @param charCount The number of characters to encode.
     * @param bytes     The byte array to contain the resulting sequence of bytes.
     * @param byteIndex The index at which to start writing the resulting sequence
     *                     of bytes.
     * @param flush     indicates whether the state of the encoder should be flushed
     *                     at the end of the conversion.
     * @return The actual number of bytes written into {@code bytes}.
     */
    @Override
    public int encode(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        // Validation runs before the zero check, so bad indices throw even when charCount is 0. An
        // index equal to the array length is accepted as an empty range at the end.
        validateArguments(chars, charIndex, charCount, bytes, byteIndex);

        // Returns before createState and flush, so an empty non-flushing call leaves subclass
        // state untouched.
        if (charCount == 0 && !flush)
            return 0;

        EncoderState state = createState(chars, charIndex, charCount, bytes, byteIndex, flush);

        // Each encodeChar must advance state.charIndex by at least one, or this loop never ends;
        // it may take two for a surrogate pair.
        while (state.charIndex < state.charLimit)
            encodeChar(state);

        // Runs whatever the flush flag is; subclasses check state.flushing themselves.
        flush(state);

        // Bytes written by this call: starting at byteIndex 10 and ending at 14 gives 4.
        return state.byteIndex - byteIndex;
    }

    protected EncoderState createState(char[] chars, int charIndex, int charCount,
                                       byte[] bytes, int byteIndex, boolean flush) {
        return new EncoderState(chars, charIndex, charCount, bytes, byteIndex, flush);
    }

    protected abstract void encodeChar(EncoderState state);

    /**
     * Perform end-of-buffer processing in <paramref name="state"/>.
     */
    protected void flush(EncoderState state) {
    }

    protected void validateArguments(char[] chars, int charIndex, int charCount,
                                     byte[] bytes, int byteIndex) {
        if (chars == null)
            throw new ArgumentNullException2("chars");

        if (bytes == null)
            throw new ArgumentNullException2("bytes");

        if (charIndex < 0 || charIndex > chars.length)
            throw new ArgumentOutOfRangeException2("charIndex", "ArgRange_Array");

        // Written as a subtraction so charIndex + charCount cannot overflow. With chars.length 10
        // and charIndex 4, charCount may be 0 to 6.
        if (charCount < 0 || charCount > chars.length - charIndex)
            throw new ArgumentOutOfRangeException2("charCount", "ArgRange_Array");

        // Free space in bytes is not checked here; writeByte checks each byte.
        if (byteIndex < 0 || byteIndex > bytes.length)
            throw new ArgumentOutOfRangeException2("byteIndex", "ArgRange_Array");
    }
}
