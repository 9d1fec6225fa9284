package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

/**
 * Atom holding three unsigned 32-bit values (width, height, zoom) and two
 * 32-bit values (size type, flags).
 */
public class DocumentAtom extends AbstractAtom {
    /**
     * Width, height and zoom hold unsigned 32-bit values in longs.
     */
    protected long width;
    protected long height;
    protected long serverZoom;
    protected int slideSizeType;
    protected int flags;

    DocumentAtom() {
        getHeader().setType(0x2AFB);
    }

    @Override
    protected void readData(BinaryReader reader) {
        width = reader.readUInt32();
        height = reader.readUInt32();
        serverZoom = reader.readUInt32();
        slideSizeType = reader.readInt32();
        flags = reader.readInt32();
    }

    /**
     * Writes record data to BinaryWriter.
     *
     * @param writer BinaryWriter
     */
    @Override
    public void writeData(BinaryWriter writer) {
        writer.writeUInt32(width & 0xFFFFFFFFL);
        writer.writeUInt32(height & 0xFFFFFFFFL);
        writer.writeUInt32(serverZoom & 0xFFFFFFFFL);
        writer.writeInt32(slideSizeType);
        writer.writeInt32(flags);
    }

    /**
     * Returns record data length.
     *
     * @return int
     */
    @Override
    public int getDataLength() {
        // Three unsigned and two signed 32-bit fields: 5 × 4 = 20 bytes.
        return 20;
    }

    public final int getWidth() {
        // Values above 0x7FFFFFFF come back negative, e.g. 0xFFFFFFFF returns -1.
        return (int) width;
    }

    public final void setWidth(int value) {
        // Masking keeps a negative int as its unsigned form, e.g. -1 is stored as 0xFFFFFFFF.
        width = value & 0xFFFFFFFFL;
    }

    protected final void setHeight(int value) {
        height = value & 0xFFFFFFFFL;
    }
}
