/*
 * Holds a font's size, rotation, width and height values, weight, eight one-byte flags and a face
 * name, and converts them to and from two byte layouts. The full layout is 92 bytes: five 4-byte
 * ints, the eight flag bytes and 32 two-byte characters. The compact layout packs the numbers into
 * 2-byte shorts and gives the name 32 single bytes. A compact name holding a byte with its high
 * bit set is kept as raw bytes in faceBytes and faceName is not set, so users of a descriptor must
 * check which of the two is present.
 */
package com.belvovio.signature.internal.font.format;

import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;

import java.awt.Font;
import java.util.Arrays;

public class FontDescriptor
{

    /**
     * Builds a descriptor from an AWT font. The point size is stored negated, so 12 becomes -12.
     * Bold maps to weight 700 and any other style to 0, italic maps to 1, and every other flag is
     * zero.
     */
    public FontDescriptor(Font font)
    {

        this.size = -font.getSize();
        this.rotation = 0;
        this.advanceWidth = 0;
        this.lineHeight = 0;
        this.weight = (font.getStyle() & Font.BOLD) != 0 ? 700 : 0;
        this.italic = (byte) ((font.getStyle() & Font.ITALIC) != 0 ? 1 : 0);
        this.underline = (byte) 0;
        this.strikeOut = (byte) 0;
        this.charSet = (byte) 0;
        this.outPrecision = (byte) 0;
        this.clipPrecision = (byte) 0;
        this.quality = (byte) 0;
        this.pitchFamily = (byte) 0;
        this.faceName = font.getFamily();
        this.faceBytes = null;
    }

    public FontDescriptor()
    {
    }

    int size;
    int rotation;
    int advanceWidth;
    int lineHeight;
    int weight;
    byte italic;
    byte underline;
    byte strikeOut;
    byte charSet;
    byte outPrecision;
    byte clipPrecision;
    byte quality;
    byte pitchFamily;
    String faceName;
    byte[] faceBytes;

    /**
     * Reads the full layout and returns the bytes consumed, always 20 + 8 + 64 = 92, because all
     * 32 name characters are read even after a terminator.
     */
    int readFull(byte[] src, int srcOffs)
    {
        int l0 = srcOffs;

        this.size = ByteUtils.readInt(src, srcOffs);
        srcOffs += 4;

        this.rotation = ByteUtils.readInt(src, srcOffs);
        srcOffs += 4;

        this.advanceWidth = ByteUtils.readInt(src, srcOffs);
        srcOffs += 4;

        this.lineHeight = ByteUtils.readInt(src, srcOffs);
        srcOffs += 4;

        this.weight = ByteUtils.readInt(src, srcOffs);
        srcOffs += 4;

        this.italic = src[srcOffs++];
        this.underline = src[srcOffs++];
        this.strikeOut = src[srcOffs++];
        this.charSet = src[srcOffs++];
        this.outPrecision = src[srcOffs++];
        this.clipPrecision = src[srcOffs++];
        this.quality = src[srcOffs++];
        this.pitchFamily = src[srcOffs++];

        char[] text = new char[32];
        for (int i = 0; i < 32; i++, srcOffs += 2)
        {
            text[i] = ByteUtils.readChar(src, srcOffs);
        }

        // Counts characters up to the first NUL; a name with no NUL keeps all 32.
        int len;
        for (len = 0; len < 32 && text[len] != '\0'; len++)
            ;

        if (len < 32)
        {
            char[] shorter = new char[len];
            for (int i = 0; i < len; i++)
            {
                shorter[i] = text[i];
            }
            text = shorter;
        }

        this.faceName = new String(text);

        return srcOffs - l0;
    }

    /**
     * 60 + 32 totals 92, the same as 20 bytes of ints, 8 flag bytes and 64 bytes of name used by
     * readFull and writeFull.
     */
    int size()
    {
        return 60 + 32;
    }

