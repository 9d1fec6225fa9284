/*
 * Holds a series formula together with the chart data it belongs to, and applies it to a series
 * helper. applyTo parses the formula into ranges through the chart's workbook. It rejects a
 * formula that yields no ranges, then passes the same range list to the helper, series first and
 * categories second.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

class ChartDataFormula
{
    private String formula;
    private IChartData chartData;

    ChartDataFormula(String serieFormula,
                     IChartData chartData)
    {
        Debug2.assertTrue(chartData != null, "Argument chartData can't be null");
        Debug2.assertTrue(!StringExtensions.isNullOrEmpty(serieFormula), "Argument formula can't be empty");

        this.formula = serieFormula;
        this.chartData = chartData;
    }

    final void applyTo(ChartSeriesHelper chartSeriesHelper)
    {
        // The cast requires the chart data's workbook to be a ChartDataWorkbook. An empty list
        // means the text matched no range, so the method throws before either helper call can run.
        List ranges = ((ChartDataWorkbook) chartData.getChartDataWorkbook()).parseRanges(formula);
        if (ranges.size() == 0)
        {
            throw new ArgumentException("Formula has incorrect format", "formula");
        }
        chartSeriesHelper.applySeries(ranges, chartData);
        chartSeriesHelper.applyCategories(ranges, chartData);
    }
}
