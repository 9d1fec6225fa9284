/*
 * Ignores text rendering hint records. The visitor hook for that record type is overridden with an
 * empty body, so this handler neither reads the record nor touches the render state passed in.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers4;

import com.belvovio.signature.internal.c.a.s.internal.visitors.TextRenderingHintVisitor;
import com.belvovio.signature.internal.metafile.records7.TextRenderingHintRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class TextRecordHandler extends TextRenderingHintVisitor
{
    @Override
	protected void handleTextRenderingHint(TextRenderingHintRecord record, MetafileRenderState nsWmfState)
    {
        // No action for this record.
    }
}
