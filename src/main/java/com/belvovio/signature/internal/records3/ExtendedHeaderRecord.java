/*
 * Appends an IdListRecord after the extended buffers and adds its size; the style constructor only
 * forwards to the parent, so extraHeader starts empty at 8 bytes.
 */
package com.belvovio.signature.internal.records3;

import com.belvovio.signature.internal.c.a.b.internal.geometry2.TextStyle;

public class ExtendedHeaderRecord extends ExtendedBufferRecord
{
    public IdListRecord extraHeader = new IdListRecord();

    public ExtendedHeaderRecord()
    {
    }

    public ExtendedHeaderRecord(TextStyle style)
    {
        super(style);
    }

    @Override
    public int byteSize()
    {
        return super.byteSize() + this.extraHeader.byteSize();
    }
}
