/*
 * Builds one AdjustmentState per point with a non-empty state; secondary is coefficients[0] ×
 * value + coefficients[1] and primary is the value.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

class SeriesPointsBuilder extends ChartContext
{
    SeriesPointsBuilder(TrendlineInfo info, ChartSeriesBase series)
    {
        super(info, series);

        initialize();

        for (int i = 0; i < getSeries().points.size(); i++)
        {
            if (!getSeries().points.get_Item(i).getState().isEmpty())
            {
                AdjustmentState pitem = new AdjustmentState();
                initPoint(pitem);
                items.addItem(pitem);

                pitem.setSecondary(getCoefficients()[0] * getSeries().points.get_Item(i).getValue() + getCoefficients()[1]);
                pitem.setPrimary(getSeries().points.get_Item(i).getValue());

                // Primary shifts by 0.5 on a shifted axis unless the scale is a TickScale;
                // coefficients 2 and 1 with value 3 give secondary 7 and primary 3.5.
                if (getSeries().getChartGroup().scale.getAxis().isShifted()
                    && !TypeHelper.isInstance(getSeries().getChartGroup().scale,
                        TickScale.class))
                {
                    pitem.setPrimary(pitem.getPrimary() + 0.5);
                }
            }
        }
    }
}
