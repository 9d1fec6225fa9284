/*
 * Fills a rectangle that comes with an extra width and height, taken from a MatrixRecord. The fill
 * uses a brush and the device's drawText overload that takes six numbers.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.converters.BrushConverter;
import com.belvovio.signature.internal.drawing4.Brush2;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing4.SolidBrush2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.errors.FormatException2;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.geometry.RectangleConverter;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.handler.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ShapeItem;
import com.belvovio.signature.internal.c.a.b.internal.records.MatrixRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;

public class RectDrawHandler implements RecordHandler {
    public RectDrawHandler() {
    }

    @Override
    public void apply(Register register, RecordStream recordStream, Metafile metafile) throws FormatException2 {
        MatrixRecord srRecord = (MatrixRecord) register;
        // When isFilled is set, getCount is an ARGB colour for a SolidBrush2. When it is clear,
        // getCount is an index whose object-table entry must be a ShapeItem.
        Brush2 brush = srRecord.isFilled() ? new SolidBrush2(DrawingColor.fromArgbInt(srRecord.getCount())) : BrushConverter.convertBrush((ShapeItem) recordStream.getObject(srRecord.getCount()));
        // The style field holds the rectangle and is converted once; its X, Y, width and height
        // are then passed as separate floats.
        RectangleF2 rect = RectangleConverter.convertRect(srRecord.getStyle());
        // The record's own width and height follow the rectangle's four values, so the device gets
        // six numbers, such as 10, 20, 100, 50 and then 8, 8.
        recordStream.getDevice().drawText(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), srRecord.getWidth(), srRecord.getHeight());
    }
}
