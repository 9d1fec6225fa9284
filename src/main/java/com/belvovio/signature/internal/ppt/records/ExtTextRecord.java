package com.belvovio.signature.internal.ppt.records;

class ExtTextRecord extends MetafileImage {

    /**
     * Initializes a new instance of the {@link ExtTextRecord} class.
     */
    ExtTextRecord() {
        // Both values are passed unchanged to MetafileImage for every instance.
        super(61467, (short) 534);
    }
}
