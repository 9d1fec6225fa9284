/*
 * Passes a body entity and code 134 to TaggedImageItemRecord and adds no behaviour of its own.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.BodyEntity;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class WideRecordWriter extends TaggedImageItemRecord {
    public WideRecordWriter(BitBuffer buffer, BodyEntity entity, Document2 document)
    {
        super(buffer, entity, 134, document);
    }
}
