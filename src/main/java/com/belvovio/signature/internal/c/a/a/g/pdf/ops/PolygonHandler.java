/*
 * Fills a single polygon on the recorder's device. The paint is built either from an inline ARGB
 * value or from a stored brush object. The record's brush data is converted to points, and its
 * locked flag is passed to the converter with them.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.StyleRecord;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.SolidBrush2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;
import com.belvovio.signature.internal.c.a.a.g.points.PointConverter;
import com.belvovio.signature.internal.emf.convert.BrushConverter;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.records2.TextStyleRecord;

public class PolygonHandler implements RecordHandler {
    
    @Override
    public void process(Record recIn, EmfPlusRecorder recorder, Metafile file) throws RenderException {
        StyleRecord record = (StyleRecord)recIn;
        
        TransformablePaint brush;
        
        // when the flag is set the value is an inline ARGB colour, otherwise an object table index
        if(record.isEnabled())
            brush = new SolidBrush2(ArgbColor.fromArgb(record.getThickness()));
        else{            
            // With the flag clear, the thickness value serves as an index into the recorder's
            // stored objects, and the object there must be a TextStyleRecord.
            brush = BrushConverter.convertBrush((TextStyleRecord)recorder.getBrush(record.getThickness()));
        }
        
        // The record's getBrush supplies point data here, not a paint. The third argument is
        // false, whereas PolyPolygonHandler passes true.
        PointF2[] points = PointConverter.toPoints(record.getBrush(), record.isLocked(), false);
        // The whole point array is filled in a single device call with the brush chosen above.
        recorder.getDevice().fillPolygon(brush, points);
    }    
}
