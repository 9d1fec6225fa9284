/*
 * Refers to a record by id and instance. The package-level constructor reads the id with
 * readUInt32 and then the instance with readUInt16, and writeTo writes them back in that order.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;

public class RecordRef {
    private long recordId;

    public long getRecordId() {
        return recordId;
    }

    private int instance;

    public int getInstance() {
        return instance;
    }

    /**
     * Both values are stored as given, with no range check.
     */
    public RecordRef(long recordID, int instance) {
        this.recordId = recordID;
        this.instance = instance;
    }

    RecordRef(BinaryReader reader) {
        this.recordId = reader.readUInt32();
        this.instance = reader.readUInt16();
    }

    void writeTo(BinaryWriter writer) {
        writer.write(recordId);
        writer.write(PptHelper.unsignedInt(this.instance));
    }
}
