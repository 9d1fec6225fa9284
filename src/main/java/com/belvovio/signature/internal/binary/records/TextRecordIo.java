package com.belvovio.signature.internal.binary.records;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records6.FileHeader;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

/**
 * Low-level helper routines for reading and writing text records.
 */
public final class TextRecordIo {

    /**
     * Reads a text record.
     *
     * @param reader The reader.
     * @return The text record.
     */
    public static FileHeader readTextRecord(DataReader reader) {
        long startOffset = reader.getStream().getPosition();
        FileHeader hdr = new FileHeader();
        hdr.setMagic(reader.readInt());
        hdr.setBlockSize(reader.readInt());
        hdr.setCountA(reader.readInt());
        hdr.setCountE(reader.readInt());
        hdr.setHolder(MatrixIo.readMatrix(reader));
        hdr.setCountD(reader.readInt());
        hdr.setCountC(reader.readInt());
        hdr.setCountB(reader.readInt());

        // Read the string; it fills the rest of the structure, whose own size is its third field.
        int byteCount = hdr.getCountA() - (int) (reader.getStream().getPosition() - startOffset);
        if (byteCount > 0) {
            byte[] buffer = reader.readBytes(byteCount);
            hdr.setName(AsciiEncoding.getAsciiAlt().decode(buffer));
        }
        return hdr;
    }

    /**
     * Writes a text record.
     *
     * @param writer The writer.
     * @param hdr    The text record.
     */
    public static void writeTextRecord(BinaryWriter writer, FileHeader hdr) {
        writer.writeInt(hdr.getMagic());
        writer.writeInt(hdr.getBlockSize());
        writer.writeInt(hdr.getCountA());
        writer.writeInt(hdr.getCountE());
        MatrixIo.writeMatrix(writer, hdr.getHolder());
        writer.writeInt(hdr.getCountD());
        writer.writeInt(hdr.getCountC());
        writer.writeInt(hdr.getCountB());

        byte[] buffer = AsciiEncoding.getAsciiAlt().encode(hdr.getName());
        if (buffer != null) {
            writer.writeBytes(buffer, 0, buffer.length);
        }
    }
}
