/*
 * Wraps a math paragraph layout as a layout node. The constructor fixes a DPI-scaled offset and
 * margin. updateLayout asks the layout to place its blocks and copies the resulting metrics into
 * the node's transform, and renderTo draws the paragraph. The node reads the layout's renderer for
 * dpi, compact mode and the brush factory. Drawing goes through an offscreen bitmap only when the
 * target is a SlideShapeRenderer; otherwise the paragraph is drawn straight onto the renderer's
 * graphics.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.ObjectModel.ReadOnlyCollection;
import com.belvovio.signature.internal.c.a.s.internal.drawing.Bitmap;
import com.belvovio.signature.internal.c.a.s.internal.drawing.Brush;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

class MathItem extends LayoutNodeBase
{
    /**
     * The margin is handed to layoutBlocks and is scaled by dpi/96 in the constructor.
     */
    private float margin;
    /**
     * This initial rectangle is replaced in the constructor before any use.
     */
    private FloatRectangle offset = new FloatRectangle();
    private int level;

    public final int getLevel()
    {
        return level;
    }

    public final void setLevel(int value)
    {
        level = value;
    }

    public final MathParagraphLayout layout;

    /**
     * Base values are scaled by dpi/96: at 192 dpi the offset's first value becomes 180 and the
     * margin 28. With ignoreMargin or a compact renderer the margin is 0. It becomes 16 times the
     * factor (32 at 192 dpi) if any block tree holds a MathMatrixLayout.
     */
    public MathItem(MathParagraphLayout layout, int level, boolean ignoreMargin)
    {
        this.layout = layout;
        this.level = level;
        float factor = this.layout.renderer.dpi / 96f;
        this.offset = new FloatRectangle(90 * factor, 0);
        this.margin = 14 * factor;
        if (ignoreMargin || this.layout.renderer.isCompact())
        {
            this.margin = 0;
            // layout.blocks is wrapped in a read-only collection, so the recursive check takes the
            // same type as ShapeItem.children.
            if (this.hasPlacedShape(new ReadOnlyCollection<ShapeItem>(new List<ShapeItem>(SystemArray.asEnumerable(layout.blocks)))))
                this.margin = 16 * factor;
        }
    }

    /**
     * Depth-first search that returns true as soon as any item or descendant is a
     * MathMatrixLayout; an empty collection gives false. Children are searched before the item's
     * own type is tested. The iterator is disposed if it is IDisposable, even on an early return.
     */
    private boolean hasPlacedShape(ReadOnlyCollection<ShapeItem> shapeItems)
    {
        Iterator iterator = shapeItems.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ShapeItem shapeItem = (ShapeItem)iterator.next();
                if (this.hasPlacedShape(shapeItem.children))
                    return true;
                if (TypeHelper.isInstanceOf(shapeItem, (MathMatrixLayout.class)))
                    return true;
            }

            return false;
        }
        finally
        {
            if (TypeHelper.isOfType(iterator, IDisposable.class))
                ((IDisposable)iterator).dispose();
        }
    }

    @Override
    public void updateLayout(PointF parentBounds, boolean b, float scale)
    {
        // parentBounds is duplicated and offset is copied, so layoutBlocks cannot change the
        // caller's point or this node's offset.
        this.layout.layoutBlocks(parentBounds.duplicate(), this.level, this.offset.getCopy(), this.margin);
        // In the transform, the metrics scale goes to depth and the position's x and y go to width
        // and height.
        Scale2D metrics = this.layout.getMetrics().copy();
        PointF2 position = new PointF2(metrics.position.x, metrics.position.y);
        Vector3D t = new Vector3D();
        t.depth = metrics.scale;
        t.width = position.x;
        t.height = position.y;

        this.setTransform(t);
    }

    @Override
    public void renderTo(GraphicsRendererBase renderer_)
    {
        PointF point;
        Brush shapeBounds = this.layout.renderer.brushFactory.invoke(null);
        // For a SlideShapeRenderer the paragraph is first drawn into an offscreen bitmap. That
        // bitmap is then drawn at the node bounds combined with the layout origin.
        if (TypeHelper.isInstanceOf(renderer_, SlideShapeRenderer.class))
        {
            Scale2D metrics = this.layout.getMetrics().copy();
            // Rounding is to even, so 2.5 gives 2 and 3.5 gives 4. The bitmap size comes from
            // metrics.scale and from the sum of the position.
            int scale = TypeHelper.convertTo(Double.valueOf(MathUtil.roundToEven(metrics.scale)), 14);
            int position = TypeHelper.convertTo(Double.valueOf(MathUtil.roundToEven(metrics.position.getSum())), 14);
            // A zero or negative size skips drawing altogether for this renderer.
            if (scale > 0 && position > 0)
            {
                Bitmap bitmap = new Bitmap(scale, position);
                try
                {
                    GraphicsContext shapeAnchor = GraphicsContext.fromBitmap(bitmap);
                    try
                    {
                        shapeAnchor.setQuality(6);
                        shapeAnchor.setInterpolation(4);
                        shapeAnchor.setSmoothing(2);
                        ShapeAnchorPair shapeAnchorPair = new ShapeAnchorPair();
                        shapeAnchorPair.shapeAnchor = shapeAnchor;
                        shapeAnchorPair.shapeBounds = shapeBounds;
                        ShapeAnchorPair anchor = shapeAnchorPair.resolve();
                        this.layout.renderParagraph(anchor, PointF.of(this.layout.getOrigin()).duplicate());
                    }
                    finally
                    {
                        if (shapeAnchor != null)
                            shapeAnchor.dispose();
                    }
                    // The graphics context has already been disposed at this point, so all
                    // paragraph drawing into the bitmap is complete before the bitmap is placed.
                    PointF origin = PointF.of(this.getBounds(), this.layout.getOrigin()).duplicate();
                    renderer_.drawBitmap(bitmap, TypeHelper.convertTo(Float.valueOf(origin.x), 13),
                            TypeHelper.convertTo(Float.valueOf(origin.y), 13));
                }
                finally
                {
                    if (bitmap != null)
                        bitmap.dispose();
                }
            }
        }
        else
        {
            // Other renderers draw directly onto their own graphics at a copy of this node's
            // bounds.
            ShapeAnchorPair shapeAnchorPair = new ShapeAnchorPair();
            shapeAnchorPair.shapeAnchor = renderer_.getGraphics();
            shapeAnchorPair.shapeBounds = shapeBounds;
            ShapeAnchorPair anchor = shapeAnchorPair.resolve();
            point = this.getBounds().duplicate();

            this.layout.renderParagraph(anchor, point.duplicate());
        }
    }
}
