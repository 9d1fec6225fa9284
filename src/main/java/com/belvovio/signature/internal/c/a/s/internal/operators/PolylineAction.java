package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BoundedPath;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.ArrayUtil;

/// \brief Represents handler for polyline action.
/// 
public abstract class PolylineAction extends VisitorHandler
{
    /// \brief Initializes a new instance of the <see cref="PolylineAction" /> class.
    /// 
    /// \param visitor
    protected PolylineAction( ElementVisitor visitor )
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
        BoundedPath path = (BoundedPath) record;
        Point3[] points = (Point3[]) ArrayUtil.unboxing( ArrayUtil.createInstance( TypeHelper.typeOf( Point3.class ), (int) ( path.getCount() ) ) );
        
        for ( int i = 0; i < points.length; i++ )
        {
            path.getPoints()[i].getData().setPoint( points[i] );
        }
        
        if ( context.isCollectingPath() )
        {
            context.getClipFont().addPolygon( points );
        }
        else
        {
            drawPoints( points, context );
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
    
    /// \brief Draws the points.
    /// 
    /// \param points
    /// \param context
    protected abstract void drawPoints( Point3[] points, RenderContext2 context );

}
