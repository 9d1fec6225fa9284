/*
 * Lays out one chart data element whose size comes from a value range and whose anchor points take
 * their y from the value axis position of the element's data value. For stacked or pie series
 * types, the label location chooses between the center, top, bottom, left and right midpoints. The
 * choice depends on the element's order, its side of the axis crossing and the label's anchor.
 * computeValueLength turns the element's value into a length along the value axis, with separate
 * paths for pie, logarithmic and linear scaling.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.drawing8.PointF2;

class AxisLabelLayout3 extends com.belvovio.signature.internal.slides.ChartElementBase 
{
    public AxisLabelLayout3(ChartElementParent parent)
    {
        super(parent);
    }
    
    @Override
    protected void layoutLabel(ValueRange range) 
    {
        setWidth(range.getWidth());
        setHeight(range.getHeight());
    }
    
    @Override
    PointF2 getDataPointLabelLocation(DataLabelLayout2 labelLayout)
    {
        // The default location is the horizontal middle of the element at the y of its data value;
        // non-stacked, non-pie types always get this point.
        PointF2 centerPoint = new PointF2(getAbsoluteX() + getWidth32() / 2.0F, getParentGroup().getPlotArea().valueAxis.valueToPosition(getDataValue()));
        if (ChartTypeCharacterizer.isStackedType(getParentGroup().getChartContext().getActiveSeries().getType()) || ChartTypeCharacterizer.isPieType(getParentGroup().getChartContext().getActiveSeries().getType()))
        {
            PointF2 leftPoint = new PointF2(getAbsoluteX(), getAbsoluteY() + getHeight31() / 2.0F);
            PointF2 rightPoint = new PointF2(getAbsoluteX() + getWidth32(), getAbsoluteY() + getHeight31() / 2.0F);
            // The largest-order test does not return in every case, so an element that is also
            // smallest falls through to the next test.
            if (this.isLargestOrder())
            {
                if (isWithinPlotArea())
                {
                    // The anchor lies above the element's top edge when its y is less than
                    // getAbsoluteY.
                    if (labelLayout.getAnchor().getY() < this.getAbsoluteY())
                    {
                        return centerPoint;
                    }
                }
                else
                {
                    if (labelLayout.getAnchor().getY() < this.getAbsoluteY())
                    {
                        return new PointF2(centerPoint.getX(), this.getAbsoluteY());
                    }
                }
            }
            if (this.isSmallestOrder())
            {
                if (isWithinPlotArea())
                {
                    if (labelLayout.getAnchor().getY() > (this.getAbsoluteY() + getHeight31()))
                    {
                        // Places the label one element height below the value position.
                        return new PointF2(centerPoint.getX(), centerPoint.getY() + getHeight31());
                    }
                }
                else
                {
                    if (labelLayout.getAnchor().getY() > centerPoint.getY())
                    {
                        return centerPoint;
                    }
                }
            }
            // Anchors with x equal to the center x go to the left midpoint.
            if (labelLayout.getAnchor().getX() <= centerPoint.getX())
            {
                return leftPoint;
            }
            return rightPoint;
        }
        return centerPoint;
    }
    
    @Override
    PointF2 getLabelOrigin()
    {
        // Uses getOffsetX rather than getAbsoluteX, so this origin is in the element's offset
        // coordinates.
        return new PointF2(getOffsetX() + getWidth32() / 2.0F, getParentGroup().getPlotArea().valueAxis.valueToPosition(getDataValue()));
    }
    
    @Override
    PointF2 getFillEffects()
    {
        // When the category axis plot order is reversed, the fill point moves from the left edge
        // to the right edge; getOutlineEffects does the mirror opposite.
        if (getParentGroup().getPlotArea().categoryAxis.getAxisProperties().getScaling().isPlotOrderReversed())
        {
            return new PointF2(getOffsetX() + getWidth32(), getParentGroup().getPlotArea().valueAxis.valueToPosition(getDataValue()));
        }
        return new PointF2(getOffsetX(), getParentGroup().getPlotArea().valueAxis.valueToPosition(getDataValue()));
    }
    
    @Override
    PointF2 getOutlineEffects()
    {
        if (getParentGroup().getPlotArea().categoryAxis.getAxisProperties().getScaling().isPlotOrderReversed())
        {
            return new PointF2(getOffsetX(), getParentGroup().getPlotArea().valueAxis.valueToPosition(getDataValue()));
        }
        return new PointF2(getOffsetX() + getWidth32(), getParentGroup().getPlotArea().valueAxis.valueToPosition(getDataValue()));
    }
    
     final boolean isWithinPlotArea()
    {
        double crossingValue = getParentGroup().getPlotArea().valueAxis.getCrossingValue();
        if (ChartTypeCharacterizer.isStackedType(getParentGroup().getChartContext().getActiveSeries().getType()) || ChartTypeCharacterizer.isPieType(getParentGroup().getChartContext().getActiveSeries().getType()))
        {
            // Stacked and pie types measure against zero instead of the axis crossing value.
            crossingValue = 0;
        }
        // The element is outside when its value lies below the crossing on a normal axis or above
        // it on a reversed axis. With crossing 0 and value -5 on a normal axis, the result is
        // false.
        if (getDataValue() < crossingValue && !getParentGroup().getPlotArea().valueAxis.getAxisProperties().getScaling().isPlotOrderReversed() || getParentGroup().getPlotArea().valueAxis.getAxisProperties().getScaling().isPlotOrderReversed() && getDataValue() > crossingValue)
        {
            return false;
        }
        return true;
    }
    
     final float computeValueLength(ValueRange range)
    {
        final ValueAxisBase valueAxis = (ValueAxisBase)getParentGroup().getPlotArea().valueAxis;
        // On a logarithmic axis the scale bounds are taken into log space, so the divisor
        // (scaledMax - scaledMin) is a span of exponents.
        double scaledMax = valueAxis.getAxisProperties().getScaling().isLogarithmic() ? MathUtil.logBase(valueAxis.getMaxScale(), valueAxis.getAxisProperties().getScaling().getLogBase()) : valueAxis.getMaxScale();
        double scaledMin = valueAxis.getAxisProperties().getScaling().isLogarithmic() ? MathUtil.logBase(valueAxis.getMinScale(), valueAxis.getAxisProperties().getScaling().getLogBase()) : valueAxis.getMinScale();
        if (ChartTypeCharacterizer.isPieType(getParentGroup().getChartContext().getActiveSeries().getType()))
        {
            // The share of the category total, scaled by the axis span and range height. Value 25
            // of total 100, with span 1 and height 200, gives 0.25 * 200 = 50.
            float valueLength = (float)(MathUtil.abs(getValueHolder().getValue()) * 1.0d / getParentGroup().getTotalAt(getIndexInParent()));
            return (valueLength / (float)(scaledMax - scaledMin)) * range.getHeight();
        }
        else if (valueAxis.getAxisProperties().getScaling().isLogarithmic())
        {
            final ChartSeries series = getParentGroup().getChartContext().getActiveSeries();
            float start;
            float end;
            if (ChartTypeCharacterizer.isStackedType(series.getType()))
            {
                int seriesIndex = ((ChartSeriesCollection3)series.getParentSeriesGroup().getSeries()).indexOfSeries((IChartSeries) series);
                double totalAt = getParentGroup().getTotalAt(getIndexInParent(), seriesIndex);
                // The bottom of the stacked piece is the cumulative total minus this element's own
                // value.
                double value = totalAt - getValueHolder().getValue();
                double logValue = MathUtil.logBase(totalAt, valueAxis.getAxisProperties().getScaling().getLogBase());
                // A zero bottom maps to position 0 instead of taking the log of zero.
                double logPreviousTotal = (value == 0) ? 0 : MathUtil.logBase(value, valueAxis.getAxisProperties().getScaling().getLogBase());
                start = valueAxis.valueToPosition(logValue);
                end = valueAxis.valueToPosition(logPreviousTotal);
            }
            else
            {
                start = valueAxis.valueToPosition(getDataValue());
                end = valueAxis.valueToPosition(valueAxis.getCrossingValue());
            }

            // The absolute distance between the two positions, whichever is larger.
            return MathUtil.max(start, end) - MathUtil.min(start, end);
        }
        else
        {
            // Uses the raw magnitude when a stacked element shows a cumulative data value
            // different from its own value, or when the axis crosses at its maximum.
            if (ChartTypeCharacterizer.isStackedType(getParentGroup().getChartContext().getActiveSeries().getType()) && getValueHolder().getValue() != getDataValue() 
                || valueAxis.getCrossingValue() == scaledMax)
            {
                return (float)MathUtil.abs(getValueHolder().getValue()) / (float)(scaledMax - scaledMin) * range.getHeight();
            }
            else
            {
                // Otherwise measures from the crossing value. With scale 0..100, height 400,
                // crossing 10 and value 30, the result is 20 / 100 * 400 = 80.
                return (float)MathUtil.abs(valueAxis.getCrossingValue() - getValueHolder().getValue()) / (float)(scaledMax - scaledMin) * range.getHeight();
            }

        }
    }    
}
