/*
 * Draws an image object onto a set of destination points, together with a rectangle read from the
 * record's bounds. The image comes from the slot named by the low byte of the object index. A
 * second slot, named by the record index, may hold a style object. When that object is present,
 * its converted attributes switch the draw from drawSpan to drawSpanStyled. The record's count
 * value is passed as the opacity argument on both paths.
 */
package com.belvovio.signature.internal.c.a.i.internal.paint2;

import com.belvovio.signature.internal.shaded.vendor.imaging.internal.attributes.ImageDrawAttributes;
import com.belvovio.signature.internal.emfplus.convert.CommonConverter;
import com.belvovio.signature.internal.emfplus.convert.ImageConverter;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.BorderSpec;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Node2;
import com.belvovio.signature.internal.c.a.i.internal.properties.RecordHeader;
import com.belvovio.signature.internal.c.a.i.internal.properties.TextProperties;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.readers.PointReader;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.readers.RectangleReader;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;

public class ShapeFillHandler implements RecordHandler
{
    @Override
    public void execute( RecordHeader record, EmfStateManager state, Metafile metafile )
            throws EmfException2
    {
        TextProperties runRecord = (TextProperties) record;
        Node2 node = (Node2) state.getObject( runRecord.getObjectIndex() & 0xFF );
        // The converter receives whatever the slot holds, including null for an empty slot.
        RasterImage2 image = ImageConverter.convertImage( node );

        if ( runRecord.isHidden() )
        {
        }
        // The style slot index is used unmasked; an empty slot yields null attributes, which
        // selects the plain drawSpan branch below.
        BorderSpec borderSpec = (BorderSpec) state.getObject( runRecord.getIndex() );
        ImageDrawAttributes matrix = borderSpec != null ? CommonConverter.convertMatrix( borderSpec ) : null;
        // The count field doubles as the opacity passed to the canvas.
        int opacity = runRecord.getCount();
        RectangleF2 viewport = RectangleReader.toRectangle( runRecord.getBounds() );
        // The first reader flag follows isSelected and the third is false, so these points are
        // read differently from the text-run handler's.
        FloatPoint[] points = PointReader.readPoints(
                runRecord.getItems(), runRecord.isSelected(), false );

        // The two canvas calls take the same image, points, rectangle and opacity; only the styled
        // one also takes the converted attributes.
        if ( matrix == null )
        {
            state.getCanvas().drawSpan( image, points, viewport, opacity );
        }
        else
        {
            state.getCanvas().drawSpanStyled( image, points, viewport, opacity, matrix );
        }
    }
}
