/*
 * Fills a rectangle from a PaletteFlags record. A brush is built, the record's palette is
 * converted to a RectangleF2, and both go to the device's drawText overload that takes a brush and
 * bounds.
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
import com.belvovio.signature.internal.c.a.b.internal.records.PaletteFlags;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;

public class ImageDrawHandler implements RecordHandler {
    public ImageDrawHandler() {
    }

    @Override
    public void apply(Register register, RecordStream s, Metafile metafile) throws FormatException2 {
        PaletteFlags image2 = (PaletteFlags) register;
        // When flag 15 is set, getSize is an ARGB colour for a solid brush. When it is clear,
        // getSize is an index into the stream's object table, and that entry must be a ShapeItem
        // or the cast throws.
        Brush2 brush = image2.isFlag15() ? new SolidBrush2(DrawingColor.fromArgbInt(image2.getSize())) : BrushConverter.convertBrush((ShapeItem) s.getObject(image2.getSize()));
        RectangleF2 bounds = RectangleConverter.convertRect(image2.getPalette());
        // The same getSize field serves as either a colour or an index, so changing the flag test
        // changes how every bit of that number is read.
        s.getDevice().drawText(brush, bounds);
    }
}
