/*
 * Two-byte record holding a code byte and a flags byte. It is read from a BaseReader and written
 * back in the same order by run. setHidden sets bit 0x80, isEditable reads 0x20, isLocked reads
 * 0x10, setResolved sets 0x08 and isDirty reads 0x04. getType passes the whole flags byte to
 * FieldTypes.typeOf.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class FlagsRecord
    implements ThrowingAction
{
    private int code;
    private int flags;

    FlagsRecord(int paramInt1, int paramInt2)
    {
        code = paramInt1;
        flags = paramInt2;
    }

    FlagsRecord(BaseReader paramBinaryDocumentReader)
        throws Exception
    {
        // Masking with 0xFF keeps each byte unsigned in 0 to 255, so a stored 0xF0 reads as 240
        // rather than -16.
        code = (paramBinaryDocumentReader.readByte() & 0xFF);
        flags = (paramBinaryDocumentReader.readByte() & 0xFF);
    }

    @Override
    public final void run(ByteSink paramOutputStream)
        throws Exception
    {
        paramOutputStream.writeByte((byte)code);
        paramOutputStream.writeByte((byte)flags);
    }

    final int getType()
    {
        return FieldTypes.typeOf(flags);
    }

    final void setHidden(boolean paramBoolean)
    {
        // Casting to byte and then masking keeps flags within 0..255 whatever withBit returns.
        flags = ((byte)ObjectUtil.withBit(flags, 128, paramBoolean) & 0xFF);
    }

    final boolean isEditable()
    {
        return (flags & 0x20) != 0;
    }

    final boolean isLocked()
    {
        return (flags & 0x10) != 0;
    }

    final void isLocked(boolean paramBoolean)
    {
        flags = ((byte)ObjectUtil.withBit(flags, 16, paramBoolean) & 0xFF);
    }

    final void setResolved(boolean paramBoolean)
    {
        flags = ((byte)ObjectUtil.withBit(flags, 8, paramBoolean) & 0xFF);
    }

    final boolean isDirty()
    {
        return (flags & 0x4) != 0;
    }

    final void isDirty(boolean paramBoolean)
    {
        flags = ((byte)ObjectUtil.withBit(flags, 4, paramBoolean) & 0xFF);
    }
}
