/*
 * A record whose body is a raw byte array. The constructors give a zero-filled array of a set
 * size, a copy of given bytes, or an encoded string plus two trailing zero bytes. writeTo emits
 * only the header and writeData emits only the body, so a caller needs both, in that order.
 * getSize counts the 6 header bytes plus the body.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.buffer3.CharEncoder2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class RecordArrayBase extends BaseRecord {
    private byte[] data;

    public RecordArrayBase(int type, int size) {
        super(type, false);
        data = new byte[size];
    }

    public RecordArrayBase(int type, byte[] bytes) {
        super(type, false);
        // The bytes are copied, so later changes to the caller's array do not reach this record.
        data = new byte[bytes.length];
        System.arraycopy(bytes, 0, data, 0, bytes.length);
    }

    public RecordArrayBase(int type, String str) {
        super(type, false);
        byte[] strBytes = new CharEncoder2().getBytes(str);
        // The array is two bytes longer than the encoded text. Those two bytes are zero, as the
        // next lines set them.
        data = new byte[strBytes.length + 2];
        System.arraycopy(strBytes, 0, data, 0, strBytes.length);
        data[data.length - 1] = 0;
        data[data.length - 2] = 0;
    }

    @Override
    void writeTo(BinaryWriter writer) {
        // The id is written with bit 0x8000 always set and 0x4000 added when the flag is on, so id
        // 0x0012 with the flag becomes 0xC012. The body length follows as a 32-bit value.
        writer.writeInt16((short) (getId() | (getFlag() ? 0x4000 : 0x0) | 0x8000));
        writer.writeInt32(this.data.length);
    }

    void read(BinaryReader reader) {
        // Fills the existing array, so it must already have the size of the body being read.
        reader.read(this.data, 0, this.data.length);
    }

    void writeData(BinaryWriter writer) {
        writer.writeBytes(this.data);
    }

    @Override
    int getSize() {
        // 6 is the 2-byte tag plus the 4-byte length written by writeTo.
        return 6 + this.getData().length;
    }

    public byte[] getData() {
        return this.data;
    }

    /**
     * Stores the given array itself, without copying it. getData likewise hands out the internal
     * array.
     */
    protected void setData(byte[] value) {
        this.data = value;
    }

    public final int getLength() {
        return this.data.length;
    }

    protected final void resize(int newSize) {
        byte[] tmp = this.data;
        this.setData(new byte[newSize]);
        // Copies the shorter of the two lengths. Growing leaves zero bytes at the end, and
        // shrinking from 10 to 4 keeps the first 4 bytes.
        System.arraycopy(tmp, 0, this.data, 0, tmp.length < this.data.length ? tmp.length : this.data.length);
    }
}
