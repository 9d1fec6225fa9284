package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

/**
 * Represents a record with an unsigned int value for the data portion of the record.
 */
public class UnsignedIntRecord2 extends Record {

    /**
     * Stored as a long because Java int is signed. For example, 0xFFFFFFFF is held as 4294967295.
     */
    private long value;

    /**
     * Initializes a new instance of the {@link UnsignedIntRecord2} class.
     */
    UnsignedIntRecord2() {
        getHeader().setType(11021);
    }

    /**
     * Reads the record from the supplied stream.
     *
     * @param stream The stream to read from.
     */
    @Override
    protected void read(BinaryReader stream) {
        value = stream.readUInt32();
    }

    /**
     * Writes the record.
     *
     * @param stream The stream to write to.
     */
    @Override
    public void write(BinaryWriter stream) {
        // The mask keeps only the low 32 bits, so a larger value wraps. For example, 0x100000005
        // is written as 5.
        stream.writeUInt32(value & 0xFFFFFFFFL);
    }

    /**
     * Gets the size of the data portion of the record.
     *
     * @return Size of the data portion of the record.
     */
    @Override
    public int getSize() {
        return 4;
    }
}
