/*
 * Handles a region record by loading its bounds into the writer mode's clip bounds. Subclasses
 * then either consume the segment or close it with the current brush. Records are accepted in
 * every state.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RegionRecord;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;

public abstract class ClosePathOperator
        extends VisitorHandler {
    protected ClosePathOperator(ElementVisitor v) {
        super(v);
    }

    @Override
    public void process(RecordHeader r, RenderContext2 c) {
        RegionRecord r1 = (RegionRecord) r;
        Rectangle2 newBounds = r1.getBounds().getRectangle().copy();
        // The clip bounds object belongs to the writer mode and is changed in place, so the new
        // bounds stay in effect for later operators even when handleSegment ends processing early.
        ClipBounds clip = c.getWriterMode().getClipBounds();
        clip.setBounds(newBounds.copy());
        // A true result from handleSegment skips closing entirely. Otherwise closing runs only
        // when the context has a brush, and it uses the clip of the record's own brush.
        if (handleSegment(clip, c)) {
            return;
        }
        Brush2 b = c.getBrush();
        if (b != null) {
            handleClosing(b, r1.getBrush().getClip(), c);
        }
    }

    @Override
    public boolean accept(RecordHeader r, RenderContext2 c) {
        return true;
    }

    protected abstract boolean handleSegment(ClipBounds clip, RenderContext2 context);

    protected abstract void handleClosing(Brush2 brush, ClipBounds clip, RenderContext2 context);
}
