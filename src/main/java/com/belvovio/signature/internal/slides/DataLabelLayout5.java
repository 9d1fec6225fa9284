/*
 * Sizes the edge layouts, the parent's plot element and its upper and lower halves from the plot
 * area bounds, then reserves space on each side of the plot area. arrange asks the context for the
 * plot area bounds and applies the sizes, then repeats both steps once, so the second pass works
 * from bounds computed after the first sizing. arrangeItems passes four side offsets to
 * adjustBounds, each at least the parent's minimum offset for that side.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.AreaSize;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class DataLabelLayout5 extends ShapeLayoutBase {
    public DataLabelLayout5(PlotAreaLayout parentLayout, ChartLayoutArranger context) {
        super(parentLayout, context);
    }

    @Override
    void arrange(SizeF2 defaultSize) {
        PointF2 origin = new PointF2();
        AreaSize size = new AreaSize();
        // One-element arrays act as out-parameters for calculateElementBounds, and after each call
        // the results are copied back into origin and size.
        PointF2[] points = new PointF2[]{origin};
        AreaSize[] sizes = new AreaSize[]{size};
        getContext().calculateElementBounds(getChart().getPlotArea(), points, sizes);
        points[0].copyTo(origin);
        sizes[0].copyTo(size);
        layoutLabels(size.copy(), defaultSize.getHeight(), defaultSize.getWidth());
        // Reset the holders to the working objects before the second bounds request, which follows
        // the sizes applied by the first pass.
        points[0] = origin;
        sizes[0] = size;
        getContext().calculateElementBounds(getChart().getPlotArea(), points, sizes);
        points[0].copyTo(origin);
        sizes[0].copyTo(size);
        layoutLabels(size.copy(), defaultSize.getHeight(), defaultSize.getWidth());
    }

    /**
     * Bottom and right layouts get the container width and half the given height, while top and
     * left get half the default width and the container height. With a 400x300 container and a
     * 600x200 default, bottom becomes 400x100 and top 300x300. The half elements read the plot
     * element's size, so it has to be sized before them.
     */
    private void layoutLabels(AreaSize containerSize, float height, float defaultWidth) {
        if (getBottomLayout() != null) {
            getBottomLayout().setSize(new SizeF2(containerSize.getWidth(), height / 2));
        }
        if (getTopLayout() != null) {
            getTopLayout().setSize(new SizeF2(defaultWidth / 2, containerSize.getHeight()));
        }
        if (getRightLayout() != null) {
            getRightLayout().setSize(new SizeF2(containerSize.getWidth(), height / 2));
        }
        if (getLeftLayout() != null) {
            getLeftLayout().setSize(new SizeF2(defaultWidth / 2, containerSize.getHeight()));
        }

        if (getParentLayout().getPlotElement() != null) {
            getParentLayout().getPlotElement().setSize(new SizeF2(containerSize.getWidth(), containerSize.getHeight()));
        }
        if (getParentLayout().getUpperHalfElement() != null) {
            getParentLayout().getUpperHalfElement().setSize(new SizeF2(getParentLayout().getPlotElement().getWidth(), getParentLayout().getPlotElement().getHeight() / 2));
        }
        if (getParentLayout().getLowerHalfElement() != null) {
            getParentLayout().getLowerHalfElement().setSize(new SizeF2(getParentLayout().getPlotElement().getWidth(), getParentLayout().getPlotElement().getHeight() / 2));
        }
    }

    @Override
    void arrangeItems(PointF2[] locations, AreaSize[] resizes) {
        float padding = getContext().padding;

        // Offsets 1 and 2 add padding only when a layout on one of their two sides is visible, and
        // otherwise fall back to the minimum. With minimum 5, offset 10 and padding 4, a visible
        // top layout gives 14 and none gives 5. Offsets 3 and 0 take the larger of the minimum and
        // the current offset in every case.
        adjustBounds(locations, resizes,
                MathUtil.max(getParentLayout().getMinimumOffset(1), getTopLayout() != null && getTopLayout().isVisible6() || getLeftLayout() != null && getLeftLayout().isVisible6() ? getParentLayout().getOffset(1) + padding : 0),
                MathUtil.max(getParentLayout().getMinimumOffset(2), getBottomLayout() != null && getBottomLayout().isVisible6() || getRightLayout() != null && getRightLayout().isVisible6() ? getParentLayout().getOffset(2) + padding : 0),
                MathUtil.max(getParentLayout().getMinimumOffset(3), getParentLayout().getOffset(3)),
                MathUtil.max(getParentLayout().getMinimumOffset(0), getParentLayout().getOffset(0))
        );
    }
}
