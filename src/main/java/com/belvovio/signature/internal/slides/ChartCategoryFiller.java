/*
 * Fills a chart's category collection from chart markup, from worksheet ranges or from a cell
 * collection, and writes the categories back into the markup as cell references or as literal
 * values. `fillCategories` picks the markup path by the source's index: 0 goes to the reference
 * reader and any other index goes to the literal reader. `updateCategories` is the reverse step;
 * it picks the reference writer, `ChartDataLoader` or the literal writer from the collection's
 * `useCells` flag and the workbook source type. Both switches map element names to positions
 * through the shared keyword table.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CategorySource;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataPoint;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FormulaSource;
import com.belvovio.signature.internal.c.a.s.internal.markup2.IndexedValue3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NumLit;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NumericSeriesData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PointCache;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PointCollection;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PointSet;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SeriesText2;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlValueConverter;

import java.util.Iterator;

class ChartCategoryFiller
{
	/**
	 * Each case label in both switches is this table's `indexOf` position (0 multiLvlStrRef, 1
	 * numRef, 2 strRef, 3 numLit, 4 strLit), so reordering the names changes which branch each
	 * element takes.
	 */
	private static final KeywordTable elementNames = new KeywordTable(
             "multiLvlStrRef", "numRef", "strRef", "numLit", "strLit");

	public static void fillCategories(IChartCategoryCollection categories, CategorySource dataSource, boolean usePhantomData)
	{
		// With no source, the collection is only flagged as having no data source and its existing
		// entries are kept.
		if (dataSource == null)
		{
			((ChartCategoryCollection)categories).setNoDataSource(true);
			return;
		}
		
		if (dataSource.getIndex() == 0)
		{
			fillCategoriesFromFormula(categories, dataSource, usePhantomData);
		}
		else
		{
			fillCategoriesFromLiteral(categories, dataSource);
		}
	}

	private static void fillCategoriesFromFormula(IChartCategoryCollection categories, CategorySource dataSource, boolean usePhantomData)
	{
		NamedValue elementValue = dataSource.getDataSource();
		// Literal element names throw here because literals belong to the other branch of
		// `fillCategories`. Any unknown name throws with the name in the message.
		switch (ChartCategoryFiller.elementNames.indexOf(elementValue.getName()))
		{
			case 2: // strRef
				ChartDataLoader.loadCategories(categories, elementValue, usePhantomData);
				break;
			case 1: // numRef
				NumericSeriesData numRef = (NumericSeriesData) elementValue.getElement();

				((ChartCategoryCollection)categories).getNumberFormat().setFormatCode(numRef.getNumCache().getFormatCode());
				ChartDataLoader.loadCategories(categories, elementValue, usePhantomData);
				break;
			case 0: // multiLvlStrRef
				SeriesText2 multiLvlRef = (SeriesText2) elementValue.getElement();

				ChartDataLoader.loadMultiLevelCategories((ChartCategoryCollection)categories, multiLvlRef);
				break;
			case 3: // numLit
			case 4: // strLit
				throw new Exception();

			default:
				throw new Exception(StringExtensions.concat(new String[]{"Unknown element \"", elementValue.getName(), "\""}));
		}
	}
	
	/**
	 * Only ranges whose row count or column count equals `groupingLevelCount` are used, and ranges
	 * naming an unknown worksheet are skipped. Existing entries are overwritten in place and new
	 * ones appended; none are removed here.
	 */
	public static void fillCategoriesFromWorkbook(IChartCategoryCollection categories, String formula, ChartDataWorkbook workbook, int groupingLevelCount)
	{
		List ranges = workbook.parseRanges(formula);
		int currentPos = 0;
		Iterator iterator = ranges.iterator();
		try
		{
			while (iterator.hasNext())
			{
				CellRange range = (CellRange) iterator.next();
				if (range.getRowCount() == groupingLevelCount || range.getColumnCount() == groupingLevelCount)
				{
					// With one column per grouping level the categories run down
					// the rows, otherwise (one row per level) they run along the
					// columns.

					ChartDataWorksheet ws = ((ChartDataWorksheetCollection)workbook.getWorksheets()).getByName(range.getName());

					if (ws != null)
					{
						// A square range, where both counts match, is read row-wise. Example: a
						// 5-row by 2-column range with 2 levels is row-wise, so positions run over
						// its 5 rows.
						boolean rowWise = (range.getColumnCount() == groupingLevelCount);

						int levelPosStart = rowWise ? range.getFirstRow() : range.getFirstColumn();
						int levelPosEnd = rowWise ? range.getLastRow() : range.getLastColumn();

						// We fill in the data at the first level
						int i = currentPos;
						// i advances only for visible cells. A hidden cell is skipped and uses up
						// no index.
						for (int pos = levelPosStart; pos <= levelPosEnd; pos++)
						{
							// Level 0 comes from the last column (or last row), and each deeper
							// level steps one column (or row) back. Example: columns B..C with 2
							// levels read level 0 from C and level 1 from B.
							IChartDataCell cell = rowWise ? ws.getCells().getCell(pos, range.getLastColumn()) : ws.getCells().getCell(range.getLastRow(), pos);

							if (cell.isHidden() == false)
							{
								if (categories.size() >= i + 1)
								{
									categories.get_Item(i).setAsCell(cell);
								}
								else
								{
									categories.add(cell);
								}
								i++;
							}
						}

						// Now we fill in the data in the remaining levels
						for (int level = 1; level < groupingLevelCount; level++)
						{
							// Restarting at `currentPos` and skipping hidden cells again puts
							// level n of the k-th visible position on the same category that level
							// 0 filled.
							i = currentPos;
							for (int pos = levelPosStart; pos <= levelPosEnd; pos++)
							{
								IChartDataCell cell = rowWise ? ws.getCells().getCell(pos, range.getLastColumn() - level) : ws.getCells().getCell(range.getLastRow() - level, pos);

								if (cell.isHidden() == false)
								{
									categories.get_Item(i).getGroupingLevels().setGroupingItem(level, cell);
									i++;
								}
							}
						}

						// The next range appends after everything now in the collection, including
						// entries left over from earlier fills.
						currentPos = categories.size();
					}
				}
			}
		}
		finally
		{
			// Disposal sits in `finally`, so it runs even when filling throws. It happens only
			// when the iterator implements `IDisposable`.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
	}
	
	public static void fillCategoriesFromCells(IChartCategoryCollection categories, String formula, IChartDataWorkbook workbook, boolean usePhantomData)
	{
		IChartCellCollection cells = workbook.getCellCollection(formula, true);

		int pc = cells.getCount();

		// Phantom cells are trailing cells without a value. Example: 6 cells with values at 0..3
		// give `pc` = 4. If every value is null the loop never breaks and `pc` stays at the full
		// count.
		if (usePhantomData)
		{
			// Don't read any phantom cells, i.e. cells without a value at the end
			for (int i = cells.getCount() - 1; i >= 0; i--)
			{
				if (cells.get_Item(i).getValue() != null)
				{
					pc = i + 1;
					break;
				}
			}

		}

		// Trimming uses the cell count, not `pc`. Example: with 6 cells, `pc` 4 and 8 categories,
		// the collection shrinks to 6, entries 0..3 are rewritten, and entries 4 and 5 keep their
		// old content.
		while (categories.size() > cells.getCount())
		{
			categories.removeAt(categories.size() - 1);
		}

		for (int i = 0; i < pc; i++)
		{
			if (i >= categories.size())
			{
				categories.add(cells.get_Item(i));
			}
			else
			{
				categories.get_Item(i).setAsCell(cells.get_Item(i));
			}
		}
	}

	private static void fillCategoriesFromLiteral(IChartCategoryCollection categories, CategorySource dataSource)
	{
		NamedValue elementValue = dataSource.getDataSource();

		// When there are entries taken from cells we don't read the literal data.
		if (categories.size() > 0 && categories.getUseCells())
		{
			return;
		}

		categories.setUseCells(false);

		switch (ChartCategoryFiller.elementNames.indexOf(elementValue.getName()))
		{
			case 4: // strLit
				// Read string literal
				PointCache strLit = (PointCache)elementValue.getElement();

				// The point count is read as unsigned. Each index is looked up by scanning all
				// points, and a missing index adds null so positions are kept. Example: a count of
				// 3 with points at 0 and 2 adds value, null, value.
				int strLength = (int)strLit.getPtCount().getValue();
				for (int i = 0; i < (strLength & 0xFFFFFFFFL); i++)
				{
					String cell = null;
					for (IndexedValue3 pt : strLit.getPts())
					{
						if ((int) pt.getIndex() == i)
						{
							cell = pt.getValue();
							break;
						}
					}
					categories.add(cell);
				}

				break;
			case 3: // numLit
				// Read numeric literal
				NumLit numLit = (NumLit)elementValue.getElement();

				// Points are appended in iteration order, and only when their index is at least
				// the current size. The index is not used as a position.
				for (DataPoint point : numLit.getPoints())
				{
					if ((int) point.getIndex() >= categories.size())
					{
						categories.add(Double.valueOf(XmlValueConverter.toDouble(point.getValue())));
					}
				}
				break;
			case 2: // strRef
			case 1: // numRef
			case 0: // multiLvlStrRef
				throw new Exception();

			default:
				throw new Exception(StringExtensions.concat(new String[]{"Unknown element \"", elementValue.getName(), "\""}));
		}
	}

	public static void updateCategories(IChartCategoryCollection categories, ValueProvider<CategorySource> dataSource, ChartData chartData)
	{
		// An empty collection writes nothing, and the source provider is not even invoked.
		if (categories.size() == 0)
		{
			return;
		}

		CategorySource categorySource = dataSource.invoke();
		if (categories.getUseCells())
		{
			// Cell-backed categories are written as references here for source type 2; any other
			// source type is handed to `ChartDataLoader`.
			if (chartData.getWorkbookInfo().getSourceType() == 2)
			{
				writeReferences(categories, categorySource);
			}
			else
			{
				ChartDataLoader.writeCategories((ChartCategoryCollection)categories, categorySource);
			}
		}
		else
		{
			writeLiterals(categories, categorySource);
		}
	}

	private static void writeReferences(IChartCategoryCollection categories, CategorySource categorySource)
	{
		String formula = ((ChartCategoryCollection)categories).getFormula();

		// Here we have to save the string data in cells. 
		// Possible cases
		// 1. we don't have multi level chars but have strings --> use strRef
		// 2. we don't have multi level chars but have numbers --> use numRef
		// 3. we have multi level chars but have strings --> use multiLvlStrRef
		// 4. we have multi level chars but have numbers --> use multiLvlStrRef

		if (categories.getGroupingLevelCount() == 1)
		{
			// The data stays numeric unless a non-null value fails to parse, so a collection with
			// only null values is written as numeric.
			boolean numericData = true;

			double num;
			String[] stringData = new String[categories.size()];

			// Conversion to double and string done only once
			for (int i = 0; i < categories.size(); i++)
			{
				stringData[i] = (categories.get_Item(i).getValue() != null) ? ValueConverter.toString(categories.get_Item(i).getValue(), CultureInfo.getInvariantCulture()) : null;
				double[] result = {0};
				// Empty categories don't count against numeric data
				numericData &= !((categories.get_Item(i).getValue() != null) && !DoubleUtils.tryParse(stringData[i], 503, CultureInfo.getInvariantCulture(), result));
				num = result[0];
			}

			// `maxIndex` ends one past the highest written index, so the point count also covers
			// skipped gaps. Example: non-null values at 0 and 3 give a point count of 4.
			long maxIndex = 0; //Type is UInt32
			if (numericData)
			{
				/*Set the numeric data*/
				NumericSeriesData numRef = (NumericSeriesData) categorySource.selectElement("numRef").getElement();
				numRef.setFormula(formula);

				NumLit numLit = numRef.createNumCache();
				numLit.setFormatCode(((ChartCategoryCollection)categories).getNumberFormat().getFormatCode());

				for (int j = 0; j < categories.size(); j++)
				{
					if (stringData[j] != null)
					{
						DataPoint pt = numLit.addPt();
						pt.setIndex(j & 0xFFFFFFFFL);
						pt.setValue(stringData[j]);
						maxIndex = (((pt.getIndex() & 0xFFFFFFFFL) + 1) & 0xFFFFFFFFL) > maxIndex ? ((pt.getIndex() & 0xFFFFFFFFL) + 1) & 0xFFFFFFFFL : maxIndex;
					}
				}

				numLit.createPtCount().setValue(maxIndex);
			}
			else
			{
				FormulaSource strRef = (FormulaSource) categorySource.selectElement("strRef").getElement();
				strRef.setFormula(formula);

				PointCache strCache = strRef.createStringCache();

				for (int j = 0; j < categories.size(); j++)
				{
					// The string cache also skips empty strings, while the numeric cache skips
					// only null values.
					if (stringData[j] != null && !StringExtensions.isNullOrEmpty(stringData[j]))
					{
						IndexedValue3 pt = strCache.addPt();
						pt.setIndex(j & 0xFFFFFFFFL);
						pt.setValue(stringData[j]);
						maxIndex = (((pt.getIndex() & 0xFFFFFFFFL) + 1) & 0xFFFFFFFFL) > maxIndex ? ((pt.getIndex() & 0xFFFFFFFFL) + 1) & 0xFFFFFFFFL : maxIndex;
					}
				}

				strCache.createPtCount().setValue(maxIndex);
			}
		}
		else
		{
			// So we have to save a multi level string, e.g. we use multiLvlStrRef
			SeriesText2 mlStrRef = (SeriesText2)categorySource.selectElement("multiLvlStrRef").getElement();
			mlStrRef.setFormula(formula);

			// The point count is the category count. One level is added per grouping level,
			// starting at 0, and missing cells or null values leave gaps that are addressed by
			// index.
			PointSet mlCache = mlStrRef.createMultiLevelStringCache();

			long count = categories.size();
			mlCache.getPtCount().setValue(count&0xFFFFFFFFL);

			for (int pos = 0; pos < categories.getGroupingLevelCount(); pos++)
			{
				PointCollection ptCache = mlCache.addLevel();

				for (int j = 0; j < categories.size(); j++)
				{
					IChartDataCell cell = categories.get_Item(j).getGroupingLevels().get_Item(pos);

					if (cell != null && (cell.getValue() != null))
					{
						IndexedValue3 pt = ptCache.addPt();
						pt.setIndex(j & 0xFFFFFFFFL);
						pt.setValue(ValueConverter.toString(cell.getValue(), CultureInfo.getInvariantCulture()));
					}
				}
			}
		}
	}

	private static void writeLiterals(IChartCategoryCollection categories, CategorySource categorySource)
	{
		boolean numericData = true;
		double num;
		String[] stringData = new String[categories.size()];

		// Conversion to double and string is done only once
		for (int i = 0; i < categories.size(); i++)
		{
			stringData[i] = (categories.get_Item(i).getValue() != null) ? ValueConverter.toString(categories.get_Item(i).getValue(), CultureInfo.getInvariantCulture()) : null;
			double result[] = {0};
			// Unlike `writeReferences`, the parse result of every entry, null ones included,
			// decides whether the data is numeric.
			numericData &= DoubleUtils.tryParse(stringData[i], 503, CultureInfo.getInvariantCulture(), result);
			num = result[0];
		}

		if (numericData)
		{
			NumLit numLit = (NumLit)categorySource.selectElement("numLit").getElement();
			// The numeric literal gets the `General` format code and one point per category,
			// including entries whose string is null.
			numLit.setFormatCode("General");
			numLit.createPtCount().setValue(categories.size()&0xFFFFFFFFL);

			for (int i = 0; i < categories.size(); i++)
			{
				DataPoint pt = numLit.addPt();
				pt.setIndex(i & 0xFFFFFFFFL);
				pt.setValue(stringData[i]);
			}
		}
		else
		{
			PointCache strLit = (PointCache)categorySource.selectElement("strLit").getElement();
			// The point count is the full size, but null entries get no point, so gaps are
			// addressed by index.
			strLit.createPtCount().setValue(categories.size()&0xFFFFFFFFL);

			for (int i = 0; i < categories.size(); i++)
			{
				if (stringData[i] != null)
				{
					IndexedValue3 pt = strLit.addPt();
					pt.setIndex(i & 0xFFFFFFFFL);
					pt.setValue(stringData[i]);
				}
			}
		}
	}
}
