/*
 * Ignores compositing quality records. The visitor hook for that record type is overridden with an
 * empty body, so this handler neither reads the record nor touches the render state passed in.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers4;

import com.belvovio.signature.internal.c.a.s.internal.visitors.CompositingQualityVisitor;
import com.belvovio.signature.internal.metafile.records7.CompositingQualityRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class PenRecordHandler extends CompositingQualityVisitor
{
    @Override
	protected void handleCompositingQuality(CompositingQualityRecord record, MetafileRenderState nsWmfState)
    {
        // No action for this record.
    }
}
