/*
 * Builds one byte buffer that holds a fixed big-endian header, taken from a font's OS/2, head and
 * name tables, followed by the serialized font bytes, and fills a FontRecord with the same header
 * values. buildFont first produces the font bytes and reads four name strings. It then computes
 * the exact buffer size and allocates a ShapeContext of that size. Finally it writes the fields in
 * a fixed order, advancing writerPosition by the value each write returns.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tables;

import com.belvovio.signature.internal.c.a.pd.internal.buffers.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.font2.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.font2.FontParser;
import com.belvovio.signature.internal.c.a.pd.internal.font2.FontTags;
import com.belvovio.signature.internal.c.a.pd.internal.fonttables.HeadTable;
import com.belvovio.signature.internal.c.a.pd.internal.fonttables.NameTable;
import com.belvovio.signature.internal.c.a.pd.internal.fonttables.Os2Table;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

public class FontBuilder {
    private FontParser ldParser = FontParser.create();
    /**
     * When true, buildFont sets bit 0x4 in the header flags and takes the font bytes from
     * GlyfWriter instead of ldParser.
     */
    private boolean ldTrimmed;

    private static long padValue = 0L;
    private static short padShort = 0;
    /**
     * 131074 is 0x00020002, which is above 0x00020001, so the 20-byte extension block is always
     * written and always counted in computeSize.
     */
    private static long version = 131074L;
    private static short tag = (short)0x504C;
    private static long baseFlags = 0L;
    private static long extraFlag = 0x00000004L;
    private static byte formatVersion = 0x01;
    private static long tagValue = 0x50475342L;

    public FontBuilder()
    {
        ldTrimmed = false;
    }

    public FontBuilder(boolean trimmed)
    {
        ldTrimmed = trimmed;
    }

    /**
     * Callers pass an array of at least one element; its first slot is replaced by a new
     * FontRecord mirroring most header fields written to the returned buffer.
     */
    public ShapeContext buildFont(BitmapException font, FontRecord[] meta)
    {
        meta[ 0] = new FontRecord();

        BinaryWriter bw = new BinaryWriter(new MemoryStream2());
        bw.setBigEndian(true);
        ldParser.writeFont(font, bw);
        byte[] fontData = ((MemoryStream2)bw.getBaseStream()).toArray();

        NameTable nt = (NameTable)font.getTable(FontTags.tagName);

        // The four name lookups differ only in their last argument (1, 2, 5 and 4); a missing name
        // becomes an empty array, which still gets its 2-byte length prefix below.
        byte[] sData = swapByteOrder(nt.getNameBytes(3, 1, 1033, 1));

        byte[] fData = swapByteOrder(nt.getNameBytes(3, 1, 1033, 2));

        byte[] hData = swapByteOrder(nt.getNameBytes(3, 1, 1033, 5));
        byte[] kData = swapByteOrder(nt.getNameBytes(3, 1, 1033, 4));

        long headerFlags = baseFlags;

        // The trimmed bytes replace the parser output, and this must happen before computeSize so
        // that the buffer is sized for the bytes actually copied at the end.
        if(ldTrimmed) {
            headerFlags |= extraFlag;

            GlyfWriter gw = new GlyfWriter();
            fontData = gw.write(font);
        }

        int writerPosition = 0;

        // Example: names of 10, 20, 8 and 18 bytes with 5000 font bytes give 100 + 20 + 56 + 5000
        // = 5176.
        long fontSize = computeSize(sData.length, fData.length, hData.length, kData.length, fontData.length);
        ShapeContext ow = createWriter((int)fontSize);

        Os2Table os2 = (Os2Table)font.getTable(FontTags.tagOs2);

        // fontSize is the length of the whole buffer, trailing font data included, not just the
        // header.
        writerPosition += ow.writeUInt32(writerPosition, fontSize);
        meta[ 0].headerLength = fontSize;

        writerPosition += ow.writeUInt32(writerPosition, (long)fontData.length);
        meta[ 0].dataLength = fontData.length;

        writerPosition += ow.writeUInt32(writerPosition, version);
        meta[ 0].baseOffset = version;

        writerPosition += ow.writeUInt32(writerPosition, headerFlags);
        meta[ 0].endOffset = headerFlags;


        // Every PANOSE byte is copied, while computeSize budgets exactly 10 of them inside its
        // fixed 100.
        writerPosition += writeTable(writerPosition, os2, ow);
        meta[ 0].prefixBytes = os2.getPanose();

        writerPosition += ow.writeUInt8(writerPosition, formatVersion);
        meta[ 0].majorFlag = formatVersion;

        // Only bit 0 of fsSelection is kept, so this byte is 0 or 1; weight class below widens to
        // four bytes, while fsType is cut to its low 16 bits.
        writerPosition += ow.writeUInt8(writerPosition, (byte)(os2.getFsSelection() & 1));
        meta[ 0].minorFlag = (byte)(os2.getFsSelection() & 1);

        writerPosition += ow.writeUInt32(writerPosition, (long)os2.getWeightClass());
        meta[ 0].serialNumber = os2.getWeightClass();

        writerPosition += ow.writeUInt16(writerPosition, (short)os2.getFsType());
        meta[ 0].formatCount = os2.getFsType();

        writerPosition += ow.writeUInt16(writerPosition, tag);

        writerPosition += writeHeaderTables(writerPosition, os2, ow);
        meta[ 0].sectionIds = new long[]{ os2.getUnicodeRange1(), os2.getUnicodeRange2(), os2.getUnicodeRange3(), os2.getUnicodeRange4() };

        writerPosition += writeMetricTables(writerPosition, os2, ow);
        meta[ 0].sectionSizes = new long[]{ os2.getCodePageRange1(), os2.getCodePageRange2() };

        HeadTable head = (HeadTable)font.getTable(FontTags.tagHead);

        // The value comes straight from the font's head table; nothing here recomputes it for the
        // bytes being written.
        writerPosition += ow.writeUInt32(writerPosition, head.getChecksumAdjustment());
        meta[ 0].totalLength = head.getChecksumAdjustment();

        writerPosition += writePadding(writerPosition, ow);


        // Each name string is preceded by a zero 16-bit field and written as a 16-bit length plus
        // its bytes, so each string takes 4 + length bytes.
        writerPosition += writeShortPad(writerPosition, ow);
        meta[ 0].flagsA = padShort;

        writerPosition += writeLengthPrefixed(writerPosition, sData, ow);
        meta[ 0].sizeB = sData.length;
        meta[ 0].dataB = sData;


        writerPosition += writeShortPad(writerPosition, ow);
        meta[ 0].flagsC = padShort;

        writerPosition += writeLengthPrefixed(writerPosition, fData, ow);
        meta[ 0].sizeC = fData.length;
        meta[ 0].dataC = fData;

        writerPosition += writeShortPad(writerPosition, ow);
        meta[ 0].flagsD = padShort;

        writerPosition += writeLengthPrefixed(writerPosition, hData, ow);
        meta[ 0].sizeD = hData.length;
        meta[ 0].dataD = hData;

        writerPosition += writeShortPad(writerPosition, ow);
        meta[ 0].flagsE = padShort;

        writerPosition += writeLengthPrefixed(writerPosition, kData, ow);
        meta[ 0].sizeE = kData.length;
        meta[ 0].dataE = kData;

        // The two trailing zero shorts end the 90 fixed bytes that, together with 10 PANOSE bytes,
        // make up the 100 in computeSize.
        writerPosition += writeShortPad(writerPosition, ow);
        meta[ 0].flagsF = padShort;

        writerPosition += writeShortPad(writerPosition, ow);
        meta[ 0].countF = padShort;

        // Header versions above 0x00020001 carry 20 more bytes of fields
        if (version > (long)0x00020001) {
            // These 20 bytes (4 + 4 + 2 + 2 + 4 + 4) match the 20 that computeSize adds, and none
            // of them is mirrored in meta.
            writerPosition += ow.writeUInt32(writerPosition, tagValue);
            writerPosition += ow.writeUInt32(writerPosition, 0L);
            writerPosition += writeShortPad(writerPosition, ow);

            writerPosition += writeShortPad(writerPosition, ow);
            writerPosition += ow.writeUInt32(writerPosition, 0L);
            writerPosition += ow.writeUInt32(writerPosition, 0L);
        }

        // The font bytes go last and fill the buffer to its end when the PANOSE array is 10 bytes
        // long.
        ow.writeBytes(writerPosition, fontData, 0, fontData.length);

        return ow;
    }

    /**
     * The parameters are the byte lengths of the four name strings and of the font data; their
     * 2-byte length prefixes are already inside the fixed 100.
     */
    private static long computeSize(int a, int b, int c, int d, int data)
    {
        // Fixed part of the header
        long base = 100;
        base += (version > (long)0x00020001 ? 20 : 0);

        return base + a * 1 + b * 1 + c * 1 + d * 1 + data * 1;
    }

    private static int writeTable(int dataOffset, Os2Table os2, ShapeContext ow)
    {
        byte[] data = os2.getPanose();

        return ow.writeBytes(dataOffset, data, 0, data.length);
    }

    private static int writePadding(int dataOffset, ShapeContext ow)
    {
        int start = dataOffset;

        for (int x = 0; x < 4; x++) {
            dataOffset += ow.writeUInt32(dataOffset, padValue);
        }

        return (int)(dataOffset - start);
    }

    private static int writeHeaderTables(int dataOffset, Os2Table os2, ShapeContext ow)
    {
        int start = dataOffset;

        dataOffset += ow.writeUInt32(dataOffset, os2.getUnicodeRange1());
        dataOffset += ow.writeUInt32(dataOffset, os2.getUnicodeRange2());
        dataOffset += ow.writeUInt32(dataOffset, os2.getUnicodeRange3());
        dataOffset += ow.writeUInt32(dataOffset, os2.getUnicodeRange4());

        return (int)(dataOffset - start);
    }

    private static int writeMetricTables(int dataOffset, Os2Table os2, ShapeContext ow)
    {
        int start = dataOffset;

        dataOffset += ow.writeUInt32(dataOffset, os2.getCodePageRange1());
        dataOffset += ow.writeUInt32(dataOffset, os2.getCodePageRange2());

        return (int)(dataOffset - start);
    }

    private static int writeShortPad(int dataOffset, ShapeContext ow)
    {
        return ow.writeUInt16(dataOffset, padShort);
    }

    /**
     * The prefix is the low 16 bits of the length, so a string of 65536 bytes or more gets a
     * wrapped prefix while all its bytes are still written.
     */
    private static int writeLengthPrefixed(int dataOffset, byte[] data, ShapeContext ow)
    {
        int start = dataOffset;

        dataOffset += ow.writeUInt16(dataOffset, (short)data.length);
        dataOffset += ow.writeBytes(dataOffset, data, 0, data.length);

        return (int)(dataOffset - start);
    }

    // Swaps each pair of bytes in place; a missing name yields an empty array.
    private static byte[] swapByteOrder(byte[] data)
    {

        if (data == null) {
            return new byte[0];
        }

        // For example, the pair 0x00, 0x41 becomes 0x41, 0x00.
        for (int x = 0; x < data.length; x+= 2) {
            byte t = data[x];
            data[x] = data[x + 1];
            data[x + 1] = t;
        }

        return data;
    }

    private static ShapeContext createWriter(int size)
    {
        return ShapeContext.allocate(size);
    }

}
