/*
 * Holds an int byte count and a short checksum for a record built with a parent RecordBase; the
 * checksum is stored as given, not computed from any data.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class LengthRecord2 extends RecordBase {
    private int byteCount;
    private short checksum;

    public LengthRecord2(RecordBase parent) {
        super(parent);
    }

    public final int getByteCount() {
        return byteCount;
    }

    public final void setByteCount(int value) {
        byteCount = value;
    }

    public final short getChecksum() {
        return checksum;
    }

    public final void setChecksum(short value) {
        checksum = value;
    }
}
