/*
 * Holds the cursor state of one encode call: the input range chars[charIndex, charEnd) and the
 * output position in bytes, both of which encoders advance directly as they consume chars and
 * write bytes.
 */
package com.belvovio.signature.internal.encoders;

import com.belvovio.signature.internal.common.ported.system.internal.Exceptions.ArgumentException;

public class ConversionContext {

    public char[] chars;
    public byte[] bytes;
    public int charIndex;
    public int charEnd;
    public int byteIndex;
    public boolean flush;

    public ConversionContext(char[] chars, int charIndex, int charCount,
                             byte[] bytes, int byteIndex, boolean flush) {
        this.chars = chars;
        this.bytes = bytes;
        this.charIndex = charIndex;
        this.charEnd = charIndex + charCount;
        this.byteIndex = byteIndex;
        this.flush = flush;
    }

    public void writeByte(byte value) {
        // The write is bounded by the array length only, so an output start equal to bytes.length
        // throws on the first byte written.
        if (byteIndex >= bytes.length)
            throw new ArgumentException("Insufficient Space", "bytes");
        bytes[byteIndex++] = value;
    }
}
