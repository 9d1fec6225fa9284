/*
 * Abstract chart data point that compares its order with the points at the same index across its
 * chart group and registers its own rectangle with the layout context. Rendering and detaching
 * both apply a transform built from the parent's rectangle, work on the element's own rectangle,
 * then restore the transform in a finally block. Render adds the rectangle at most once. Detach
 * draws it only when the element is visible and effects are present.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;

abstract class ChartElementBase extends DataPoint
{
    public ChartElementBase(DataPoint2 parent)
    {
        super(parent);
    }

    /**
     * True when no sibling at this point's index has a greater order; equal orders still count as
     * largest, and an empty sibling list gives true.
     */
    protected final boolean isLargestOrder()
    {
        for (DataPoint dp : getParentGroup().getChartGroup().getSiblings(getIndexInParent()))
        {
            if (dp.getOrder() > getOrder())
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Mirror of isLargestOrder: one smaller sibling order makes it false, while ties and an empty
     * list give true.
     */
    protected final boolean isSmallestOrder()
    {
        for (DataPoint dp : getParentGroup().getChartGroup().getSiblings(getIndexInParent()))
        {
            if (dp.getOrder() < getOrder())
            {
                return false;
            }
        }

        return true;
    }

    @Override
    protected void onSizeUpdate(SizeF2 size)
    {
    }

    @Override
    protected void render()
    {
        // A zero width or height returns before any transform is applied, so nothing gets
        // registered.
        if (getWidth() == 0.0f || getHeight() == 0.0f)
        {
            return;
        }

        final ChartContext context = getLayoutContext().getLayout().getChartContext();
        final RectangleF2 rect = new RectangleF2(
                getParent().getX(),
                getParent().getY(),
                getParent().getWidth(),
                getParent().getHeight());

        final ShapeTransformState transform = new ShapeTransformState(context);
        transform.applyTransform(rect.getBounds());

        try
        {
            final RectangleF2 rect1 = new RectangleF2(getX(), getY(), getWidth(), getHeight());

            // The contains check keeps a repeated render from adding and applying the same bounds
            // twice.
            if (!getLayoutContext().containsBounds(rect1.getBounds()))
            {
                getLayoutContext().addBounds(rect1.getBounds());
                getLayoutContext().applyBounds(rect1.getBounds());
            }
        }
        finally
        {
            // Restoring in finally keeps the chart context from staying transformed if a bounds
            // call throws.
            transform.restore();
        }
    }

    @Override
    void onDetached()
    {
        if (!isVisible6())
        {
            return;
        }

        // Detaching draws nothing without a layout context or when it reports no effects.
        if (getLayoutContext() == null || getLayoutContext().getEffects().isNoEffects())
        {
            return;
        }

        final ChartContext context = getLayoutContext().getLayout().getChartContext();
        final RectangleF2 rect = new RectangleF2(
                getParent().getX(),
                getParent().getY(),
                getParent().getWidth(),
                getParent().getHeight());

        final ShapeTransformState transform = new ShapeTransformState(context);
        transform.applyTransform(rect.getBounds());

        try
        {
            final RectangleF2 rect1 = new RectangleF2(getX(), getY(), getWidth(), getHeight());

            getLayoutContext().drawBounds(rect1.getBounds());
        }
        finally
        {
            transform.restore();
        }
    }

    abstract PointF2 getTopLeft();

    abstract PointF2 getBottomRight();

    protected final int getIndexInParent()
    {
        return getParentGroup().points.indexOf(this);
    }

    /**
     * The cast throws if the parent is not a ChartSeriesBase, and getIndexInParent and both order
     * checks depend on it.
     */
    protected final ChartSeriesBase getParentGroup()
    {
        return (ChartSeriesBase)getParent();
    }
}
