/*
 * Fills a path object from the state's object table through the canvas drawTextMask call. The
 * paint is either a solid ARGB colour held inline in the record, or a brush object looked up in
 * the state. The path object comes from the slot named by the low 8 bits of the object index. It
 * is converted to a path, and its fill mode is overwritten before the draw.
 */
package com.belvovio.signature.internal.c.a.i.internal.paint2;

import com.belvovio.signature.internal.emfplus.convert.BrushConverter;
import com.belvovio.signature.internal.emfplus.convert.ImageDataConverter;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.graphics.PaintSource;
import com.belvovio.signature.internal.graphics.TransformablePaint;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.objects.BrushRecord;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.ObjectHeader;
import com.belvovio.signature.internal.c.a.i.internal.properties.FlagProperties;
import com.belvovio.signature.internal.c.a.i.internal.properties.RecordHeader;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;

public class ClipHandler implements RecordHandler
{
    @Override
    public void execute( RecordHeader record, EmfStateManager state, Metafile metafile )
            throws EmfException2
    {
        FlagProperties runRecord = (FlagProperties) record;
        // When isActive is set, getIndex holds the colour value itself; otherwise it names the
        // brush slot and is used without masking. The paint is resolved before the path lookup, so
        // it is built even for records that draw nothing.
        final TransformablePaint brush = runRecord.isActive() ? new PaintSource(
                Color2.fromArgb( runRecord.getIndex() ) ) : BrushConverter.convertBrush(
                (BrushRecord) state.getObject( runRecord.getIndex() ) );
        // Masking with 0xFF keeps only the low byte, so an object index of 0x1A05 looks up slot 5.
        final ObjectHeader metaObject = (ObjectHeader) state.getObject( runRecord.getObjectIndex() & 0xFF );

        // An empty path slot ends the record silently, with no draw and no exception.
        if ( metaObject == null )
        {
            return;
        }

        GraphicsPath2 path = ImageDataConverter.convertImageData( metaObject );

        // Whatever fill mode the converter gave the path is replaced here, so the converter's
        // choice never reaches the canvas.
        path.setFillMode( 1 );
        state.getCanvas().drawTextMask( brush, path );
    }
}
