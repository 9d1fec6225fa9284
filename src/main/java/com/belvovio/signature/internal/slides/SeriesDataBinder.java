/*
 * Writes a chart series' name and per-point values into markup caches, formatting cell values as
 * strings with the invariant culture. writeSeriesSource fills the name's string cache under
 * strRef, and isSupported reports whether any point has a cell for a given point index.
 * writeDataPoints gathers those cells and hands them to writeNumericCache or writeStringCache,
 * depending on the source type and on allPointsNumeric. Each cache stores the cells' address as
 * its formula, one point for each non-null cell keyed by that cell's position, and a point count.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CategorySource;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CellProperty;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataSource;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementVisualBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FormulaSource;
import com.belvovio.signature.internal.c.a.s.internal.markup2.IndexedValue3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NumLit;
import com.belvovio.signature.internal.slides.internal.markup2.NumericPoint;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NumericSeriesData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PointCache;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.Base64Util;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

/**
* Provides semantic for binding the series data.
*/
class SeriesDataBinder extends ChartDataBinder
{
	/**
	* Writes the data points with flat value properties.
	* 
	* @param series
	* The series.
	* @param categorySource
	* The value properties.
	* @param pointIndex
	* Index of the point.
	* @param context
	* The context.
	* @param isCategorySource
	* if set to <c>true</c> is category source.
	*/
	@Override
	void writeDataPointsWithFlags(IChartSeries series, CellProperty categorySource, int pointIndex, ConversionContext2 context, boolean isCategorySource)
	{
		throw new NotImplementedException();
	}
	
	/**
	* Writes the series source.
	* 
	* @param series
	* The series.
	* @param serieId
	* The serie id.
	*/
	@Override
	void writeSeriesSource(IChartSeries series, ElementVisualBase serieId)
	{
		// A series name with no cells writes nothing, leaving no strRef formula or cache.
		if (series.getName().getAsCells().getCount() == 0)
		{
			return;
		}
		
		FormulaSource serieTitle = (FormulaSource) serieId.getTertiaryOutline().findChild("strRef").getText();
		serieTitle.setFormula(series.getName().getCellsAddressInWorkbook());
		PointCache stringCache = serieTitle.createStringCache();
		IChartCellCollection cells = series.getName().getAsCells();
		// The count is the full cell count read as an unsigned 32-bit value, so gaps from null
		// cells stay inside it: three cells with a null middle give count 3 and points at indices
		// 0 and 2.
		stringCache.createPtCount().setValue(cells.getCount() & 0XFFFFFFFFL);
		for (int i = 0; i < cells.getCount(); i++)
		{
			if (cells.get_Item(i).getValue() != null)
			{
				IndexedValue3 value = stringCache.addPt();
				value.setIndex(i & 0XFFFFFFFFL);
				value.setValue(Base64Util.formatValue(cells.get_Item(i).getValue(), CultureInfo2.getInvariantCulture()));
			}
		}
	}
	
	/**
	* Determines whether value of data points of specified index can be written in format supported by the series.
	* 
	* @param series
	* The series.
	* @param pointIndex
	* Index of the point.
	* @return
	*   <c>true</c> if any point in a series has a cell value; otherwise, <c>false</c>.
	*/
	@Override
	boolean isSupported(IChartSeries series, int pointIndex)
	{
		{
			// Returns at the first point that has a cell; an empty series, or one whose values at
			// pointIndex all lack a cell, gives false, and the finally block still disposes the
			// iterator after the early return.
			Iterator i1 = series.getDataPoints().iterator();
			try
			{
				while (i1.hasNext())
				{
					IChartDataPoint point = (IChartDataPoint) i1.next();
					if (getPointValue(point, pointIndex).getAsCell() != null)
					{
						return true;
					}
				}
				return false;
			}
			finally
			{
				if (TypeHelper.isInstanceOf(i1, IDisposable.class))
				{
					((IDisposable) i1).dispose();
				}
			}
		}
	}
	
