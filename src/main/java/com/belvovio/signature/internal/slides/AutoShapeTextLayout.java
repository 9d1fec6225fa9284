/*
 * Lays out text for an auto shape and hands each run of glyphs to the AutoShapeTextWriter it was
 * built from. Each layoutGlyphs call either appends its text, prefixed by a space, to the shape
 * made by the previous call, or asks the writer for a new text shape. Appending happens only when
 * a previous shape exists, the current Y equals the Y stored by the last call, and the previous
 * font matches the new one. Measurement uses CharWidthMeasurer, and small-caps fonts are measured
 * at a reduced size. renderShape draws nothing.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.TextLine;
import com.belvovio.signature.internal.c.a.s.internal.shapes.RectShape;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.font.metrics2.AbstractTextMeasurer;
import com.belvovio.signature.internal.font.metrics2.FontMeasure;
import com.belvovio.signature.internal.font.metrics2.FontProperties;
import com.belvovio.signature.internal.font.metrics2.FontSet;
import com.belvovio.signature.internal.slides.internal.fontmetrics.TextAnchor;
import com.belvovio.signature.internal.font.metrics2.TextLayout2;
import com.belvovio.signature.internal.slides.internal.fonts.TextMeasurer2;
import com.belvovio.signature.internal.svg.dom.SvgElement;

class AutoShapeTextLayout extends TextLayout2
{
    /**
     * Writer that supplies the fonts, document, options and context to the base constructor, and
     * that receives every created or appended text run.
     */
    private final AutoShapeTextWriter source;

    /**
     * Null until the first layoutGlyphs call; the merge check reads it only once previousShape is
     * non-null, and by then a font has been stored.
     */
    private FontProperties previousFont = null;

    private float previousX;

    /**
     * currentY as it stood at the end of the last call. It is compared by exact float equality, so
     * any vertical change starts a new shape.
     */
    private float previousY;

    /**
     * Shape returned by the most recent addTextShape call; later runs on the same line in a
     * matching font are appended to it instead of creating new shapes.
     */
    private AutoShape previousShape;

    public AutoShapeTextLayout( AutoShapeTextWriter autoShape )
    {
        super( autoShape.getFonts(), autoShape.getDocument(), autoShape.getOptions(), autoShape.getContext() );

        this.source = autoShape;
    }

    @Override
    protected AbstractTextMeasurer buildFont( FontProperties fontProperties, FontSet fontSet )
    {
        return new CharWidthMeasurer( fontSet, fontProperties );
    }

    @Override
    protected FontMeasure createFontMeasure( FontProperties fontProperties, TextMeasurer2 textMeasurer )
    {
        if( fontProperties.smallCaps )
        {
            // The size is divided by 1.3, so 26 pt becomes 20 pt. The passed FontProperties object
            // itself is changed, so the caller sees the reduced size and the upper-cased fallback
            // name.
            fontProperties.fontSize /= 1.3f;
            fontProperties.fallbackName = StringHelper.toUpper( fontProperties.fallbackName );

            // Rebuilds the measurer at the reduced size, keeping the old measurer's style and
            // font.
            textMeasurer = new TextMeasurer2( fontProperties.fontSize, textMeasurer.getStyle(), textMeasurer.getFont() );
        }

        return new TextLine( textMeasurer, fontProperties );
    }

    @Override
    protected void renderShape( RectShape base, SizeF2 delta )
    {
    }

    ////////////////////////////////////////////////////////////////
    // Properties

    final float getLeft()
    {
        return currentX;
    }

    final float getTop()
    {
        return currentY;
    }

    @Override
    protected void layoutGlyphs( SvgElement parentElement, String text, SizeF2 point, FontProperties font, TextAnchor anchor )
    {
        // Applies the anchor to the parent element before the writer adds or appends any text.
        applyTextAnchor( parentElement, anchor );

        // Merging needs all three conditions. For example, a run "Hello" followed by "world" at
        // the same Y in a matching font becomes one shape holding "Hello world".
        if( previousShape != null && previousY == currentY && previousFont.matches( font ) )
        {
            source.appendText( previousShape, this, parentElement, StringHelper.concat( new String[] { " ", text } ), font, anchor );
        }
        else
        {
            previousShape = source.addTextShape( this, parentElement, text, font, anchor );
        }

        // Stored after either branch, so the next call compares against this run's font.
        previousFont = font;

        // Store start position.

        previousX = currentX;
        // Snapshot taken after the writer call, so the next run on an unchanged Y counts as the
        // same line.
        previousY = currentY;
    }
}
