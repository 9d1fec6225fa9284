/*
 * Holds an 8-byte record of type 0x2EE5 (12005) made of two 32-bit ids, which are read and written
 * in the same order. This is the child type that DocumentContainer7.getExObjRef looks up.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ExternalObjectReference extends Record {
    public final int getExObjId() {
        return exObjId;
    }
    private int exObjId;

    private int exObjIdRef;

    public ExternalObjectReference() {
        getHeader().setRecordType(0x2EE5);
    }

    @Override
    protected void read(BinaryReader reader) {
        exObjId = reader.readInt32();
        exObjIdRef = reader.readInt32();
    }

    @Override
    public void write(BinaryWriter writer) {
        writer.writeInt32(exObjId);
        writer.writeInt32(exObjIdRef);
    }

    @Override
    public int getRecordSize() {
        // 4 bytes for exObjId and 4 for exObjIdRef make 8.
        return 8;
    }
}
