/*
 * Draws a polyline record on the current canvas. getOffset() supplies the paint, as a solid color
 * through Color2.fromIndex when isFlag15() is set or else as the id of a Brush held by the state
 * manager, and the points are read from the record's owner data.
 */
package com.belvovio.signature.internal.c.a.i.internal.paint2;

import com.belvovio.signature.internal.c.a.i.internal.emfdispatch.RecordHandler;
import com.belvovio.signature.internal.emfplus.convert.BrushConverter;
import com.belvovio.signature.internal.c.a.i.internal.emfmodel.Brush;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.graphics.PaintSource;
import com.belvovio.signature.internal.graphics.TransformablePaint;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.i.internal.emferrors.EmfException2;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;
import com.belvovio.signature.internal.c.a.i.internal.pointconvert.PointArrays;
import com.belvovio.signature.internal.c.a.i.internal.properties.RecordHeader;
import com.belvovio.signature.internal.c.a.i.internal.properties.ShapeRecord;

public class PolylineHandler implements RecordHandler {
    @Override
    public void handle(RecordHeader recordHeader, EmfStateManager stateManager, Metafile metafile) throws EmfException2 {
        TransformablePaint paint;
        ShapeRecord shapeRecord = (ShapeRecord) recordHeader;
        if (shapeRecord.isFlag15()) {
            paint = new PaintSource(Color2.fromIndex(shapeRecord.getOffset()));
        } else {
            // The stored object must be a Brush; any other type fails the cast with
            // ClassCastException.
            paint = BrushConverter.convertBrush((Brush) stateManager.getObject(shapeRecord.getOffset()));
        }
        // The record's isFlag11() value is forwarded to PointArrays.readPoints, while the last
        // argument is fixed at false for every polyline.
        stateManager.getCanvas().drawPolyline(paint, PointArrays.readPoints(shapeRecord.getOwner(), shapeRecord.isFlag11(), false));
    }
}
