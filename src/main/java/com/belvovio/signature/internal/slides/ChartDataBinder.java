/*
 * Base for classes that write chart series data into cell-backed data sources. Subclasses supply
 * the three abstract write methods. The static helpers turn cell text into doubles and pick one
 * value slot of a data point by an integer data-type code. The same codes drive
 * bindDataSourceType: 0 to 3 for X, Y, bubble size and plain value, and 4 to 7 for the four custom
 * error-bar values. It records a source type on the series' point collection and stores the cell's
 * child in that collection's data cache.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureHolder;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CellProperty;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementVisualBase;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

abstract class ChartDataBinder {

	/**
	 * Accepts every series and every data-type code; the method is not final, so a subclass may
	 * narrow this.
	 */
	boolean isSupported(IChartSeries series, int dataType) {
		return true;
	}

	abstract void writeSeriesSource(IChartSeries series, ElementVisualBase data);
	
	abstract void writeDataPoints(IChartSeries series, CellProperty dataSourceData, int dataType);

	abstract void writeDataPointsWithFlags(IChartSeries series, CellProperty dataSourceData, int dataType,
			PresentationContext4 context4, boolean flag);

	/**
	 * Parses cell text into val[0], a one-element out array, and reports whether the text counted
	 * as a number. Culture-aware parsing is tried first, and on success val[0] already holds the
	 * parsed value. Otherwise a few tokens are matched: the infinity spellings give positive or
	 * negative infinity, "-" gives -0.0 with true, and "#N/A" gives 0.0 with true. Any other text
	 * leaves 0.0 and returns false, so "abc" yields (false, 0.0).
	 */
	static boolean parseDoubleOrSpecial(String dataStr, final double[] val) {
		boolean res;
		if (res = DoubleUtils.tryParseWithStyle(
				dataStr, 511, CultureHolder.getCulture(), val)) {
            return res;
        }
        
        String str = StringHelper.normalize(dataStr);
        if (!"Infinity".equals(str) && !"INF".equals(dataStr)) {
            if (!"-Infinity".equals(str) && !"-INF".equals(str)) {
                if ("-".equals(str)) {
                    val[0] = -0.0D;
                    return true;
                } else if ("#N/A".equals(str)) {
                    val[0] = 0.0D;
                    return true;
                } else {
                    val[0] = 0.0D;
                    return false;
                }
            } else {
                val[0] = Double.NEGATIVE_INFINITY;
                return true;
            }
        } else {
            val[0] = Double.POSITIVE_INFINITY;
            return true;
        }
    }
	
	/**
	 * Maps a data-type code to one value of the point. Codes 0 to 3 read X, Y, bubble size and
	 * value. Codes 4 to 7 read the custom error-bar values and need the point to be a
	 * ChartDataPoint because of the cast. Codes 8 and 9 read size and color, and any other code
	 * throws ArgumentOutOfRangeException.
	 */
	static ISingleCellChartValue getPointValue(IChartDataPoint point, int dataType) {
		switch (dataType) {
			case 0:
				return point.getXValue();
			case 1:
				return point.getYValue();
			case 2:
				return point.getBubbleSize();
			case 3:
				return point.getValue();
			case 4:
				return ((ChartDataPoint)point).getErrorBarsCustomValues().getXPlus();
			case 5:
				return ((ChartDataPoint)point).getErrorBarsCustomValues().getXMinus();
			case 6:
				return ((ChartDataPoint)point).getErrorBarsCustomValues().getYPlus();
			case 7:
				return ((ChartDataPoint)point).getErrorBarsCustomValues().getYMinus();
			case 8:
				return point.getSizeValue();
			case 9:
				return point.getColorValue();
			default:
				throw new ArgumentOutOfRangeException();
		}
	}

	/**
	 * Takes only codes 0 to 7, so 8 and 9, which getPointValue accepts, throw here. Each case sets
	 * the source type from data.getIndex() for one value kind and stores data.getChild() in one
	 * cache slot. Codes 4 and 6 both write the fill slot, so whichever of them is bound last is
	 * the one kept.
	 */
	protected final void bindDataSourceType(IChartSeries series, CellProperty data, int dataType) {
        int sourceType = data.getIndex();
        BorderFormat cache = ((ChartDataPointCollection)series.getDataPoints()).getDataCache();
        switch (dataType) {
            case 0:
                series.getDataPoints().setDataSourceTypeForXValues(sourceType);
                cache.setLeft(data.getChild());
                break;
            case 1:
                series.getDataPoints().setDataSourceTypeForYValues(sourceType);
                cache.setTop(data.getChild());
                break;
            case 2:
                series.getDataPoints().setDataSourceTypeForBubbleSizes(sourceType);
                cache.setRight(data.getChild());
                break;
            case 3:
                series.getDataPoints().setDataSourceTypeForValues(sourceType);
                cache.setBottom(data.getChild());
                break;
            case 4:
                ((ChartDataPointCollection)series.getDataPoints()).getDataSourceTypeForErrorBarsCustomValues()
                		.setDataSourceTypeForXPlusValues(sourceType);
                cache.setFill(data.getChild());
                break;
            case 5:
                ((ChartDataPointCollection)series.getDataPoints()).getDataSourceTypeForErrorBarsCustomValues()
                		.setDataSourceTypeForXMinusValues(sourceType);
                cache.setStroke(data.getChild());
                break;
            case 6:
                ((ChartDataPointCollection)series.getDataPoints()).getDataSourceTypeForErrorBarsCustomValues()
                		.setDataSourceTypeForYPlusValues(sourceType);
                cache.setFill(data.getChild());
                break;
            case 7:
                ((ChartDataPointCollection)series.getDataPoints()).getDataSourceTypeForErrorBarsCustomValues()
                		.setDataSourceTypeForYMinusValues(sourceType);
                cache.setEffect(data.getChild());
                break;
            default:
                throw new ArgumentOutOfRangeException();
        }
    }
	
}
