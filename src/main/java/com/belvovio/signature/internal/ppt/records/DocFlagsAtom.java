package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class DocFlagsAtom extends Record {
    private byte flags;

    /**
     Initializes a new instance of the {@link DocFlagsAtom} class.
    */
    DocFlagsAtom() {
        // RT_RoundTripHeaderFooterDefaults12Atom
        getHeader().setRecordType(1060);
    }

    /**
     Reads the record body from the specified reader.

     @param reader The {@link BinaryReader} to read from.
    */
    @Override
    protected void readBody(BinaryReader reader) {
        // The body is exactly one byte. All eight bits are kept as read, not only the three tested
        // below, so writeBody writes back the same byte.
        flags = reader.readByte();
    }

    /**
     Writes body to specified buffer.

     @param writer The {@link BinaryWriter} class.
    */
    @Override
    public void writeBody(BinaryWriter writer) {
        writer.write(flags);
    }

    /**
     Length of the record body in bytes: 1
    */
    @Override
    public int getVersion() {
        return 1;
    }

    /**
     Indicates whether this instance has flag with specified value 0b00000001.

     @return The bool.
    */
    public final boolean hasFlag1() {
        // Masking with 0xFF first stops sign extension of the byte, so a stored value like 0x81
        // still tests as bit 0 set.
        return ((0xFF & flags) & 0x01) == 0x01;
    }

    /**
     Indicates whether this instance has flag with specified value 0b00000010.

     @return The bool.
    */
    public final boolean hasFlag2() {
        return ((0xFF & flags) & 0x02) == 0x02;
    }

    /**
     Indicates whether this instance has flag with specified value 0b00001000.

     @return The bool.
    */
    public final boolean hasFlag8() {
        return ((0xFF & flags) & 0x08) == 0x08;
    }
}
