/*
 * Reads and writes a font record made of a full FontDescriptor followed by two-byte-character name
 * fields and, in one layout, font metrics and ten panose bytes. read chooses between a metrics
 * layout and a three-name layout by how many bytes remain from the record start. write always
 * emits the metrics layout.
 */
package com.belvovio.signature.internal.font.format;

import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;

import java.util.Arrays;

public final class FontRecord
{

    /**
     * Reads a fixed count of two-byte characters and trims at the first NUL; the caller still
     * advances over all chars * 2 bytes.
     */
    private String readString(byte[] src, int srcOffs, int chars)
    {
        char[] text = new char[chars];
        for (int i = 0; i < chars; i++, srcOffs += 2)
        {
            text[i] = ByteUtils.readChar(src, srcOffs);
        }

        int len;
        for (len = 0; len < chars && text[len] != '\0'; len++)
            ;

        if (len < chars)
        {
            char[] shorter = new char[len];
            for (int i = 0; i < len; i++)
            {
                shorter[i] = text[i];
            }
            text = shorter;
        }

        return new String(text);
    }

    public int read(byte[] src, int srcOffs)
    {
        int l0 = srcOffs;

        this.header = new FontDescriptor();
        srcOffs += this.header.readFull(src, srcOffs);

        this.panose = new byte[10];

        // 320 is exactly what this branch consumes: 92 header bytes, 128 and 64 for the two names,
        // 24 for the metrics including a skipped int, 10 panose bytes and 2 trailing bytes. Longer
        // input is read as three names, 92 + 128 + 64 + 64 = 348 bytes; the metrics are not read
        // and panose stays ten zero bytes.
        if (src.length - l0 <= 160 + 64 + 64 + 32)
        {
            this.fontName = this.readString(src, srcOffs, 64);
            srcOffs += 64 * 2;

            this.fontFamily = this.readString(src, srcOffs, 32);
            srcOffs += 32 * 2;

            this.widthValue = ByteUtils.readInt(src, srcOffs);
            srcOffs += 4;

            this.heightValue = ByteUtils.readInt(src, srcOffs);
            srcOffs += 4;

            // The offset moves 8, so the int after ascent is skipped; write puts a zero in that
            // position.
            this.ascent = ByteUtils.readInt(src, srcOffs);
            srcOffs += 8;

            this.descent = ByteUtils.readInt(src, srcOffs);
            srcOffs += 4;

            this.styleFlags = ByteUtils.readInt(src, srcOffs);
            srcOffs += 4;

            for (int i = 0; i < 10; i++)
                this.panose[i] = src[srcOffs++];

            srcOffs += 2;
        }
        else
        {
            this.fontName = this.readString(src, srcOffs, 64);
            srcOffs += 64 * 2;

            this.fontFamily = this.readString(src, srcOffs, 32);
            srcOffs += 32 * 2;

            this.fallbackName = this.readString(src, srcOffs, 32);
            srcOffs += 32 * 2;
        }

        return srcOffs - l0;
    }

    /**
     * Counts 92 + 192 + 24 + 10 = 318 bytes, the amount write produces; the metrics layout that
     * read consumes is two bytes longer.
     */
    public int size()
    {
        return this.header.size() +

                (64 + 32) * 2 +
                4 + 4 +
                4 + 4 +
                4 + 4 +
                10;
    }

    /**
     * Returns the offset past the record. Names longer than their slots are cut to 64 and 32
     * characters, shorter ones are zero-padded, and fallbackName is not written.
     */
    public int write(byte[] dst, int dstOffs)
    {

        dstOffs = this.header.writeFull(dst, dstOffs);

        int len = this.fontName.length() < 64 ? this.fontName.length() : 64;
        for (int i = 0; i < len; i++, dstOffs += 2)
        {
            ByteUtils.writeChar(dst, dstOffs, this.fontName.charAt(i));
        }
        if (len < 64)
            Arrays.fill(dst, dstOffs, dstOffs + (64 - len) * 2, (byte) 0);
        dstOffs += (64 - len) * 2;

        len = this.fontFamily.length() < 32 ? this.fontFamily.length() : 32;
        for (int i = 0; i < len; i++, dstOffs += 2)
        {
            ByteUtils.writeChar(dst, dstOffs, this.fontFamily.charAt(i));
        }
        if (len < 32)
            Arrays.fill(dst, dstOffs, dstOffs + (32 - len) * 2, (byte) 0);
        dstOffs += (32 - len) * 2;

        ByteUtils.writeInt(dst, dstOffs, this.widthValue);
        dstOffs += 4;

        ByteUtils.writeInt(dst, dstOffs, this.heightValue);
        dstOffs += 4;

        ByteUtils.writeInt(dst, dstOffs, this.ascent);
        dstOffs += 4;

        ByteUtils.writeInt(dst, dstOffs, 0);
        dstOffs += 4;

        ByteUtils.writeInt(dst, dstOffs, this.descent);
        dstOffs += 4;

        ByteUtils.writeInt(dst, dstOffs, this.styleFlags);
        dstOffs += 4;

        System.arraycopy(this.panose, 0, dst, dstOffs, 10);
        dstOffs += 10;

        return dstOffs;
    }

    FontDescriptor header;
    String fontName;        // size 64
    String fontFamily;      // size 32
    String fallbackName;    // size 32
    int widthValue;
    int heightValue;
    int ascent;
    int descent;
    int styleFlags;
    byte panose[];

}
