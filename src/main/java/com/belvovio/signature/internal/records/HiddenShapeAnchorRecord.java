/*
 * Keeps all of ShapeAnchorTextRecord except writeFlag, which writes nothing here, so the flag bit
 * that the text record emits in the anchor tail is left out.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.engine.core.data.drawing.entities.CffStringIndex;

public class HiddenShapeAnchorRecord extends ShapeAnchorTextRecord {
    public HiddenShapeAnchorRecord(BitBuffer bitBuffer, CffStringIndex shapeData, Document2 document) {
        super(bitBuffer, shapeData, document);
    }

    @Override
    protected void writeFlag(boolean flag) {

    }
}
