package com.belvovio.signature.internal.binary.records;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records6.RecordHeader;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

/**
 * Low-level helper routines for reading and writing named records.
 */
public final class NamedRecordIo {

    /**
     * Reads a named record.
     *
     * @param reader The reader.
     * @return The named record.
     */
    public static RecordHeader readNamedRecord(DataReader reader) {
        long startOffset = reader.getStream().getPosition();
        RecordHeader iden = new RecordHeader();
        iden.setSignature(reader.readInt());
        iden.setVersion(reader.readInt());
        int size = reader.readInt();
        iden.setFlags(size);
        iden.setBottom(reader.readInt());
        iden.setMatrix(MatrixIo.readMatrix(reader));
        iden.setRight(reader.readInt());
        iden.setTop(reader.readInt());
        iden.setLeft(reader.readInt());

        // Read the string; it fills the rest of the structure, whose own size is its third field.
        int byteCount = size - (int) (reader.getStream().getPosition() - startOffset);
        if (byteCount > 0) {
            byte[] buffer = reader.readBytes(byteCount);
            iden.setName(AsciiEncoding.getAscii().decode(buffer));
        }
        return iden;
    }
}
