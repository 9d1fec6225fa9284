/*
 * Moves chart category labels between a ChartCategoryCollection and the markup dimensions of a
 * chart. loadCategories reads them from a series' data list, and loadCategoriesFromSeries writes
 * them into a Dimensions container. When reading, a string dimension found by findStringData wins,
 * and findNumericData is consulted only when there is none. Both fill methods rebuild the
 * collection from scratch: they size it to the largest non-empty level and then drop each point
 * into its category by index. The writers set the same type codes that the finders match, so
 * written categories can be found again.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartExContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartPointSet;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartSeries5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Dimensions;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Direction4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.IndexedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ItemIndex;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NumberingElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SequenceSettings;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StringDataList;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

import java.util.Iterator;

class ChartCategoryLoader
{
	/**
	 * Returns without touching the collection when the series has no data list or the list holds
	 * neither kind of category dimension; otherwise the existing categories are replaced.
	 */
	public static void loadCategories(ChartCategoryCollection categories, ChartSeries5 currentSeries, ChartExContainer chartData)
	{
		List<NamedValue> dataList = ChartSeriesWriter.findChartDataList(currentSeries, chartData.getChartData());
		if (dataList == null)
		{
			return;
		}

		NumberingElement strData = findStringData(dataList);
		if (strData == null)
		{
			SequenceSettings numData = findNumericData(dataList);
			if (numData == null)
			{
				return;
			}

			fillNumericCategories(categories, numData);
		}
		else
		{
			fillStringCategories(categories, strData);
		}
	}

	/**
	 * Rebuilds the categories in three passes: count the levels whose point count is above zero,
	 * create as many categories as the largest such count, then write each point into the category
	 * its index names. For example, counts of 4 and 2 give levels = 2 and four categories, each
	 * with level 1 preset to null.
	 */
	private static void fillNumericCategories(ChartCategoryCollection categories, SequenceSettings numDim)
	{
		categories.setUseCells(true);

		categories.l0(numDim.getFormula().getValue());

		// Existing categories are dropped before new ones are added, so a reload never appends to
		// old entries.
		categories.clear();

		int levels = 0;
		for (int i = 0; i < numDim.getLevels().length; i++)
		{
			// Masking with 0xffffffffL keeps the low 32 bits as a non-negative long, so this tests
			// for an unsigned count above zero.
			if (((numDim.getLevels()[i].getPointCount() & 0xffffffffL) > 0))
			{
				levels++;
			}
		}

		int maxCategories = 0;
		for (int i = 0; i < levels; i++)
		{
			maxCategories = MathUtil.max(maxCategories, (int)numDim.getLevels()[i].getPointCount());
		}

		for (int i = 0; i < maxCategories; i++)
		{
			ChartCategory cat = categories.l0((Object)null);
			// Level 0 is left unset; levels from 1 upward get an explicit null before any points
			// arrive.
			for (int k = 1; k < levels; k++)
			{
				cat.ql().setLevelValue(k, null);
			}
		}

		for (int i = 0; i < levels; i++)
		{
			for (ItemIndex point : numDim.getLevels()[i].getPoints())
			{
				// Points whose index falls outside the created categories are skipped rather than
				// growing the list.
				if (!isCategoryIndex(categories, point.getIndex()))
				{
					continue;
				}
				((ChartCategory)categories.get_Item((int)point.getIndex())).ql().setLevelValue(i, point.getValue());
			}
		}
	}

	/**
	 * Mirrors fillNumericCategories for a string dimension. With a single level the preset loop
	 * never runs, so when no point has index 0 the first category would hold no level values; the
	 * final guard then gives it a null at level 0.
	 */
	private static void fillStringCategories(ChartCategoryCollection categories, NumberingElement strDim)
	{
		categories.setUseCells(true);

		categories.l0(strDim.getFormula().getValue());

		categories.clear();

		int levels = 0;
		for (int i = 0; i < strDim.getLevels().length; i++)
		{
			if (((strDim.getLevels()[i].getPtCount() & 0xffffffffL) > 0))
			{
				levels++;
			}
		}

		int maxCategories = 0;
		for (int i = 0; i < levels; i++)
		{
			maxCategories = MathUtil.max(maxCategories, (int)strDim.getLevels()[i].getPtCount());
		}

		for (int i = 0; i < maxCategories; i++)
		{
			ChartCategory cat = categories.l0((Object)null);
			for (int k = 1; k < levels; k++)
			{
				cat.ql().setLevelValue(k, null);
			}
		}

		for (int i = 0; i < levels; i++)
		{
			for (IndexedValue point : strDim.getLevels()[i].getPoints())
			{
				if (!isCategoryIndex(categories, point.getIndex()))
				{
					continue;
				}
				((ChartCategory)categories.get_Item((int)point.getIndex())).ql().setLevelValue(i, point.getValue());
			}
		}

		// make sure the first category has at least one level value
		if (categories.size() > 0 && ((ChartCategory)categories.get_Item(0)).ql().getCount() == 0)
		{
			((ChartCategory)categories.get_Item(0)).ql().setLevelValue(0, null);
		}
	}

	private static boolean isCategoryIndex(ChartCategoryCollection categories, long index)
	{
		return index >= 0 && index < categories.size();
	}

	/**
	 * Returns the first SequenceSettings element with type code 5, or null, passing over all other
	 * elements; a disposable iterator is disposed on every exit, including the early return.
	 */
	static SequenceSettings findNumericData(IGenericEnumerable<NamedValue> dataList)
	{
		Iterator iterator = dataList.iterator();
		try
		{
			while (iterator.hasNext())
			{
				Object element = ((NamedValue)iterator.next()).getElement();
				SequenceSettings data = element instanceof SequenceSettings ? (SequenceSettings)element : (SequenceSettings)null;
				if (data != null && data.getType() == 5)
				{
					return data;
				}
			}
			return null;
		}
		finally
		{
			if (iterator instanceof IDisposable)
			{
				((IDisposable)iterator).dispose();
			}
		}
	}

	/**
	 * Same search as findNumericData, matching NumberingElement with type code 1.
	 */
	static NumberingElement findStringData(IGenericEnumerable<NamedValue> dataList)
	{
		Iterator iterator = dataList.iterator();
		try
		{
			while (iterator.hasNext())
			{
				Object element = ((NamedValue)iterator.next()).getElement();
				NumberingElement data = element instanceof NumberingElement ? (NumberingElement)element : (NumberingElement)null;
				if (data != null && data.getType() == 1)
				{
					return data;
				}
			}
			return null;
		}
		finally
		{
			if (iterator instanceof IDisposable)
			{
				((IDisposable)iterator).dispose();
			}
		}
	}

	/**
	 * An empty collection adds no dimension. Otherwise the result of ql picks the branch: true
	 * adds "numDim" and writes numeric categories, false adds "strDim" and writes string ones.
	 */
	static void loadCategoriesFromSeries(ChartCategoryCollection categories, Dimensions plotAreaData)
	{
		if (categories.size() == 0)
		{
			return;
		}

		if (categories.ql())
		{
			saveNumericCategories(categories, (SequenceSettings)plotAreaData.addDimension("numDim").getElement());
		}
		else
		{
			saveStringCategories(categories, (NumberingElement)plotAreaData.addDimension("strDim").getElement());
		}
	}

	/**
	 * Each grouping level declares a point count equal to the category count, but a point is
	 * emitted only for a non-null cell value, so a level can hold fewer points than it declares.
	 * Values are formatted with the invariant culture, so the output does not vary with locale.
	 */
	private static void saveNumericCategories(ChartCategoryCollection categories, SequenceSettings numDim)
	{
		numDim.setType(5);

		Direction4 formulaData = new Direction4();
		formulaData.setValue(categories.yx());
		numDim.setFormula(formulaData);

		for (int i = 0; i < categories.getGroupingLevelCount(); i++)
		{
			ChartPointSet level = numDim.addLevel();
			level.setPointCount(categories.size() & 0xffffffffL);
			for (int k = 0; k < categories.size(); k++)
			{
				IChartDataCell lev = categories.get_Item(k).getGroupingLevels().get_Item(i);

				if (lev != null && lev.getValue() != null)
				{
					ItemIndex point = level.addPoint();
					point.setIndex(k & 0xffffffffL);
					point.setValue(Base64Util.formatValue(lev.getValue(), CultureInfo2.getInvariantCulture()));
				}
			}
		}
	}

	/**
	 * Same layout as saveNumericCategories, with the type code 1 that findStringData matches.
	 */
	private static void saveStringCategories(ChartCategoryCollection categories, NumberingElement strDim)
	{
		strDim.setType(1);

		Direction4 formulaData = new Direction4();
		formulaData.setValue(categories.yx());
		strDim.setFormula(formulaData);

		for (int i = 0; i < categories.getGroupingLevelCount(); i++)
		{
			StringDataList level = strDim.addLevel();
			level.setPtCount(categories.size() & 0xffffffffL);
			for (int k = 0; k < categories.size(); k++)
			{
				IChartDataCell lev = categories.get_Item(k).getGroupingLevels().get_Item(i);
				if (lev != null && lev.getValue() != null)
				{
					IndexedValue point = level.addPoint();
					point.setIndex(k & 0xffffffffL);
					point.setValue(Base64Util.formatValue(lev.getValue(), CultureInfo2.getInvariantCulture()));
				}
			}
		}
	}

}
