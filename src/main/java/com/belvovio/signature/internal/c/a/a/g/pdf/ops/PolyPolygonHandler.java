/*
 * Fills a set of polygons on the recorder's device. The enabled flag chooses between a solid ARGB
 * paint and a stored brush object, both taken from the stops value. The points come from the
 * record's palette data. The outlined flag and the ratio are passed through to the device.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.GradientRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.SolidBrush2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;
import com.belvovio.signature.internal.c.a.a.g.points.PointConverter;
import com.belvovio.signature.internal.emf.convert.BrushConverter;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.records2.TextStyleRecord;

public class PolyPolygonHandler implements RecordHandler {
    
    @Override
    public void process(Record recIn, EmfPlusRecorder recorder, Metafile file) throws RenderException {
        GradientRecord record = (GradientRecord)recIn;
        
        TransformablePaint brush;
        
        // when the flag is set the value is an inline ARGB colour, otherwise an object table index
        if(record.isEnabled())
            brush = new SolidBrush2(ArgbColor.fromArgb(record.getStops()));
        else{            
            // With the flag clear, getStops doubles as the object index. The slot must hold a
            // TextStyleRecord, or the cast throws ClassCastException.
            brush = BrushConverter.convertBrush((TextStyleRecord)recorder.getBrush(record.getStops()));
        }
        
        // fillPolyPolygon takes the outlined flag as an int, so true becomes 1 and false becomes
        // 0.
        int outlined = record.isOutlined() ? 1 : 0;
        // The visible flag and a fixed true go to the point converter; PolygonHandler passes false
        // in that third position.
        PointF2[] points = PointConverter.toPoints(record.getPalette(), record.isVisible(), true);        
        // The ratio is handed through as read, together with the shared brush and the full point
        // array.
        recorder.getDevice().fillPolyPolygon(brush, points, outlined, record.getRatio());          
    }            
}
