package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.SegmentedElement;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.ArrayUtil;

/// \brief Represents handler for polygon action.
/// 
public abstract class PolygonAction extends VisitorHandler
{
    /// \brief Initializes a new instance of the <see cref="PolygonAction" /> class.
    /// 
    /// \param visitor
    protected PolygonAction( ElementVisitor visitor )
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
        SegmentedElement element1 = (SegmentedElement) record;
        // the segment count is unsigned
        Point3[] points = (Point3[]) ArrayUtil.unboxing( ArrayUtil.createInstance( TypeHelper.typeOf( Point3.class ), (int) ( ( element1.getTimestamp() & 0xffffffffL ) + 1L & 0xffffffffL ) ) );
        ( context.isCollectingPath() ? context.getPathPoint() : context.getCurrentPoint() ).setPoint( points[0] );
        
        for ( int i = 0; i < element1.getSegments().length; i++ )
        {
            element1.getSegments()[i].getEnd().setPoint( points[i + 1] );
        }
        
        if ( context.isCollectingPath() )
        {
            context.getClipFont().addCurves( points );
            context.setLastPoint( points[points.length - 1].copy() );
        }
        else
        {
            if ( context.getPen() != null )
            {
                drawPolygonPoints( points, context );
            }
            context.setCurrentPoint( points[points.length - 1].copy() );
        }
    }
    
    /// \brief Determines whether this instance can process the specified record.
    /// 
    /// \param record
    /// \param context
    /// \return
    @Override
    public boolean accept( RecordHeader record, RenderContext2 context )
    {
        return !context.isCollectingPath();
    }
    
    /// \brief Draws the polygon points.
    /// 
    /// \param points
    /// \param context
    protected abstract void drawPolygonPoints( Point3[] points, RenderContext2 context );

}
