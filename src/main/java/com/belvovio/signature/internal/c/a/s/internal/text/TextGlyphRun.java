/*
 * Implements GlyphRenderer for the characters between startOffset and endOffset of a
 * TextMeasurer's text. The Java TextLayout for that range is created on first use by drawing,
 * outlining or measuring, and is then reused. The advance comes from the TextLayoutMetrics instead
 * when no measurer is given.
 */
package com.belvovio.signature.internal.c.a.s.internal.text;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.textmeasure.TextLayoutMetrics;

import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.font.TextMeasurer;

public class TextGlyphRun implements GlyphRenderer {
    private final TextLayoutMetrics font;
    private final TextMeasurer measurer;
    /**
     * Null until getLayout first runs.
     */
    private TextLayout layout;
    private final int startOffset;
    private final int endOffset;

    public TextGlyphRun(TextLayoutMetrics font, TextMeasurer measurer, int startOffset, int endOffset) {
        this.font = font;
        this.measurer = measurer;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    @Override
    public void draw(GraphicsContext context, float x, float y) {
        getLayout().draw(context.getGraphics2D(), x, y);
    }

    @Override
    public Shape getOutline(Matrix2 transform) {
        return getLayout().getOutline(transform.getTransform());
    }

    @Override
    public float getAdvance() {
        if (measurer != null) {
            // The visible advance leaves out trailing whitespace.
            return getLayout().getVisibleAdvance();
        }

        // Without a measurer the advance comes from the font metrics
        return font.getAdvance(startOffset, endOffset);
    }

    private TextLayout getLayout() {
        if (this.layout == null) {
            // TextMeasurer.getLayout treats startOffset as inclusive and endOffset as the
            // exclusive limit.
            this.layout = measurer.getLayout(startOffset, endOffset);
        }

        return layout;
    }
}
