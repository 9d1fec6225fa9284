/*
 * Fills a gradient over a record's bounds on the current canvas. The record's index is used two
 * ways: when isActive() is true it becomes a solid color through Color2.fromIndex, otherwise it
 * names an object held by the state manager, which must be a Brush and is converted with
 * BrushConverter.
 */
package com.belvovio.signature.internal.c.a.i.internal.paint2;

import com.belvovio.signature.internal.c.a.i.internal.emfdispatch.RecordHandler;
import com.belvovio.signature.internal.emfplus.convert.BrushConverter;
import com.belvovio.signature.internal.c.a.i.internal.emfmodel.Brush;
import com.belvovio.signature.internal.c.a.i.internal.graphics.Box;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.graphics.PaintSource;
import com.belvovio.signature.internal.graphics.TransformablePaint;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.i.internal.emferrors.EmfException2;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;
import com.belvovio.signature.internal.c.a.i.internal.pointconvert.RectangleArrays;
import com.belvovio.signature.internal.c.a.i.internal.properties.GradientProperties;
import com.belvovio.signature.internal.c.a.i.internal.properties.RecordHeader;

public class GlyphRun implements RecordHandler {
    @Override
    public void handle(RecordHeader record, EmfStateManager manager, Metafile metafile2) throws EmfException2 {
        TransformablePaint paint;
        // The cast throws ClassCastException if any other record type is passed in.
        GradientProperties shapeRecord = (GradientProperties) record;
        if (shapeRecord.isActive()) {
            paint = new PaintSource(Color2.fromIndex(shapeRecord.getIndex()));
        } else {
            paint = BrushConverter.convertBrush((Brush) manager.getObject(shapeRecord.getIndex()));
        }
        Box rect = RectangleArrays.toRectangle(shapeRecord.getBounds());
        // The bounds are converted once; their x, y, width and height go to drawGradient together
        // with the record's start and end values unchanged.
        manager.getCanvas().drawGradient(paint, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), shapeRecord.getStart(), shapeRecord.getEnd());
    }
}
