package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.c.a.s.internal.metafile.BoundsRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;

/// Represents handler for path action.
/// 
public abstract class PathAction extends VisitorHandler
{
    /// Initializes a new instance of the <see cref="PathAction" /> class.
    /// 
    /// \param visitor
    protected PathAction( ElementVisitor visitor )
    {
        super( visitor );
    }
    
    /// Processes the specified record.
    /// 
    /// \param record The record.
    /// \param context
    @Override
    public void process( RecordHeader record, RenderContext2 context )
    {
        BoundsRecord2 boundsRecord = (BoundsRecord2) record;
        boundsRecord.getBounds().getRectangle().copy();
        drawPath( boundsRecord, context );
    }
    
    /// Determines whether this instance can process the specified record.
    /// 
    /// \param record
    /// \param context
    /// \return
    @Override
    public boolean accept( RecordHeader record, RenderContext2 context )
    {
        return true;
    }
    
    /// Draws the specified path.
    /// 
    /// \param boundsRecord The bounds record.
    /// \param context
    protected abstract void drawPath( BoundsRecord2 boundsRecord, RenderContext2 context );

}
