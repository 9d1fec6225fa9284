/*
 * Supplies the SVG text layout with per-font measurers and shape drawing, all wired to the same
 * DrawingStyle target. SVG fonts get an SvgGlyphRenderer and other fonts get a GlyphRenderer, and
 * both receive the transform field as their output container. renderShape hands rectangles to the
 * SvgElementRenderer with that same target. setTransform should be called before any font is
 * built, since the constructor leaves the field null.
 */
package com.belvovio.signature.internal.svg.render;

import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.shapes.RectShape;
import com.belvovio.signature.internal.c.a.s.internal.svg.LengthResolver;
import com.belvovio.signature.internal.c.a.s.internal.svg.ReferenceHolder;
import com.belvovio.signature.internal.c.a.s.internal.svg.ResourceResolver;
import com.belvovio.signature.internal.c.a.s.internal.svg.StyleRegistry;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.font.metrics2.AbstractTextMeasurer;
import com.belvovio.signature.internal.font.metrics2.FontMeasure;
import com.belvovio.signature.internal.font.metrics2.FontProperties;
import com.belvovio.signature.internal.font.metrics2.FontSet;
import com.belvovio.signature.internal.font.metrics2.TextLayout2;
import com.belvovio.signature.internal.c.a.s.internal.text2.TextMeasurer2;

/**
 * Text layout that creates the glyph renderers for SVG text.
 * 
 */
public class TextLayoutFactory extends TextLayout2
{
    public final void setSpacing(float value)
    {
        this.spacing = value;
    }

    private float spacing = 0f;
    private SvgElementRenderer painter;
    private TransformApplier owner;
    /**
     * Passed unchanged to every renderer built here; each renderer keeps the value it held at
     * build time.
     */
    private DrawingStyle transform;

    public final void setTransform(DrawingStyle value)
    {
        this.transform = value;
    }

    public TextLayoutFactory(SvgElementRenderer painter, TransformApplier owner, StyleRegistry styles, LengthResolver resolver, ReferenceHolder metadata, ResourceResolver font)
    {
        super(styles, resolver, metadata, font);
        this.painter = painter;
        this.owner = owner;
    }

    @Override
    protected AbstractTextMeasurer buildFont(FontProperties renderContext, FontSet svgFont)
    {
        return new SvgGlyphRenderer(transform, painter, measurer, svgFont, renderContext);
    }

    @Override
    protected FontMeasure buildFont(FontProperties renderContext, TextMeasurer2 glyphMetrics)
    {
        // Small caps shrink the size in place on the passed FontProperties, so 13 becomes 10. They
        // also normalize the fallback family name and rebuild the metrics at the reduced size with
        // the same style and font, and the caller's renderContext keeps these changes.
        if (renderContext.smallCaps)
        {
            renderContext.fontSize = renderContext.fontSize / 1.3F;
            renderContext.fallbackName = StringHelper.normalizeFamily(renderContext.fallbackName);
            glyphMetrics = new TextMeasurer2(renderContext.fontSize, glyphMetrics.getStyle(), glyphMetrics.getFont());
        }
        // The owner's context becomes the renderer's transform parser for element transform
        // attributes.
        return new GlyphRenderer(transform, glyphMetrics, renderContext, owner.getContext());
    }

    @Override
    protected void renderShape(RectShape shape, SizeF2 size)
    {
        // A copy of the size is passed rather than the caller's instance.
        painter.renderPrimitive(shape, transform, size.copy(), true);
    }

}
