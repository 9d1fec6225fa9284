/*
 * Represents a record whose payload is one flags byte followed by raw data bytes. read() splits
 * the header length into those two parts, and write() and getRecordSize() must agree with that
 * split, which needs data to be set first.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public abstract class ByteDataAtom extends Record {
private byte flags;
private byte[] data;

ByteDataAtom() {
    getHeader().setType(61762);
    getHeader().setVersion((byte) 0);
}

protected abstract void initialize();

@Override
protected void read(BinaryReader reader) {
    flags = reader.readByte();
    // The data takes the header length minus the one flag byte, so a length of 9 gives 8 data
    // bytes.
    data = reader.readBytes(getHeader().getLength() - 1);
}

@Override
public void write(BinaryWriter writer) {
    writer.write(flags);
    writer.write(data);
}

@Override
public int getRecordSize() {
    return 1 + data.length;
}

public final int getFlags() {
    // Masking returns the flag byte as unsigned, so a stored -16 comes back as 240.
    return flags & 255;
}

protected final void setFlags(int value) {
    flags = (byte) value;
}

public final byte[] getData() {
    return data;
}

protected final void setData(byte[] value) {
    data = value;
}
}
