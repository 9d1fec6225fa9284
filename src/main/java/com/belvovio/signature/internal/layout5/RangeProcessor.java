/*
 * Base for handlers that walk a cursor over a range source and run execute for each entry at a
 * requested position. setSource must be called first: it stores the context passed to every
 * execute call and creates the cursor that getPosition and processPosition dereference.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RangeCursor;
import com.belvovio.signature.internal.document.layout.internal.RangeSource;

abstract class RangeProcessor
{
    private RangeContext context;
    private RangeCursor cursor;

    RangeProcessor()
    {
    }

    final void setSource(RangeContext context, RangeSource rangeSource, int index)
    {
        this.context = context;
        cursor = rangeSource.createCursor(index);
    }

    final int getPosition()
    {
        return cursor.getPosition();
    }

    // Handles every cursor entry located at the given position.
    final void processPosition(int position)
        throws Exception
    {
        do
        {
            // An entry at another position ends the loop without being executed or advanced past,
            // so it is left for a later call with its own position.
            if (cursor.getPosition() != position)
                break;
            execute(context, cursor.getIndex());
            // This is checked after execute so the final entry is still handled; the cursor then
            // stays on that entry instead of advancing beyond the end.
            if (cursor.isExhausted())
                break;
            cursor.advance();
        } while (true);
    }

    protected abstract void execute(RangeContext rangecontext, int i)
        throws Exception;
}
