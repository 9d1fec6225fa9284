/*
 * Draws an image object from a source rectangle into a destination rectangle, both read from the
 * record. The image comes from the slot named by the low byte of the object index. An optional
 * style object comes from the slot named by the record index. Without a style, drawSpan takes both
 * rectangles directly. With one, the destination is turned into corner points so the point-based
 * drawSpanStyled call can be used.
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
import com.belvovio.signature.internal.c.a.i.internal.properties.ShapeProperties;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.readers.RectangleReader;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;

public class ShapeStrokeHandler implements RecordHandler
{
    @Override
    public void execute( RecordHeader record, EmfStateManager state, Metafile metafile )
            throws EmfException2
    {
        ShapeProperties runRecord = (ShapeProperties) record;
        Node2 node = (Node2) state.getObject( runRecord.getObjectIndex() & 0xFF );
        RasterImage2 bitmap = ImageConverter.convertImage( node );
        // A null in the style slot leaves the attributes null and routes the draw through the
        // plain drawSpan call.
        BorderSpec bon = (BorderSpec) state.getObject( runRecord.getIndex() );
        ImageDrawAttributes matrix = bon != null ? CommonConverter.convertMatrix( bon ) : null;
        // The count field is passed through as opacity, as in the point-based span handler.
        int opacity = runRecord.getCount();
        // The second rectangle of the record is the destination and the first is the source, the
        // reverse of their field order.
        RectangleF2 destination = RectangleReader.toRectangle( runRecord.getSecond() );
        RectangleF2 source = RectangleReader.toRectangle( runRecord.getFirst() );

        if ( matrix == null )
        {
            // In the plain call the source rectangle comes before the destination rectangle.
            state.getCanvas().drawSpan( bitmap, source, destination, opacity );
        }
        else
        {
            // The styled call takes three corners of the destination rectangle: top-left, top-right and
            // bottom-left. The fourth corner follows from the parallelogram.
            FloatPoint[] parallelogram = new FloatPoint[]
                    {
                            new FloatPoint( destination.getLeft(), destination.getTop() ),
                            new FloatPoint( destination.getRight(), destination.getTop() ),
                            new FloatPoint( destination.getLeft(), destination.getBottom() )
                    };

            // For a destination with left 10, top 20, right 110 and bottom 70, the corners passed
            // are (10,20), (110,20) and (10,70). The source rectangle then fills the slot that the
            // point-based handler uses for its bounds.
            state.getCanvas().drawSpanStyled( bitmap, parallelogram, source, opacity, matrix );
        }
    }
}
