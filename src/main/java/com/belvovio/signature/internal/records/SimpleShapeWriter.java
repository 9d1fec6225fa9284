/*
 * Keeps all of ShapeWriterWithText's framing but empties writeFooter, so spline edges end without
 * the seed-point block.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.dwg.objects.hatch.HatchEntity;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class SimpleShapeWriter extends ShapeWriterWithText {
    public SimpleShapeWriter(BitBuffer stream, HatchEntity shp, Document2 dwgDoc) {
        super(stream, shp, dwgDoc);
    }

    @Override
    protected void writeFooter() {
    }
}
