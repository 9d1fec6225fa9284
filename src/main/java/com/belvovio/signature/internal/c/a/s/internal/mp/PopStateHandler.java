package com.belvovio.signature.internal.c.a.s.internal.mp;

import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.metafile.records7.StackIndexRecord;
import com.belvovio.signature.internal.c.a.s.internal.yn.StackIndexRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;

/**
 * Pops the saved state and returns to the parent drawing style.
 */
public class PopStateHandler extends StackIndexRecordHandler
{
    /**
        Applies the record to the render state.
    
        @param record  The source record.
        @param state   State to use.
     */
    @Override
    protected void apply(StackIndexRecord record, MetafileRenderState state)
    {
        // Restores the saved state at the record's stack index, narrowed to int; no graphics
        // context is passed.
        state.popState((int) record.getStackIndex(), (GraphicsContext) null);
        // Then makes the parent of the current surface style the handle, stepping back up one
        // level of the style tree.
        state.setHandle((DrawingStyle)((DrawingStyle) state.getSurface()).getParent());
    }
}
