/*
 * An abstract base on BaseRecord2 for records that carry a ClassType buffer, a raw data array and
 * a public stream position that starts at 0. Subclasses must supply getBytes and getSize.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.internal.id.ByteStreams;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.io4.BinaryReader;

public abstract class PersistentRecordBase extends BaseRecord2 {
    public PersistentRecordBase(int offset, byte version) {
        super(offset, version);
        this.position = 0L;
    }

    public long position;

    private ClassType buffer = new ClassType();
    private byte[] data;

    public final ClassType getBuffer() {
        return this.buffer;
    }

    /**
     * Copies into the caller's object, so the internal buffer itself is not handed out here.
     */
    public final void copyBufferTo(ClassType value) {
        value.copyFrom(this.buffer);
    }

    public final byte[] getData() {
        return this.data;
    }

    public final void setData(byte[] value) {
        this.data = value;
    }

    // record type counted from 61464
    public final int getRecordType() {
        // Treats the header type as unsigned 16-bit and subtracts 61464; for example, type 61471
        // yields 7.
        return (this.getHeader().getRecordType() & '\uffff') - 61464;
    }

    protected static ClassType readBuffer(BinaryReader br) {
        // Consumes exactly 16 bytes from the reader.
        byte[] buf = br.readBytes(16);
        ClassType result = new ClassType(buf);
        return result;
    }

    protected final void loadBuffer(byte[] data) {
        ClassType tempVar = ByteStreams.wrap(data);
        tempVar.copyFrom(this.buffer);
    }

    public abstract byte[] getBytes();

    @Override
    public abstract int getSize();
}
