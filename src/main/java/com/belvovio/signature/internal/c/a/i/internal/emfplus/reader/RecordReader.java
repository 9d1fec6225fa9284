package com.belvovio.signature.internal.c.a.i.internal.emfplus.reader;

import com.belvovio.signature.internal.ported.shared.drawing.internal.gdiplus.RecordType;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.properties.RecordHeader;
import com.belvovio.signature.internal.ported.shared.drawing.internal.streams.BinaryReader;
import com.belvovio.signature.internal.ported.shared.drawing.system.Enum;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public abstract class RecordReader {

    /**
     * Reads record header.
     * 
     * @param header 
     * @param stream 
     * @return false if the record type is not a known one.
     */
    public static boolean readHeader(RecordHeader header, Stream stream) {
        boolean correctType = true;
        BinaryReader reader = new BinaryReader(stream);

        // Type
        short type = reader.readInt16();
        if (Enum.isDefined(TypeHelper.getType(RecordType.class), type) == true) {
            header.setHeaderFlags(type);
        } else {
            correctType = false;
        }

        // Flags
        header.setBitFlags(reader.readInt16());

        // Size
        header.setSize(reader.readInt32());

        // Extent
        header.setExtent(reader.readInt32());

        return correctType;
    }

    /**
     * Reads the record; the reader may replace items[0].
     * 
     * @param items 
     * @param stream 
     * @return true if the record is accepted.
     */
    public abstract boolean readRecord(RecordHeader[] items, Stream stream);

}
