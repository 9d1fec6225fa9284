/*
 * Fills a polygon from a ClipRecord. A brush is resolved, the record's points are converted, and
 * the device's drawText receives them with a fill mode and the record's weight.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.converters.BrushConverter;
import com.belvovio.signature.internal.drawing4.Brush2;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.SolidBrush2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.errors.FormatException2;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.geometry.PointArrayConverter;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.handler.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ShapeItem;
import com.belvovio.signature.internal.c.a.b.internal.records.ClipRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;

public class PolygonDrawHandler2 implements RecordHandler {
    public PolygonDrawHandler2() {
    }

    @Override
    public void apply(Register register, RecordStream recordStream, Metafile metafile) throws FormatException2 {
        ClipRecord record = (ClipRecord) register;
        // isStroked here only chooses where the brush comes from. When set, getCount is an ARGB
        // colour; when clear, getCount indexes a ShapeItem in the object table.
        Brush2 brush = record.isStroked() ? new SolidBrush2(DrawingColor.fromArgbInt(record.getCount())) : BrushConverter.convertBrush((ShapeItem) recordStream.getObject(record.getCount()));
        // isClosed selects fill mode 1, and otherwise 0; the device decides what each mode means.
        int fillMode = record.isClosed() ? 1 : 0;
        // isVisible is passed as the first converter flag and true as the second, and the
        // converted points become the vertices handed to the device.
        PointF2[] points = PointArrayConverter.convertPoints(record.getPen(), record.isVisible(), true);
        // getWeight is forwarded as the last argument, with no check in this handler.
        recordStream.getDevice().drawText(brush, points, fillMode, record.getWeight());
    }
}
