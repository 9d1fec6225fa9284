/*
 * Draws a string on a GraphicsCanvas by choosing a GlyphLayout subclass. Each public entry point
 * funnels into dispatchDraw, passing either the box from the bounds or an unbounded extent of
 * positive infinity. dispatchDraw forwards to drawByStyle with vertical off. drawByStyle supplies
 * a default format when none is given and switches on the canvas composite rule to pick a
 * renderer. Each renderer is an anonymous GlyphLayout whose prepare sets canvas render options and
 * whose layoutGlyph uses layoutChar.
 */
package com.belvovio.signature.internal.c.a.i.internal.text3;

import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.graphics.GdiFont;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.PaintSource;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.graphics.StringFormat2;
import com.belvovio.signature.internal.graphics.TransformablePaint;
import com.belvovio.signature.internal.c.a.i.internal.hashing.Ref2;

public class TextRenderer
{
    /**
     * Draws inside bounds, passing its x, y, width and height as the position and extent.
     */
    public static void drawTextInBox(
        GraphicsCanvas context,
        String text,
        GdiFont style,
        TransformablePaint paint,
        RectangleF2 bounds,
        StringFormat2 options)
    {
        dispatchDraw(context, text, style, paint, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), options);
    }

    /**
     * Draws at a point with no format; drawByStyle replaces the null with a default StringFormat2.
     */
    public static void drawTextAt(
        GraphicsCanvas context,
        String text,
        GdiFont style,
        TransformablePaint paint,
        float x,
        float y)
    {
        dispatchDraw(context, text, style, paint, x, y, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, null);
    }

    /**
     * Same as drawTextAt but with the caller's options, which drawByStyle may modify.
     */
    public static void drawTextAtOptions(
        GraphicsCanvas context,
        String text,
        GdiFont style,
        TransformablePaint paint,
        float x,
        float y,
        StringFormat2 options)
    {
        dispatchDraw(context, text, style, paint, x, y, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, options);
    }

    private static void dispatchDraw(
        GraphicsCanvas context,
        String text,
        GdiFont style,
        TransformablePaint paint,
        float x,
        float y,
        float width,
        float height,
        StringFormat2 options)
    {
        // vertical is set to false here, so drawByStyle's flag branch is not taken from this path.
        boolean vertical = false;

        drawByStyle(context, text, style, paint, x, y, width, height, options, vertical);
    }

    /**
     * Renderer for composite rules with no case of their own; its prepare leaves the canvas
     * unchanged.
     */
    private static void drawPlain(
        GraphicsCanvas context,
        String text,
        GdiFont style,
        TransformablePaint paint,
        float x,
        float y,
        float width,
        float height,
        StringFormat2 options)
    {
        // The colour comes from the paint only when it is a PaintSource; any other
        // TransformablePaint draws in Color2.getDefault().
        new GlyphLayout()
        {
            @Override
            public void prepare()
            {

            }

            @Override
            public SizeF2 layoutGlyph(
                int index,
                int visibility,
                Ref2<Float> x,
                Ref2<Float> y,
                StringFormat2 options)
            {
                return layoutChar(index, visibility, x, y, options);
            }
        }.draw(context, text, style, x, y, ((paint instanceof PaintSource) ? ((PaintSource)paint).getColor() : Color2.getDefault()), options);
    }

    /**
     * Used for composite rule 1; prepare sets render quality 3 before drawing.
     */
    private static void drawStyle3(
        GraphicsCanvas context,
        String text,
        GdiFont style,
        TransformablePaint paint,
        float x,
        float y,
        float width,
        float height,
        StringFormat2 options)
    {
        new GlyphLayout()
        {
            @Override
            public void prepare()
            {
                getContext().setRenderQuality(3);
            }

            @Override
            public SizeF2 layoutGlyph(
                int index,
                int visibility,
                Ref2<Float> x,
                Ref2<Float> y,
                StringFormat2 options)
            {
                return layoutChar(index, visibility, x, y, options);
            }
        }.draw(context, text, style, x, y, ((paint instanceof PaintSource) ? ((PaintSource)paint).getColor() : Color2.getDefault()), options);
    }

    /**
     * Used for composite rule 2, with the same setup as drawStyle3.
     */
    private static void drawStyle3Alt(
        GraphicsCanvas context,
        String text,
        GdiFont style,
        TransformablePaint paint,
        float x,
        float y,
        float width,
        float height,
        StringFormat2 options)
    {
        new GlyphLayout()
        {
            @Override
            public void prepare()
            {
                getContext().setRenderQuality(3);
            }

            @Override
            public SizeF2 layoutGlyph(
                int index,
                int visibility,
                Ref2<Float> x,
                Ref2<Float> y,
                StringFormat2 options)
            {
                return layoutChar(index, visibility, x, y, options);
            }
        }.draw(context, text, style, x, y, ((paint instanceof PaintSource) ? ((PaintSource)paint).getColor() : Color2.getDefault()), options);
    }

    /**
     * Used for composite rule 3; prepare sets render quality 4, canvas alignment 2 and margin 6.
     */
    private static void drawStyle4(
        GraphicsCanvas context,
        String text,
        GdiFont style,
        TransformablePaint paint,
        float x,
        float y,
        float width,
        float height,
        StringFormat2 options)
    {
        new GlyphLayout()
        {
            @Override
            public void prepare()
            {
                getContext().setRenderQuality(4);
                getContext().setAlignment(2);
                getContext().setMargin(6);
            }

            @Override
            public SizeF2 layoutGlyph(
                int index,
                int visibility,
                Ref2<Float> x,
                Ref2<Float> y,
                StringFormat2 options)
            {
                return layoutChar(index, visibility, x, y, options);
            }
        }.draw(context, text, style, x, y, ((paint instanceof PaintSource) ? ((PaintSource)paint).getColor() : Color2.getDefault()), options);
    }

    /**
     * Used for composite rule 4, with the same setup as drawStyle4.
     */
    private static void drawStyle4Alt(
        GraphicsCanvas context,
        String text,
        GdiFont style,
        TransformablePaint paint,
        float x,
        float y,
        float width,
        float height,
        StringFormat2 options)
    {
        new GlyphLayout()
        {
            @Override
            public void prepare()
            {
                getContext().setRenderQuality(4);
                getContext().setAlignment(2);
                getContext().setMargin(6);
            }

            @Override
            public SizeF2 layoutGlyph(
                int index,
                int visibility,
                Ref2<Float> x,
                Ref2<Float> y,
                StringFormat2 options)
            {
                return layoutChar(index, visibility, x, y, options);
            }
        }.draw(context, text, style, x, y, ((paint instanceof PaintSource) ? ((PaintSource)paint).getColor() : Color2.getDefault()), options);
    }

    /**
     * Used for composite rule 5, with the same setup as drawStyle3.
     */
    private static void drawStyle3Third(
        GraphicsCanvas context,
        String text,
        GdiFont style,
        TransformablePaint paint,
        float x,
        float y,
        float width,
        float height,
        StringFormat2 options)
    {
        new GlyphLayout()
        {
            @Override
            public void prepare()
            {
                getContext().setRenderQuality(3);
            }

            @Override
            public SizeF2 layoutGlyph(
                int index,
                int visibility,
                Ref2<Float> x,
                Ref2<Float> y,
                StringFormat2 options)
            {
                return layoutChar(index, visibility, x, y, options);
            }
        }.draw(context, text, style, x, y, ((paint instanceof PaintSource) ? ((PaintSource)paint).getColor() : Color2.getDefault()), options);
    }

    /**
     * Picks a renderer from the canvas composite rule, which is read once on entry.
     */
    private static void drawByStyle(
        GraphicsCanvas context,
        String text,
        GdiFont style,
        TransformablePaint paint,
        float x,
        float y,
        float width,
        float height,
        StringFormat2 options,
        boolean vertical)
    {
        final int mode  = context.getCompositeRule();

        // A null format is replaced so that the layout's alignment and direction predicates have
        // an object to read.
        if ( options == null )
            options = new StringFormat2();

        // Vertical layout sets bit 1 of the format flags on the passed object itself, so the
        // caller's options keep the flag afterwards.
        if ( vertical )
            options.setFormatFlags( options.getFormatFlags() | 1 );

        // Rules 1, 2 and 5 map to quality-3 renderers, rules 3 and 4 to quality-4 renderers with
        // alignment and margin, and any other value, 0 included, to drawPlain.
        switch ( mode )
        {
        case 1:
            drawStyle3( context, text, style, paint, x, y, width, height, options );
            break;
        case 2:
            drawStyle3Alt( context, text, style, paint, x, y, width, height, options );
            break;
        case 3:
            drawStyle4( context, text, style, paint, x, y, width, height, options );
            break;
        case 4:
            drawStyle4Alt( context, text, style, paint, x, y, width, height, options );
            break;
        case 5:
            drawStyle3Third( context, text, style, paint, x, y, width, height, options );
            break;
        default:
            drawPlain( context, text, style, paint, x, y, width, height, options );
            break;
        }
    }
}