	/**
	* Writes the data points of specified index
	* if all values in a series have number format; otherwise writes string cache.
	* 
	* @param series
	* The series.
	* @param categorySource
	* The properties.
	* @param pointIndex
	* Index of the point.
	*/
	@Override
	void writeDataPoints(IChartSeries series, CellProperty categorySource, int pointIndex)
	{
		// Cells of every point that has one at pointIndex go into one collection in point order,
		// so a point without a cell shifts later cells down one index.
		IChartCellCollection cells = series.getChart().getChartData().getChartDataWorkbook().getCellCollection("", true);
		{
			Iterator i1 = series.getDataPoints().iterator();
			try
			{
				while (i1.hasNext())
				{
					IChartDataPoint point = (IChartDataPoint) i1.next();
					
					ISingleCellChartValue val = getPointValue(point, pointIndex);
					if (val.getAsCell() != null)
					{
						cells.add(val.getAsCell());
					}
				}
			}
			finally
			{
				if (TypeHelper.isInstanceOf(i1, IDisposable.class))
				{
					((IDisposable) i1).dispose();
				}
			}
		}
		
		// A category source writes numbers only when allPointsNumeric holds and falls back to
		// strings otherwise; a data source always writes numbers; any other property type throws.
		if (TypeHelper.isOfType(categorySource, CategorySource.class))
		{
			if (allPointsNumeric(series, pointIndex))
			{
				writeNumericCache(series, cells, (NumericSeriesData) ((CategorySource) categorySource).createSource("numRef").getText(), pointIndex);
			}
			else
			{
				writeStringCache(cells, (FormulaSource) ((CategorySource) categorySource).createSource("strRef").getText());
			}
		}
		else if (TypeHelper.isOfType(categorySource, DataSource.class))
		{
			writeNumericCache(series, cells, (NumericSeriesData) ((DataSource) categorySource).createDataSource("numRef").getText(), pointIndex);
		}
		else
		{
			throw new com.belvovio.signature.internal.slides.exceptions.Exception();
		}
	}
	
	private void writeNumericCache(IChartSeries series, IChartCellCollection cells, NumericSeriesData numericSource, int pointIndex)
	{
		numericSource.setFormula(cells.getCellsAddress());
		NumLit numCache = numericSource.createNumCache();
		if (series.getNumberFormatOfValues() != null)
		{
			// Point index 0 takes the X-value format, 1 the Y-value format and 3 the values
			// format. Each applies only when non-empty, and only when the series has a values
			// format at all; other indices set nothing here.
			switch (pointIndex)
			{
				case 0:
				{
					if (!("".equals(StringHelper.nullToEmpty(series.getNumberFormatOfXValues()))))
					{
						numCache.setFormatCode(series.getNumberFormatOfXValues());
					}
					
					break;
				}
				
				case 1:
				{
					if (!("".equals(StringHelper.nullToEmpty(series.getNumberFormatOfYValues()))))
					{
						numCache.setFormatCode(series.getNumberFormatOfYValues());
					}
					
					break;
				}
				
				case 3:
				{
					if (!("".equals(StringHelper.nullToEmpty(series.getNumberFormatOfValues()))))
					{
						numCache.setFormatCode(series.getNumberFormatOfValues());
					}
					
					break;
				}
				
				default:
					break;
			}
		}
		
		// A non-empty custom format on the first cell overrides whatever format was chosen above.
		if (cells.getCount() > 0 && !("".equals(StringHelper.nullToEmpty(cells.get_Item(0).getCustomNumberFormat()))))
		{
			numCache.setFormatCode(cells.get_Item(0).getCustomNumberFormat());
		}
		
		// maxIndex starts at the cell count, and since each index i is below that count, i plus
		// one never exceeds it, so the written count equals the number of cells.
		long maxIndex = (cells.getCount() & 0XFFFFFFFFL);
		for (int i = 0; i < cells.getCount(); i++)
		{
			ChartDataCell cell = (ChartDataCell) cells.get_Item(i);
			// Cells with no stored raw value get no point, yet later points still keep their own
			// position as index.
			if (cell.getCellData().getStoredValue().rawValue != null)
			{
				NumericPoint p = numCache.addPoint();
				p.setIndex(i & 0XFFFFFFFFL);
				if (((p.getIndex() & 0XFFFFFFFFL) + 1L & 0XFFFFFFFFL) > (maxIndex & 0XFFFFFFFFL))
				{
					maxIndex = (((p.getIndex() & 0XFFFFFFFFL) + 1L) & 0XFFFFFFFFL);
				}
				
				String value = Base64Util.formatValue(cell.getCellData().getStoredValue().rawValue, CultureInfo2.getInvariantCulture());
				/*
				Convert from data format to double
				*/
				double[] tempVar = new double[1];
				// The formatted value is written as text when parseDoubleOrSpecial accepts it;
				// anything it rejects is stored as 0.
				boolean tempVar2 = parseDoubleOrSpecial(value, tempVar);
				double tempVar3 = tempVar[0];
				if (tempVar2)
				{
					p.setValue(value);
				}
				else
				{
					p.setValue("0");
				}
				
				// When the data label format is linked to source, each non-empty cell whose
				// formatted text differs from the cache's format code gets that text as its own
				// format code.
				if (series.getLabels().getDefaultDataLabelFormat().isNumberFormatLinkedToSource())
				{
					if (!cell.isEmpty())
					{
						String formattedValue = cell.getFormattedText(false);
						if (!StringHelper.areEqual(numCache.getFormatCode(), formattedValue))
						{
							p.setFormatCode(formattedValue);
						}
					}
				}
				
			}
		}
		
		numCache.createPtCount().setValue(maxIndex);
	}
	
