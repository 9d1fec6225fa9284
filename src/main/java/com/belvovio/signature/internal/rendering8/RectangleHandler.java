/*
 * Abstract handler that narrows each record to BitBltRecord for the subclass's renderRect, and
 * gives subclasses createRect to turn a signed extent into a rectangle with non-negative width and
 * height.
 */
package com.belvovio.signature.internal.rendering8;

import com.belvovio.signature.internal.c.a.s.internal.metafile.BitBltRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.Rectangle;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext;
import com.belvovio.signature.internal.c.a.s.internal.visitors.BlendRenderer;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public abstract class RectangleHandler extends BlendRenderer {
    protected RectangleHandler(CanvasRenderer renderer) {
        super(renderer);
    }

    protected abstract void renderRect(BitBltRecord rec, RenderContext context);

    @Override
    public void process(RecordHeader record, RenderContext context) {
        // Any other record type fails the cast with ClassCastException.
        renderRect((BitBltRecord) record, context);
    }

    /**
     * A negative extent moves the origin back by that amount and flips the sign: left 10, width -4
     * gives left 6, width 4, covering the same span.
     */
    protected final Rectangle createRect(int left, int top, int width, int height) {
        if (width < 0) {
            left += width;
            width = MathUtil.abs(width);
        }
        if (height < 0) {
            top += height;
            height = MathUtil.abs(height);
        }
        return new Rectangle(left, top, width, height);
    }
}
