/*
 * Holds a cmap subtable that maps each one-byte character code from 0 to 255 straight to a glyph
 * id through a 256-entry byte array. readData fills the array, getGlyphIndex and getCharCodes
 * query it, and saveData writes it back behind a fixed header.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import java.util.ArrayList;

public class ByteEncodingSubtable extends CmapSubtable {
    private int language;
    private byte[] glyphIndices;

    ByteEncodingSubtable(int platformId, int encodingId, CmapContext table) {
        super(platformId, encodingId, table);
    }

    @Override
    void readData(FontDataReader reader) {
        // The first uint16 is skipped; the second is kept as language and written back by
        // saveData.
        reader.readUInt16();
        language = reader.readUInt16();
        // Exactly 256 bytes follow, one glyph id per code, with the array index equal to the code.
        glyphIndices = new byte[256];
        for (int i = 0; i < glyphIndices.length; i++) {
            glyphIndices[i] = reader.readUInt8();
        }
        super.readData(reader);
    }

    @Override
    public long getGlyphIndex(long charCode) {
        if (charCode >= 0 && charCode <= 255) {
            // Java bytes are signed, so the mask turns a stored -1 into glyph 255; codes outside 0
            // to 255 map to glyph 0.
            return (long) (((int) glyphIndices[(int) charCode]) & 0xff);
        }
        return 0;
    }

    @Override
    void saveData(byte[][] data, long[] length) {
        MemoryStream2 stream = new MemoryStream2();
        try {
            FontDataWriter writer = new FontDataWriter(stream, false);
            try {
                writer.writeUInt16(0); // Format.
                // 0x0106 is 262 bytes: three uint16 header fields (6 bytes) plus the 256 glyph
                // bytes.
                writer.writeUInt16(0x0106); // Length.
                writer.writeUInt16(language);
                writer.writeBytes(glyphIndices);
            } finally {
                if (writer != null) writer.dispose();
            }
            // data and length are single-slot out arrays, so the caller must pass arrays with at
            // least one element.
            length[0] = TypeConverter.toUInt32(stream.getLength(), 11);
            data[0] = new byte[(int) TypeConverter.toUInt32(length[0], 10)];
            stream.setPosition(0L);
            stream.read(data[0], 0, data[0].length);
        } finally {
            if (stream != null) stream.dispose();
        }

    }

    @Override
    public ArrayList<Long> getCharCodes() {
        ArrayList<Long> charCodes = new ArrayList<Long>();
        for (int byteIndex = 0; byteIndex < glyphIndices.length; byteIndex++) {
            // Only codes whose glyph byte is non-zero are listed, so a code mapped to glyph 0 is
            // left out.
            if (LongObject.notEqualsNullable(new LongObject(TypeConverter.toInt(Byte.valueOf(glyphIndices[byteIndex]), 6)),
                    LongObject.getZero())) {
                charCodes.add(TypeConverter.toUInt32(Integer.valueOf(byteIndex), 9));
            }
        }
        return charCodes;
    }
}
