/*
 * Lays out a chart's title, legend, plot area and data table inside this element in two passes.
 * onLayout sets each child's bounds, and onPositionUpdate sets their offsets and then invalidates
 * their positions. The constructor and both passes do nothing when neither series list has
 * entries. A child's place comes from its manual layout when that layout holds fractional values,
 * which calculateElementBounds scales by this element's size. Otherwise the title is centred at
 * the top, the legend is placed by its position code, and the plot area takes the remaining space,
 * inset by margin on every side.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.slides.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;

class ChartLayoutArranger extends AutoShapeBase {
    private ChartTitleLayout titleElement;
    private LegendLayout2 legendElement;
    private ChartElement3 plotAreaElement;
    private PlotAreaLayout plotAreaLayout;
    private TaskRunner dataTableElement;

    /**
     * Gap between stacked elements and from the chart edge, used in the title, legend and
     * plot-area arithmetic.
     */
    int padding = 6;
    /**
     * Inset on each side of the default plot rectangle in applyPadding; lowered to 6 for chart
     * type 74 here or when the first series is type 75.
     */
    private int margin = 12;

    public ChartLayoutArranger(ChartContext context) {
        super(context);
        // With no series, no children are created and every child field stays null, which is why
        // both layout passes return early on the same test.
        if (context.getPrimarySeries().size() == 0 && context.getSecondarySeries().size() == 0) {
            return;
        }

        if (context.getChart().hasTitle()) {
            titleElement = new ChartTitleLayout(context);
            addChild(titleElement);
        }

        if (context.getChart().hasLegend()) {
            legendElement = new LegendLayout2(context);
            this.addChild(legendElement);
        }

        // The plot-area layout is built before the plot-area element because the element takes it
        // as a constructor argument.
        plotAreaLayout = new PlotAreaLayout(this);
        this.addChild(plotAreaLayout);

        plotAreaElement = new PlotAreaElement(context, plotAreaLayout);
        this.addChild(plotAreaElement);

        dataTableElement = new TaskRunner(context);
        this.addChild(dataTableElement);

        if (context.getChart().getType() == 74) {
            margin = 6;
        }
    }

    @Override
    protected void onLayout(ValueRange size) {
        if (getContext().getPrimarySeries().size() == 0 && getContext().getSecondarySeries().size() == 0) {
            return;
        }

        if (titleElement != null) {
            titleElement.setBounds(layoutSize(size));
        }

        if (legendElement != null) {
            legendElement.setBounds(computeLegendBounds(size));
        }

        // The outer plot-area layout gets the full plot rectangle, and the inner element gets the
        // content rectangle inside the axes.
        RectangleF2 plotBounds = layoutPosition(size);
        plotAreaLayout.setBounds(plotBounds);

        plotAreaElement.setBounds(layoutContent(size));
        // The data table is measured against this element's own current size, not the size passed
        // in.
        dataTableElement.layout(new ValueRange(getWidth32(), getHeight31()));
    }

    @Override
    protected void onPositionUpdate(ValueRange size) {

        if (getContext().getPrimarySeries().size() == 0 && getContext().getSecondarySeries().size() == 0) {
            return;
        }

        if (titleElement != null) {
            RectangleF2 titleBounds = layoutSize(size);
            titleElement.setOffsetX(titleBounds.getX());
            titleElement.setOffsetY(titleBounds.getY());
            titleElement.invalidatePosition();
        }

        if (legendElement != null) {
            RectangleF2 legendBounds = computeLegendBounds(size);
            legendElement.setOffsetX(legendBounds.getX());
            legendElement.setOffsetY(legendBounds.getY());
            legendElement.invalidatePosition();
        }

        // With automatic placement, the outer layout is positioned first and the inner element
        // follows at the extents at index 1 (X) and index 3 (Y), or at the inner element's offset
        // when there is one. With manual placement, the inner content is placed first and the
        // outer layout is derived by subtracting the same extents.
        if (TypeHelper.castTo(getContext().getChart().getPlotArea(), ChartPlotArea.class).isLocationAutocalculated()) {
            RectangleF2 plotArea = layoutPosition(size);
            RectangleF2 inner = plotAreaLayout.computeInnerBounds(plotArea);
            plotAreaLayout.setOffsetX(inner.getX());
            plotAreaLayout.setOffsetY(inner.getY());

            plotAreaElement.setOffsetX(plotAreaLayout.getOffsetX() + plotAreaLayout.getTotalExtent(1));
            plotAreaElement.setOffsetY(plotAreaLayout.getOffsetY() + plotAreaLayout.getTotalExtent(3));

            if (plotAreaLayout.getInnerElement() != null) {
                plotAreaElement.setOffsetX(plotAreaLayout.getOffsetX() + plotAreaLayout.getInnerElement().getOffsetX());
                plotAreaElement.setOffsetY(plotAreaLayout.getOffsetY() + plotAreaLayout.getInnerElement().getOffsetY());
            }
        } else {
            RectangleF2 plotBounds = layoutContent(size);
            plotAreaElement.setOffsetX(plotBounds.getX());
            plotAreaElement.setOffsetY(plotBounds.getY());
            plotAreaLayout.setOffsetX(plotAreaElement.getOffsetX() - plotAreaLayout.getTotalExtent(1));
            plotAreaLayout.setOffsetY(plotAreaElement.getOffsetY() - plotAreaLayout.getTotalExtent(3));
        }

        plotAreaLayout.invalidatePosition();
        plotAreaElement.invalidatePosition();
        dataTableElement.invalidatePosition();
    }

    /**
     * Returns the title rectangle. Width and height fall back to 80% and 46% of the available size
     * while the title element has no measured size; for example, width 500 with an unmeasured
     * title gives width 400.
     */
    private RectangleF2 layoutSize(ValueRange size) {
        PointF2 origin = new PointF2();
        SizeF2 extent = new SizeF2();
        // One-element arrays act as out-parameters, since calculateElementBounds may put new
        // objects into them.
        PointF2[] originRef = new PointF2[]{origin};
        SizeF2[] extentRef = new SizeF2[]{extent};
        calculateElementBounds(getContext().getChart().getChartTitle(), originRef, extentRef);
        // copy the computed values back into the local instances
        originRef[0].copyTo(origin);
        extentRef[0].copyTo(extent);
        float titleWidth;
        float titleHeight;
        // an unset title size falls back to a share of the available size
        if ((titleElement.getWidth32() == 0)) {
            titleWidth = ((size.getWidth() * 0.8F));
        } else {
            titleWidth = titleElement.getWidth32();
        }
        if ((titleElement.getHeight31() == 0)) {
            titleHeight = (size.getHeight() * 0.46F);
        } else {
            titleHeight = titleElement.getHeight31();
        }
        // center title horizontally
        if ((SingleUtils.isNaN(origin.getX()) && SingleUtils.isNaN(origin.getY()))) {
            // With no manual origin, the title is centred at the top padding; for example, (500 -
            // 400) / 2 = 50 at Y 6.
            origin = new PointF2(((size.getWidth() - titleWidth) / 2), (float) padding);
        }
        // Keeps the title's right edge inside this element; for example, X 450 with width 100 in a
        // 500-wide area becomes 400.
        if (origin.getX() + titleElement.getWidth32() > getWidth32()) {
            origin.setX(getWidth32() - titleElement.getWidth32());
        }
        return new RectangleF2(titleWidth, titleHeight, origin.getX(), origin.getY());
    }

    /**
     * Returns the legend rectangle, plus whether the manual extent is empty. Vertical legends take
     * 35% of the width and the height below the title. Horizontal legends take 90% of the width
     * and two-thirds of the height, less the title. The variable right holds the legend's X.
     */
    private MarginRectangle computeLegendBounds(ValueRange size) {
        ILegend legend = getContext().getChart().getLegend();
        PointF2 origin = new PointF2();
        SizeF2 extent = new SizeF2();
        PointF2[] originRef = new PointF2[]{origin};
        SizeF2[] extentRef = new SizeF2[]{extent};
        calculateElementBounds(legend, originRef, extentRef);
        // copy the computed values back into the local instances
        originRef[0].copyTo(origin);
        extentRef[0].copyTo(extent);
        float legendWidth;
        float legendHeight;
        float legendTop;
        float right;
        if (legendElement.isVertical()) {
            legendWidth = (size.getWidth() * 0.35F);
            float top = 0;
            if ((titleElement != null) && !titleElement.isOverlay()) {
                // reserve chart title surface
                top = (float) (titleElement.getHeight31() + padding);
            }
            top = top + (float) padding;
            legendHeight = size.getHeight() - top - (float) padding;
            // Position 1 sits at the left padding. Other vertical positions sit against the right
            // edge; for example, width 500 and legend width 80 give 500 - 80 - 6 = 414.
            if (legend.getPosition() == 1) {
                right = padding;
            } else {
                right = size.getWidth() - legendElement.getWidth32() - (float) padding;
            }
            legendTop = top;
            // Positions other than 4 are centred vertically, so top 12, space 300 and legend
            // height 100 give top 112. Position 4 stays at the top and gains one more padding when
            // the legend is taller than a third of the space.
            if (legend.getPosition() != 4) {
                // legend vertical center
                legendTop = legendTop + (legendHeight - legendElement.getHeight31()) / 2;
            } else if ((legendElement.getHeight31() > (legendHeight / 3))) {
                legendTop = legendTop + (float) padding;
            }
        } else {
            legendHeight = size.getHeight() * 0.6666F;
            if ((titleElement != null) && !titleElement.isOverlay()) {
                legendHeight -= (float) titleElement.getHeight31();
            }
            legendWidth = size.getWidth() * 0.9F;
            // legend horizontal center
            right = (size.getWidth() - legendElement.getWidth32()) / 2;
            // Position 0 sits on the bottom edge; every other horizontal position sits just below
            // the title.
            if (legend.getPosition() == 0) {
                legendTop = size.getHeight() - (float) padding - (float) legendElement.getHeight31();
            } else {
                legendTop = 0;
                // reserve space for the title when it is not drawn over the chart
                if ((titleElement != null) && !titleElement.isOverlay()) {
                    legendTop = (float) (titleElement.getHeight31() + padding);
                }
                legendTop = legendTop + (float) padding;
            }
        }
        // A manual origin replaces the computed X (plus one) and top. It is then clamped so the
        // manual extent fits; for example, X 450 with extent width 100 in a 500-wide area becomes
        // 400.
        if (!SingleUtils.isNaN(origin.getX()) && !SingleUtils.isNaN(origin.getY())) {
            right = origin.getX() + 1.0F;
            legendTop = origin.getY();
            if (right + extent.getWidth() > this.getWidth32()) {
                right = this.getWidth32() - extent.getWidth();
            }

            if (legendTop + extent.getHeight() > this.getHeight31()) {
                legendTop = this.getHeight31() - extent.getHeight();
            }
        }
        return new MarginRectangle(legendWidth, legendHeight, right, legendTop, extent.isEmpty());
    }

    /**
     * Returns the inner plot rectangle. For target type 0, a manual layout keeps its origin and
     * takes width and height from the primary value and category axes when those exist. For other
     * types it shrinks the manual box by each edge extent. An unset manual box falls back to
     * layoutPosition. Automatic placement offsets the default rectangle by the extents at indices
     * 1 and 3 and sizes it from the layout's available size.
     */
    RectangleF2 layoutContent(ValueRange size) {
        if (!TypeHelper.castTo(getContext().getChart().getPlotArea(), ChartPlotArea.class).isLocationAutocalculated()) {
            PointF2 origin = new PointF2();
            SizeF2 extent = new SizeF2();
            PointF2[] originRef = new PointF2[]{origin};
            SizeF2[] extentRef = new SizeF2[]{extent};
            calculateElementBounds(getContext().getChart().getPlotArea(), originRef, extentRef);
            // copy the computed values back into the local instances
            originRef[0].copyTo(origin);
            extentRef[0].copyTo(extent);

            if (SizeF2.notEqual(extent, SizeF2.empty) && !SingleUtils.isNaN(origin.getX()) && !SingleUtils.isNaN(origin.getY())) {
                if (getContext().getChart().getPlotArea().getLayoutTargetType() == 0) {
                    float actualWidth = (plotAreaLayout.getPrimaryValueAxis() == null) ? extent.getWidth() : plotAreaLayout.getPrimaryValueAxis().getWidth32();
                    float plotAreaHeight = (plotAreaLayout.getPrimaryCategoryAxis() == null) ? extent.getHeight() : plotAreaLayout.getPrimaryCategoryAxis().getHeight31();
                    return new RectangleF2(actualWidth, plotAreaHeight, origin.getX(), origin.getY());
                } else {
                    // For example, a 400x300 box at (50, 40) with extents 30, 10, 20 and 15 at
                    // indices 1, 2, 3 and 0 becomes 360x265 at (80, 60).
                    extent.setWidth(extent.getWidth() - plotAreaLayout.getEdgeExtent(1) - plotAreaLayout.getEdgeExtent(2));
                    extent.setHeight(extent.getHeight() - plotAreaLayout.getEdgeExtent(3) - plotAreaLayout.getEdgeExtent(0));
                    origin.setX(origin.getX() + plotAreaLayout.getEdgeExtent(1));
                    origin.setY(origin.getY() + plotAreaLayout.getEdgeExtent(3));
                    return new RectangleF2(extent.getWidth(), extent.getHeight(), origin.getX(), origin.getY());
                }
            } else {
                return layoutPosition(size);
            }
        } else {
            RectangleF2 plotBounds = layoutPosition(size);
            ValueRange inner = plotAreaLayout.getAvailableSize();
            float x = plotBounds.getX() + plotAreaLayout.getTotalExtent(1);
            float y = plotBounds.getY() + plotAreaLayout.getTotalExtent(3);
            RectangleF2 bounds = new RectangleF2(inner.getWidth(), inner.getHeight(), x, y);
            return bounds;
        }
    }

    /**
     * Returns the outer plot rectangle. A manual layout with target type 1 and a set origin and
     * extent is returned as given. Otherwise the full size is reduced by the title and legend,
     * then inset by margin.
     */
    RectangleF2 layoutPosition(ValueRange size) {
        if (!TypeHelper.castTo(getContext().getChart().getPlotArea(), ChartPlotArea.class).isLocationAutocalculated()) {
            if (getContext().getChart().getPlotArea().getLayoutTargetType() == 1) {
                PointF2 origin = new PointF2();
                SizeF2 extent = new SizeF2();
                PointF2[] originRef = new PointF2[]{origin};
                SizeF2[] extentRef = new SizeF2[]{extent};
                calculateElementBounds(getContext().getChart().getPlotArea(), originRef, extentRef);
                // copy the computed values back into the local instances
                originRef[0].copyTo(origin);
                extentRef[0].copyTo(extent);
                if (SizeF2.notEqual(extent, SizeF2.empty) && !SingleUtils.isNaN(origin.getX()) && !SingleUtils.isNaN(origin.getY())) {
                    return new RectangleF2(extent.getWidth(), extent.getHeight(), origin.getX(), origin.getY());
                }
            }
        }
        float left = (float) 0;
        float top = (float) 0;
        float width = size.getWidth();
        float height = size.getHeight();
        // A first series of type 75 lowers the margin field, and the lowered value stays for every
        // later call.
        if (((ChartModel) (getContext().getAllSeries().get_Item(0))).getSeries().getType() == 75) {
            margin = 6;
        }
        // A title that is not overlaid removes its height plus padding from the top.
        if ((titleElement != null) && !titleElement.isOverlay()) {
            float titleHeight = (float) (padding + titleElement.getHeight31());
            top = titleHeight;
            height = (height - titleHeight);
        }
        if ((legendElement != null) && !legendElement.isOverlay()) {
            float legendExtent = 0;
            // Legend position 0 takes space from the bottom, 1 from the left, 2 from the right, 3
            // from the top, and 4 from the right plus a band at the top.
            switch (legendElement.getLegendPosition()) {
                case 0: {
                    legendExtent = (float) (padding + legendElement.getHeight31());
                    height = (height - legendExtent);
                    break;
                }
                case 1: {
                    legendExtent = (float) (padding + legendElement.getWidth32());
                    left = legendExtent;
                    width = (width - legendExtent);
                    break;
                }
                case 2: {
                    legendExtent = (float) (padding + legendElement.getWidth32());
                    width = (width - legendExtent);
                    break;
                }
                case 3: {
                    legendExtent = (float) (padding + legendElement.getHeight31());
                    height = (height - legendExtent);
                    top = (top + legendExtent);
                    break;
                }
                case 4: {
                    legendExtent = (float) (padding + legendElement.getWidth32());
                    width = (width - legendExtent);
                    float externalVerticalHeaderSpace = 0;
                    // For example, height 600 with a legend 150 high reserves a 150 band, while a
                    // legend 250 high reserves only the padding.
                    if ((legendElement.getHeight31() < (height / 3))) {
                        externalVerticalHeaderSpace = (float) legendElement.getHeight31();
                    } else {
                        externalVerticalHeaderSpace = (float) padding;
                    }
                    top = (top + externalVerticalHeaderSpace);
                    height = (height - externalVerticalHeaderSpace);
                    break;
                }
                default:
                    break;
            }
        }
        // For example, 500x400 with a 30-high title, a position-2 legend 80 wide and margin 12
        // gives 390x340 at (12, 48).
        return applyPadding(new RectangleF2(width, height, left, top));
    }

    /**
     * Converts an element's fractional layout into this element's coordinates. The origin stays
     * NaN and the extent stays empty unless both of their components are numbers. For a
     * target-type-0 plot area, the box is then pushed back inside the area, and any axis whose
     * origin turns negative is reset to 0 with the full size. Finally the box is passed to the
     * manual layout's arrange, which receives both arrays.
     */
    final void calculateElementBounds(ILayoutable layoutable, PointF2[] originRef, SizeF2[] extentRef) {
        originRef[0] = new PointF2(Float.NaN, Float.NaN);
        SizeF2.empty.copyTo(extentRef[0]);
        float x = layoutable.getX();
        float y = layoutable.getY();
        float width = layoutable.getWidth();
        float height = layoutable.getHeight();
        float areaWidth = getWidth32();
        float areaHeight = getHeight31();
        if (!SingleUtils.isNaN(x) && !SingleUtils.isNaN(y)) {
            originRef[0] = new PointF2(x * areaWidth, y * areaHeight);
        }
        if (!SingleUtils.isNaN(width) && !SingleUtils.isNaN(height)) {
            extentRef[0] = new SizeF2(width * areaWidth, height * areaHeight);
        }
        if (TypeHelper.isInstance(layoutable, IChartPlotArea.class)) {
            if (getContext().getChart().getPlotArea().getLayoutTargetType() == 0) {
                // For example, x 0.8 and width 0.3 in a 500-wide area give origin 400 and width
                // 150, which is shifted to 350.
                if ((originRef[0].getX() + extentRef[0].getWidth()) > areaWidth) {
                    originRef[0].setX(originRef[0].getX() - ((originRef[0].getX() + extentRef[0].getWidth()) - areaWidth));
                }
                if ((originRef[0].getY() + extentRef[0].getHeight()) > areaHeight) {
                    originRef[0].setY(originRef[0].getY() - ((originRef[0].getY() + extentRef[0].getHeight()) - areaHeight));
                }
                if (originRef[0].getX() < 0) {
                    originRef[0].setX(0);
                    extentRef[0].setWidth(areaWidth);
                }
                if (originRef[0].getY() < 0) {
                    originRef[0].setY(0);
                    extentRef[0].setHeight(areaHeight);
                }
                plotAreaLayout.getManualLayout().arrange(originRef, extentRef);
            }
        }
    }

    /**
     * Width and height shrink by twice the margin; for example, 100 wide with margin 12 becomes 76
     * wide at X + 12.
     */
    private RectangleF2 applyPadding(RectangleF2 rect) {
        return new RectangleF2(rect.getWidth() - margin * 2, rect.getHeight() - margin * 2, rect.getX() + margin, rect.getY() + margin);
    }

    /**
     * Null when the constructor returned early for lack of series.
     */
    final PlotAreaElement getPlotAreaElement() {
        return (PlotAreaElement) plotAreaElement;
    }
}
