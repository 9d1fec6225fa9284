/*
 * Holds a record body (type 4005): a 2-byte leading field, then a ParagraphFormatting style that
 * reads, writes and sizes the rest. The leading 2 bytes are discarded on read and written as 0.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.common.api.slides.ms.System.Nullable;

public class PropertyRecord extends Record
{
    public PropertyRecord()
    {
        getHeader().setType(4005);
    }
    
    private ParagraphFormatting style = new ParagraphFormatting();
    public final ParagraphFormatting getStyle()
    {
        return style;
    }
    
    /**
     * Sets only the listed style fields and the mask value, and every other style field keeps its
     * current value.
     */
    public final void initDefaults()
    {
        style.setLeftMargin(new Nullable<Integer>(0));
        style.setTextAlignment((byte)1);
        style.setSpaceBefore((byte)1);
        style.setSpaceAfter((byte)1);
        style.setTabStops(new Nullable<Integer>(0));
        style.setMaskValue((long)3016704);
    }

    @Override protected void readFrom(BinaryReader reader)
    {
        reader.readInt16();
        style.readFrom(reader);
    }

    @Override public void writeTo(BinaryWriter writer)
    {
        writer.writeShort((short)0);
        style.writeTo(writer);
    }

    @Override public int getSize()
    {
        // The size follows the style's own getSize, and the 2 covers the leading short.
        return 2 + style.getSize();
    }
}
