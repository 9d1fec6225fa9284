/*
 * Buffer for the empty decoder fallback: it holds no pending characters, and getNextChar returns
 * the zero character.
 */
package com.belvovio.signature.internal.vendor.lib.core.system.exceptions.text;

import com.belvovio.signature.internal.vendor.lib.core.system.text.PathRecorder;

public final class EmptyDecoderFallbackBuffer extends PathRecorder
{
    @Override
    public int getRemaining()
    {
        return 0;
    }

    @Override
    public boolean fallback(byte[] bytesUnknown, int index)
    {
        // Every fallback call fails with the unknown bytes and their index attached, so decoding
        // stops instead of substituting characters.
        throw new DecoderFallbackException2(null, bytesUnknown, index);
    }

    @Override
    public char getNextChar()
    {
        return 0;
    }
}
