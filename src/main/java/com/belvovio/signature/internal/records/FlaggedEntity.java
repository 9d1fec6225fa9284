package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.XRecordObject;

public class FlaggedEntity extends EntityWriterBase {

    /**
     * Initializes a new instance
     *
     * @param objectBuffer
     * @param data
     * @param version
     */
    public FlaggedEntity(BitBuffer objectBuffer, XRecordObject data, Document2 version) {
        super(objectBuffer, data, version);
    }

    /**
     * Initialize specific common data necessary for object writer.
     */
    @Override
    protected void initDefaults() {
        // The bit order is part of the output: the writeDefaults bit first, then a constant false
        // bit that BlockEntity does not write.
        writeBit(writeDefaults);
        writeBit(false);
    }
}
