/*
 * Fills a rectangle on the canvas with a brush that is either built directly from a color or
 * looked up among the renderer's stored objects, choosing by the record's solid flag.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.converters.BrushConverter;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.geometry5.RectangleArrays;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.records3.BorderInfo2;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.OpacityStyle;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class ImageDrawHandler implements RecordProcessor {
    @Override
    public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
        OpacityStyle style = (OpacityStyle)record;
        Brush2 brush;
        // the index is either an ARGB color or the id of a stored brush
        if (style.isSolid()) {
            // For a solid record the whole index value goes to fromArgb with no byte mask, so no
            // object lookup happens on this branch.
            brush = new SolidBrush2(ColorValue.fromArgb(style.getIndex()));
        } else {
            // Otherwise the index must name a stored BorderInfo2 object, which BrushConverter
            // turns into a brush; here too the index is not masked to 0..255.
            brush = BrushConverter.convertBrush((BorderInfo2)renderer.getObject(style.getIndex()));
        }

        // The record's matrix data becomes one rectangle whose x, y, width and height are passed
        // separately, followed by the record's own x and y.
        RectangleF2 rect = RectangleArrays.toRectangle(style.getMatrix());
        renderer.getCanvas().fillRectangle(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), style.getX(), style.getY());
    }
}
