/*
 * Lays out and positions the value labels of a radar chart's category axis and turns data values
 * into positions along the axis. onLayout resets state, builds the scale and labels, sizes the
 * axis and then sets the end paddings through layoutPosition. createTicks compares the room the
 * labels need with the room the chart has, and keeps enlarging the major unit and rebuilding until
 * the labels fit. It then rewrites minScale and maxScale from the outer labels. valueToCoordinate
 * maps values linearly between those two bounds, and onPositionUpdate uses it to centre each label
 * on its value.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.drawing.SizeF;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.util2.TypeHelper;

class RadarCategoryAxis extends AutoScaleValueAxis {
    RadarCategoryAxis(AxisRenderer axisRenderer) {
        super(axisRenderer);
    }

    /**
     * Labels are reversed before prepareLabels, so a reversed plot order is already in place when
     * the labels are measured and when layoutPosition picks which label pads which end.
     */
    @Override
    protected void onLayout(SizeF2 space) {
        resetLayout();
        prepareScale(space);
        if (getAxis().getScaling().isPlotOrderReversed())
            labels.reverse();

        prepareLabels();

        SizeF layoutSize = getLayoutBounds(space).copy();
        // Only the width follows the measured bounds, plus padding; the height always takes the
        // whole space offered.
        setLayoutWidth(layoutSize.getWidth() + getPadding());
        setLayoutHeight(space.getHeight());

        setAxisSize(layoutSize.copy());
        layoutPosition(space);
    }

    @Override
    protected void onPositionUpdate(SizeF2 space) {
        for (int i = 0; i < labels.size(); i++) {
            ChartDataLabel label = labels.get_Item(i);
            // Subtracting half the label height centres the label vertically on its value's
            // coordinate.
            float y = valueToCoordinate(TypeHelper.<Double>castTo(label.getValue(), double.class)) - label.getHeight() / 2f;
            // With axis position 1 the label is right-aligned, padding in from the available
            // width; any other position puts it flush at the left padding.
            label.setX(getAxisPosition() == 1 ? getAvailableWidth() - getPadding() - label.getWidth() : getPadding());
            label.setY(y);
        }
        // Label coordinates change here, so each child is told to recompute its own position.
        for (ChartElement3 elem : getChildren()) {
            elem.invalidatePosition();
        }
    }

    /**
     * Requires at least one series, since the radar test reads the chart group of series 0.
     */
    @Override
    protected void createTicks(SizeF2 space) {
        RectangleF2 containerBounds = TypeHelper.cast(getParent().getParent(), ChartLayoutArranger.class).layoutPosition(new SizeF2(getAxis().getChart().getWidth(), getAxis().getChart().getHeight()));
        boolean locationAutocalculated = TypeHelper.cast(getAxis().getChart().getChartData().getPlotArea(), ChartPlotArea.class).isLocationAutocalculated();
        // The default room is the top of the container's layout rectangle plus 2; a manual layout
        // whose target type is 1 uses the chart data height instead.
        double availableSpace = containerBounds.getTop() + 2;
        if (!locationAutocalculated && getAxis().getChart().getChartData().getPlotArea().getLayoutTargetType() == 1)
            availableSpace = getAxis().getChart().getChartData().getHeight();
        // For radar charts this replaces both earlier choices: half the larger of left and top of
        // the content bounds when the layout is manual, or 0.6 of the container's larger offset
        // when it is automatic.
        if (ChartTypeCharacterizer.isChartTypeRadar(seriesList.get_Item(0).getChartGroup().getType())) {
            if (!locationAutocalculated) {
                RectangleF2 bounds;
                bounds = TypeHelper.cast(getParent().getParent(), ChartLayoutArranger.class).layoutContent(space);
                availableSpace = MathUtil.max(bounds.getLeft(), bounds.getTop()) * 0.5f;
            } else
                availableSpace = MathUtil.max(containerBounds.getLeft(), containerBounds.getTop()) * 0.6f;

        }
        int activeRow = (getAxis().getDataRange().getSourceRange()).getRowCount(0);
        int activeColumn = (getAxis().getDataRange().getSourceRange()).getColumnCount(0);
        // Room per label, e.g. extent 12 over a 4-row, 2-column source range gives 12*2/4 = 6, so
        // 5 labels need (5+1)*6 = 36.
        float size = getAxis().getDataRange().getExtent() * activeColumn / activeRow;

        double neededVertical = (labels.size() + 1) * size;
        //If labels = negative and positive and auto scaling.
        if (getAxis().getScaling().isAutomaticMaxValue() && getAxis().getScaling().isAutomaticMinValue())
            if (minScale < 0 && maxScale > 0 && labels.size() == 11)
                neededVertical = labels.size() * size;
        // A range crossing zero allows one extra label (12 instead of 11); a fixed scale allows 21
        // and counts only 55% of the needed height.
        int maxLabels = minScale < 0 && maxScale > 0 ? 12 : 11;

        if (isScaleFixed()) {
            neededVertical *= 0.55f;
            maxLabels = 21;
        }

        if ((neededVertical > availableSpace || labels.size() > maxLabels) && getAxis().useStepInterval() && labels.size() > 2)
            //Skip the case of 3 labels running from a positive to a negative value.
            if (labels.size() == 3 && TypeHelper.<Double>castTo(labels.get_Item(0).getValue(), double.class) > 0 && TypeHelper.<Double>castTo(labels.get_Item(2).getValue(), double.class) < 0) {
            } else {
                double actualMajorUnit = 0;
                double[] majorUnit = {this.majorUnit};

                double[] actualStepDelta = {0};

                // computeStep returns its results through the one-element arrays, and the new unit
                // is copied back into the field.
                AxisValues.computeStep(majorUnit[0], majorUnit, actualStepDelta, getAxis());
                this.majorUnit = majorUnit[0];
                double stepDelta = actualStepDelta[0];

                // Multiplying the unit by 10 makes far fewer labels; the recursive call checks
                // again and stops once they fit or step intervals are off.
                this.majorUnit *= 10;
                calculateStep();
                createTicks(space);
            }

        if (labels.size() >= 2) {
            // Taking min and max of the first and last labels gives the right bounds whether or
            // not the labels were reversed.
            minScale = MathUtil.min(TypeHelper.<Double>castTo(labels.get_Item(0).getValue(), double.class), TypeHelper.<Double>castTo(labels.get_Item(labels.size() - 1).getValue(), double.class));
            maxScale = MathUtil.max(TypeHelper.<Double>castTo(labels.get_Item(0).getValue(), double.class), TypeHelper.<Double>castTo(labels.get_Item(labels.size() - 1).getValue(), double.class));
            if (getAxis().isAutoScale())
                getAxis().setMajorUnit(getAxis().useStepInterval() ? majorUnit / 5.0 : getAxis().getScaleStep() / 5.0);
        }
    }

    /**
     * Invisible axes keep their previous paddings. Each padding is half the height of the label at
     * that end.
     */
    @Override
    protected void layoutPosition(SizeF2 space) {
        if (!isVisible6())
            return;
        if (getAxis().getRotation() != 0 && getAxis().getRotation() % 90 != 0) {
            int rot = getAxis().getRotation();

            // For a rotation that is not a multiple of 90, the half-heights are read once with the
            // rotation set to 90 and again after it is restored, and the smaller value is kept at
            // each end.
            getAxis().setRotation(90);
            //Padding for 90 rotation
            float rotatedStartPadding;
            float rotatedEndPadding;
            if (getAxis().getScaling().isPlotOrderReversed()) {
                rotatedStartPadding = labels.get_Item(0).getHeight() / 2;
                rotatedEndPadding = labels.get_Item(labels.size() - 1).getHeight() / 2;
            } else {
                rotatedStartPadding = labels.get_Item(labels.size() - 1).getHeight() / 2;
                rotatedEndPadding = labels.get_Item(0).getHeight() / 2;
            }
            getAxis().setRotation(rot);
            if (getAxis().getScaling().isPlotOrderReversed()) {
                startPadding = labels.get_Item(0).getHeight() / 2;
                endPadding = labels.get_Item(labels.size() - 1).getHeight() / 2;
            } else {
                startPadding = labels.get_Item(labels.size() - 1).getHeight() / 2;
                endPadding = labels.get_Item(0).getHeight() / 2;
            }
            if (startPadding > rotatedStartPadding)
                startPadding = rotatedStartPadding;
            if (endPadding > rotatedEndPadding)
                endPadding = rotatedEndPadding;
        } else if (getAxis().getScaling().isPlotOrderReversed()) {
            startPadding = labels.get_Item(0).getHeight() / 2;
            endPadding = labels.get_Item(labels.size() - 1).getHeight() / 2;
        } else {
            startPadding = labels.get_Item(labels.size() - 1).getHeight() / 2;
            endPadding = labels.get_Item(0).getHeight() / 2;
        }
        // Automatic plot-area placement trims 8 from each padding and floors it at 0, e.g. a
        // 20-high label gives 10-8 = 2, and a 12-high label gives 0.
        if (TypeHelper.cast(getAxis().getChart().getChartData().getPlotArea(), ChartPlotArea.class).isLocationAutocalculated()) {
            if (endPadding >= 8)
                endPadding = endPadding - 8;
            else
                endPadding = 0;
            if (startPadding >= 8)
                startPadding = startPadding - 8;
            else
                startPadding = 0;
        }
    }

    @Override
    protected void isEffectivelyVisible() {
        updateLayout();
    }

    /**
     * Linear mapping onto the plot size, e.g. min 0, max 100, size 200 and value 25 give
     * (100-25)/100*200 = 150, or 25/100*200 = 50 when reversed.
     */
    @Override
    float valueToCoordinate(double value) {
        final double maxLogScale = maxScale;
        final double minLogScale = minScale;
        float result;
        if (!getAxis().getScaling().isPlotOrderReversed()) {
            result = (float)((maxLogScale - value) / (maxLogScale - minLogScale) * getPlotSize());
        } else {
            result = (float)((value - minLogScale) / (maxLogScale - minLogScale) * getPlotSize());
        }
        return result;
    }

    @Override
    public SizeF getLayoutInfo() {
        return getLayoutSize();
    }
}
