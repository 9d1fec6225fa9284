package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ArcRecord;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

/// \brief Represents handler for arc angle action.
/// 
public abstract class ArcAngleAction extends VisitorHandler
{
    /// \brief Initializes a new instance of the <see cref="ArcAngleAction" /> class.
    /// 
    /// \param visitor
    protected ArcAngleAction( ElementVisitor visitor )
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
        ArcRecord arcRecord = (ArcRecord) record;
        PointF2 start = arcRecord.getStart().getData().getPoint();
        PointF2 end = arcRecord.getEnd().getData().getPoint();
        Rectangle2 bounds = arcRecord.getBox().getRectangle().copy();
        PointF2 center = new PointF2( bounds.getX() + bounds.getWidth() / 2f, bounds.getY() + bounds.getHeight() / 2f );
        
        float angle1 = angleBetween( start.getY() - center.getY(), start.getX() - center.getX() );
        float angle2 = angleBetween( end.getY() - center.getY(), end.getX() - center.getX() );
        
        angle1 = angle1 < 0 ? 360 + angle1 : angle1;
        angle2 = angle2 < 0 ? 360 + angle2 : angle2;
        
        float sweepAngle = angle1 > angle2 ? angle1 - angle2 : 360 - ( angle2 - angle1 );
        if ( context.isCollectingPath() )
        {
            context.getClipFont().addArcSegments( bounds.copy(), angle2, sweepAngle );
        }
        else
        {
            drawArc( bounds.copy(), angle2, sweepAngle, context );
        }
    }
    
    public static float angleBetween( float lexDouble, float lexDouble1 )
    {
        // radians to degrees
        return (float) ( MathUtil.atan2( lexDouble, lexDouble1 ) * 57.29577951308232 );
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
    
    /// \brief Draws the arc.
    /// 
    /// \param bounds
    /// \param startAngle
    /// \param sweepAngle
    /// \param context
    protected abstract void drawArc( Rectangle2 bounds, float startAngle, float sweepAngle, RenderContext2 context );

}
