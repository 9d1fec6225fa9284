/*
 * Fills one rectangle on the recorder's device with a scaled fill. When the visible flag is set,
 * the paint is the order value read as an inline ARGB colour; otherwise it is the brush object the
 * recorder holds at that index. The record's matrix data supplies the rectangle, and its two scale
 * values go to the device alongside it.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.TransformRecord;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.SolidBrush2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;
import com.belvovio.signature.internal.c.a.a.g.points.RectConverter;
import com.belvovio.signature.internal.emf.convert.BrushConverter;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.records2.TextStyleRecord;

public class BitBltHandler implements RecordHandler {
    
    @Override
    public void process(Record recIn, EmfPlusRecorder recorder, Metafile file) throws RenderException {
        TransformRecord record = (TransformRecord)recIn;
        
        TransformablePaint brush;
        
        // when the flag is set the value is an inline ARGB colour, otherwise an object table index
        if(record.isVisible())
            brush = new SolidBrush2(ArgbColor.fromArgb(record.getOrder()));
        else{
            // The same getOrder value serves as the lookup index here. The object stored there
            // must be a TextStyleRecord, or the cast throws ClassCastException before anything is
            // drawn.
            brush = BrushConverter.convertBrush((TextStyleRecord)recorder.getBrush(record.getOrder()));
        }
            
        // RectConverter decodes the matrix data into the x, y, width and height that the device
        // receives.
        FloatRectangle rect = RectConverter.toRect(record.getMatrix());        
        // The scale factors are handed to the device as separate arguments rather than applied to
        // the coordinates here.
        recorder.getDevice().fillRectangleScaled(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(),
                record.getScaleX(), record.getScaleY());
    }    
}
