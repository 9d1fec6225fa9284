/*
 * Handles a saved-state record by walking the current drawing style up its parent chain a computed
 * number of levels, clearing the fill brush of bounded styles on the way. The style reached
 * becomes current before the base renderer runs.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordhandlers;

import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.SaveDcRecord;
import com.belvovio.signature.internal.c.a.s.internal.writers.NodeRenderer;

public class SkipNodes extends NodeRenderer {
    @Override
    protected void process(RecordHeader record, RenderContext2 context) {
        SaveDcRecord saveDcRecord = (SaveDcRecord)record;
        DrawingStyle style = (DrawingStyle)context.getCurrentStyle();
        int savedDc = saveDcRecord.getSavedDc();
        int levels;
        // Negative values count back from the current state, others name an absolute state.
        if (savedDc < 0) {
            // For example, -2 with three saved states steps back two levels, while -5 is capped at
            // three.
            levels = -savedDc;
            if (levels > context.savedStateCount()) {
                levels = context.savedStateCount();
            }
        } else {
            // With five saved states and a value of 3 this gives two levels. A value at or above
            // the count gives zero or less, so the loop does nothing.
            levels = context.savedStateCount() - savedDc;
        }

        while(levels > 0) {
            DrawingStyle target = style;
            if (style.getBounds() != null) {
                target = (DrawingStyle)style.getParent();
            }

            if (target.getBounds() != null) {
                target.setFillBrush((GlyphPath)null);
            }

            // A style with no parent ends the walk early, and the style before it stays current.
            if (target.getParent() == null) {
                break;
            }

            style = (DrawingStyle)target.getParent();
            --levels;
        }

        // The style is set before the base call so that the base handling sees the restored style.
        context.setCurrentStyle(style);
        super.process(record, context);
    }
}
