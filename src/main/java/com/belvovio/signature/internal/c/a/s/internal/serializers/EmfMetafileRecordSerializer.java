/*
 * Writes an embedded record as its type, its data size and then its raw data bytes, all taken from
 * the object passed to write.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.emfplus.EmfMetafileRecord;
import com.belvovio.signature.internal.emfplus.SizedObject;

public class EmfMetafileRecordSerializer extends RecordSerializer {

    private final EmfMetafileRecord record;
    private final int dataSize;
    private final int offset;

    public EmfMetafileRecordSerializer(EmfMetafileRecord record, int dataSize, int offset) {
        this.record = record;
        this.dataSize = dataSize;
        this.offset = offset;
    }

    @Override
    public void write(SizedObject asset, BinaryWriter s) {
        EmfMetafileRecord obj = (EmfMetafileRecord) asset;
        s.writeUnsignedInt(obj.getType() & 0xffffffffL);
        // The size comes from getDataSize, not from the byte array, so it must match the length of
        // getData.
        s.writeUnsignedInt(obj.getDataSize() & 0xffffffffL);
        s.writeBytes(obj.getData());
    }
}
