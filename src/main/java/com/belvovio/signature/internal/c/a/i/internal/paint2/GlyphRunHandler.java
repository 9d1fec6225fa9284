/*
 * Strokes a series of points with a pen taken from the state's object table. The pen slot is the
 * low byte of the object index. The points are read from the record's owner data, and the canvas
 * drawPoints call receives the record's start, end and scale values unchanged.
 */
package com.belvovio.signature.internal.c.a.i.internal.paint2;

import com.belvovio.signature.internal.emfplus.convert.PenConverter;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.Pen2;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.objects.PenRecord;
import com.belvovio.signature.internal.c.a.i.internal.properties.FontRecord;
import com.belvovio.signature.internal.c.a.i.internal.properties.RecordHeader;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.readers.PointReader;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;

public class GlyphRunHandler implements RecordHandler
{
    @Override
    public void execute( RecordHeader record, EmfStateManager state, Metafile metafile )
            throws EmfException2
    {
        FontRecord runRecord = (FontRecord) record;
        // Unlike the path handler, this lookup is not screened for null; whatever getObject
        // returns for the slot goes straight to the pen converter.
        PenRecord objPen = (PenRecord) state.getObject( runRecord.getObjectIndex() & 0xFF );
        Pen2 pen = PenConverter.convertPen( objPen );
        // Both reader flags are fixed to false here, while the text-run and span handlers take the
        // first flag from the record's isSelected.
        FloatPoint[] points = PointReader.readPoints( runRecord.getOwner(),
                false, false );
        state.getCanvas().drawPoints( pen, points, runRecord.getStart(), runRecord.getEnd(), runRecord.getScale() );
    }
}
