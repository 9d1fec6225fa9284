/*
 * Holds one int identifier for a record built with a parent RecordBase; duplicates across records
 * are not detected here.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class IdentifierRecord extends RecordBase {
    private int identifier;

    public IdentifierRecord(RecordBase parent) {
        super(parent);
    }

    public final int getIdentifier() {
        return identifier;
    }

    public final void setIdentifier(int value) {
        identifier = value;
    }
}
