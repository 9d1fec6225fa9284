/*
 * Ignores text contrast records. The visitor hook for that record type is overridden with an empty
 * body, so this handler neither reads the record nor changes the render state.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers4;

import com.belvovio.signature.internal.c.a.s.internal.visitors.TextContrastVisitor;
import com.belvovio.signature.internal.metafile.records7.TextContrastRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class PathRecordHandler extends TextContrastVisitor
{
    @Override
	protected void handleTextContrast(TextContrastRecord record, MetafileRenderState nsWmfState)
    {
        // No action for this record.
    }
}
