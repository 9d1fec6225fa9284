/*
 * Moves numeric chart values between literal number caches and a series' data points.
 * writeDataPointsWithFlags reads a cache from a category or data source into the series, parsing
 * each value with the invariant culture. writeDataPoints goes the other way, filling a freshly
 * requested "numLit" cache from the series through writeNumLit. Both accept only CategorySource or
 * DataSource input. Both pick each point's value slot through getPointValue with the counter they
 * receive.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CategorySource;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CellProperty;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataPoint;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataSource;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementVisualBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NumLit;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;

/// <summary>
/// Fills series of the chart
/// </summary>
class SeriesDataPopulator extends ChartDataBinder {
    @Override
    void writeDataPointsWithFlags(IChartSeries series, CellProperty g, int i, PresentationContext4 context, boolean flag) {
        // Runs before any cache value is read, with the same source and counter that are used
        // below.
        bindDataSourceType(series, g, i);
        NumLit numLit = null;
        // Only these two source kinds are examined; for any other CellProperty numLit stays null,
        // and the method ends in the exception below.
        if (TypeHelper.isInstanceOf(g, CategorySource.class)) {
            numLit = (NumLit) ((CategorySource)g).getDataSource().getNumLit();
        } else if (TypeHelper.isInstanceOf(g, DataSource.class)) {
            numLit = (NumLit) ((DataSource)g).getDataSource().getNumLit();
        }

        if (numLit != null) {
            for (DataPoint dataPoint : numLit.getDataPoints()) {
                // Points are located by the cache entry's own index, not by loop order, so a cache
                // holding indices 0 and 3 touches only those two points.
                IChartDataPoint point = series.getDataPoints().getOrCreateDataPointByIdx(dataPoint.getIndex());
                ISingleCellChartValue value = getPointValue(point, i);
                // An "#N/A" entry is not parsed and leaves the point's current value as it was.
                if (!"#N/A".equals(dataPoint.getValue())) {
                    // A value slot of any other type is skipped without being written.
                    if (TypeHelper.isInstanceOf(value, IDoubleChartValue.class)) {
                        ((IDoubleChartValue) value).setAsLiteralDouble(Base64Util.parseDouble(dataPoint.getValue(), CultureInfo2.getInvariantCulture()));
                    } else if (TypeHelper.isInstanceOf(value, IStringOrDoubleChartValue.class)) {
                        ((IStringOrDoubleChartValue) value).setAsLiteralDouble(Base64Util.parseDouble(dataPoint.getValue(), CultureInfo2.getInvariantCulture()));
                    }
                }
            }
        } else {
            throw new NullReferenceException("DataElement couldn't be empty.");
        }
    }

    @Override
    void writeSeriesSource(IChartSeries series, ElementVisualBase element) {
        throw new NotImplementedException();
    }

    @Override
    void writeDataPoints(IChartSeries series, CellProperty g, int interpolationCounter) {
        if (TypeHelper.isInstanceOf(g, CategorySource.class)) {
            CategorySource wrapper = (CategorySource) g;
            // A "numLit" cache is requested from the wrapper on every call, and writeNumLit then
            // fills it from the series.
            NumLit numData = (NumLit) wrapper.createSource("numLit").getNumLit();
            IChartDataPointCollection points = series.getDataPoints();
            writeNumLit(points, numData, interpolationCounter);
        } else if (TypeHelper.isInstanceOf(g, DataSource.class)) {
            DataSource wrapper = (DataSource) g;
            NumLit numData = (NumLit) wrapper.createSource("numLit").getNumLit();
            IChartDataPointCollection points = series.getDataPoints();
            writeNumLit(points, numData, interpolationCounter);
        } else {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception();
        }
    }

    private void writeNumLit(IChartDataPointCollection points, NumLit numData, int interpolationCounter) {
        // The format code is set before any entry is added, whatever the point values are.
        numData.setFormatCode("General");

        int pointCount = 0;
        // Every point is visited by position, and blank or empty values are skipped. The index
        // written is still the position, so gaps survive. Example: three points with the middle
        // one blank give entries with idx 0 and 2 and a count of 2.
        for (int i = 0; i < points.size(); i++) {
            IChartDataPoint point = points.get_Item(i);
            ISingleCellChartValue pointValue = getPointValue(point, interpolationCounter);
            if (TypeHelper.isInstanceOf(pointValue, DoubleChartValue.class)) {
                DoubleChartValue nvalue = (DoubleChartValue)pointValue;
                if (!DoubleChartValue.isBlankOrEmpty(nvalue, false)) {
                    DataPoint dp = numData.addDataPoint();
                    // i is never negative here, so the mask only widens it to the long that
                    // setIndex takes.
                    dp.setIndex(i & 0xffffffffL);
                    dp.setValue(DoubleChartValue.getDisplayString(nvalue));
                    pointCount++;
                }
            } else {
                // Any value that is not a DoubleChartValue is treated as a
                // StringOrDoubleChartValue; a value of a third type would fail this cast.
                StringOrDoubleChartValue svalue = (StringOrDoubleChartValue)pointValue;
                if (!StringOrDoubleChartValue.isBlankOrEmpty(svalue, false)) {
                    DataPoint dp = numData.addDataPoint();
                    dp.setIndex(i & 0xffffffffL);
                    dp.setValue(StringOrDoubleChartValue.getDisplayString(svalue));
                    pointCount++;
                }
            }
        }

        // The count is the number of entries written, not points.size(), so skipped blanks are
        // excluded.
        numData.getPointCount().setCount(pointCount & 0xffffffffL);
    }
}
