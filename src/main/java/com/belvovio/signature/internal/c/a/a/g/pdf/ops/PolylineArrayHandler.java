/*
 * Fills a list of rectangles on the recorder's device with one paint. When the enabled flag is
 * set, the paint is a solid colour built from the width value; otherwise it is the stored brush
 * object at that index. The rectangles are decoded from the record's brush data.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.StrokeRecord;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.SolidBrush2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;
import com.belvovio.signature.internal.c.a.a.g.points.RectConverter;
import com.belvovio.signature.internal.emf.convert.BrushConverter;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.records2.TextStyleRecord;

public class PolylineArrayHandler implements RecordHandler {
    
    @Override
    public void process(Record recIn, EmfPlusRecorder recorder, Metafile file) throws RenderException {
        StrokeRecord record = (StrokeRecord)recIn;
        
        TransformablePaint brush;
        
        // when the flag is set the value is an inline ARGB colour, otherwise an object table index
        if(record.isEnabled())
            brush = new SolidBrush2(ArgbColor.fromArgb(record.getWidth()));
        else{            
            // The width value becomes an object index here. The slot must hold a TextStyleRecord,
            // or the cast throws ClassCastException.
            brush = BrushConverter.convertBrush((TextStyleRecord)recorder.getBrush(record.getWidth()));
        }
            
        // All rectangles are converted first and then handed to the device in a single
        // fillRectangles call that shares one brush.
        FloatRectangle[] rects = RectConverter.toRects(record.getBrush());
        recorder.getDevice().fillRectangles(brush, rects);
    }    
}
