/*
 * Handles a record that carries connected segments. It builds a Point3 array whose first slot is
 * paired with the current position and whose other slots are paired with the record's item points.
 * While recording, it adds the array to the clip font. Otherwise it draws the array through the
 * subclass's writeSegments when a pen exists. Afterwards the last point becomes the new path
 * position or current point, so the next record starts where this one ended.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BoxItemsExtRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public abstract class SegmentsOperator extends VisitorHandler {
    protected SegmentsOperator(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    public void process(RecordHeader record, RenderContext2 renderContext) {
        BoxItemsExtRecord points = (BoxItemsExtRecord) record;
        // A zero count returns early and leaves the path position and current point as they were.
        if ((points.getFlags() & 0xFFFFFFFFL) == 0) {
            return;
        }
        int count = (int) Math.min(points.getFlags() & 0xFFFFFFFFL, (long) points.getItems().length);
        // One extra slot holds the start point, so flags 2 with five items give count 2 and an
        // array of three: start, item 0, item 1.
        Point3[] pointList = (Point3[]) SystemArray.unwrap(SystemArray.createInstance(TypeHelper.getType(Point3.class), count + 1));
        (renderContext.isRecording() ? renderContext.getPathPosition() : renderContext.getCurrentPoint()).set(pointList[0]);
        for (int i = 0; i < count; i++) {
            points.getItems()[i].getPoint().set(pointList[i + 1]);
        }

        if (renderContext.isRecording()) {
            renderContext.getClipFont().addPoints(pointList);
            // The copy of the final point is stored so that a following segment record starts from
            // it.
            renderContext.setPathPosition(pointList[pointList.length - 1].copy());
        } else {
            if (renderContext.getPen() != null) {
                writeSegments(pointList, renderContext);
            }

            // The current point is updated even when no pen is set, so the position still advances
            // past undrawn segments.
            renderContext.setCurrentPoint(pointList[pointList.length - 1].copy());
        }

    }

    protected abstract void writeSegments(Point3[] points, RenderContext2 renderContext);

    @Override
    public boolean accept(RecordHeader record, RenderContext2 renderContext) {
        return !renderContext.isRecording();
    }
}
