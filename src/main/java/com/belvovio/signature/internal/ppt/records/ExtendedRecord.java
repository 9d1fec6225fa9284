package com.belvovio.signature.internal.ppt.records;

public class ExtendedRecord extends ByteArrayRecord {

    /**
     * Initializes a new instance of the {@link ExtendedRecord} class.
     */
    ExtendedRecord() {
        // The same fixed value is passed to ByteArrayRecord for every instance.
        super(14002);
    }
}
