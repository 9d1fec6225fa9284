package com.belvovio.signature.internal.drawing.encoding;

/**
 * Defines the methods necessary to convert an array of characters
 * to a sequence of bytes, and to reset the state of the conversion.
 */
public interface Encoder {
    /**
     * Gets the number of bytes produced by encoding a set of characters
     * from the specified character array.
     *
     * @param chars      The character array containing the set of characters
     *                      to encode.
     * @param charIndex  The index of the first character to encode.
     * @param charCount  The number of characters to encode.
     * @param flush      indicates whether the state of the encoder should be flushed
     *                      at the end of the conversion.
     * @return The number of bytes produced by encoding the specified characters.
     */
    int getByteCount(char[] chars, int charIndex, int charCount, boolean flush);

    /**
     * Encodes a set of characters from the specified character array
     * and stores the encoded bytes in the specified byte array.
     *
     * @param chars      The character array containing the set of characters to
     *                      encode.
     * @param charIndex  The index of the first character to encode.
     * @param charCount  The number of characters to encode.
     * @param bytes      The byte array to contain the resulting sequence of bytes.
     * @param byteIndex  The index at which to start writing the resulting sequence
     *                      of bytes.
     * @param flush      indicates whether the state of the encoder should be flushed
     *                      at the end of the conversion.
     * @return The actual number of bytes written into {@code bytes}.
     */
    int encode(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush);

    /**
     * Resets the encoder to the initial state.
     */
    void reset();
}
