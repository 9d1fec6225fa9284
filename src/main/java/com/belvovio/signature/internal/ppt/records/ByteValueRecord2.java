package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

/**
 * The data portion is 8 bytes: a 32-bit integer, this record's own byte, then three padding bytes.
 */
public class ByteValueRecord2 extends IntValueRecord2 {

    private byte value;

    public ByteValueRecord2(RecordCollection2 owner) {
        super(owner);
        getHeader().setType(4087);
    }

    public final byte getValue9() {
        return value;
    }

    public final void setValue(byte value) {
        this.value = value;
    }

    @Override
    protected void read(BinaryReader stream) {
        // readInt32 returns an int, so this call resolves to an inherited setValue overload rather
        // than the byte setter declared here. The byte read next is this record's own value.
        setValue(stream.readInt32());
        value = stream.readByte();
        // The three padding bytes are read and discarded so the stream ends at the record boundary
        // (4 + 1 + 3 = 8).
        stream.readByte();
        stream.readByte();
        stream.readByte();
    }

    /**
     * Writes the record.
     *
     * @param stream The stream to write to.
     */
    @Override
    public void write(BinaryWriter stream) {
        stream.writeInt32(getValue());
        stream.writeByte(value);
        // Padding is always written as zeros, and read ignores its contents.
        stream.writeByte((byte) 0);
        stream.writeByte((byte) 0);
        stream.writeByte((byte) 0);
    }

    /**
     * Gets the size of the data portion of the record.
     *
     * @return Size of the data portion of the record.
     */
    @Override
    public int getSize() {
        return 8;
    }
}
