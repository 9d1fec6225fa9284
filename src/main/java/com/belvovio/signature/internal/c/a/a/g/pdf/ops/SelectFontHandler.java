/*
 * Fills a region on the recorder's device. The paint comes from the level value, as an inline ARGB
 * colour when the visible flag is set or as a stored brush index otherwise. The region is the
 * PolygonRecord stored at the flag-byte index, which RegionConverter turns into a RenderTask.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.VisibilityRecord;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RenderTask;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.SolidBrush2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;
import com.belvovio.signature.internal.emf.convert.BrushConverter;
import com.belvovio.signature.internal.emf.convert.RegionConverter;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.records2.PolygonRecord;
import com.belvovio.signature.internal.metafile.records2.TextStyleRecord;

public class SelectFontHandler implements RecordHandler {
    
    @Override
    public void process(Record recIn, EmfPlusRecorder recorder, Metafile file) throws RenderException {
        VisibilityRecord record = (VisibilityRecord)recIn;
        
        TransformablePaint brush;
        
        // when the flag is set the value is an inline ARGB colour, otherwise an object table index
        if(record.isVisible())
            brush = new SolidBrush2(ArgbColor.fromArgb(record.getLevel()));
        else{            
            // When visible is false, getLevel is used as an object index, and the object there
            // must be a TextStyleRecord.
            brush = BrushConverter.convertBrush((TextStyleRecord)recorder.getBrush(record.getLevel()));
        }
        
        // The flag byte is read as unsigned (0 to 255). The object at that slot must be a
        // PolygonRecord, and the lookup result goes straight to the converter.
        PolygonRecord record2 = (PolygonRecord)recorder.getBrush(record.getFlagByte()&0xFF);
        RenderTask task = RegionConverter.convertRegion(record2);
        // The brush and the converted region task are drawn in one device call.
        recorder.getDevice().fillRegion(brush, task);
    }    
}
