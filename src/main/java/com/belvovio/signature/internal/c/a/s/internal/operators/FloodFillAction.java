/*
 * Fills a 4-connected area of the rendered surface with the current solid brush colour, working on
 * pixel data read from the context's text renderer. process takes the seed point from the record's
 * brush, lets a subclass adjust it through fillRegion, copies the whole surface into an int array,
 * grows the fill outward from the seed with a queue, and writes the pixels back. accept always
 * returns false.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.Queue;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.interop.MemoryCopy;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PenBrushRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

/// \brief Represents handler for flood fill action.
/// 
public abstract class FloodFillAction extends VisitorHandler
{
    /// \brief Initializes a new instance of the <see cref="FloodFillAction" /> class.
    /// 
    /// \param visitor
    protected FloodFillAction( ElementVisitor visitor )
    {
        super( visitor );
    }
    
    /// \brief Processes the specified record.
    /// 
    /// \param record The record.
    /// \param context
    @Override
    public void process( RecordHeader record, RenderContext2 context )
    {
        PenBrushRecord pairObjectRecord = (PenBrushRecord) record;
        // Flags pick the stopping rule: 0 paints each reached pixel whose colour differs from the
        // pen colour, 1 paints each reached pixel equal to it, and any other value paints nothing.
        long fillStyle = pairObjectRecord.getFlags();
        SolidBrush2 solid = TypeHelper.castTo( context.getBrush(), SolidBrush2.class );
        // Only a solid brush yields a single fill colour; any other brush ends processing before
        // any pixels are read.
        if ( solid == null )
        {
            return;
        }
        int newColor = solid.getColor().getArgb();
        int oldColor = pairObjectRecord.getPen().getColor().getArgb();
        int replaceColor = oldColor;
        PointF2[] points = new PointF2[]{pairObjectRecord.getBrush().getPoint()};
        // fillRegion receives the array itself, so a subclass can replace the seed point before it
        // is used below.
        fillRegion( points, context );
        // Rounding is half to even, so 2.5 becomes 2 and 3.5 becomes 4.
        int y = TypeHelper.unboxToInt32( Double.valueOf( MathUtil.roundToEven( points[0].getY() ) ), 14 );
        int x = TypeHelper.unboxToInt32( Double.valueOf( MathUtil.roundToEven( points[0].getX() ) ), 14 );
        Rectangle2 region = new Rectangle2( 0, 0, context.getTextRenderer().getWidth(), context.getTextRenderer().getHeight() );
        // A seed outside the surface returns without reading or writing the bitmap.
        if ( !region.contains( new Point3( x, y ) ) )
        {
            return;
        }
        BitmapData bitmapData = context.getTextRenderer().readBitmap( region.copy(), 3, 2498570 );
        // Stride is treated as bytes per row of 4-byte pixels, so a row holds stride/4 ints; with
        // stride 400 the pixel (3, 2) sits at index 3 + 2*400/4 = 203.
        int[] pixels = new int[ bitmapData.getStride() / 4 * bitmapData.getHeight() ];
        MemoryCopy.copy( bitmapData.getPixelData(), pixels, 0, pixels.length );
        int selectedColor = pixels[x + ( y * bitmapData.getStride() / 4 )];
        
        // The seed pixel must pass the stopping rule itself, otherwise no pixel changes, though
        // the bitmap is still written back.
        if ( ( fillStyle == 0 && selectedColor != oldColor ) || ( fillStyle == 1 && selectedColor == replaceColor ) )
        {
            List<Point3> filledPixels = new List<Point3>();
            Queue<Point3> queue = new Queue<Point3>();
            queue.enqueue( new Point3( x, y ) );
            Point3 pt2;
            while ( queue.size() > 0 )
            {
                pt2 = queue.dequeue().copy();
                
                if ( ( fillStyle == 0 && oldColor != pixels[pt2.getX() + ( pt2.getY() * bitmapData.getStride() / 4 )] ) || ( fillStyle == 1 && pixels[pt2.getX() + ( pt2.getY() * bitmapData.getStride() / 4 )] == replaceColor ) )
                {
                    pixels[pt2.getX() + ( pt2.getY() * bitmapData.getStride() / 4 )] = newColor;
                    // Recording painted points lets enqueueNeighbor skip them, so a pixel is never
                    // painted twice even if newColor still passes the stopping rule.
                    filledPixels.addItem( pt2.copy() );
                    
                    Point3 pt = new Point3( pt2.getX() - 1, pt2.getY() );
                    Point3 pt1 = new Point3( pt2.getX() + 1, pt2.getY() );
                    Point3 pt3 = new Point3( pt2.getX(), pt2.getY() - 1 );
                    Point3 pt4 = new Point3( pt2.getX(), pt2.getY() + 1 );
                    enqueueNeighbor( pt.copy(), region.copy(), queue, filledPixels );
                    enqueueNeighbor( pt1.copy(), region.copy(), queue, filledPixels );
                    enqueueNeighbor( pt3.copy(), region.copy(), queue, filledPixels );
                    enqueueNeighbor( pt4.copy(), region.copy(), queue, filledPixels );
                }
            }
            MemoryCopy.copy( pixels, 0, bitmapData.getPixelData(), pixels.length );
        }
        
        // copy pixels back to bitmap 
        context.getTextRenderer().writeBitmap( bitmapData );
    }
    
    @Override
    public boolean accept( RecordHeader record, RenderContext2 context )
    {
        return false;
    }
    
    /**
     * Adds a neighbour only if it lies on the surface and is neither waiting in the queue nor
     * already painted.
     */
    private static void enqueueNeighbor( Point3 pt, Rectangle2 region, Queue<Point3> queue, List<Point3> filledPixels )
    {
        if ( region.contains( pt.copy() ) && !queue.contains( pt.copy() ) && !filledPixels.containsItem( pt.copy() ) )
        {
            queue.enqueue( pt.copy() );
        }
    }
    
    protected abstract void fillRegion( PointF2[] points, RenderContext2 context );

}
