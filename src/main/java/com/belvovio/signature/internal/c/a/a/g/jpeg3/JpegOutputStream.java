/*
 * Wraps a ColorSpace2 as a StreamSlice and adds writeShort, which writes a 16-bit value high byte
 * first, as JPEG segment lengths require.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class JpegOutputStream extends StreamSlice
{
    public JpegOutputStream(ColorSpace2 stream)
    {
        super(stream.toInputStream());
    }

    public JpegOutputStream(ColorSpace2 stream, boolean owns)
    {
        super(stream, owns);
    }

    public void writeShort(int value)
    {
        verifyNotDisposed();
        getBaseStream().writeByte((byte) (value >> 8));
        // Only the low 16 bits are written: 0x1234 becomes 0x12 then 0x34.
        getBaseStream().writeByte((byte) (0xFF & value));
    }
}
