/*
 * Applies a mode-tagged transform record to the render context by switching on the record's
 * numeric mode.
 */
package com.belvovio.signature.internal.c.a.s.internal.transforms;

import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.TransformModeElement;
import com.belvovio.signature.internal.c.a.s.internal.visitors.TransformHandler;

public class TransformModeRecordHandler extends TransformHandler {
    @Override
    public void process(RecordHeader recordHeader, RenderContext2 context) {
        TransformModeElement modeElement = (TransformModeElement) recordHeader;
        // Mode 1 installs a freshly constructed Matrix2, and modes 2 and 3 pass the operand to the
        // text state's setTextRender with flag 0 or 1. Mode 4 installs the operand as the current
        // transform, and any other mode is ignored. The header must be a TransformModeElement, or
        // the cast throws.
        switch ((int) modeElement.getMode()) {
            case 1:
                context.setCurrentTransform(new Matrix2());
                break;
            case 2:
                context.getTextState().setTextRender(modeElement.getOperand().getValue(), 0);
                break;
            case 3:
                context.getTextState().setTextRender(modeElement.getOperand().getValue(), 1);
                break;
            case 4:
                context.setCurrentTransform(modeElement.getOperand().getValue());
                break;
        }
    }
}
