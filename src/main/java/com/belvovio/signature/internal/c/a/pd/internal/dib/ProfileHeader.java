/*
 * Holds a generic DIB page profile on top of V4Header. It stores the pixel edges left, top, right
 * and bottom as shorts, ascent and descent as bytes, and a raw byte payload.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dib;

import com.belvovio.signature.internal.c.a.pd.internal.headers.V4Header;

/// DIB generic page profile header
public class ProfileHeader extends V4Header {
    /// Left pixel position
    private short left;
    /// Top pixel position
    private short top;
    /// Right pixel position
    private short right;
    /// Bottom pixel position
    private short bottom;

    /// Ascent
    private byte ascent;
    /// Descent
    private byte descent;
    /// Data
    private byte[] payload;

    /**
     * Edges are stored independently; nothing ensures left <= right or top <= bottom.
     */
    public final short getLeft() {
        return left;
    }

    public final void setLeft(short value) {
        left = value;
    }

    public final short getTop() {
        return top;
    }

    public final void setTop(short value) {
        top = value;
    }

    public final short getRight() {
        return right;
    }

    public final void setRight(short value) {
        right = value;
    }

    public final short getBottom() {
        return bottom;
    }

    public final void setBottom(short value) {
        bottom = value;
    }

    public final byte getAscent() {
        return ascent;
    }

    /**
     * Ascent and descent are signed bytes, so they range from -128 to 127.
     */
    public final void setAscent(byte value) {
        ascent = value;
    }

    public final byte getDescent() {
        return descent;
    }

    public final void setDescent(byte value) {
        descent = value;
    }

    /**
     * The payload array is shared by reference and is null until setPayload is called.
     */
    public final byte[] getPayload() {
        return payload;
    }

    public final void setPayload(byte[] value) {
        payload = value;
    }
}
