/*
 * Record holding a binary payload, its length, a GUID and a related SimpleRecord, built from a
 * parent record's state. The kind may only be set to zero, and a GUID is accepted only when
 * KnownGuids recognises its string form; both setters reject bad values before anything changes.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.guid.Guid2;
import com.belvovio.signature.internal.c.a.s.internal.emf.KnownGuids;
import com.belvovio.signature.internal.c.a.s.internal.records3.SimpleRecord;

public class BinaryStyle extends ValueBase {
    private int dataLength;
    private byte[] data;
    private Guid2 guid = new Guid2();
    private SimpleRecord record;

    public BinaryStyle(RecordBase record) {
        super(record);
    }

    @Override
    public short getKind() {
        return super.getKind();
    }

    @Override
    public void setKind(short kind) {
        // only a zero kind is accepted for this record
        if (kind != (byte) 0) {
            throw new ArgumentOutOfRangeException("value");
        }

        // Reached only for kind 0; any other value, such as 1 or -1, has already thrown and left
        // the stored kind untouched.
        super.setKind(kind);
    }

    public final Guid2 getGuid() {
        return guid;
    }

    public final void setGuid(Guid2 value) {
        // The check uses the GUID's string form; an unknown GUID throws and the held GUID stays as
        // it was.
        if (!KnownGuids.isKnownGuid(value.toString())) {
            throw new ArgumentOutOfRangeException("value");
        }

        // The guid field is never replaced, so getGuid keeps returning the instance created with
        // this record; the argument is handed to copyTo rather than stored.
        value.copyTo(guid);
    }

    public final int getDataLength() {
        return this.dataLength;
    }

    /**
     * Stored as given; nothing here ties it to the length of the data array.
     */
    public final void setDataLength(int value) {
        this.dataLength = value;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final void setData(byte[] value) {
        this.data = value;
    }

    public final void setRecord(SimpleRecord value) {
        this.record = value;
    }
}
