/*
 * Draws an open arc outline from a PenRecord3. process gathers the bounding rectangle, start angle
 * and sweep angle from nested record fields and forwards them to drawArc, which strokes the arc
 * with the context's pen. accept reports a record as acceptable only while the context is not
 * suppressed.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PenRecord3;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.operators.ArcOperator;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;

public class GlyphRenderer extends ArcOperator {
    public GlyphRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    public void process(RecordHeader header, RenderContext2 context) {
        PenRecord3 record = (PenRecord3)header;
        // The rectangle comes from the start point's anchor bounds, the start angle from the end
        // point's anchor width, and the sweep from the pen style's height.
        this.drawArc(record.getStartPoint().getAnchor().getBounds(), record.getEndPoint().getAnchor().getWidth(), record.getPen().getStyle().getHeight(), context);
    }

    @Override
    public boolean accept(RecordHeader header, RenderContext2 context) {
        return !context.isSuppressed();
    }

    @Override
    protected void drawArc(Rectangle2 rectangle, float startAngle, float sweepAngle, RenderContext2 context) {
        ((GraphicsContext)context.getGraphics()).drawArc(context.getPen(), rectangle.copy(), startAngle, sweepAngle);
    }
}
