/*
 * Pairs a raw byte array with the Encoding2 used to read it. The one-argument constructor supplies
 * a default encoding.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry4;

import com.belvovio.signature.internal.buffer3.Encoding2;

public class RenderOptions {
    public RenderOptions(byte[] data) {
        // Delegates to the two-argument constructor with the encoding that Encoding2.ofCodePage
        // returns for 1252, so callers who pass no encoding get that one.
        this(data, Encoding2.ofCodePage(1252));
        this.data = data;
    }

    public RenderOptions(byte[] data, Encoding2 encoding) {
        // The array reference is stored as given, and getData returns that same reference, so
        // later changes to the caller's array show through. Neither argument is checked for null.
        this.data = data;
        this.encoding = encoding;
    }

    private byte[] data;

    public final byte[] getData() {
        return data;
    }

    private Encoding2 encoding;

    public final Encoding2 getEncoding() {
        return encoding;
    }
}