	private void writeStringCache(IChartCellCollection cells, FormulaSource formulaSource)
	{
		formulaSource.setFormula(cells.getCellsAddress());
		PointCache stringCache = formulaSource.createStringCache();
		// Unlike the numeric cache, the count here starts at 0 and grows to the last non-null
		// index plus one: four cells with values only at 0 and 2 give count 3.
		long maxIndex = 0L;
		for (int i = 0; i < cells.getCount(); i++)
		{
			if (cells.get_Item(i).getValue() != null)
			{
				IndexedValue3 value = stringCache.addPt();
				value.setIndex(i & 0XFFFFFFFFL);
				value.setValue(Base64Util.formatValue(cells.get_Item(i).getValue(), CultureInfo2.getInvariantCulture()));
				if (((value.getIndex() & 0XFFFFFFFFL) + 1L & 0XFFFFFFFFL) > (maxIndex & 0XFFFFFFFFL))
				{
					maxIndex = (((value.getIndex() & 0XFFFFFFFFL) + 1L) & 0XFFFFFFFFL);
				}
				
			}
		}
		
		stringCache.createPtCount().setValue(maxIndex);
	}
	
	/**
	 * Starts true, so an empty series or one holding only blank values counts as numeric; &= keeps
	 * parsing every remaining non-blank value after a failure.
	 */
	private boolean allPointsNumeric(IChartSeries series, int pointIndex)
	{
		boolean allNumeric = true;
		for (int i = 0; i < series.getDataPoints().size(); i++)
		{
			ISingleCellChartValue point = getPointValue(series.getDataPoints().get_Item(i), pointIndex);
			// A value is parsed only when neither blank check accepts it.
			if (!(DoubleChartValue.isBlank(point)) && !(StringOrDoubleChartValue.isBlank(point)))
			{
				/*
				Convert from data format to double
				*/
				double[] tempVar = new double[1];
				allNumeric &= parseDoubleOrSpecial(Base64Util.formatValue(point.getAsCell().getValue(), CultureInfo2.getInvariantCulture()), tempVar);
				double tempVar2 = tempVar[0];
			}
		}
		
		return allNumeric;
	}
}
