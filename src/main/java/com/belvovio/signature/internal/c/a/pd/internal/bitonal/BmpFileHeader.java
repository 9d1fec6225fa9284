/*
 * Holds a 14-byte bitmap file header and moves it to and from a stream; read and write visit the
 * same five fields in the same order, so a header that is read and then written back keeps its
 * field values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bitonal;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class BmpFileHeader {
    public static final int HEADER_SIZE = 14;

    public int type = 0x4d42;
    public long size = 0;
    public int reserved1 = 0;
    public int reserved2 = 0;
    public long offBits = 0;

    public void read(BinaryReader stream) {
        type = stream.readUInt16();
        size = stream.readUInt32();
        reserved1 = stream.readUInt16();
        reserved2 = stream.readUInt16();
        offBits = stream.readUInt32();
    }

    /**
     * Each field is masked to its unsigned range before the narrowing cast, so a long field
     * holding 0xFFFFFFFF goes out as the int bit pattern -1.
     */
    public void write(BinaryWriter2 stream) {
        stream.writeShort((short) (type & 0xFFFF));
        stream.writeInt((int) (size & 0xFFFFFFFFL));
        stream.writeShort((short) (reserved1 & 0xFFFF));
        stream.writeShort((short) (reserved2 & 0xFFFF));
        stream.writeInt((int) (offBits & 0xFFFFFFFFL));
    }
}
