/*
 * Wraps TaggedImageItemRecord for an ExtendedEntity2 and passes the fixed code 130 to the base
 * constructor; the class adds no behaviour of its own.
 */
package com.belvovio.signature.internal.cad.engine.core.dwg.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.ExtendedEntity2;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class CalcChainReader extends TaggedImageItemRecord {
    public CalcChainReader(BitBuffer stream, ExtendedEntity2 entity, Document2 document) {
        super(stream, entity, 130, document);
    }
}
