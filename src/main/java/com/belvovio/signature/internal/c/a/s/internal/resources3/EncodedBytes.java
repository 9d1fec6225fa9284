/*
 * Pairs a byte array with the encoding meant to decode it, and exposes the bytes, encoding, an
 * error and text through getters.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources3;

import com.belvovio.signature.internal.buffer3.Encoding2;

public class EncodedBytes
{
    /**
     * Holds the caller's array itself, not a copy, so later changes to that array show through
     * getData.
     */
    private byte[] data;
    private Encoding2 encoding;
    private com.belvovio.signature.internal.c.a.s.exceptions.Exception error;
    private String text;

    /**
     * Falls back to code page 1252 as the encoding when none is supplied.
     */
    public EncodedBytes(byte[] data)
    {
        this(data, Encoding2.forCodePage(1252));
        this.data = data;
    }

    public EncodedBytes(byte[] data, Encoding2 encoding)
    {
        this.data = data;
        this.encoding = encoding;
    }

    public final byte[] getData()
    {
        return data;
    }

    public final com.belvovio.signature.internal.c.a.s.exceptions.Exception getError()
    {
        return error;
    }

    public final Encoding2 getEncoding()
    {
        return encoding;
    }

    public final String getText()
    {
        return text;
    }
}
