/*
 * Lays out the data labels of a chart's series and the leader lines and callouts that tie each
 * label to its bar. The constructor builds one label layout per point, adds a leader line for each
 * visible label and a callout router where leader lines are enabled, all as child elements. Layout
 * first sizes each label to the computed bar width; position update then places labels on the
 * category and value axes before anchoring each leader line to its label. Later steps read offsets
 * and sizes set by earlier ones, so the call order matters.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.slides.internal.drawing.RectangleF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

import java.util.Iterator;

class DataLabelLayout4 extends SeriesLinesBase {
    DataLabelLayout4(ChartRenderContext context, ChartModel chart4) {
        super(context, chart4);
        // Each point gets a label layout even when deleted or unlabelled, so the index of an entry
        // in points matches the point's index in the series, which the placement code relies on.
        Iterator iterator = getChart4().getPoints().iterator();
        try {
            while (iterator.hasNext()) {
                ChartElementParent point = (ChartElementParent) iterator.next();
                AxisLabelLayout3 pDataLabel = new AxisLabelLayout3(point);
                points.addItem(pDataLabel);
                addElement((ChartElement3) pDataLabel);
                if (!point.isDeleted() && point.getDataLabel() != null && point.getDataLabel().isVisible()) {
                    LeaderLineItem leaderLine = new LeaderLineItem(pDataLabel);
                    errorBars.addItem(leaderLine);
                    addElement(leaderLine);
                    // Leader lines are enabled either on the point's own label format or on the
                    // series default label format.
                    if (point.getDataLabel().getFormat().getDataLabelFormat().getShowLeaderLines() || chart4.getSeries().getLabels().getDefaultDataLabelFormat().getShowLeaderLines()) {
                        CalloutRouter callout = new CalloutRouter(point);
                        markers.addItem(callout);
                        calloutLabels.addItem(leaderLine);
                        addElement(callout);
                    }
                }
            }
        } finally {
            // The iterator is disposed in a finally block so it is released even when building an
            // element throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        createLinePairs();
    }

    /**
     * Labels of deleted points, and labels with a NaN value on a logarithmic value axis, are laid
     * out but hidden; every other label is sized to one bar's width and its content height.
     */
    @Override
    protected void onLayout(SizeF2 availableSize) {
        setWidth(availableSize.getWidth());
        setHeight(availableSize.getHeight());
        // Layout data labels
        ValueAxisBase va = TypeHelper.castTo(getChartGroup().valueAxis, ValueAxisBase.class);
        for (int i = 0; i < points.size(); i++) {
            AxisLabelLayout3 pDataLabel = (AxisLabelLayout3) points.get_Item(i);
            if (pDataLabel.getSeriesPoint().isDeleted() || (va != null && va.getOptions().getScaling().isLogarithmic() && DoubleUtils.isNaN(pDataLabel.getValue()))) {
                points.get_Item(i).layout(availableSize);
                points.get_Item(i).setVisible(false);
            } else {
                // Bar width divides the category width by the bar count minus overlaps plus the
                // gap, e.g. category width 60, 3 entries, overlap 0, gap 1: 60 / (3 + 1) = 15.
                float barWidth = markLayoutValid() / (getChartGroup().categories.size() - getOverlap() * (getChartGroup().categories.size() - 1) + getGapWidth());
                // For slide-shape charts, a bar width within 1.5 of the full category width (but
                // more than 0.1 off it) is cut to category width minus 1.5.
                if (TypeHelper.isAssignableTo(getChart4().getChart().getModel(), SlideShapeRenderer.class) && markLayoutValid() - barWidth < 1.5d && MathUtil.abs(markLayoutValid() - barWidth) > 0.1d) {
                    barWidth = markLayoutValid() - 1.5f;
                }
                // Width is never below 0.5, so tiny or negative results still give the label a
                // usable size.
                if (barWidth < 0.5d) {
                    barWidth = 0.5f;
                }
                pDataLabel.layout(new SizeF2(barWidth, pDataLabel.layoutContent(availableSize)));
            }
        }
        layoutContent(availableSize);
    }

    /**
     * Order matters: labels get their axis offsets before leader lines are placed from them, and
     * each child's position is invalidated only after all of this.
     */
    @Override
    protected void onPositionUpdate(SizeF2 availableSize) {
        positionLabelsOnAxis();
        layoutPosition(availableSize);
        getSortedDescendants();
        refreshLabels();
        disposeLinePairs();
        ChartElement3[] children = getChildren();
        for (ChartElement3 child : children) {
            child.invalidatePosition();
        }
    }

    /**
     * For each leader line, sets its left from the label's vertical offset and heights, and its
     * top from the label's horizontal centre. It then passes the result through the line's offset
     * transform about the centre of the available rectangle, hides lines for out-of-range values,
     * and applies a callout anchor on the label.
     */
    private void layoutPosition(SizeF2 availableSize) {
        float labelOffset = 4.0f;
        for (int i = 0; i < errorBars.size(); i++) {
            AxisLabelLayout3 pDataLabel = (AxisLabelLayout3) TypeHelper.castTo(errorBars.get_Item(i), LeaderLineItem.class).getLabelLayout();
            BaseEffect line = errorBars.get_Item(i);
            // Place the label relative to its bar according to the label position
            switch (pDataLabel.getSeriesPoint().getDataLabel().getPosition()) {
                // Position 2 centres the line on the label's midpoint: offset 100, label height
                // 20, line height 8 gives 100 + 10 - 4 = 106.
                case 2:
                    line.setLeft(pDataLabel.getOffsetY()
                            + pDataLabel.getHeight31() / 2.0f
                            - line.getHeight31() / 2.0f);
                    break;
                case 3:
                    if (!pDataLabel.isWithinPlotArea()) {
                        line.setLeft(pDataLabel.getOffsetY());
                        break;
                    } else {
                        line.setLeft(pDataLabel.getOffsetY()
                                + pDataLabel.getHeight31()
                                - line.getHeight31());
                        break;
                    }
                case 4:
                    if (!pDataLabel.isWithinPlotArea()) {
                        line.setLeft(pDataLabel.getOffsetY()
                                + pDataLabel.getHeight31()
                                - line.getHeight31());
                        break;
                    } else {
                        line.setLeft(pDataLabel.getOffsetY());
                        break;
                    }
                case 6:
                    if (!pDataLabel.isWithinPlotArea()) {
                        // Position 6 puts the line a 4-unit gap past the label: after it when
                        // outside the plot area, before it (minus the line's own height) when
                        // inside.
                        line.setLeft(pDataLabel.getOffsetY()
                                + pDataLabel.getHeight31()
                                + labelOffset);
                        break;
                    } else {
                        line.setLeft(pDataLabel.getOffsetY()
                                - line.getHeight31()
                                - labelOffset);
                        break;
                    }
                default:
                    break;
            }
            // For series type 0, a line taller than its label is realigned to one edge of the
            // label, unless the position is 6.
            if (getChart4().getSeries().getType() == 0 && line.getHeight31() > pDataLabel.getHeight31() && pDataLabel.getSeriesPoint().getDataLabel().getPosition() != 6) {
                if (pDataLabel.isWithinPlotArea()) {
                    line.setLeft(pDataLabel.getOffsetY() + pDataLabel.getHeight31() - line.getHeight31());
                } else {
                    line.setLeft(pDataLabel.getOffsetY());
                }
            }
            line.setTop(pDataLabel.getOffsetX() + pDataLabel.getWidth32() / 2.0f - line.getWidth32() / 2.0f);
            // The available size must be a LayoutBounds here; the rectangle starts at its negated
            // extents, and its centre is the origin for the offset transform below.
            LayoutBounds bounds = (LayoutBounds) availableSize;
            RectangleF2 pAvailableRect = new RectangleF2(-bounds.getWidth33(), -bounds.getHeight32(), getChart3().getWidth32(), getChart3().getHeight31());
            if (!pDataLabel.isWithinPlotArea()) {
                line.setOffsetY2(-line.getOffsetY3());
            }
            if (getChartGroup().axis.getOptions().getScaling().isPlotOrderReversed()) {
                line.setOffsetX2(-line.getEffectivePriority());
            }
            PointF2 desiredPoint = line.transformPointWithOffset(new PointF2(line.getOffsetX(), line.getOffsetY()), pAvailableRect.getCenter()).getPoint();
            line.setTop(desiredPoint.getY());
            line.setLeft(desiredPoint.getX());
            // The line is hidden only for series type 0, a position other than 3, charts that do
            // not show labels over the maximum, and a value outside the value axis scale.
            if (getChart4().getSeries().getType() == 0 && pDataLabel.getSeriesPoint().getDataLabel().getPosition() != 3 && !getChart4().getSeries().getChart().getShowDataLabelsOverMaximum() && isOutOfRange(TypeHelper.castTo(errorBars.get_Item(i), LeaderLineItem.class).getLabelLayout())) {
                hideLabel(line);
            }
            float _lineOffsetX;
            float _lineOffsetY;
            // For types 1 and 2 the callout attaches to the label's right edge when the line's
            // centre lies below the label's, otherwise to its left edge, at half the label's
            // height. Other types attach at the label's horizontal middle, 10 units in from its
            // top when the label is at least 10 high.
            if (getChart4().getSeries().getType() == 1 || getChart4().getSeries().getType() == 2) {
                if (line.getCenterPoint().getY() > pDataLabel.getCenterPoint().getY()) {
                    _lineOffsetX = pDataLabel.getOffsetX() + pDataLabel.getWidth32() - line.getOffsetX();
                    _lineOffsetY = pDataLabel.getOffsetY() + pDataLabel.getHeight31() / 2.0f - line.getOffsetY();
                } else {
                    _lineOffsetX = pDataLabel.getOffsetX() - line.getOffsetX();
                    _lineOffsetY = pDataLabel.getOffsetY() + pDataLabel.getHeight31() / 2.0f - line.getOffsetY();
                }
            } else {
                _lineOffsetX = pDataLabel.getOffsetX() + pDataLabel.getWidth32() / 2.0f - line.getOffsetX();
                _lineOffsetY = pDataLabel.getHeight31() >= 10.0f ? pDataLabel.getOffsetY() - line.getOffsetY() + 10.0f : pDataLabel.getOffsetY() - line.getOffsetY();
            }
            line.applyCallout(new PointF2(_lineOffsetX, _lineOffsetY));
        }
    }

    /**
     * Sets each label's value-axis offset, minus its own height when outside the plot area, and
     * its category-axis offset, e.g. bar width 60, index 2, label width 15, gap 1, overlap 0, this
     * series at index 1: 120 + 7.5 + 15 = 142.5.
     */
    private void positionLabelsOnAxis() {
        float barWidth = markLayoutValid();
        for (int i = 0; i < points.size(); i++) {
            AxisLabelLayout3 pDataLabel = (AxisLabelLayout3) points.get_Item(i);
            if (!pDataLabel.isWithinPlotArea()) {
                pDataLabel.setOffsetY(getChartGroup().valueAxis.valueToPosition(pDataLabel.getValue()) - points.get_Item(i).getHeight31());
            } else {
                pDataLabel.setOffsetY(getChartGroup().valueAxis.valueToPosition(pDataLabel.getValue()));
            }
            float overlapDelta = pDataLabel.getWidth32() * getOverlap();
            float gapDelta = pDataLabel.getWidth32() * getGapWidth();
            float clusterAdditionalDelta = getChartGroup().categories.indexOf(this) * (pDataLabel.getWidth32() - overlapDelta);
            float offsetXDelta = barWidth * i + gapDelta / 2.0f + clusterAdditionalDelta;
            if (TypeHelper.isAssignableTo(getChartGroup().axis, MicroTypeFont.class)) {
                // On this axis kind a NaN value skips the label, leaving its horizontal offset as
                // it was.
                if (DoubleUtils.isNaN(points.get_Item(i).getSeriesPoint().getNumericValue())) {
                    continue;
                }
                offsetXDelta = getChartGroup().axis.valueToPosition(points.get_Item(i).getSeriesPoint().getNumericValue())
                        + gapDelta / 2.0f
                        + clusterAdditionalDelta;
            }
            // Without cross-between, positions mark category centres, so the offset moves back by
            // half a bar.
            if (!getChartGroup().axis.getOptions().isCrossBetween()) {
                offsetXDelta -= barWidth / 2.0f;
            }
            if (getChartGroup().axis.getOptions().getScaling().isPlotOrderReversed()) {
                // Reversed plot order mirrors the offset across this element's width: width 400
                // turns 142.5 into 400 - 142.5 - 15 = 242.5.
                offsetXDelta = getWidth32() - offsetXDelta - pDataLabel.getWidth32();
            }
            pDataLabel.setOffsetX(offsetXDelta);
        }
    }

    /**
     * Returns true only when the value axis is a ValueAxisBase and the value lies outside its min
     * and max scale; NaN fails both comparisons, so it is never out of range.
     */
    private boolean isOutOfRange(DataPoint pDataLabel) {
        if (TypeHelper.isAssignableTo(getChartGroup().valueAxis, ValueAxisBase.class)) {
            double valueMax = TypeHelper.castTo(getChartGroup().valueAxis, ValueAxisBase.class).getMaxScale();
            double valueMin = TypeHelper.castTo(getChartGroup().valueAxis, ValueAxisBase.class).getMinScale();
            if (pDataLabel.getSeriesPoint().getValue() < valueMin || pDataLabel.getSeriesPoint().getValue() > valueMax) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the category width of either of the two axis kinds; otherwise splits this element's
     * width evenly across the labels, which with no labels gives a float infinity or NaN rather
     * than an exception.
     */
    protected final float markLayoutValid() {
        if (TypeHelper.isAssignableTo(getChartGroup().axis, MicroTypeFont.class)) {
            return TypeHelper.castTo(getChartGroup().axis, AxisLabelLayout.class).getCategoryWidth();
        } else if (TypeHelper.isAssignableTo(getChartGroup().axis, CategoryAxisLabelLayout.class)) {
            return TypeHelper.castTo(getChartGroup().axis, CategoryAxisLabelLayout.class).getCategoryWidth();
        }
        return getWidth32() / points.size();
    }
}
