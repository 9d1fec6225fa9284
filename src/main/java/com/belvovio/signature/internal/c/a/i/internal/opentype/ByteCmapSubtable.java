/*
 * Maps single-byte character codes 0 to 255 to glyph ids through a table of 256 one-byte glyph
 * ids. The class reads that table from font data, looks codes up in it, lists the mapped codes and
 * writes the subtable back out. load reads the fields that follow the format number and then hands
 * over to the base class. serialize rebuilds the whole subtable into streams[0] and its size into
 * lengths[0].
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

import java.util.ArrayList;

public class ByteCmapSubtable extends CmapSubtable2 {

    private byte[] glyphMap;
    private int language;

    ByteCmapSubtable(int platformID, int encodingID, CmapTable2 table) {
        super(platformID, encodingID, table);
    }

    @Override
    void load(FontDataReader reader) {
        reader.readUShort(); // length
        language = reader.readUShort();

        glyphMap = new byte[256];
        for (int i = 0; i < glyphMap.length; i++) {
            glyphMap[i] = reader.readRawByte();
        }

        super.load(reader);
    }

    @Override
    public long lookup(long codepoint) {
        // Codes outside the byte range have no entry, so they map to glyph 0.
        if (codepoint < 0 || codepoint > 255) {
            return 0;
        }
        // The mask reads the stored byte as unsigned, so a stored 0xC8 gives glyph 200 rather than
        // -56.
        return glyphMap[(int) codepoint] & 0xFF;
    }

    @Override
    void serialize(byte[][] streams, long[] lengths) {
        MemoryStream str = new MemoryStream();
        try {
            FontDataWriter2 writer = new FontDataWriter2(str, false);
            try {
                writer.writeUShort(0); // format
                // The length is fixed: three two-byte fields plus 256 map bytes make 262.
                writer.writeUShort(262); // length
                writer.writeUShort(language);

                writer.writeBytes(glyphMap);
            } finally {
                if (writer != null) {
                    writer.dispose();
                }
            }

            // The stream is rewound before the copy because writing left its position at the end.
            lengths[0] = TypeHelper.toLongValue(str.getLength(), 11);
            streams[0] = new byte[(int) TypeHelper.toLongValue(lengths[0], 10)];
            str.setPosition(0);
            str.read(streams[0], 0, streams[0].length);
        } finally {
            if (str != null) {
                str.dispose();
            }
        }
    }

    @Override
    public ArrayList<Long> getCodePoints() {
        ArrayList<Long> result = new ArrayList<Long>();
        for (int i = 0; i < glyphMap.length; i++) {
            // Only codes with a nonzero glyph id are listed, because glyph 0 stands for unmapped.
            if (LongValue.notEqualsNullable(new LongValue(TypeHelper.toIntValue(glyphMap[i], 6)), LongValue.getZero())) {
                result.add(TypeHelper.toLongValue(i, 9));
            }
        }
        return result;
    }
}
