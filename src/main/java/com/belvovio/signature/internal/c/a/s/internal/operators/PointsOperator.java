/*
 * Handles a record that carries a list of points. It builds a PointF2 array sized to the record's
 * declared count, capped by the item array, and passes each item's location to set along with the
 * matching slot. While recording, it adds the array to the context's clip font. Otherwise it hands
 * the array to the subclass's writePoints, but only when a pen is selected. accept admits the
 * handler only outside recording.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BoxItemsRecordAlt;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public abstract class PointsOperator extends VisitorHandler {
    protected PointsOperator(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    public void process(RecordHeader record, RenderContext2 renderContext) {
        BoxItemsRecordAlt points = (BoxItemsRecordAlt) record;
        // Flags are read as unsigned 32 bits and capped by the item array, so flags 0xFFFFFFFF
        // with three items give a count of 3 rather than a negative size.
        int count = (int) Math.min(points.getFlags() & 0xFFFFFFFFL, (long) points.getItems().length);
        PointF2[] pointList = (PointF2[]) SystemArray.unwrap(SystemArray.createInstance(TypeHelper.getType(PointF2.class), count));
        for (int i = 0; i < pointList.length; i++) {
            points.getItems()[i].getLocation().set(pointList[i]);
        }

        if (renderContext.isRecording()) {
            renderContext.getClipFont().addPoints(pointList);
        } else {
            // With no pen selected, nothing is drawn and no state changes.
            if (renderContext.getPen() != null) {
                writePoints(pointList, renderContext);
            }
        }
    }

    protected abstract void writePoints(PointF2[] points, RenderContext2 renderContext);

    @Override
    public boolean accept(RecordHeader record, RenderContext2 renderContext) {
        return !renderContext.isRecording();
    }
}
