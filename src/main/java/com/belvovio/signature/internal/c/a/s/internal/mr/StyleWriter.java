package com.belvovio.signature.internal.c.a.s.internal.mr;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.drawing2.GraphicsConverter;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;

/**
 *         Drawing style helper.
 */
public class StyleWriter
{
    /**
        Writes drawing style to glyph path.

        @param container Glyph container
        @param path      Path to write style to.
        @param context   Context to read style state.
     */
    public static void write(ElementContainer container, GlyphPath path, RenderContext2 context)
    {
        // Uses the context's current pen; the four-argument overload lets callers supply a
        // different pen.
        write(container, path, context.getPen(), context);
    }

    /**
        Writes drawing style to glyph path.
        
        @param container Glyph container
        @param path      Path to write style to.
        @param pen       Pen to apply.
        @param context   Context to read style state.
     */
    public static void write(ElementContainer container, GlyphPath path, Pen2 pen, RenderContext2 context)
    {
        // The transform is always added first, before pen and brush styles; a null pen or brush
        // simply adds nothing for it.
        path.add(GraphicsConverter.fromMatrixValues(context.getCurrentTransform()));
        if (pen != null)
            path.add(GraphicsConverter.toShapeStyle(pen));

        if (context.getBrush() != null)
        {
            path.add(GraphicsConverter.toDrawingObject(context.getBrush()));
            // Stroke width is set only when a brush exists, and is masked to its low 16 bits: -1
            // becomes 65535.
            path.setStrokeWidth(context.getStrokeWidth() & 0xFFFF);
        }

        // The path joins the container only after all its style entries are added.
        container.add(path);
    }

    /**
        Writes drawing style to glyph path.

        @param container Glyph container
        @param path      Path to write style to.
        @param state     Graphics state.
     */
    public static void write(ElementContainer container, GlyphPath path, MetafileRenderState state)
    {
        // This overload uses the combined transform and never sets a stroke width.
        path.add(GraphicsConverter.fromMatrixValues(state.getCombinedTransform()));
        if (state.getPen() != null)
            path.add(GraphicsConverter.toShapeStyle(state.getPen()));

        if (state.getBrush() != null)
            path.add(GraphicsConverter.toDrawingObject(state.getBrush()));

        container.add(path);
    }
}
