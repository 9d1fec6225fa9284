/*
 * Fills a stored path on the recorder's device. The paint comes from the opacity value, either as
 * an inline ARGB colour or as a stored brush index. The path comes from a second stored object
 * whose index is the record's flag byte. If nothing is stored at that index, the record draws
 * nothing.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.OpacityRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.SolidBrush2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.emf.convert.BrushConverter;
import com.belvovio.signature.internal.emf.convert.PathConverter;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.records2.EntryTableRecord;
import com.belvovio.signature.internal.metafile.records2.TextStyleRecord;

public class BrushSelectHandler implements RecordHandler {
            
    @Override
    public void process(Record recIn, EmfPlusRecorder recorder, Metafile file) throws RenderException {
        
        OpacityRecord record = (OpacityRecord)recIn;
        
        TransformablePaint brush = null;
        GraphicsPath2 path = null;
        
        // when the flag is set the value is an inline ARGB colour, otherwise an object table index
        if(record.isEnabled())
            brush = new SolidBrush2(ArgbColor.fromArgb(record.getOpacity()));
        else{
            brush = BrushConverter.convertBrush((TextStyleRecord)recorder.getBrush(record.getOpacity()));
        }
        
        
        // The flag byte is masked with 0xFF so it reads as an unsigned index from 0 to 255. For
        // example, a byte of -1 looks up slot 255.
        EntryTableRecord record2 = (EntryTableRecord)recorder.getBrush(record.getFlagByte() &0xFF);
        // The brush has already been converted by this point, so a missing path only skips the
        // fill. A stored object of another type would instead throw on the cast above.
        if (record2 == null)
            return;
        
        path = PathConverter.convertPath(record2);

     
        // The path's fill mode is overwritten with 1 before every fill, so any mode PathConverter
        // set has no effect on this draw.
        path.setFillMode(1);
        recorder.getDevice().fillPath(brush, path);
    }
}
