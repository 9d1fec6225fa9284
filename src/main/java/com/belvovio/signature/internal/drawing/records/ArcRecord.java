/*
 * Builds a pie-closed arc through the inherited createArc using the current state's transform,
 * strokes it, and also fills it when the stream reports that filling is on.
 */
package com.belvovio.signature.internal.drawing.records;

import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.drawing.metafile.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import java.awt.geom.Arc2D;

public final class ArcRecord extends AbstractRecord {

    @Override
    public int getRecordType() {
        return 0x2F;
    }

    @Override
    protected void handle(RecordStream rs, Metafile metafile, int seq) throws FormatException2 {
        Arc2D.Float arc = createArc(rs.getState().getTransform(), Arc2D.PIE);
        rs.strokePath(arc);
        if (rs.isFilled()) {
            rs.fillPath(arc);
        }
    }

}
