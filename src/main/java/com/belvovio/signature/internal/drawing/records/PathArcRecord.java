/*
 * Builds an open arc through the inherited createArc using the current state's transform, and
 * passes it to the stream's drawPath instead of stroking or filling it as ArcRecord does.
 */
package com.belvovio.signature.internal.drawing.records;

import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.drawing.metafile.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import java.awt.geom.Arc2D;

public final class PathArcRecord extends AbstractRecord {

    @Override
    public int getRecordType() {
        return 0x37;
    }

    @Override
    public void handle(RecordStream rs, Metafile metafile, int seq) throws FormatException2 {
        rs.drawPath(createArc(rs.getState().getTransform(), Arc2D.OPEN));
    }

}
