/*
 * Places one bar or column data point of a chart. layout records the slide size as the available
 * area. The point getters map the point's value to an x position on the group's axis and take y
 * from the point's band (left or top plus size). computeBarLength turns the value into a length in
 * slide units. isWithinAxis decides which side of the axis line the value lies on, and
 * getLabelPosition uses that to keep data labels at the bar end or move them outside the bar.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class BarChartPointLayout extends ChartElementBase{
    public BarChartPointLayout(DataPoint2 parentDataPoint) {
        super(parentDataPoint);
    }

    @Override
    protected void layout(SizeF2 slideSize) {
        setAvailableWidth(slideSize.getWidth());
        setAvailableHeight(slideSize.getHeight());
    }
    @Override
    protected void applyEmptyLayout(SizeF2 slideSize) {
    }

    final boolean isWithinAxis()
    {
        // Bar and column series measure from zero, while other types measure from the axis
        // crossing value. The test is mirrored when plot order is reversed. With the line at 0, a
        // value of 3 gives true normally and false when reversed, and -2 gives false normally and
        // true when reversed.
        double axisLine = getParentGroup().getChartGroup().axis.getCrossesAt();
        if (ChartTypeCharacterizer.isBarType(getParentGroup().getChart().getSeries().getType()) || ChartTypeCharacterizer.isColumnType(getParentGroup().getChart().getSeries().getType()))
        {
            axisLine = 0;
        }
        if (getValue() >= axisLine || getParentGroup().getChartGroup().axis.getScale().getDetails().isPlotOrderReversed())
        {
            if (getParentGroup().getChartGroup().axis.getScale().getDetails().isPlotOrderReversed() && getValue() > axisLine)
            {
                return false;
            }

            return true;
        }

        return false;
    }
    @Override
    PointF2 getCenterPoint()
    {
        // x comes from mapping the value through the axis, and y is the middle of the band that
        // starts at getLeft.
        return new PointF2(getParentGroup().getChartGroup().axis.getPosition(getValue()), getLeft() + getSize() / 2.0F);
    }
    @Override
    PointF2 getFillEffects()
    {
        // The fill and outline anchors sit at opposite band edges, and reversed plot order swaps
        // which edge each one uses.
        if (getParentGroup().getChartGroup().chart.getChartData().getPlotArea().isPlotOrderReversed())
        {
            return new PointF2(getParentGroup().getChartGroup().axis.getPosition(getValue()), getLeft());
        }

        return new PointF2(getParentGroup().getChartGroup().axis.getPosition(getValue()),getLeft() +  getSize());
    }
    @Override
    PointF2 getOutlineEffects()
    {
        if (getParentGroup().getChartGroup().chart.getChartData().getPlotArea().isPlotOrderReversed())
        {
            return new PointF2(getParentGroup().getChartGroup().axis.getPosition(getValue()), getLeft() + getSize());
        }

        return new PointF2(getParentGroup().getChartGroup().axis.getPosition(getValue()), getLeft());
    }
    @Override
    PointF2 getLabelPosition(DataLabelLayout2 dataLabel)
    {
        // The bar end at the band middle is the default; non-bar, non-column types always return
        // it.
        PointF2 returnPoint = new PointF2(getParentGroup().getChartGroup().axis.getPosition(getValue()), getTop() + getSize() / 2.0F);

        if (ChartTypeCharacterizer.isBarType(getParentGroup().getChart().getSeries().getType()) || ChartTypeCharacterizer.isColumnType(getParentGroup().getChart().getSeries().getType()))
        {
            PointF2 outsideLeft = new PointF2(getX() + getWidth() / 2.0F, getTop());
            PointF2 outsideRight = new PointF2(getX() + getWidth() / 2.0F, getTop() + getSize());

            // For the point at either end of the order, the label stays at the bar end or moves to
            // x when the label owner lies beyond it on the side matching isWithinAxis. Otherwise
            // the label goes to the band's top or bottom edge, depending on whether the owner's
            // top is below the band middle.
            if (isLargestOrder())
            {
                if (isWithinAxis() && dataLabel.getOwner().getLeft() > returnPoint.getX())
                {
                    return returnPoint;
                }
                else if (!isWithinAxis() && dataLabel.getOwner().getLeft() < getX())
                {
                    return new PointF2(getX(), returnPoint.getY());
                }

            }

            if (isSmallestOrder())
            {
                if (isWithinAxis() && dataLabel.getOwner().getLeft() < getX())
                {
                    return new PointF2(getX(), returnPoint.getY());
                }
                else if (!isWithinAxis() && dataLabel.getOwner().getLeft() < returnPoint.getX())
                {
                    return returnPoint;
                }
            }
            return dataLabel.getOwner().getTop() > returnPoint.getY() ? outsideRight : outsideLeft;
        }
        return returnPoint;
    }
    final float computeBarLength(SizeF2 slideSize)
    {
        // Logarithmic axes are compared in log space, so min and max are first converted to logs
        // in the axis base.
        ValueAxisBase valueAxis = TypeHelper.tryCast( getParentGroup().getChartGroup().axis, ValueAxisBase.class);
        double maxValue = valueAxis.getScale().getDetails().isLogarithmic() ? MathUtil.log(valueAxis.getMaxScale(), valueAxis.getScale().getDetails().getLogBase()) : valueAxis.getMaxScale();
        double minValue = valueAxis.getScale().getDetails().isLogarithmic() ? MathUtil.log(valueAxis.getMinScale(), valueAxis.getScale().getDetails().getLogBase()) : valueAxis.getMinScale();

        if (ChartTypeCharacterizer.isColumnType(getParentGroup().getChart().getSeries().getType()))
        {
            // Columns split the absolute value across the group's series count for this series.
            // For example, value -6 with 2 series, scale 0..10 and width 400 gives 3 / 10 * 400 =
            // 120.
            float portion = (float) (MathUtil.abs(getDataPoint().getValue()) * (double) 1 / (double) getParentGroup().getSeriesCount(getOwnerSeries()));
            float scaleSizeRatio = (float) (maxValue - minValue);

            return (float) (portion / scaleSizeRatio) * slideSize.getWidth();
        }

        if (valueAxis.getScale().getDetails().isLogarithmic())
        {
            // getValue minus the point's own value gives the other end of the bar, which is looked
            // up on the scale and rounded to four places; a rounded zero skips scale.
            double logy = valueAxis.getScale().getValueAt(getValue() - getDataPoint().getValue());
            logy = MathUtil.round(logy,4);
            if (logy != 0)
            {
                logy = valueAxis.getScale().scale(logy);
            }

            float pixelH1 = valueAxis.getPosition(getValue());
            float pixelH2 = valueAxis.getPosition(logy);
            // max minus min is never negative, so this branch returns zero or a positive length.
            return MathUtil.max(pixelH1,pixelH2) - MathUtil.min(pixelH1,pixelH2);
        }
        else
        {
            // Bars measure the absolute value against the scale span: value 5 on -10..10 with
            // width 400 gives 5 / 20 * 400 = 100.
            if (ChartTypeCharacterizer.isBarType(getParentGroup().getChart().getSeries().getType()))
            {
                float portion = (float) MathUtil.abs(getDataPoint().getValue());
                float scaleSizeRatio = (float) (maxValue - minValue);

                return (float) (portion / scaleSizeRatio * slideSize.getWidth());
            }
            else
            {
                // Other types measure the distance from the axis crossing: crossing 2 and value 7
                // give a portion of 5.
                float portion = (float) MathUtil.abs(valueAxis.getCrossesAt() - getDataPoint().getValue());
                float scaleSizeRatio = (float) (maxValue - minValue);

               return  (float) (portion / scaleSizeRatio * slideSize.getWidth());
            }
        }
    }
}
