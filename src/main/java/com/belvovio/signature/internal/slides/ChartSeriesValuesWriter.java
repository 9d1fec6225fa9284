/*
 * Moves chart series values between a series' data points and a point cache of literal strings.
 * writeDataPointsWithFlags reads: after bindDataSourceType it copies each cached point into the
 * data point at the same index. writeDataPoints writes: it creates a "strLit" source on the
 * CategorySource, and collectDataPoints fills its cache with every non-blank value and then sets
 * the point count. writeSeriesSource adds the series name as a "v" entry on the element, if the
 * name is a literal string.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CategorySource;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CellProperty;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementVisualBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.IndexedValue3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PointCache;
import com.belvovio.signature.internal.util2.TypeHelper;

class ChartSeriesValuesWriter extends ChartDataBinder
{
    @Override
    void writeDataPointsWithFlags(IChartSeries series, CellProperty refInfo, int sourceIndex, PresentationContext4 context,
        boolean isSphericalChartOfRadar
    )
    {
        bindDataSourceType(series, refInfo, sourceIndex);

        // refInfo is cast to CategorySource with no check here, so any other CellProperty ends in
        // a ClassCastException.
        PointCache numericCache = (PointCache)((CategorySource)refInfo).getDataSource().getText();
        // A data point is created or reused only for indices present in the cache. With cached
        // indices 0 and 2, points 0 and 2 get literal strings, and index 1 is not touched by this
        // loop.
        for (IndexedValue3 point : numericCache.getPts())
            ((IStringOrDoubleChartValue)getPointValue(series.getDataPoints().getOrCreateDataPointByIdx(
                point.getIndex()), sourceIndex)).setAsLiteralString(point.getValue());
    }

    @Override
    void writeSeriesSource(IChartSeries series, ElementVisualBase element)
    {
        // A name that is not a literal string adds nothing, so the element gets no "v" entry at
        // all.
        if (series.getName().getAsLiteralString() == null)
            return;

        element.getTertiaryOutline().add(new NamedValue("v", series.getName().getAsLiteralString()));
    }

    @Override
    void writeDataPoints(IChartSeries series, CellProperty refInfo, int sourceIndex)
    {
        // The type is checked up front, so a wrong reference type raises the library's own
        // Exception before any source is created.
        if (!TypeHelper.isInstanceOf(refInfo, CategorySource.class))
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception();

        // A fresh "strLit" source is created, so the values are written as string literals rather
        // than as cell references.
        collectDataPoints(series.getDataPoints(),
            (PointCache)((CategorySource)refInfo).createSource("strLit").getText(),
            sourceIndex);
    }

    /**
     * Blank or empty values are skipped, but each written point keeps its original index, so gaps
     * survive. For values [1, blank, 3], points 0 and 2 are written and ptCount is 3.
     */
    private void collectDataPoints(IChartDataPointCollection points, PointCache cache, int sourceIndex)
    {
        int numericCount = 0;

        for (int i = 0; i < points.size(); i++)
        {
            IChartDataPoint point = points.get_Item(i);
            ISingleCellChartValue pointValue = getPointValue(point, sourceIndex);

            // Only two value kinds are handled. DoubleChartValue takes this branch, and everything
            // else is cast to StringOrDoubleChartValue, which throws for any other type.
            if (TypeHelper.isInstanceOf(pointValue, DoubleChartValue.class))
            {
                DoubleChartValue numericValue = (DoubleChartValue)pointValue;
                if (!DoubleChartValue.isBlankOrEmpty(numericValue, false))
                {
                    IndexedValue3 cached = cache.addPt();
                    // The mask widens the loop index to an unsigned long. Because i is never
                    // negative, the stored index equals i.
                    cached.setIndex(i & 0xFFFFFFFFL);
                    cached.setValue(DoubleChartValue.getDisplayString(numericValue));

                    ++numericCount;
                }
            }
            else
            {
                // The string-capable branch formats its value the same way as the numeric branch,
                // through that type's own getDisplayString.
                StringOrDoubleChartValue numericValue = (StringOrDoubleChartValue)pointValue;
                if (!StringOrDoubleChartValue.isBlankOrEmpty(numericValue, false))
                {
                    IndexedValue3 cached = cache.addPt();
                    cached.setIndex(i & 0xFFFFFFFFL);
                    cached.setValue(StringOrDoubleChartValue.getDisplayString(numericValue));

                    ++numericCount;
                }
            }
        }

        // ptCount is points.size(), not the number of written points.
        cache.createPtCount().setValue((long)points.size() & 0xFFFFFFFFL);
    }
}