    /**
     * Writes the full layout and returns the offset past it. Only the first 32 characters of
     * faceName are kept and the rest of the 64-byte slot is zero-filled, so a 5-character name
     * writes 10 bytes of text and then 54 zero bytes.
     */
    int writeFull(byte[] dst, int dstOffs)
    {

        ByteUtils.writeInt(dst, dstOffs, this.size);
        dstOffs += 4;

        ByteUtils.writeInt(dst, dstOffs, this.rotation);
        dstOffs += 4;

        ByteUtils.writeInt(dst, dstOffs, this.advanceWidth);
        dstOffs += 4;

        ByteUtils.writeInt(dst, dstOffs, this.lineHeight);
        dstOffs += 4;

        ByteUtils.writeInt(dst, dstOffs, this.weight);
        dstOffs += 4;

        dst[dstOffs++] = this.italic;
        dst[dstOffs++] = this.underline;
        dst[dstOffs++] = this.strikeOut;
        dst[dstOffs++] = this.charSet;
        dst[dstOffs++] = this.outPrecision;
        dst[dstOffs++] = this.clipPrecision;
        dst[dstOffs++] = this.quality;
        dst[dstOffs++] = this.pitchFamily;

        int len = this.faceName.length() < 32 ? this.faceName.length() : 32;
        for (int i = 0; i < len; i++, dstOffs += 2)
        {
            ByteUtils.writeChar(dst, dstOffs, this.faceName.charAt(i));
        }
        if (len < 32)
            Arrays.fill(dst, dstOffs, dstOffs + (32 - len) * 2, (byte) 0);
        dstOffs += (32 - len) * 2;

        return dstOffs;
    }

    /**
     * Compact layout size: five 2-byte numbers, eight flag bytes and a 32-byte name, 50 in total.
     */
    public int compactSize()
    {
        return 2 + 2 +
                2 + 2 +
                2 +
                8 +
                32;
    }

    /**
     * Reads the compact layout. The return value counts only the name bytes scanned: 18 bytes of
     * fixed fields plus 6 more for the name Arial followed by NUL, giving 24. It is 50 only when
     * all 32 name bytes are plain and non-NUL.
     */
    public int readCompact(byte[] src, int srcOffs)
    {
        int l0 = srcOffs;

        this.size = ByteUtils.readShort(src, srcOffs);
        srcOffs += 2;

        this.rotation = ByteUtils.readShort(src, srcOffs);
        srcOffs += 2;

        // A single short fills both advanceWidth and lineHeight, and the offset moves 4 to pass
        // the next short unread.
        this.advanceWidth = ByteUtils.readShort(src, srcOffs);
        this.lineHeight = this.advanceWidth;
        srcOffs += 4;

        this.weight = ByteUtils.readShort(src, srcOffs);
        srcOffs += 2;

        this.italic = src[srcOffs++];
        this.underline = src[srcOffs++];
        this.strikeOut = src[srcOffs++];
        this.charSet = src[srcOffs++];
        this.outPrecision = src[srcOffs++];
        this.clipPrecision = src[srcOffs++];
        this.quality = src[srcOffs++];
        this.pitchFamily = src[srcOffs++];

        // a byte outside the ASCII range makes the name be kept as raw bytes
        char[] text = new char[32];
        // brokenAt marks the first byte with its high bit set; srcOffs2 keeps the name start for
        // the raw-byte copy below.
        int brokenAt = -1;
        int srcOffs2 = srcOffs;
        for (int i = 0; i < 32; i++, srcOffs++)
        {
            if (src[srcOffs] < 0)
            {
                brokenAt = i;
                break;
            }

            // Only non-negative bytes reach here, so each becomes a character from 0 to 127.
            text[i] = (char) src[srcOffs];
            if (text[i] == '\0')
            {
                // The terminator is counted as consumed; the break skips the loop increment that
                // would otherwise count it.
                srcOffs++;
                break;
            }
        }

        if (brokenAt < 0)
        {
            // Unread slots of text are still NUL, so this count stops at the terminator or after
            // 32 characters.
            int nameLen;
            for (nameLen = 0; nameLen < 32 && text[nameLen] != '\0'; nameLen++)
                ;

            if (nameLen < 32)
            {
                char[] shorter = new char[nameLen];
                for (int i = 0; i < nameLen; i++)
                {
                    shorter[i] = text[i];
                }
                text = shorter;
            }

            this.faceName = new String(text);
        }
        else
        {
            // Copies from the name start up to the first NUL or 32 bytes, including the high-bit
            // bytes; faceName is not assigned on this path.
            int nameLen;
            for (nameLen = 0; nameLen < 32 && src[srcOffs2 + nameLen] != '\0'; nameLen++)
                ;

            this.faceBytes = new byte[nameLen];
            for (int i = 0; i < this.faceBytes.length; i++)
                this.faceBytes[i] = src[srcOffs2 + i];
        }

        return srcOffs - l0;
    }

