/*
 * Reads and writes a fixed 8-byte record of type 4100: an unsigned 32-bit time stamp followed by
 * two unsigned 16-bit fields, the flag bits and a version that defaults to 1077. Only bit 0 of the
 * flags is exposed, through isFlagSet and setFlagSet.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class DocumentFlagsAtom extends Record {
    ///#region Fields

    private long timeStamp;
    private int flagBits;
    private int version;

    ///#endregion

    ///#region Constructors

    public DocumentFlagsAtom() {
        getHeader().setType(4100);
        flagBits = 0;
        version = 1077;
    }

    ///#endregion

    ///#region Read

    @Override
    protected void readFields(BinaryReader reader) {
        // Fields are read in the order writeFields emits them, 4 + 2 + 2 bytes, which matches the
        // size of 8 that getSize reports.
        timeStamp = (long) reader.readUInt32();
        flagBits = (int) reader.readUInt16() & 0xffff;
        version = (int) reader.readUInt16() & 0xffff;
    }

    @Override
    public void writeFields(BinaryWriter writer) {
        writer.write(timeStamp & 0xffffffffL);
        writer.write(flagBits & 0xffff);
        writer.write(version & 0xffff);
    }

    ///#endregion

    ///#region Write

    @Override
    public int getSize() {
        return 8;
    }

    ///#endregion

    ///#region Properties

    public final long getTimeStamp() {
        return this.timeStamp;
    }

    public final void setTimeStamp(long value) {
        this.timeStamp = value;
    }

    public final boolean isFlagSet() {
        return (flagBits & 1) == 1;
    }

    public final void setFlagSet(boolean value) {
        // Setting or clearing touches bit 0 only, and other bits read from the stream are kept;
        // flags 6 become 7 when set and 6 again when cleared.
        if (value) {
            flagBits |= 1;
        } else {
            flagBits &= ~1;
        }
    }

    ///#endregion
}
