/*
 * Ignores rendering options records. The visitor hook for that record type is overridden with an
 * empty body, so this handler neither reads the record nor changes the render state.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers4;

import com.belvovio.signature.internal.c.a.s.internal.visitors.RenderingOptionsVisitor;
import com.belvovio.signature.internal.metafile.records7.RenderingOptionsRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class ClipRecordHandler extends RenderingOptionsVisitor
{
    @Override
	protected void handleRenderingOptions(RenderingOptionsRecord record, MetafileRenderState nsWmfState)
    {
        // No action for this record.
    }
}
