package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.XRecordObject;

/**
 * Same as BlockEntity except that the body is written by a WideStringRecordBodyBuilder, which
 * receives the data and the current owner.
 */
public class BlockRecordEntity extends BlockEntity {

    /**
     * Initializes a new instance
     *
     * @param objectBuffer
     * @param data
     * @param version
     */
    public BlockRecordEntity(BitBuffer objectBuffer, XRecordObject data, Document2 version) {
        super(objectBuffer, data, version);
    }

    /**
     * Creates class responsible for writing the specific sections of the object.
     *
     * @param data Object data.
     * @return Instance of the body builder.
     */
    @Override
    protected RecordBodyBuilder createWriter(XRecordObject data) {
        // A new builder is made on every call, holding the owner value current at that moment.
        return new WideStringRecordBodyBuilder(data, owner);
    }
}
