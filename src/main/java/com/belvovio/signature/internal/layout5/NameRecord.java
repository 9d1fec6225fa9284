/*
 * Serializes a name and a text into a ByteSink as one fixed-order record. It writes a zero short,
 * the name length and bytes, two marker shorts and 20 zero bytes, then two length words, a short
 * and the encoded text. getGuid returns storageGuid for this record type.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.ClassId;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

/**
 * Writes a path name and a text as a binary record.
 */
final class NameRecord extends OleObjectBase
{
    private String name;

    @Override
    final void writeTo(ByteSink sink) throws Exception
    {
        sink.writeShort((short)0);

        if (StringUtil2.isNotEmpty(name))
        {
            // The count is the name length plus one. For example, "abc" writes 4 here, followed by
            // the bytes that MergeUtil.writeString produces.
            sink.writeInt(name.length() + 1);
            MergeUtil.writeString(sink, name, 1251, false);
        }
        else
        {
            // When isNotEmpty is false, only a zero count is written and no name bytes follow.
            sink.writeInt(0);
        }

        sink.writeUnsignedShort((short)0xFFFF);
        sink.writeUnsignedShort((short)0xDEAD);

        sink.writeBytes(new byte[16]);
        sink.writeBytes(new byte[4]);

        byte[] nameBuf = TextEncoding.getInstance().getBytes(text);
        // The extra 6 covers the 4-byte length and the 2-byte short written next. For example, 10
        // text bytes write 16, then 10.
        sink.writeInt(nameBuf.length + 6);
        sink.writeInt(nameBuf.length);
        sink.writeUnsignedShort((short)0x0003);

        sink.writeBytes(nameBuf);
    }

    private String text;

    @Override
    final ClassId getGuid()
    {
        return storageGuid;
    }

    final void setText(String value)
    {
        text = value;
    }
}
