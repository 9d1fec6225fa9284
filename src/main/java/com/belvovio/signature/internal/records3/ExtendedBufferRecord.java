/*
 * Extends the shape options record with three further byte buffers whose lengths are added to the
 * inherited size.
 */
package com.belvovio.signature.internal.records3;

import com.belvovio.signature.internal.c.a.b.internal.geometry2.TextStyle;

public class ExtendedBufferRecord extends ShapeOptionsRecord
{
    public byte[] titleBytes = new byte[0];
    public byte[] nameBytes = new byte[0];
    public byte[] dataBytes = new byte[0];

    @Override
    public int byteSize()
    {
        return super.byteSize() + this.titleBytes.length + this.nameBytes.length + this.dataBytes.length;
    }

    public ExtendedBufferRecord()
    {
    }

    /**
     * The title gets the style text through encodeUnicode with 64 characters, giving 128 bytes,
     * while name and data are 64 zero bytes each, so the size grows by 256.
     */
    public ExtendedBufferRecord(TextStyle style)
    {
        super(style);
        this.titleBytes = this.encodeUnicode(style.text, 64);
        this.nameBytes = new byte[64];
        this.dataBytes = new byte[64];
    }
}
