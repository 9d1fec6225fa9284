/*
 * Binds ImageItemRecord to the fixed code 134 for a BodyEntity, passing buffer and document
 * through unchanged.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.entities.BodyEntity;

public class SharedFormulaRecord extends ImageItemRecord {
    public SharedFormulaRecord(BitBuffer bitBuffer, BodyEntity wipeout, Document2 document) {
        super(bitBuffer, wipeout, 134, document);
    }
}
