/*
 * Represents the characters from start up to limit of a TextMeasurer as a drawable glyph. Drawing
 * and outlines go through a TextLayout built once and cached, while getAdvance falls back to the
 * Measurer when no TextMeasurer is given.
 */
package com.belvovio.signature.internal.c.a.b.internal.text;

import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.text.measure2.Measurer;

import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.font.TextMeasurer;

public class TextRun implements TextGlyph {
    private final Measurer font;
    private final TextMeasurer measurer;
    private final int start;
    private final int limit;
    private TextLayout layout;

    public TextRun(Measurer font, TextMeasurer measurer, int start, int limit) {
        this.font = font;
        this.measurer = measurer;
        this.start = start;
        this.limit = limit;
    }

    @Override
    public void draw4(RenderContext2 context, float x, float y) {
        TextLayout renderer = getLayout();
        renderer.draw(context.getGraphics3(), x, y);
    }

    @Override
    public Shape getOutline3(AffineMatrix transform) {
        return getLayout().getOutline(transform.getTransform());
    }

    @Override
    public float getAdvance() {
        // With a measurer, the visible advance leaves out trailing whitespace; without one, only
        // getAdvance works, since getLayout needs the measurer.
        if (measurer != null)
            return getLayout().getVisibleAdvance();
        else
            return font.getAdvance(start, limit);
    }

    // the layout is created lazily on first use
    private TextLayout getLayout() {
        if (layout == null)
            layout = measurer.getLayout(start, limit);
        return layout;
    }
}
