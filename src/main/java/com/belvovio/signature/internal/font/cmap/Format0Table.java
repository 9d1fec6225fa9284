/*
 * Handles a fixed 256-entry byte map. read skips one 16-bit field, keeps the language and copies
 * 256 raw bytes. getGlyph then indexes those bytes directly for chars 0 to 255. serialize writes
 * the same three header fields and the map into a MemoryStream and hands the bytes and their count
 * back through the out arrays.
 */
package com.belvovio.signature.internal.font.cmap;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.tables.CmapTable;
import com.belvovio.signature.internal.io2.MemoryStream;

@SuppressWarnings("unused")
public class Format0Table extends CmapSubtable {
    private int language;
    private byte[] glyphMap;

    public Format0Table(int platformId, int encodingId, CmapTable source) {
        super(platformId, encodingId, source);
    }

    @Override
    public void read(BinaryReader reader) {
        reader.readUInt16();
        language = reader.readUInt16();
        glyphMap = new byte[256];
        for (int i = 0; i < glyphMap.length; i++)
            glyphMap[i] = reader.readRawByte();
        super.read(reader);
    }

    @Override
    public int getGlyph(char ch) {
        // Java bytes are signed, so the mask turns a stored 0xC8 into glyph 200 rather than -56.
        return ch >= 0 && ch <= 255 ? (int) glyphMap[ch] & 255
                : 0;
    }

    @Override
    public void serialize(byte[][] data, long[] offsets) {
        MemoryStream stream = new MemoryStream();
        try {
            BinaryWriter writer = new BinaryWriter(stream, false);
            try {
                writer.writeUShort(0);
                // 262 is the whole subtable: three 2-byte fields plus the 256 map bytes.
                writer.writeUShort(262);
                writer.writeUShort(language);
                writer.writeBytes(glyphMap);
            } finally {
                writer.dispose();
            }
            // The stream length is the byte count and also sizes the copy below.
            offsets[0] = stream.getLength() & 4294967295L;
            data[0] = new byte[(int) (offsets[0] & 4294967295L)];
            // Writing left the stream at its end, so it is rewound before being copied into
            // data[0].
            stream.setPosition(0);
            stream.read(data[0], 0, data[0].length);
        } finally {
            stream.dispose();
        }
    }
}
