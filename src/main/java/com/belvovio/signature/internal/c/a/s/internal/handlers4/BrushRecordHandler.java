/*
 * Ignores pixel offset mode records. The visitor hook for that record type is overridden with an
 * empty body, so this handler neither reads the record nor changes the render state.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers4;

import com.belvovio.signature.internal.c.a.s.internal.visitors.PixelOffsetModeVisitor;
import com.belvovio.signature.internal.metafile.records7.PixelOffsetModeRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class BrushRecordHandler extends PixelOffsetModeVisitor
{
    @Override
	protected void handlePixelOffsetMode(PixelOffsetModeRecord record, MetafileRenderState nsWmfState)
    {
        // No action for this record.
    }
}
