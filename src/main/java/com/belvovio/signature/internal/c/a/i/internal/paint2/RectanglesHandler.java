/*
 * Fills the rectangles of one record on the current canvas with a single paint. getOffset() is
 * either turned straight into a solid color, when isFlag15() is set, or used as the id of a Brush
 * stored in the state manager and converted with BrushConverter; the rectangles are read from the
 * record's owner data.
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
import com.belvovio.signature.internal.c.a.i.internal.pointconvert.RectangleArrays;
import com.belvovio.signature.internal.c.a.i.internal.properties.RecordHeader;
import com.belvovio.signature.internal.c.a.i.internal.properties.ShapeStyleRecord;

public class RectanglesHandler implements RecordHandler {
    @Override
    public void handle(RecordHeader recordHeader, EmfStateManager stateManager, Metafile metafile) throws EmfException2 {
        TransformablePaint paint;
        ShapeStyleRecord shapeStyleRecord = (ShapeStyleRecord) recordHeader;
        if (shapeStyleRecord.isFlag15()) {
            paint = new PaintSource(Color2.fromIndex(shapeStyleRecord.getOffset()));
        } else {
            paint = BrushConverter.convertBrush((Brush) stateManager.getObject(shapeStyleRecord.getOffset()));
        }
        // One paint is shared by every rectangle read from the record, so all of them go out in a
        // single drawRectangles call.
        stateManager.getCanvas().drawRectangles(paint, RectangleArrays.readRectangles(shapeStyleRecord.getOwner()));
    }
}
