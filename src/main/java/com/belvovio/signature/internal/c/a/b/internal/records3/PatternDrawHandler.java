/*
 * Fills a stored path with a brush. The enabled flag chooses the brush: a solid ARGB colour or a
 * ShapeItem from the object table. The path is a TableRecord fetched by a masked object index, and
 * a missing path ends the record without drawing.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.converters.BrushConverter;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.converters.PathConverter;
import com.belvovio.signature.internal.drawing4.Brush2;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.SolidBrush2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.errors.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.handler.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ShapeItem;
import com.belvovio.signature.internal.c.a.b.internal.layout2.TableRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.ModeRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;

public class PatternDrawHandler implements RecordHandler {
    public PatternDrawHandler() {
    }

    @Override
    public void apply(Register register, RecordStream recordStream, Metafile metafile) throws FormatException2 {
        ModeRecord stbRecord = (ModeRecord) register;
        Brush2 brush = null;
        GraphicsPath2 path = null;
        // When enabled is set, getSize is the colour itself; otherwise getSize is an object-table
        // index whose entry must be a ShapeItem.
        if (stbRecord.isEnabled()) {
            brush = new SolidBrush2(DrawingColor.fromArgbInt(stbRecord.getSize()));
        } else {
            brush = BrushConverter.convertBrush((ShapeItem) recordStream.getObject(stbRecord.getSize()));
        }
        // The path index is masked to 0 to 255, so an index of 0x103 fetches entry 3.
        TableRecord wPath = (TableRecord) recordStream.getObject(stbRecord.getObjectIndex() & 255);
        // A null entry returns before conversion: nothing is filled, and the brush built above
        // goes unused.
        if (wPath == null) {
            return;
        }
        path = PathConverter.convertPath(wPath);
        // Fill rule 1 is set on the converted path just before drawing, replacing whatever rule
        // PathConverter produced.
        path.setFillRule(1);
        recordStream.getDevice().drawText(brush, path);
    }
}
