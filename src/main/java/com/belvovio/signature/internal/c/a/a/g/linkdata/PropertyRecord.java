/*
 * Adapts a PathRecord payload to the signature-record interface and tracks whether the payload has
 * changed. The byte constructor parses existing data and keeps it as the baseline. The no-argument
 * constructor starts empty and snapshots the serialized empty payload, so it reports unmodified at
 * first. isModified compares the current payload.toBytes() with the baseline, and snapshot resets
 * the baseline, so a caller can write the record and then mark it clean.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.PathEntry;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.PathRecord;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.RecordContainer;

public abstract class PropertyRecord extends SignatureRecord implements RecordContainer {
    private final PathRecord payload;
    /**
     * The baseline bytes for isModified; snapshot replaces them.
     */
    private byte[] original;

    protected PropertyRecord(byte[] data) {
        this.original = data;
        payload = new PathRecord(data);
    }

    protected PropertyRecord() {
        payload = new PathRecord();
        this.snapshot();
    }

    @Override
    public final PathEntry[] getRecords() {
        return payload.getRecords();
    }

    public final void setItems(PathEntry[] value) {
        payload.setItems(value);
    }

    public final int getVersion() {
        // A zero payload version with the 6-byte header reports 3. A subclass that overrides
        // getHeaderLength gets the raw payload version instead.
        if ((payload.getVersion() == 0) && (getHeaderLength() == 6)) {
            return 3;
        } else {
            return payload.getVersion();
        }
    }

    public final void setVersion(int value) {
        payload.setVersion(value);
    }

    /**
     * The three flags live in the payload's closed, stroked and filled fields, one flag per field.
     */
    public final boolean isCompressed() {
        return payload.getClosed();
    }

    public final void setCompressed(boolean value) {
        payload.setClosed(value);
    }

    public final boolean isLocked() {
        return payload.getStroked();
    }


    public final void setLocked(boolean value) {
        payload.setStroked(value);
    }

    public final boolean isHidden() {
        return payload.getFilled();
    }

    public final void setHidden(boolean value) {
        payload.setFilled(value);
    }

    @Override
    public int getSignatureCode() {
        return 943868237;
    }

    @Override
    public int getLength() {
        return payload.byteLength();
    }

    public int getHeaderLength() {
        return 6;
    }

    @Override
    public void writeContent(StreamSlice stream, int signatureCode) {


        writeDefault(stream);
        // PaddingUtil.padTo receives the position where the payload starts, taken after
        // writeDefault.
        long posEnd = stream.getPosition();
        stream.write(payload.toBytes());

        PaddingUtil.padTo(stream, posEnd);
    }

    public final boolean isModified() {
        // Compares byte by byte, and a difference in length alone counts as modified. For example,
        // a 10-byte baseline against a 12-byte payload returns true without comparing contents.
        byte[] after = payload.toBytes();
        if (original.length == after.length) {
            for (int i = 0; i < after.length; i++) {
                if ((after[i] & 0xff) != (original[i] & 0xff)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final void snapshot() {
        original = payload.toBytes();
    }
}
