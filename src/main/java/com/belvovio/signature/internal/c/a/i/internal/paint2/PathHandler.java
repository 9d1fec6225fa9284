/*
 * Draws a path record on the current canvas: the record's code becomes either a solid color, when
 * isFlag15() is set, or the id of a Brush stored in the state manager, and a second stored object,
 * looked up by the record's byte field, is converted from a Group2 into the path to draw.
 */
package com.belvovio.signature.internal.c.a.i.internal.paint2;

import com.belvovio.signature.internal.c.a.i.internal.emfdispatch.RecordHandler;
import com.belvovio.signature.internal.emfplus.convert.BrushConverter;
import com.belvovio.signature.internal.emfplus.convert.PathConverter;
import com.belvovio.signature.internal.c.a.i.internal.emfmodel.Brush;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Group2;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.graphics.PaintSource;
import com.belvovio.signature.internal.graphics.TransformablePaint;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.i.internal.emferrors.EmfException2;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;
import com.belvovio.signature.internal.c.a.i.internal.properties.ByteFlagRecord;
import com.belvovio.signature.internal.c.a.i.internal.properties.RecordHeader;

public class PathHandler implements RecordHandler {
    @Override
    public void handle(RecordHeader recordHeader, EmfStateManager stateManager, Metafile metafile) throws EmfException2 {
        TransformablePaint paint;
        ByteFlagRecord pathRecord = (ByteFlagRecord) recordHeader;
        if (pathRecord.isFlag15()) {
            paint = new PaintSource(Color2.fromIndex(pathRecord.getCode()));
        } else {
            paint = BrushConverter.convertBrush((Brush) stateManager.getObject(pathRecord.getCode()));
        }
        // Masking with 255 reads the byte as unsigned, so a stored byte of -1 selects object 255
        // instead of a negative id.
        stateManager.getCanvas().drawPath(paint, PathConverter.convertPath((Group2) stateManager.getObject(pathRecord.getByteField() & 255)));
    }
}
