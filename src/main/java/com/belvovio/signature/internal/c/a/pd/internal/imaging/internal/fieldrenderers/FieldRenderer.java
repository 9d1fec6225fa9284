/*
 * Draws an OffsetElement from shapes that the document holds under its reference id, and sizes the
 * element to the whole render context. Legacy resources registered under the id take priority and
 * are drawn as text blocks, starting at the context offset within the element's bounds. If there
 * are none, the segments of the shape entry with that id are drawn starting at (0, 0) with an
 * empty size. In both cases each block goes to ShapeTextLayoutUtil.renderTextBlock with shared
 * one-element position arrays, so positions carry from one block to the next.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fieldrenderers;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.ShapeTextLayoutUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render.RenderContext4;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.shapes.ShapeEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.shapes.ShapeSegment;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Drawable;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.LegacyResource;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.OffsetElement;

/**
 * Renders a named shape.
 */
public class FieldRenderer extends BaseFieldRenderer
{
    /**
     * Sets bounds of an element.
     *
     * @param drawable      The drawable element.
     * @param renderContext The render context instance.
     */
    @Override
    public void setBounds(Drawable drawable, RenderContext4 renderContext)
    {
        // The bounds ignore the element and cover the full render context width and height from
        // (0, 0).
        drawable.setBoundsInPixels(new RectangleF2(0, 0, renderContext.getWidth(), renderContext.getHeight()));
    }

    /**
     * Prepare fields to be drawn.
     *
     * @param renderContext The render context instance.
     * @param drawable      The drawable element.
     */
    @Override
    public void prepareFields(RenderContext4 renderContext, Element2 drawable)
    {
    }

    /**
     * Draw fields.
     *
     * @param renderContext The render context instance.
     * @param drawable      The drawable element.
     */
    @Override
    public void drawFields(RenderContext4 renderContext, Element2 drawable)
    {
        final OffsetElement content =
                TypeHelper.<OffsetElement>cast(drawable, OffsetElement.class);
        if (content == null)
        {
            return;
        }

        // When any legacy resources exist, the shape entry is never looked up.
        LegacyResource[] handlers = renderContext.getDocument().getShapes().getItemsByType(content.getRefId());
        if (handlers.length > 0)
        {
            drawItems(handlers, renderContext, content);
            return;
        }

        ShapeEntry entry = renderContext.getDocument().getShapes().findItem(content.getRefId());
        if (entry == null)
        {
            return;
        }

        // Unlike drawItems, the entry's segments get an empty size and start at (0, 0) instead of
        // the context offset.
        SizeF2 size = SizeF2.getEmpty();
        float[] left = new float[] {0};
        float[] top = new float[] {0};
        float[] delta = new float[] {0};
        boolean first = true;
        for (ShapeSegment segment : entry.getSegments())
        {
            ShapeTextLayoutUtil.renderTextBlock(
                    renderContext, segment, true, first, size.Clone(),
                    left, top, delta);

            // Delta is cleared after each block, and first is true only for the first segment.
            delta[0] = 0;
            first = false;
        }
    }

    /**
     * Turns each legacy resource into a ShapeSegment with its count, items and name, and draws
     * them in order. Delta is cleared before each block, so no block starts with the previous
     * block's delta.
     */
    private static void drawItems(LegacyResource[] resources, RenderContext4 renderContext, OffsetElement content)
    {
        float left = renderContext.getOffsetX();
        float top = renderContext.getOffsetY();
        SizeF2 size = content.getBoundsInPixels().getSize();

        boolean first = true;
        final float[] leftRef = new float[] {left};
        final float[] topRef = new float[] {top};
        final float[] delta = new float[] {0};
        for (LegacyResource handler : resources)
        {
            ShapeSegment segment = new ShapeSegment();
            segment.setCount(handler.getCount());
            segment.setItems(handler.getItems());
            segment.setName(handler.getName());

            delta[0] = 0;
            ShapeTextLayoutUtil.renderTextBlock(
                    renderContext, segment, true, first, size.Clone(),
                    leftRef, topRef, delta);

            first = false;
        }
    }
}
