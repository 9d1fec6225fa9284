/*
 * Lays out a category axis whose labels carry numeric values. onLayout resets state, measures and
 * orders the labels, sizes the axis and then works out how far labels spill past the allocated
 * width. createTicks takes minScale and maxScale from the first and last label values, and
 * enlarges the major unit when labels would crowd. toPixel maps a value linearly onto the axis
 * length with those scales, and onPositionUpdate uses it to place each label. Because toPixel
 * reads minScale and maxScale, which createTicks sets only when there are at least two labels,
 * positions depend on ticks having been created first.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.util2.TypeHelper;

class CategoryAxisLayout extends AutoScaleValueAxis {
    CategoryAxisLayout(AxisRenderer axis) {
        super(axis);
    }

    @Override
    protected void onLayout(ValueRange allocatedRange) {
        resetLayout();
        prepareLabels();
        setLength(allocatedRange.getWidth());
        // The axis length is set before measuring, so the label measurements see the final length.
        measureLabels(allocatedRange);

        // Labels are reversed when plot order is not reversed, and left as they are when it is.
        if (!getAxisRenderer().getAxis().isPlotOrderReversed())
            labels.reverse();

        arrangeLabels();

        SizeF2 layoutSize = layoutSize(allocatedRange).copy();
        // Thickness is the height of the label block plus the label offset.
        setThickness(layoutSize.getHeight() + getLabelOffset());
        setSize(layoutSize.copy());

        layoutPosition(allocatedRange);
    }

    @Override
    protected void createTicks(ValueRange allocatedRange) {
        float tickAreaMax = 0f;
        // The gap between ticks is the width divided by the number of gaps between labels, for
        // example 400 / (5 - 1) = 100. The width is the computed plot-area width when its location
        // is auto-calculated, and the allocated width otherwise.
        float spaceBetweenTicks = (TypeHelper.castAs(getAxisRenderer().getChartRenderer().getChart()
                .getPlotArea(), ChartPlotArea.class).isLocationAutocalculated()
                ? TypeHelper.castAs(getParent().getOwner(), ChartLayoutArranger.class)
                .calculatePlotArea(new ValueRange(getAxisRenderer().getChartRenderer().getWidth(), getAxisRenderer().getChartRenderer().getHeight())).getWidth()
                : allocatedRange.getWidth())
                / (labels.size() - 1);

        // Only the two end labels are consulted. The threshold becomes 3 when the smaller end
        // value is negative, and 2 otherwise.
        float ratio = MathUtil.min(
                TypeHelper.unbox(labels.get_Item(0).getValue(), double.class),
                TypeHelper.unbox(labels.get_Item(labels.size() - 1).getValue(), double.class)
        ) < 0 ? 3.0f : 2.0f;

        // The width of one digit serves as the unit for how much room a gap must hold.
        float maxLabelWidth = this.measureText("0").getWidth();

        double numberSpaceBetweenTicksMax = 7.5;

        // For bar charts with fewer than 6 labels, a gap needs room for the label count plus two
        // digits, so 4 labels give 6.
        if (ChartTypeCharacterizer.isChartTypeBar(seriesList.get_Item(0).getSeries().getType())) {
            if (labels.size() < 6)
                numberSpaceBetweenTicksMax = labels.size() + 2.0;
        }

        // The major unit grows only when the unit is automatic, there are more labels than the
        // threshold, and the digits would not fit. For example, 8 * 7.5 = 60 is more than a gap of
        // 50.
        if (getAxisRenderer().isAutoMajorUnit() && labels.size() > ratio && maxLabelWidth * numberSpaceBetweenTicksMax > spaceBetweenTicks) {
            // Single-element arrays act as output parameters for calculateMajorUnit.
            double[] calculatedMajorUnit = new double[]{majorUnit};
            double[] step = new double[]{0};
            AxisValues.calculateMajorUnit(majorUnit, calculatedMajorUnit, step, getAxisRenderer());
            majorUnit = calculatedMajorUnit[0];
            majorUnit *= 10;
            calculateStep();
            // Tick creation runs again with the enlarged unit, so the crowding test and the scales
            // are recomputed.
            createTicks(allocatedRange);
        }

        if (labels.size() >= 2) {
            minScale = MathUtil.min(
                    TypeHelper.unbox(labels.get_Item(0).getValue(), double.class),
                    TypeHelper.unbox(labels.get_Item(labels.size() - 1).getValue(), double.class)
            );
            maxScale = MathUtil.max(
                    TypeHelper.unbox(labels.get_Item(0).getValue(), double.class),
                    TypeHelper.unbox(labels.get_Item(labels.size() - 1).getValue(), double.class)
            );

            // The automatic minor unit is a fifth of the major unit, for example 10 gives 2.
            if (getAxisRenderer().isAutoMinorUnit())
                getAxisRenderer().setMinorUnit(getAxisRenderer().isAutoMajorUnit() ? majorUnit / 5.0 : getAxisRenderer().getMajorUnit() / 5.0);
        }
    }

    @Override
    protected void isEffectivelyVisible() {
        updateVisibility();
    }

    @Override
    float toPixel(double originalValue) {
        // Example: with min 0, max 100 and length 400, the value 25 maps to 100, or to 300 when
        // plot order is reversed.
        double _minScale = minScale;
        double _maxScale = maxScale;
        if (getAxisRenderer().getAxis().isPlotOrderReversed())
            return (float) (((_maxScale - originalValue) / (_maxScale - _minScale)) * getLength());

        return (float) ((originalValue - _minScale) / (_maxScale - _minScale) * getLength());
    }

    @Override
    protected void layoutPosition(ValueRange allocatedRange) {
        // The overflows are cleared first, so hidden labels report none.
        leftOverflow = 0f;
        rightOverflow = 0f;

        if (!areLabelsVisible())
            return;

        float minShapePosition = 0f;
        float maxShapePosition = 0f;

        // Here points are spaced evenly by index, not by value as in onPositionUpdate.
        float spaceBetweenPoints = getLength() / (labels.size() - 1);

        for (int i = 0; i < labels.size(); i++) {
            float positionWithoutRotate = spaceBetweenPoints * i;
            float shapeStart;
            float shapeEnd;

            // A slanted label extends from its point to one side by its width, and the sign of the
            // angle picks the side.
            if (!(getAxisRenderer().getRotationAngle() == 0 || getAxisRenderer().getRotationAngle() % 90 == 0)) {
                float temp = labels.get_Item(i).getWidth();
                if (getAxisRenderer().getRotationAngle() > 0) {
                    shapeStart = positionWithoutRotate + getLabelShift() - temp;
                    shapeEnd = getLabelShift();
                } else {
                    shapeStart = getLabelShift() * -1;
                    shapeEnd = positionWithoutRotate - getLabelShift() + temp;
                }
            } else { // angle is zero or a multiple of 90
                float shapeWidth = labels.get_Item(i).getWidth();
                // A level label is centred on its point, so point 100 with width 40 spans 80 to
                // 120.
                shapeStart = positionWithoutRotate - shapeWidth / 2;
                shapeEnd = positionWithoutRotate + shapeWidth / 2;
            }

            // The code keeps the most negative start and the largest excess past the allocated
            // width.
            if (shapeStart < 0 && shapeStart < minShapePosition)
                minShapePosition = shapeStart;

            if (shapeEnd > allocatedRange.getWidth() && shapeEnd - allocatedRange.getWidth() > maxShapePosition)
                maxShapePosition = shapeEnd - allocatedRange.getWidth();
        }

        // The left overflow is stored as a positive amount, so a start of -15 becomes 15.
        leftOverflow = minShapePosition * -1;
        rightOverflow = maxShapePosition;
    }

    @Override
    protected void onPositionUpdate(ValueRange allocatedRange) {
        for (int i = 0; i < labels.size(); i++) {
            ChartDataLabel dataLabel = labels.get_Item(i);

            float position = toPixel(TypeHelper.unbox(dataLabel.getValue(), double.class));

            // A slanted label is anchored by one edge near its point, and which edge depends on
            // the angle's sign and on plot order.
            if (getAxisRenderer().getRotationAngle() != 0 && getAxisRenderer().getRotationAngle() % 90 != 0) {
                if (getAxisRenderer().getRotationAngle() < 0) {
                    if (getOwnerLayout().getAxisRenderer().getAxis().isPlotOrderReversed())
                        dataLabel.setX(position - dataLabel.getWidth() + getLabelShift());
                    else
                        dataLabel.setX(position - getLabelShift());
                } else {
                    if (getOwnerLayout().getAxisRenderer().getAxis().isPlotOrderReversed())
                        dataLabel.setX(position - getLabelShift());
                    else
                        dataLabel.setX(position - dataLabel.getWidth() + getLabelShift());
                }
            } else { // angle is zero or a multiple of 90
                dataLabel.setX(position - dataLabel.getWidth() / 2);
            }

            // Position 0 puts the label at the offset from the top. Otherwise it is
            // bottom-aligned, so thickness 30, offset 4 and height 12 give y = 14.
            dataLabel.setY(getLabelPosition() == 0 ? getLabelOffset() : getThickness() - getLabelOffset() - dataLabel.getHeight());
        }

        // Lines are invalidated so they recompute against the labels just moved.
        for (ChartElement3 line : getLines())
            line.invalidatePosition();
    }

    @Override
    public SizeF2 getLayoutInfo() {
        return getSize();
    }
}
