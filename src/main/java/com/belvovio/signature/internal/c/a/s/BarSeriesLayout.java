/*
 * Lays out a chart series whose values run along X and whose category slots run along Y. Each data
 * point gets a bar view; points with a visible data label also get a label item and, when leader
 * lines are enabled, a callout router, and all of these are registered as children. onLayout sizes
 * each bar from the slot width and the number of series in the group. onPositionUpdate then places
 * the bars, aligns and transforms the labels against their bars, and invalidates every child's
 * position. Labels are held in the errorBars collection, and each one is matched back to its bar
 * through the point view it holds.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.RectangleF;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class BarSeriesLayout extends SeriesLinesBase
{
    BarSeriesLayout(final ChartRenderContext context, final ChartModel chart) {
        super(context, chart);
        // One bar view is made per model point, in model order, so index i in points is the i-th
        // data point.
        final Iterator<ChartElementParent> iterator = this.getChartModel().getPoints().iterator();
        try {
            while (iterator.hasNext()) {
                final ChartElementParent point = iterator.next();
                final BarChartPointLayout barChartPointView = new BarChartPointLayout(point);
                this.points.addItem(barChartPointView);
                this.addChild(barChartPointView);
                // Only non-empty points with a visible data label get a label item, so errorBars
                // can be shorter than points and its indexes need not match them.
                if (!point.isEmpty() && point.getDataLabel() != null && point.getDataLabel().isVisible()) {
                    final LeaderLineItem leaderLineItem = new LeaderLineItem(barChartPointView);
                    this.errorBars.addItem(leaderLineItem);
                    this.addChild(leaderLineItem);
                    // Either the label's own series format or the chart's default label format
                    // showing leader lines is enough to create a callout router; only when both
                    // are off is it skipped.
                    if (!point.getDataLabel().getSeriesLabels().getDataLabelFormat().getShowLeaderLines() && !chart.getSeries().getLabels().getDefaultDataLabelFormat().getShowLeaderLines()) {
                        continue;
                    }
                    final CalloutRouter calloutMarkerView = new CalloutRouter(point);
                    this.markers.addItem(calloutMarkerView);
                    this.addChild(calloutMarkerView);
                }
            }
        }
        finally {
            // Runs even if building a view throws, and disposes the iterator only when it
            // implements IDisposable.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        // Line pairs are built only after every point view has been added.
        this.createLinePairs();
    }

    @Override
    protected void onLayout(final ValueRange layoutRange) {
        this.setWidth(layoutRange.getWidth());
        this.setHeight(layoutRange.getHeight());
        // The group's scale is cast to a value axis; its logarithmic option decides whether NaN
        // values are hidden.
        final ValueAxisBase valueAxisViewBase = TypeHelper.cast((Object)this.getChartGroup().scale, ValueAxisBase.class);
        for (int i = 0; i < this.points.size(); ++i) {
            final BarChartPointLayout barChartPointView = (BarChartPointLayout)this.points.get_Item(i);
            // Empty points and NaN values on a logarithmic axis are laid out hidden
            if (barChartPointView.getDataPoint().isEmpty() || (valueAxisViewBase.getModel().getOptions().isLogarithmic() && DoubleUtils.isNaN(barChartPointView.getValue()))) {
                this.points.get_Item(i).layout(layoutRange);
                this.points.get_Item(i).setVisible(false);
            }
            else {
                // Bar thickness is the slot width divided by series count minus priority times
                // (count minus one) plus the visible term. For example, with a slot width of 60,
                // three series, priority 0 and a visible term of 1, this gives 60/(3+1)=15; with
                // priority 1 it gives 60/(3-2+1)=30.
                final float n = this.getSlotWidth() / (this.getChartGroup().series.size() - this.getEffectivePriority() * (this.getChartGroup().series.size() - 1) + this.isEffectivelyVisible());
                barChartPointView.layout(new ValueRange(barChartPointView.measureLength(layoutRange), n));
            }
        }
        this.layoutContent(layoutRange);
    }

    @Override
    protected void onPositionUpdate(final ValueRange viewportRange) {
        // Bars are placed first because layoutLabels reads each bar's offsets and size.
        this.positionPoints();
        this.layoutLabels(viewportRange);
        this.refreshLabels();
        this.disposeLinePairs();
        this.applyPositions();
        final LayoutElement[] children = this.getChildren();
        for (int length = children.length, i = 0; i < length; ++i) {
            children[i].invalidatePosition();
        }
    }

    private void layoutLabels(final ValueRange viewPortRange) {
        // The series index is used to find the preceding series when labels are tested against the
        // axis maximum.
        final int index = this.getChartGroup().series.indexOf(this);
        for (int i = 0; i < this.errorBars.size(); ++i) {
            final BarChartPointLayout barChartPointView = (BarChartPointLayout)TypeHelper.cast((Object)this.errorBars.get_Item(i), LeaderLineItem.class).getPointView();
            final BaseEffect label = this.errorBars.get_Item(i);
            // Code 2 centers the label on the bar, codes 3 and 4 align it with one bar edge, and
            // code 6 puts it beside the bar. isWithinAxis picks which side is used, and any other
            // code leaves offset X unchanged.
            switch (barChartPointView.getDataPoint().getDataLabel().getPosition()) {
                case 2: {
                    label.setOffsetX(barChartPointView.getOffsetX() + barChartPointView.getWidth() / 2.0f - label.getWidth() / 2.0f);
                    break;
                }
                case 3: {
                    if (!barChartPointView.isWithinAxis()) {
                        label.setOffsetX(barChartPointView.getOffsetX() + barChartPointView.getWidth() - label.getWidth());
                        break;
                    }
                    label.setOffsetX(barChartPointView.getOffsetX());
                    break;
                }
                case 4: {
                    if (!barChartPointView.isWithinAxis()) {
                        label.setOffsetX(barChartPointView.getOffsetX());
                        break;
                    }
                    label.setOffsetX(barChartPointView.getOffsetX() + barChartPointView.getWidth() - label.getWidth());
                    break;
                }
                case 6: {
                    if (!barChartPointView.isWithinAxis()) {
                        label.setOffsetX(barChartPointView.getOffsetX() - label.getWidth());
                        break;
                    }
                    label.setOffsetX(barChartPointView.getOffsetX() + barChartPointView.getWidth());
                    break;
                }
            }
            // Every label is centered vertically on its bar, whatever its horizontal position
            // code.
            label.setOffsetY(barChartPointView.getOffsetY() + barChartPointView.getHeight() / 2.0f - label.getHeight() / 2.0f);
            final ViewportRange srcRect = (ViewportRange)viewPortRange;
            // The rectangle is offset by the negated viewport origin and sized to the plot area;
            // its transform maps the label offset into viewport space.
            final RectangleF destRect = new RectangleF(-srcRect.getLeft(), -srcRect.getTop(), this.getPlotArea().getWidth(), this.getPlotArea().getHeight());
            // The X translation flips when the scale axis is reversed. The Y translation flips for
            // a reversed category context and again for column series whose bar is not within the
            // axis, so two flips cancel each other.
            if (this.getChartGroup().scale.getModel().getOptions().isPlotOrderReversed()) {
                label.setTranslateX(-label.getTranslateX());
            }
            if (this.getChartGroup().context.getModel().getOptions().isPlotOrderReversed()) {
                label.setTranslateY(-label.getTranslateY());
            }
            if (ChartTypeCharacterizer.isColumnType(this.getChartModel().getSeries().getType()) && !barChartPointView.isWithinAxis()) {
                label.setTranslateY(-label.getTranslateY());
            }
            final PointF point = label.applyTransform(new PointF(label.getOffsetX(), label.getOffsetY()), destRect.getTransform()).toPoint();
            label.setOffsetX(point.getX());
            label.setOffsetY(point.getY());
            // Hide labels whose anchor lies above the value axis maximum
            if (!this.getChartModel().getSeries().getChart().getShowDataLabelsOverMaximum()) {
                // The baseline is the axis minimum, or the preceding series' value at the same
                // index when that series has a point there.
                double n = TypeHelper.cast((Object)this.getChartGroup().scale, AutoScaleValueAxis.class).getMinScale();
                if (index > 0) {
                    final BaseSeriesLayout barSeriesView = this.getChartGroup().series.get_Item(index - 1);
                    if (barSeriesView.points.size() - 1 >= i) {
                        n = barSeriesView.points.get_Item(i).getValue();
                    }
                }
                final double maxScale = TypeHelper.cast((Object)this.getChartGroup().scale, AutoScaleValueAxis.class).getMaxScale();
                // With baseline 40, value 100 and maximum 60, code 2 tests the midpoint 40+30=70
                // and hides the label. Code 3 tests only the baseline, code 4 tests only the
                // value, and other codes never hide.
                switch (label.getPosition()) {
                    case 2: {
                        if (n + (barChartPointView.getValue() - n) / 2.0 > maxScale) {
                            label.setDisplayed(false);
                            break;
                        }
                        break;
                    }
                    case 3: {
                        if (n > maxScale) {
                            label.setDisplayed(false);
                            break;
                        }
                        break;
                    }
                    case 4: {
                        if (barChartPointView.getValue() > maxScale) {
                            label.setDisplayed(false);
                            break;
                        }
                        break;
                    }
                }
            }
            // Callout X is measured from the label's offset. Series types 35 and 32 aim at the
            // bar's horizontal center, and both branches give the same value. Other types aim at
            // the bar's right edge, pulled in by 10 when the bar is at least 10 wide: a bar at 100
            // with width 50 and a label at 160 gives -20.
            final float n2 = (this.getChartModel().getSeries().getType() == 35 || this.getChartModel().getSeries().getType() == 32) ? ((label.getCenterPoint().getY() < barChartPointView.getCenterPoint().getY()) ? (barChartPointView.getOffsetX() + barChartPointView.getWidth() / 2.0f - label.getOffsetX()) : (barChartPointView.getOffsetX() + barChartPointView.getWidth() / 2.0f - label.getOffsetX())) : ((barChartPointView.getWidth() >= 10.0f) ? (barChartPointView.getOffsetX() + barChartPointView.getWidth() - label.getOffsetX() - 10.0f) : (barChartPointView.getOffsetX() + barChartPointView.getWidth() - label.getOffsetX()));
            // For types 35 and 32, Y aims at the bar's top edge when the label's center Y is
            // smaller than the bar's, and otherwise at its bottom edge. Other types aim at the
            // bar's vertical middle.
            final float n3 = (this.getChartModel().getSeries().getType() == 35 || this.getChartModel().getSeries().getType() == 32) ? ((label.getCenterPoint().getY() < barChartPointView.getCenterPoint().getY()) ? (barChartPointView.getOffsetY() - label.getOffsetY()) : (barChartPointView.getOffsetY() + barChartPointView.getHeight() - label.getOffsetY())) : (barChartPointView.getOffsetY() + barChartPointView.getHeight() / 2.0f - label.getOffsetY());
            label.applyCallout(new PointF(n2, n3));
        }
    }

    private void positionPoints() {
        final float slotWidth = this.getSlotWidth();
        for (int i = 0; i < this.points.size(); ++i) {
            final BarChartPointLayout barChartPointView = (BarChartPointLayout)this.points.get_Item(i);
            if (!barChartPointView.isWithinAxis()) {
                // Bars not within the axis start at the value's position; the others end there, so
                // their offset is the position minus the bar width.
                this.points.get_Item(i).setOffsetX(this.getChartGroup().scale.valueToPosition(barChartPointView.getValue()));
            }
            else {
                this.points.get_Item(i).setOffsetX(this.getChartGroup().scale.valueToPosition(barChartPointView.getValue()) - this.points.get_Item(i).getWidth());
            }
            final float n = barChartPointView.getHeight() * this.getEffectivePriority();
            // Example: slot 60, i=2, bar height 15, visible term 1, priority 0 and series index 1
            // give 120+7.5+15=142.5. When not between categories this becomes 112.5, and the flip
            // below with a layout height of 300 gives 300-112.5-15=172.5.
            float offsetY = slotWidth * i + barChartPointView.getHeight() * this.isEffectivelyVisible() / 2.0f + this.getChartGroup().series.indexOf(this) * (barChartPointView.getHeight() - n);
            if (!this.getChartGroup().context.getModel().isBetweenCategories()) {
                offsetY -= slotWidth / 2.0f;
            }
            // Without reversed plot order, offsets are mirrored so the first category ends up at
            // the bottom of the layout.
            if (!this.getChartGroup().context.getModel().getOptions().isPlotOrderReversed()) {
                offsetY = this.getHeight() - offsetY - barChartPointView.getHeight();
            }
            barChartPointView.setOffsetY(offsetY);
        }
    }

    /**
     * The slot width is the tick spacing for a ValueAxisLayout context, the category width for a
     * ClusteredBarLayout, and otherwise the height divided by the point count. With no points,
     * that float division gives infinity, or NaN when the height is also zero.
     */
    protected final float getSlotWidth() {
        if (TypeHelper.isInstance(this.getChartGroup().context, ValueAxisLayout.class)) {
            return TypeHelper.cast((Object)this.getChartGroup().context, ValueAxisLayout.class).getTickSpacing();
        }
        if (TypeHelper.isInstance(this.getChartGroup().context, ClusteredBarLayout.class)) {
            return TypeHelper.cast((Object)this.getChartGroup().context, ClusteredBarLayout.class).getCategoryWidth();
        }
        // Fall back to splitting the height evenly among the points
        return this.getHeight() / this.points.size();
    }

    @Override
    protected void onDetached() {
        // Detaches every child: bar views, label items and callout routers alike.
        final LayoutElement[] children = this.getChildren();
        for (int length = children.length, i = 0; i < length; ++i) {
            children[i].detach();
        }
    }
}
