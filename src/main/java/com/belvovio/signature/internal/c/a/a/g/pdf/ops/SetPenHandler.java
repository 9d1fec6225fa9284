/*
 * Fills one rectangle on the recorder's device. The paint comes from the record's blur value,
 * either as an inline ARGB colour or, when the enabled flag is clear, as the index of a stored
 * brush object. The rectangle is decoded from the record's colour data.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.ShadowRecord;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.SolidBrush2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;
import com.belvovio.signature.internal.c.a.a.g.points.RectConverter;
import com.belvovio.signature.internal.emf.convert.BrushConverter;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.records2.TextStyleRecord;

public class SetPenHandler implements RecordHandler {
    
    @Override
    public void process(Record recIn, EmfPlusRecorder recorder, Metafile file) throws RenderException {
        ShadowRecord record = (ShadowRecord)recIn;
        
        TransformablePaint brush;
        
        // when the flag is set the value is an inline ARGB colour, otherwise an object table index
        if(record.isEnabled())
            brush = new SolidBrush2(ArgbColor.fromArgb(record.getBlur()));
        else{
            // getBlur is reused as an object index here. The stored object must be a
            // TextStyleRecord, or the cast throws ClassCastException.
            brush = BrushConverter.convertBrush((TextStyleRecord)recorder.getBrush(record.getBlur()));
        }
                        
        // RectConverter builds the rectangle from the data returned by getColor.
        FloatRectangle rect = RectConverter.toRect(record.getColor());
        // No scale factors are passed, unlike in BitBltHandler, so the rectangle is filled exactly
        // as converted.
        recorder.getDevice().fillRectangle(brush, rect);        
    }    
}
