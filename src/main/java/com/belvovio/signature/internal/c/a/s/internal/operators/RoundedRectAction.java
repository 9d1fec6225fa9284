/*
 * Builds a closed rounded-rectangle outline from a record whose pen supplies the rectangle and
 * whose brush supplies the corner ellipse size, then either adds it to the clip font while a path
 * is being collected or passes it to drawRoundedPath. The outline starts at the top-left corner,
 * crosses the top, goes down the right side, back along the bottom and up the left side,
 * alternating quarter-ellipse arcs with straight edges. accept declines records while a path is
 * being collected.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PairObjectRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;

/// \brief Represents handler for rounded rectangle action.
/// 
public abstract class RoundedRectAction extends VisitorHandler
{
    /// \brief Initializes a new instance of the <see cref="RoundedRectAction" /> class.
    /// 
    /// \param visitor
    protected RoundedRectAction( ElementVisitor visitor )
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
        PairObjectRecord objectRecord = (PairObjectRecord) record;
        final GraphicsPath2 path = new GraphicsPath2();
        
        // Corner sizes are truncated to int and then capped at the rectangle's own width and
        // height, so a 30 by 80 corner on a 100 by 50 rectangle becomes 30 by 50.
        int cornerWidth = (int) ( objectRecord.getBrush().getWidth() );
        int cornerHeight = (int) ( objectRecord.getBrush().getHeight() );
        
        if ( cornerWidth > objectRecord.getPen().getWidth() )
        {
            cornerWidth = objectRecord.getPen().getWidth();
        }
        
        if ( cornerHeight > objectRecord.getPen().getHeight() )
        {
            cornerHeight = objectRecord.getPen().getHeight();
        }
        
        // Each arc is a 90-degree quarter of a cornerWidth by cornerHeight ellipse whose box sits
        // in one corner; for x 10, y 20 and a 30-wide corner the top-left box starts at (10, 20)
        // and the top edge then runs from x 25 to right minus 15.
        path.addArc( objectRecord.getPen().getX(), objectRecord.getPen().getY(), cornerWidth, cornerHeight, 180, 90 );
        path.addLine( objectRecord.getPen().getX() + cornerWidth / 2f, objectRecord.getPen().getY(), objectRecord.getPen().getRight() - cornerWidth / 2f, objectRecord.getPen().getY() );
        path.addArc( objectRecord.getPen().getRight() - cornerWidth, objectRecord.getPen().getY(), cornerWidth, cornerHeight, -90, 90 );
        // The vertical edges halve cornerHeight with integer division, so a height of 7 offsets
        // them by 3, while the horizontal edges halve cornerWidth as a float.
        path.addLine( objectRecord.getPen().getRight(), objectRecord.getPen().getY() + cornerHeight / 2, objectRecord.getPen().getRight(), objectRecord.getPen().getBottom() - cornerHeight / 2 );
        path.addArc( objectRecord.getPen().getRight() - cornerWidth, objectRecord.getPen().getBottom() - cornerHeight, cornerWidth, cornerHeight, 0, 90 );
        path.addLine( objectRecord.getPen().getRight() - cornerWidth / 2f, objectRecord.getPen().getBottom(), objectRecord.getPen().getX() + cornerWidth / 2f, objectRecord.getPen().getBottom() );
        path.addArc( objectRecord.getPen().getX(), objectRecord.getPen().getBottom() - cornerHeight, cornerWidth, cornerHeight, 90, 90 );
        path.addLine( objectRecord.getPen().getX(), objectRecord.getPen().getBottom() - cornerHeight / 2, objectRecord.getPen().getX(), objectRecord.getPen().getY() + cornerHeight / 2 );
        path.closeFigures();
        if ( context.isCollectingPath() )
        {
            // While collecting, nothing is drawn here; the outline only joins the clip font's
            // path.
            context.getClipFont().addPath( path, false );
        }
        else
        {
            drawRoundedPath( path, context );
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
    
    /// \brief Draws the rounded path.
    /// 
    /// \param path
    /// \param context
    protected abstract void drawRoundedPath( GraphicsPath2 path, RenderContext2 context );

}
