/*
 * Holds a short version and an array of ShortPoint entries for a record built with a parent
 * RecordBase.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class EntryListRecord extends RecordBase {
    private short version;
    /**
     * The array is stored by reference and stays null until it is set, and the version is not
     * checked against it.
     */
    private com.belvovio.signature.internal.bitmap3.ShortPoint[] entries;

    public EntryListRecord(RecordBase parent) {
        super(parent);
    }

    public final short getVersion() {
        return version;
    }

    public final void setVersion(short value) {
        version = value;
    }

    public final com.belvovio.signature.internal.bitmap3.ShortPoint[] getEntries() {
        return entries;
    }

    public final void setEntries(com.belvovio.signature.internal.bitmap3.ShortPoint[] value) {
        entries = value;
    }
}
