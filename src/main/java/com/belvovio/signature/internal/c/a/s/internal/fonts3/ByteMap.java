package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 Maps each byte code through a table of 256 bytes.
 */
public class ByteMap extends CmapSubtable {
    private byte[] table3;

    public ByteMap(int platformID, int encodingID, CmapTable parent) {
        super(platformID, encodingID, parent);
    }

    @Override
    public void readSubtable(BigEndianReader reader) {
        // Two 16-bit header fields are skipped
        reader.readUInt16();
        reader.readUInt16();
        // Exactly 256 bytes follow, one per byte code, before the base class reads its part.
        table3 = new byte[256];
        for (int i = 0; i < table3.length; i++)
            table3[i] = reader.readByteChecked();
        super.readSubtable(reader);
    }

    @Override
    public int getCode(int code) {
        byte value = 0;

        // Codes outside 0–255 yield 0.
        if ((code >= 0) && (code <= 0xFF))
            value = table3[code];

        // Table bytes are unsigned
        return value & 0xFF;
    }
}
