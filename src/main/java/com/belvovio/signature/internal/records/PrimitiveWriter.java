/*
 * Base of the value writers: it holds the RecordBase client given at construction and declares one
 * method per encoding. Most methods are no-ops, so each subclass chooses which encodings reach the
 * stream; only writeBit and writeLong write by default.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.serialization.RecordBase;

public abstract class PrimitiveWriter {
    public PrimitiveWriter(RecordBase stream) {
        setClient(stream);
    }

    protected final RecordBase getClient() {
        return this.client;
    }

    private void setClient(RecordBase client) {
        this.client = client;
    }

    /**
     * Set once in the constructor; subclasses reach it only through getClient().
     */
    private RecordBase client;

    public void writeBoolean(boolean value) {
    }

    public void writeInt(int byteValue) {
    }

    public void writeFlag(boolean value) {
    }

    public void writeOptionalFlag(boolean flag) {
    }

    public void writeBit(boolean value) {
        getClient().writeBit(value);
    }

    public void writeFlagByte(boolean flag, byte value) {
    }

    public void writeInt(byte value) {
    }

    public void writeIndexedFlags(int type, byte value1, boolean flag1, boolean flag2, boolean flag3) {
    }

    public void writeSignedByte(byte value) {
    }

    public void writeLong(long p) {
        getClient().writeULong(p);
    }
}
