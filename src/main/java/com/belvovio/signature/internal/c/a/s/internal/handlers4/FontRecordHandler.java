/*
 * Ignores interpolation mode records. The visitor hook for that record type is overridden with an
 * empty body, so this handler neither reads the record nor touches the render state passed in.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers4;

import com.belvovio.signature.internal.c.a.s.internal.visitors.InterpolationModeVisitor;
import com.belvovio.signature.internal.metafile.records7.InterpolationModeRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class FontRecordHandler extends InterpolationModeVisitor
{
    @Override
	protected void handleInterpolationMode(InterpolationModeRecord record, MetafileRenderState nsWmfState)
    {
        // No action for this record.
    }
}
