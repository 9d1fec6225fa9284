/*
 * Parses a font record: a LogFont block read by FontInfo, followed by UTF-16 name fields. It
 * returns the total bytes consumed.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf4;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;

public final class FontHeader
{
    FontInfo header;
    String faceName;
    String familyName;
    String fullName;
    int weightValue;
    int italicValue;
    int reserved1;
    int reserved2;
    int reserved3;
    byte[] panose;

    /**
     * Reads symbols two-byte chars, then cuts at the first NUL; 64 symbols span 128 bytes,
     * whatever the string's length.
     */
    private String readUnicodeString(byte[] data, int offset, int symbols)
    {
        char[] chars = new char[symbols];
        for(int i = 0; i < symbols; i++, offset += 2)
        {
            chars[i] = ByteReader.readChar(data, offset);

        }
        // Cut at the first '\0' (null char)
        int pos = 0;
        while(pos < symbols && chars[pos] != '\0')
        {
            pos++;
        }
        if(pos < symbols)
        {
            char[] tmp = new char[pos];
            System.arraycopy(chars, 0, tmp, 0, tmp.length);
            chars = tmp;
        }
        return new String(chars);
    }

    public int read(byte[] data, int pos)
    {
        int restSize;
        int offset = pos;

        // Parse header
        header = new FontInfo();
        pos += header.readLogFont(data, pos);
        panose = new byte[10];

        // Blocks of at most 320 bytes carry weight, style and panose fields; longer ones a full name
        restSize = data.length - offset;
        // restSize counts every byte from the record start to the end of the array. After the
        // LogFont, the short branch consumes 228 bytes and the long branch 192.
        if(restSize <= 320)
        {
            faceName = readUnicodeString(data, pos, 64);
            pos += 128;
            familyName = readUnicodeString(data, pos, 32);
            pos += 64;
            weightValue = ByteReader.readInt(data, pos);
            pos += 4;
            italicValue = ByteReader.readInt(data, pos);
            pos += 4;
            reserved1 = ByteReader.readInt(data, pos);
            // Advances eight bytes after a four-byte read, so four bytes between reserved1 and
            // reserved2 are skipped.
            pos += 8;
            reserved2 = ByteReader.readInt(data, pos);
            pos += 4;
            reserved3 = ByteReader.readInt(data, pos);
            pos += 4;
            for(int i = 0; i < 10; i++)
            {
                panose[i] = data[pos++];
            }
            // Two bytes after the panose are skipped. fullName is not assigned in this branch.
            pos += 2;
        }
        else
        {
            faceName = readUnicodeString(data, pos, 64);
            pos += 128;
            familyName = readUnicodeString(data, pos, 32);
            pos += 64;
            fullName = readUnicodeString(data, pos, 32);
            pos += 64;
        }
        return pos - offset;
    }
}
