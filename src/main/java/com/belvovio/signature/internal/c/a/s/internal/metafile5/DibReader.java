package com.belvovio.signature.internal.c.a.s.internal.metafile5;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.Header;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;

/**
 * Reads a Header made of four readUInt32 fields (size, version, count, flags), followed by a
 * Rectangle2 bounds read by PlaceableHeaderReader.
 */
public class DibReader extends RecordReader {
    public EmfBrush read(BinaryReader reader) {
        Header header = new Header();
        header.setSize(reader.readUInt32());
        header.setVersion(reader.readUInt32());
        // PenReader uses this count as the number of items to read after the header.
        header.setCount(reader.readUInt32());
        header.setFlags(reader.readUInt32());
        header.setBounds((Rectangle2) new PlaceableHeaderReader().read(reader));
        return header;
    }
}
