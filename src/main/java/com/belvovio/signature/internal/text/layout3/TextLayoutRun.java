/*
 * Wraps the character range [start, limit) of a TextMeasurer as a part that can be drawn and
 * outlined. The java.awt TextLayout is built on first use and then reused for drawing, outlines
 * and advance. When no measurer is present, the advance comes from the metrics' width for the same
 * range instead.
 */
package com.belvovio.signature.internal.text.layout3;

import com.belvovio.signature.internal.hatch2.TransformWrapper;
import com.belvovio.signature.internal.graphics.RenderContext4;
import com.belvovio.signature.internal.text.metrics.TextMetrics;

import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.font.TextMeasurer;

public class TextLayoutRun implements TextLayoutPart {
    private final TextMetrics metrics;
    private final TextMeasurer measurer;

    private TextLayout layout;

    private final int start;
    private final int limit;

    public TextLayoutRun(TextMetrics metrics, TextMeasurer measurer, int start, int limit) {
        this.metrics = metrics;
        this.measurer = measurer;

        this.start = start;
        this.limit = limit;
    }

    @Override
    public void draw6(RenderContext4 g, float x, float y) {
        getLayout().draw(g.getGraphics5(), x, y);
    }

    @Override
    public Shape getOutline4(TransformWrapper transform) {
        return getLayout().getOutline(transform.toAffine());
    }

    @Override
    public float getAdvance() {
        // The visible advance leaves out trailing whitespace, so it can be smaller than the
        // metrics width of the same range.
        if (measurer != null)
            return getLayout().getVisibleAdvance();

        return metrics.getWidth(start, limit);
    }

    /**
     * Built once and cached. It needs a non-null measurer, so draw6 and getOutline4 fail without
     * one even though getAdvance does not.
     */
    private TextLayout getLayout() {
        if (layout == null)
            layout = measurer.getLayout(start, limit);

        return layout;
    }
}
