/*
 * Adds a seed-point footer and stream framing to the gradient hatch writer. write() runs the
 * parent output between writeHeader() and flushContext(), text goes through writeStringTo, and
 * writeEntities() calls advance() first. writeFooter is reached from writePathShape once per
 * spline edge. It writes the seed-point count and the points, then a start and an end point when
 * any seed points exist.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.Point2D2;
import com.belvovio.signature.internal.dwg.objects.hatch.HatchEntity;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

import java.util.Iterator;

public class ShapeWriterWithText extends DrawingShapeWriter {

    public ShapeWriterWithText(BitBuffer stream, HatchEntity record, Document2 dwgDoc) {
        super(stream, record, dwgDoc);
    }

    @Override
    public void write() {
        writeHeader();
        super.write();
        flushContext();
    }

    @Override
    protected void writeFooter() {
        writeInt(getRecord().getSeedPoints().size());
        {
            final Iterator iterator = getRecord().getSeedPoints().iterator();
            try {
                while (iterator.hasNext()) {
                    Point2D2 sp = (Point2D2) iterator.next();
                    writePoint2D(sp);
                }
            } finally {
                if (TypeUtils.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
        // With no seed points, only the zero count is written and the start and end points are
        // left out.
        if (getRecord().getSeedPoints().size() > 0) {
            writePoint2D(getRecord().getStartPoint());
            writePoint2D(getRecord().getEndPoint());
        }
    }

    @Override
    public void writeText(String str) {
        this.writeStringTo(str);
    }

    @Override
    protected void writeEntities() {
        advance();
        super.writeEntities();
    }
}
