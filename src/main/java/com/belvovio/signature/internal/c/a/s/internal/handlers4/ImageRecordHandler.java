/*
 * Ignores point records. The visitor hook for that record type is overridden with an empty body,
 * so this handler neither reads the record nor changes the render state.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers4;

import com.belvovio.signature.internal.c.a.s.internal.visitors.PointVisitor;
import com.belvovio.signature.internal.metafile.records7.PointRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class ImageRecordHandler extends PointVisitor
{
    @Override
	protected void handlePoint(PointRecord record, MetafileRenderState nsWmfState)
    {
        // No action for this record.
    }
}
