package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.XRecordObject;

public class BlockEntity extends TextPositionRecord {
    /**
     * Initializes a new instance
     *
     * @param objectBuffer
     * @param data
     * @param version
     */
    public BlockEntity(BitBuffer objectBuffer, XRecordObject data, Document2 version) {
        super(objectBuffer, data, version);
    }

    /**
     * Initialize specific common data necessary for object writer.
     */
    @Override
    protected void initDefaults() {
        // The defaults section here is exactly one bit taken from writeDefaults; FlaggedEntity
        // overrides this to add a second bit.
        writeBit(writeDefaults);
    }
}
