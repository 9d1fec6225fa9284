/*
 * Reads and writes a bitmap info header and derives the byte size of its palette from the bit
 * depth, compression and color count. read accepts the 12-byte core layout and the 40-byte layout,
 * while write always emits the 40-byte layout, so a core header comes out in the longer form.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bitonal;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class DibInfoHeader {
    public static final int HEADER_SIZE = 0x28;

    public int headerSize = HEADER_SIZE;

    public int width;
    public int height;
    public int planes;
    public int bitCount;
    public long compression;
    public long imageSize;
    public int xPelsPerMeter;
    public int yPelsPerMeter;
    public long colorsUsed;
    public long colorsImportant;

    public void read(BinaryReader stream) {
        headerSize = stream.readInt32();

        switch (headerSize) {
            case 12:     // core header with 16-bit width and height
                // Reset to 40 to match what write emits; compression, imageSize, the resolutions
                // and the color counts keep whatever values the object already had.
                headerSize = HEADER_SIZE;
                width = stream.readUInt16() & 0xFFFF;
                height = stream.readUInt16() & 0xFFFF;
                planes = stream.readUInt16();
                bitCount = stream.readUInt16();

                break;
            // Reads only the ten fields of the 40-byte layout whatever headerSize says, so any
            // further bytes of a longer header stay unread in the stream.
            default:
                width = stream.readInt32();
                height = stream.readInt32();
                planes = stream.readUInt16();
                bitCount = stream.readUInt16();
                compression = stream.readUInt32();
                imageSize = stream.readUInt32();
                xPelsPerMeter = stream.readInt32();
                yPelsPerMeter = stream.readInt32();
                colorsUsed = stream.readUInt32();
                colorsImportant = stream.readUInt32();
                break;
        }
    }

    public void write(BinaryWriter2 stream) {
        stream.writeInt(HEADER_SIZE);
        stream.writeInt(width);
        stream.writeInt(height);
        stream.writeShort((short) (planes & 0xFFFF));
        stream.writeShort((short) (bitCount & 0xFFFF));
        stream.writeInt((int) (compression & 0xFFFFFFFFL));
        stream.writeInt((int) (imageSize & 0xFFFFFFFFL));
        stream.writeInt(xPelsPerMeter);
        stream.writeInt(yPelsPerMeter);
        stream.writeInt((int) (colorsUsed & 0xFFFFFFFFL));
        stream.writeInt((int) (colorsImportant & 0xFFFFFFFFL));
    }

    public int getPaletteSize() {
        if ((this.bitCount & 0xFFFF) == 32) {
            if ((this.compression & 0xFFFFFFFFL) == 3) return 3 * 4; // BI_BITFIELDS
            return 0;
        } else if ((this.bitCount & 0xFFFF) == 24) return 0;
        // The table holds at most 1 << bitCount entries, with the depth capped at 16, and a
        // nonzero colorsUsed below that takes precedence. With bitCount 8 and colorsUsed 16 the
        // result is 64 bytes; bitCount 1 with colorsUsed 0 gives 2 entries, or 8 bytes; bitCount
        // 16 with colorsUsed 0 gives 0.
        long maxColors = 1L << Math.min(this.bitCount & 0xFFFF, 16);
        long colors = this.colorsUsed & 0xFFFFFFFFL;
        if (colors == 0 && (this.bitCount & 0xFFFF) > 8) return 0;
        int numColors = (int) (colors != 0 && colors < maxColors ? colors : maxColors);
        int sizeElement = 4; // because of RgbQuad
        return sizeElement * numColors;
    }
}
