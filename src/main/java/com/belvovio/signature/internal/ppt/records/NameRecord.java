/*
 * Holds one name entry and converts it between bytes and fields. The layout is a 16-byte head
 * (offset, size, flags, style, weight and a 4-byte slot), then the text at two bytes per
 * character, then a two-byte zero. read takes the character count from the style byte, so writeTo
 * output reads back whole only when style equals the text length.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.buffer3.CharEncoder2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteUtils2;
import com.belvovio.signature.internal.io4.Stream2;

class NameRecord
{
    public long offset;
    public long size;
    public int flags;
    public byte style;
    public byte weight;
    public long timestamp;
    public String text;

    int getByteLength()
    {
        // For text "abc" this gives 16 + 6 + 2 = 24 bytes, the room writeTo needs in buf from
        // startIndex.
        return 16 + (2 * text.length() + 2);
    }

    void writeTo(int startIndex, byte[] buf)
    {
        ByteUtils2.writeInt32(buf, startIndex+0, (int)(offset & 0xffffffffL));
        ByteUtils2.writeInt32(buf, startIndex+4, (int)(size & 0xffffffffL));
        ByteUtils2.writeInt16(buf, startIndex+8, (short)(flags & 0xffff));
        buf[startIndex+10] = style;
        buf[startIndex+11] = weight;
        // bytes 12 to 15 are left empty
        byte[] temp = new CharEncoder2().getBytes(StringHelper.toCharArray(text));

        System.arraycopy(temp, 0, buf, startIndex+16, temp.length);
        // The two-byte zero is placed right after the encoded bytes, so its position follows the
        // encoder's output length, not text.length().
        ByteUtils2.writeInt16(buf, startIndex + 16 + temp.length, (short)0);

        //timestamp isn't written
    }

    public static NameRecord read(Stream2 stream)
    {
        NameRecord result = new NameRecord();
        result.offset = ByteUtils2.readInt32FromStream(stream);
        result.size = ByteUtils2.readInt32FromStream(stream);
        result.flags = ByteUtils2.readInt16FromStream(stream);
        result.style = (byte)stream.readByte();
        result.weight = (byte)stream.readByte();
        result.timestamp = ByteUtils2.readInt32FromStream(stream);
        // Reads style*2+2 bytes and keeps only the first style characters, dropping the
        // terminator. For example, style 5 reads 12 bytes and keeps 5 characters.
        byte[] header = ByteUtils2.readBytesFromStream(stream, (result.style & 0xff) * 2 + 2);
        result.text = StringHelper.newString(new CharEncoder2().getChars(header, 0, (result.style & 0xff) * 2 + 2), 0, result.style & 0xff);
        return result;
    }
}
