/*
 * Sizes and draws a ChoiceElement from shapes that the document holds under the element's
 * reference id. setBounds takes the bounds size from the matching shape entry's origin point,
 * converted from points to pixels. drawFields draws the legacy resources registered under the id
 * as text blocks when there are any. Otherwise it lays out the shape entry's segments from the
 * context offset, then moves the render state vertically by the entry's alignment. Text positions
 * pass between calls to ShapeTextLayoutUtil.renderTextBlock in one-element arrays.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fieldrenderers;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry3.PointD2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry3.ShapeCollection2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.PaintFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.ShapeTextLayoutUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render.RenderContext4;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render.RenderState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.shapes.ShapeEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.shapes.ShapeSegment;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transform.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.lists.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.ChoiceElement;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Drawable;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.LegacyResource;

/**
 * Draws choice field.
 */
public class ChoiceFieldRenderer extends BaseFieldRenderer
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
        final ChoiceElement content =
                TypeHelper.<ChoiceElement>cast(drawable, ChoiceElement.class);
        if (content == null)
        {
            return;
        }

        // Without a matching shape entry the bounds stay unchanged.
        ShapeEntry entry = renderContext.getDocument().getShapes().findItem(content.getRefId());
        if (entry == null)
        {
            return;
        }

        PointD2 size = entry.getOrigin();
        float width = PaintFactory.pointsToPixels(size.getX());
        float height = PaintFactory.pointsToPixels(size.getY());

        // The bounds always start at (0, 0); only the size comes from the entry.
        drawable.setBoundsInPixels(new RectangleF2(0, 0, width, height));
    }

    /**
     * Prepare choice field to be drawn.
     *
     * @param renderContext The render context instance.
     * @param drawable      The drawable element.
     */
    @Override
    public void prepareFields(RenderContext4 renderContext, Element2 drawable)
    {
    }

    /**
     * Draw choice field.
     *
     * @param renderContext The render context instance.
     * @param drawable      The drawable element.
     */
    @Override
    public void drawFields(RenderContext4 renderContext, Element2 drawable)
    {
        final ChoiceElement content =
                TypeHelper.<ChoiceElement>cast(drawable, ChoiceElement.class);
        if (content == null)
        {
            return;
        }

        ShapeCollection2 resources = renderContext.getDocument().getShapes();
        LegacyResource[] handlers = resources.getItemsByType(content.getRefId());
        // Legacy resources take priority: when any exist, the shape entry is not looked up and no
        // alignment shift is applied.
        if (handlers.length > 0)
        {
            drawItems(handlers, renderContext, content);
            return;
        }

        ShapeEntry path = resources.findItem(content.getRefId());
        if (path == null)
        {
            return;
        }

        ObjectList<ShapeSegment> nodes = path.getSegments();
        final int count = nodes.size();
        if (count == 0)
        {
            return;
        }

        float left = renderContext.getOffsetX();
        float topValue = renderContext.getOffsetY();
        SizeF2 size = content.getBoundsInPixels().getSize();

        boolean first = true;
        int alignment = path.getAlignment();
        float verticalShift = 0;
        final RenderState state = renderContext.getState();
        // The transform is set to null before layout, and the translate at the end is applied on
        // top of this reset state.
        state.setTransform((Matrix2) null);
        // These arrays carry left, top and delta into and out of each renderTextBlock call, so any
        // change made to top[0] reaches the next block and the shift computed after the loop.
        float[] leftRef = new float[] {left};
        float[] top = new float[] {topValue};
        float[] delta = new float[] {0};
        for (int i = 0; i < count; i++)
        {
            delta[0] = 0;
            ShapeTextLayoutUtil.renderTextBlock(
                    renderContext, nodes.get_Item(i), false, first, size.Clone(),
                    leftRef, top, delta);

            // Only the first block's delta is kept, as verticalShift, for the shift computed after
            // the loop.
            if (first)
            {
                verticalShift = delta[0];
                first = false;
            }
        }

        // shift the text block vertically according to its alignment
        float shift = top[0] - (renderContext.getOffsetY() + verticalShift);
        // The shift is the height the blocks took: with offsetY 10, verticalShift 4 and a final
        // top of 44 it is 30. For a 100-pixel-high element, alignment 1 gives dy = (100 - 30) / 2
        // = 35, alignment 2 gives 70, and any other value leaves dy at 0.
        float dy = 0f;
        if (alignment == 1)
        {
            dy = (size.getHeight() - Math.abs(shift)) / 2.0f;
        }
        else if (alignment == 2)
        {
            dy = size.getHeight() - Math.abs(shift);
        }

        // The matrix moves only along y, by dy, and leaves x unchanged.
        state.translate(new Matrix2(1f, 0f, 0f, 1f, 0f, dy));
        state.apply();
    }

    /**
     * Draws the legacy resources in order as text blocks, each copied into a fresh ShapeSegment
     * with its count, items and name. Drawing starts at the render context offset within the
     * element's pixel size. The first flag is true only for the first resource, and delta is reset
     * to 0 after every block.
     */
    private static void drawItems(LegacyResource[] resources, RenderContext4 renderContext, ChoiceElement content)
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

            ShapeTextLayoutUtil.renderTextBlock(
                    renderContext, segment, false, first, size.Clone(),
                    leftRef, topRef, delta);

            first = false;
            delta[0] = 0;
        }
    }
}
