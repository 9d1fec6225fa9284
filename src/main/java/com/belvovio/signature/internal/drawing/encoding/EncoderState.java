package com.belvovio.signature.internal.drawing.encoding;

import com.belvovio.signature.internal.ported.dotnet.framework.system.exceptions.ArgumentException2;

/**
 * Represents the state of an {@link Encoder} during
 * an encoding conversion.
 */
public class EncoderState {
    public char chars[];
    public byte bytes[];

    public int charIndex;
    public int byteIndex;

    /**
     * One past the last character to encode.
     */
    public int charLimit;

    /**
     * Indicates whether or not the encoder is being flushed
     * (e.g., because the end of the input was reached).
     */
    public boolean flushing;

    public EncoderState(char[] chars, int charIndex, int charCount,
                        byte[] bytes, int byteIndex, boolean flushing) {
        this.chars = chars;
        this.bytes = bytes;
        this.charIndex = charIndex;
        // Exclusive end: charIndex 3 and charCount 5 give 8, covering indices 3 to 7.
        this.charLimit = charIndex + charCount;
        this.byteIndex = byteIndex;
        this.flushing = flushing;
    }

    public void writeByte(byte value) {
        // Bytes written before the throw stay in the array.
        if (byteIndex >= bytes.length)
            throw new ArgumentException2("Insufficient Space", "bytes");
        // Post-increment keeps byteIndex at the next free slot.
        bytes[byteIndex++] = value;
    }
}
