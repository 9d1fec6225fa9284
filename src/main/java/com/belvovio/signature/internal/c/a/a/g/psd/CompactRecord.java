package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

/**
 * Represents a compact record.
 */
public final class CompactRecord extends Record {
    // region Fields
    private short value;
    // endregion

    // region Constructors
    public CompactRecord() {
        // Passes 20, which marks the compact layout in the shared header.
        super(20);
    }
    // endregion

    // region Public Properties
    public void setValue(short value) {
        this.value = value;
    }
    // endregion

    // region Methods
    @Override
    public void write(StreamSlice streamContainer) {
        writeFields(streamContainer);
        // Appends the value as 2 bytes after the 22 base bytes, 24 bytes in all.
        streamContainer.write(ByteConverter.shortToBytes(value));
    }
    // endregion
}
