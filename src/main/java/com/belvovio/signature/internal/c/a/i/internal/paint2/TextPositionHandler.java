/*
 * Draws a text run into a rectangle read from the record's bounds, painted with an inline ARGB
 * colour when isActive is set or otherwise with a brush from the slot named by getIndex. No font
 * or object-index lookup takes place; the canvas drawTextRun call receives only the paint and the
 * rectangle.
 */
package com.belvovio.signature.internal.c.a.i.internal.paint2;

import com.belvovio.signature.internal.emfplus.convert.BrushConverter;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.graphics.PaintSource;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.TransformablePaint;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.objects.BrushRecord;
import com.belvovio.signature.internal.c.a.i.internal.properties.ParagraphProperties;
import com.belvovio.signature.internal.c.a.i.internal.properties.RecordHeader;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.readers.RectangleReader;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;

public class TextPositionHandler implements RecordHandler
{
    @Override
    public void execute( RecordHeader record, EmfStateManager state, Metafile metafile )
            throws EmfException2
    {
        ParagraphProperties runRecord = (ParagraphProperties) record;
        // The brush slot index is used as read, without the 0xFF mask applied to object indexes
        // elsewhere.
        final TransformablePaint brush = runRecord.isActive() ? new PaintSource(
                Color2.fromArgb( runRecord.getIndex() ) ) : BrushConverter.convertBrush(
                (BrushRecord) state.getObject( runRecord.getIndex() ) );
        // The bounds are converted to a rectangle once and passed unchanged to the canvas.
        final RectangleF2 rect = RectangleReader.toRectangle( runRecord.getBounds() );

        state.getCanvas().drawTextRun( brush, rect );
    }
}
