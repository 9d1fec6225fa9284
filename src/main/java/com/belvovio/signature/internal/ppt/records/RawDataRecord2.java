/*
 * Base for records whose body is an opaque byte array. The header's record length decides how much
 * is read, and the array is written back unchanged. getRecordSize reports the array length, or 0
 * when there is none.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public abstract class RawDataRecord2 extends Record implements BinaryDataProvider {
    @Override
    public final byte[] getBytes() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
        // After new data is stored, an attached listener is told to reload, so it does not keep
        // working from the old bytes.
        if (dataListener != null) {
            dataListener.reload();
        }
    }

    private byte[] data;
    private ElementList2 dataListener;

    RawDataRecord2(int recordType) {
        getHeader().setRecordType(recordType);
    }

    @Override
    protected void read(BinaryReader reader) {
        // Exactly the header's record length is read, so the header must be parsed before read is
        // called.
        data = reader.readBytes(getHeader().getRecordLength());
    }

    @Override
    public void write(BinaryWriter writer) {
        if (data != null) {
            writer.writeBytes(data);
        }
    }

    @Override
    public int getRecordSize() {
        // A null array counts as size 0, which matches write emitting nothing in that case.
        if (data == null) {
            return 0;
        } else {
            return data.length;
        }
    }
}
