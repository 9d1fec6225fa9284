/*
 * Holds one int serial for a record built with a parent RecordBase; it is not incremented here.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class SerialRecord extends RecordBase {
    private int serial;

    public SerialRecord(RecordBase parent) {
        super(parent);
    }

    public final int getSerial() {
        return serial;
    }

    public final void setSerial(int value) {
        serial = value;
    }
}
