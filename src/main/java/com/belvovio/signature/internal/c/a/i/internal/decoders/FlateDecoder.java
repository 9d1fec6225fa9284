/*
 * Inflates compressed data: the remaining input is read as a string, each character is narrowed to
 * one byte, and the bytes are inflated, with success meaning a non-null, non-empty result.
 */
package com.belvovio.signature.internal.c.a.i.internal.decoders;

import com.belvovio.signature.internal.c.a.i.internal.fonts.CffGlyphMap;

public class FlateDecoder extends Decoder
{
    @Override
    public boolean decode(final byte[][] output) {
        final String data = this.getInput().readRemaining();
        if (data.isEmpty()) {
            output[0] = null;
            return false;
        }
        final int dataLength = data.length();
        final byte[] bytes = new byte[dataLength];
        for (int i = 0; i < dataLength; ++i) {
            // The cast keeps only the low eight bits, so characters must lie in 0..255 to pass
            // through unchanged.
            bytes[i] = (byte)data.charAt(i);
        }
        output[0] = CffGlyphMap.inflate(bytes);
        return output[0] != null && output[0].length > 0;
    }
}