    /**
     * Writes the compact layout and returns the offset past it. Each number is cast to short,
     * keeping its low 16 bits, so a weight of 700 stays 700 but 70000 becomes 4464.
     */
    public int writeCompact(byte[] dst, int dstOffs)
    {
        int l0 = dstOffs;

        ByteUtils.writeShort(dst, dstOffs, (short) this.size);
        dstOffs += 2;

        ByteUtils.writeShort(dst, dstOffs, (short) this.rotation);
        dstOffs += 2;

        ByteUtils.writeShort(dst, dstOffs, (short) this.advanceWidth);
        dstOffs += 2;

        ByteUtils.writeShort(dst, dstOffs, (short) this.lineHeight);
        dstOffs += 2;

        ByteUtils.writeShort(dst, dstOffs, (short) this.weight);
        dstOffs += 2;

        dst[dstOffs++] = this.italic;
        dst[dstOffs++] = this.underline;
        dst[dstOffs++] = this.strikeOut;
        dst[dstOffs++] = this.charSet;
        dst[dstOffs++] = this.outPrecision;
        dst[dstOffs++] = this.clipPrecision;
        dst[dstOffs++] = this.quality;
        dst[dstOffs++] = this.pitchFamily;

        int nameLen;
        // Raw face bytes are copied unchanged. Otherwise each of the first 32 characters keeps
        // only its low byte, and a NUL follows only when the name is shorter than 32.
        if (this.faceBytes != null)
        {
            System.arraycopy(this.faceBytes, 0, dst, dstOffs, this.faceBytes.length);
        }
        else
        {
            nameLen = this.faceName.length() < 32 ? this.faceName.length() : 32;
            for (int i = 0; i < nameLen; i++)
            {
                dst[dstOffs + i] = (byte) this.faceName.charAt(i);
            }
            if (nameLen < 32)
            {
                dst[dstOffs + nameLen] = (byte) 0;
            }
        }

        // The offset always advances over the full 32-byte slot, and bytes after the name and its
        // terminator keep whatever dst already held.
        dstOffs += 32;

        return dstOffs;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof FontDescriptor))
            return false;

        FontDescriptor fd = (FontDescriptor) obj;

        if (this.size != fd.size ||
                this.rotation != fd.rotation ||
                this.advanceWidth != fd.advanceWidth ||
                this.lineHeight != fd.lineHeight ||
                this.weight != fd.weight ||

                this.italic != fd.italic ||
                this.underline != fd.underline ||
                this.strikeOut != fd.strikeOut ||
                this.charSet != fd.charSet ||
                this.outPrecision != fd.outPrecision ||
                this.clipPrecision != fd.clipPrecision ||
                this.quality != fd.quality ||
                this.pitchFamily != fd.pitchFamily)
        {

            return false;
        }

        if (this.faceName != fd.faceName &&
                (this.faceName == null || fd.faceName == null || !this.faceName.equals(fd.faceName)))
        {
            return false;
        }

        if (this.faceBytes != fd.faceBytes)
        {
            if (this.faceBytes == null || fd.faceBytes == null)
                return false;
            else if (this.faceBytes.length != fd.faceBytes.length)
                return false;
            else
            {
                for (int i = 0; i < this.faceBytes.length; i++)
                    if (this.faceBytes[i] != fd.faceBytes[i])
                        return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // Combines the same fields as equals, with int overflow wrapping; faceBytes is hashed by
        // content, so equal arrays give equal hashes.
        int result = this.size;

        result = result * 11 + this.rotation;
        result = result * 13 + this.advanceWidth;
        result = result * 17 + this.lineHeight;
        result = result * 19 + this.weight;
        result = result * 23 + this.italic;
        result = result * 29 + this.underline;
        result = result * 31 + this.strikeOut;
        result = result * 39 + this.charSet;
        result = result * 41 + this.outPrecision;
        result = result * 43 + this.clipPrecision;
        result = result * 53 + this.quality;
        result = result * 11 + this.pitchFamily;

        if (this.faceName != null)
            result = result * 11 + this.faceName.hashCode();

        if (this.faceBytes != null)
            for (int i = 0; i < this.faceBytes.length; i++)
                result = result * 31 + this.faceBytes[i];

        return result;
    }

}
