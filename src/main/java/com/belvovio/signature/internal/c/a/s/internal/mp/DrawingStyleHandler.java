package com.belvovio.signature.internal.c.a.s.internal.mp;

import com.belvovio.signature.internal.metafile6.GraphicsState;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile.records7.StackIndexRecord2;
import com.belvovio.signature.internal.c.a.s.internal.yn.StackIndexRecord2Handler;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;

/**
 * Adds a new child drawing style and makes it the current one.
 */
public class DrawingStyleHandler extends StackIndexRecord2Handler
{
    /**
        Applies drawing style to the render state.
    
        @param record  The source record.
        @param graphState The target graphics state.
        @param state   State to use.
     */
    @Override
    protected void apply(StackIndexRecord2 record, GraphicsState graphState, MetafileRenderState state)
    {
        // The surface must be a DrawingStyle, or the cast throws ClassCastException.
        DrawingStyle style = (DrawingStyle) state.getSurface();
        DrawingStyle child = new DrawingStyle();
        // The new child is attached under the current style and then made current, so each such
        // record nests one level deeper.
        style.addChild(child);
        state.setHandle(child);
    }
}
