/*
 * Keeps an ordered list of chart data cells for a chart element and builds spreadsheet-style
 * address text that refers to them. Each cell is held through a ChartDataCellReference wrapper.
 * The wrapper is stored both in the ordered list and in a map from the cell's reference text to
 * every wrapper carrying that text, and add, addCells and removeAt update both structures
 * together. getCellsAddress picks a form from the cells' layout: a single cell, a one-column or
 * one-row run, a stepwise chain, or a separator-joined list. getRangeAddress reduces several cells
 * to their bounding rectangle on one sheet, and the parent node is used lazily to reach the owning
 * Chart when a plain value must become a new workbook cell.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.slides.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.slides.internal.regex.Regex;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.CharHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

/**
 *  Represents the collection of chart cells. 
 */
public class ChartCellCollection implements IChartCellCollection, ParentNode
{

	/**
	 *  Initializes a new instance of the ChartCellCollection class. 
	 */
	ChartCellCollection(ParentNode parent)
	{
		this.parent = parent;
		cells = new List<ChartDataCellReference>();
		// Maps each reference text to all wrappers carrying it, in insertion order, so add can
		// repoint earlier duplicates.
		cellsByReference = new Dictionary<String, List<ChartDataCellReference>>();
	}
	/**
	 *  Gets the absolute address of the cells. 
	 */
	@Override
	public final String getCellsAddress()
	{
		// An empty collection yields an empty string rather than an address.
		if (cells.size() == 0)
		{
			return "";
		}
		ChartDataCell cell = (ChartDataCell) cells.get_Item(0).getCell2();
		if (cells.size() == 1)
		{
			String reference = cell.getReference();
			String absoluteReference = StringHelper.copy(reference);
			// Inserts one dollar sign before the first character that CharHelper.isNonSpacingMark
			// accepts, then stops; another dollar is always prefixed on return, giving the
			// absolute form of the reference. The same marking is repeated for every reference
			// below.
			for (int i = 0; i < absoluteReference.length(); i++)
			{
				if (CharHelper.isNonSpacingMark(reference.charAt(i)))
				{
					absoluteReference = StringHelper.insert(absoluteReference, i, "$");
					break;
				}
			}
			// The result is the sheet name, quoted if needed, then an exclamation mark, then the
			// marked reference.
			return StringHelper.concat(new String[] { quoteSheetName(cell.getChartDataWorksheet().getName()), ("!") }) + (StringHelper.insert(absoluteReference, 0, ("$")));

		}
		// Seeds all four extremes with the first cell; comparisons below are strict, so on ties
		// the first cell met keeps the slot.
		ChartDataCell cellSmallColumn = cell;
		ChartDataCell cellMaxColumn = cell;
		ChartDataCell cellSmallRow = cell;
		ChartDataCell cellMaxRow = cell;
		for (int i = 0; i <= cells.size() - 1; i++)
		{
			ChartDataCell current = (ChartDataCell) cells.get_Item(i).getCell2();
			if (current.getColumn() < cellSmallColumn.getColumn())
			{
				cellSmallColumn = current;
			}
			if (current.getColumn() > cellMaxColumn.getColumn())
			{
				cellMaxColumn = current;
			}
			if (current.getRow() < cellSmallRow.getRow())
			{
				cellSmallRow = current;
			}
			if (current.getRow() > cellMaxRow.getRow())
			{
				cellMaxRow = current;
			}
		}
		//case of column range

		if (cellSmallColumn.getColumn() == cellMaxColumn.getColumn() && cellMaxRow.getRow() - cellSmallRow.getRow() + 1 == cells.size())
		{
			// Applies when every cell is in one column and the row span equals the count. For
			// example, four cells spanning rows 3 to 6 give first:last, taken from the lowest-row
			// and highest-row cells.
			String reference = cellSmallRow.getReference();
			String absoluteReference = StringHelper.copy(reference);
			for (int i = 0; i < absoluteReference.length(); i++)
			{
				if (CharHelper.isNonSpacingMark(reference.charAt(i)))
				{
					absoluteReference = StringHelper.insert(absoluteReference, i, "$");
					break;
				}
			}
			// The far end of the run gets the same dollar marking.
			reference = cellMaxRow.getReference();
			String absoluteReference2 = StringHelper.copy(reference);
			for (int i = 0; i < absoluteReference2.length(); i++)
			{
				if (CharHelper.isNonSpacingMark(reference.charAt(i)))
				{
					absoluteReference2 = StringHelper.insert(absoluteReference2, i, "$");
					break;
				}
			}
			return StringHelper.concat(new String[] { quoteSheetName(cellSmallRow.getChartDataWorksheet().getName()), "!", StringHelper.insert(absoluteReference, 0, "$"), ":" }) + (StringHelper.insert(absoluteReference2, 0, "$"));
		}
		//case of row range

		if (cellSmallRow.getRow() == cellMaxRow.getRow() && cellMaxColumn.getColumn() - cellSmallColumn.getColumn() + 1 == cells.size())
		{
			// Mirror case for one row: the column span must equal the count, and the ends come
			// from the leftmost and rightmost cells.
			String reference = cellSmallColumn.getReference();
			String absoluteReference = StringHelper.copy(reference);
			for (int i = 0; i < absoluteReference.length(); i++)
			{
				if (CharHelper.isNonSpacingMark(reference.charAt(i)))
				{
					absoluteReference = StringHelper.insert(absoluteReference, i, "$");
					break;
				}
			}
			reference = cellMaxColumn.getReference();
			String absoluteReference2 = StringHelper.copy(reference);
			for (int i = 0; i < absoluteReference2.length(); i++)
			{
				if (CharHelper.isNonSpacingMark(reference.charAt(i)))
				{
					absoluteReference2 = StringHelper.insert(absoluteReference2, i, "$");
					break;
				}
			}
			return StringHelper.concat(new String[] { quoteSheetName(cellSmallColumn.getChartDataWorksheet().getName()), "!", StringHelper.insert(absoluteReference, 0, "$"), ":" }) + (StringHelper.insert(absoluteReference2, 0, "$"));
		}
		// Accumulator for the list form below; the contiguous branch returns directly instead.
		String absoluteReferenceIterator = "";
		//special cases done

		if (isContiguous())
		{
			//use colon character between start and end cells
			if (cells.size() != 0)
			{
				if (cells.size() == 1)
				{
					ChartDataCell cellLocal = (ChartDataCell) cells.get_Item(0).getCell2();
					String reference = cellLocal.getReference();
					absoluteReferenceIterator = StringHelper.copy(reference);
					for (int i = 0; i < absoluteReferenceIterator.length(); i++)
					{
						if (CharHelper.isNonSpacingMark(reference.charAt(i)))
						{
							absoluteReferenceIterator = StringHelper.insert(absoluteReferenceIterator, i, "$");
							break;
						}
					}
					return StringHelper.concat(new String[] { quoteSheetName(cellLocal.getChartDataWorksheet().getName()), ("!") }) + (StringHelper.insert(absoluteReferenceIterator, 0, ("$")));
				}
				// A stepwise chain is written as its first and last cells in list order, not as
				// its bounding box. For example, cells added as A1, B1, B2 become first-cell colon
				// last-cell, prefixed with the first cell's sheet.
				ChartDataCell firstCell = (ChartDataCell) cells.get_Item(0).getCell2();
				ChartDataCell lastCell = (ChartDataCell) cells.get_Item(cells.size() - 1).getCell2();
				String reference = firstCell.getReference();
				absoluteReferenceIterator = StringHelper.copy(reference);
				for (int i = 0; i < absoluteReferenceIterator.length(); i++)
				{
					if (CharHelper.isNonSpacingMark(reference.charAt(i)))
					{
						absoluteReferenceIterator = StringHelper.insert(absoluteReferenceIterator, i, "$");
						break;
					}
				}
				reference = lastCell.getReference();
				String absoluteLastReference = StringHelper.copy(reference);
				for (int i = 0; i < absoluteLastReference.length(); i++)
				{
					if (CharHelper.isNonSpacingMark(reference.charAt(i)))
					{
						absoluteLastReference = StringHelper.insert(absoluteLastReference, i, "$");
						break;
					}
				}
				return StringHelper.concat(new String[] { quoteSheetName(firstCell.getChartDataWorksheet().getName()), ("!"), (StringHelper.insert(absoluteReferenceIterator, 0, ("$"))), (":") }) + (StringHelper.insert(absoluteLastReference, 0, ("$")));
			}
		}
		else
		{
			//use the list separator between cells
			for (int i = 0; i <= cells.size() - 1; i++)
			{
				// Every item gets its own sheet prefix, so cells from different sheets stay
				// distinct in the list form.
				ChartDataCell cellLocal = (ChartDataCell) cells.get_Item(i).getCell2();
				String reference = cellLocal.getReference();
				String absoluteReference = StringHelper.copy(reference);
				for (int j = 0; j < absoluteReference.length(); j++)
				{
					if (CharHelper.isNonSpacingMark(reference.charAt(j)))
					{
						absoluteReference = StringHelper.insert(absoluteReference, j, "$");
						break;
					}
				}
				absoluteReferenceIterator = StringHelper.concat(absoluteReferenceIterator, StringHelper.concat(new String[] { quoteSheetName(cellLocal.getChartDataWorksheet().getName()), ("!") }) + StringHelper.insert(absoluteReference, 0, ("$")));
				// The separator goes only between items, never after the last, and comes from the
				// current culture, so the same cells can yield different text under different
				// locales.
				if (cells.size() > 1 && i < cells.size() - 1)
				{
					absoluteReferenceIterator = StringHelper.concat(absoluteReferenceIterator, CultureInfo.getCurrentCulture().to_TextInfo().get_ListSeparator());
				}
			}
		}
		return absoluteReferenceIterator;
	}
	/**
	 *  Gets concatenated values from cells added to collection. 
	 */
	@Override
	public final String getConcatenatedValuesFromCells()
	{
		String text = "";
		Iterator<IChartDataCell> iterator = iterator();
		try
		{
			while (iterator.hasNext())
			{
				ChartDataCell cell = (ChartDataCell) iterator.next();
				// Every value is followed by a space (char 32), and the trailing space is cut
				// after the loop, so values 1 and x give "1 x".
				text = StringHelper.concat(text, StringHelper.concat(new Object[] { cell.get_Value(), (char)32 }));
			}
		}
		finally
		{
			// The enumerator is disposed even if reading a value throws.
			if (TypeHelper.is(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
		// This guard stops an empty collection from cutting a character off an empty string.
		if (!"".equals(text))
		{
			text = StringHelper.substringTo(text, text.length() - 1);
		}
		return text;
	}
	/**
	 *  Gets element at specified index. 
	 */
	@Override
	public final IChartDataCell get_Item(int index)
	{
		// Index bounds are those of the underlying list; the wrapper is unwrapped to the cell it
		// currently points at.
		return cells.get_Item(index).getCell2();
	}
	/**
	 *  Adds specified cell. 
	 * 
	 *  @param cell Cell to add.
	 */
	@Override
	public final void add(IChartDataCell cell)
	{
		if (cell == null)
		{
			// Null is rejected before the cast below; an argument that is not a ChartDataCell
			// fails at that cast.
			throw new ArgumentNullException();
		}
		String reference = ((ChartDataCell) cell).getReference();

		// The wrapper is created before the duplicate scan so existing entries can be swapped to
		// it.
		ChartDataCellReference cellReference = new ChartDataCellReference(cell, this);
		if (!cellsByReference.containsKey(reference))
		{
			cellsByReference.addItem(reference, new List<ChartDataCellReference>());
		}
		// Holds every wrapper added earlier through this method for the same reference text.
		List<ChartDataCellReference> list = cellsByReference.get_Item(reference);
		int indexof = -1;
		// Repoints every earlier duplicate: each old wrapper is found in cells and both its cells
		// slot and its map slot are replaced. For example, with B2 wrappers at positions 0 and 3,
		// adding another B2 cell overwrites both positions and appends at 4, so all three
		// positions yield the new cell.
		for (int k = 0; k <= list.size() - 1; k++)
		{
			// Searching from the previous hit plus one stops two equal entries from matching the
			// same slot; a miss resets the next search to the start.
			indexof = cells.indexOf(list.get_Item(k), indexof + 1);
			if (indexof != -1)
			{
				cells.set_Item(indexof, cellReference);
			}

			list.set_Item(k, cellReference);
		}
		// The new wrapper is appended last in both structures, keeping list order and map order in
		// step.
		cells.addItem(cellReference);
		list.addItem(cellReference);
	}
	/**
	 *  Adds data cell, based on specified value. 
	 * 
	 *  @param value Data for cell.
	 */
	@Override
	public final void add(Object value)
	{
		// Needs the parent chain to reach a Chart. The workbook supplies its next automatic cell,
		// which takes the value and then goes through the normal add path, so duplicate-reference
		// handling applies here too.
		IChartDataCell cell = ((ChartDataWorkbook) getChart().getChartData().getChartDataWorkbook()).nextAutoDataCell();
		cell.setValue(value);
		add(cell);
	}
	/**
	 *  Removes element at specified index. 
	 * 
	 *  @param index Index of element to remove.
	 */
	@Override
	public final void removeAt(int index)
	{
		// The wrapper is read before the list removal because the map entry is removed by matching
		// it; reversing the order would look up the following element instead.
		ChartDataCell cell = (ChartDataCell) cells.get_Item(index).getCell2();

		if (cell != null && cellsByReference.containsKey(cell.getReference()))
		{
			// A reference whose last wrapper goes keeps an empty list in the map, which add and
			// addCells then reuse.
			cellsByReference.get_Item(cell.getReference()).removeItem(cells.get_Item(index));
		}
		cells.removeAt(index);
	}
	/**
	 *  Gets number of cells in collection. 
	 */
	@Override
	public final int getCount()
	{
		return cells.size();
	}
	/**
	 *  Gets enumerator for iterating through cells collection. 
	 */
	@Override
	public final IGenericEnumerator<IChartDataCell> iterator()
	{
		// Copies the current cells into a new list, so the enumerator walks a snapshot that later
		// add or removeAt calls on this collection don't change.
		List<ChartDataCell> list = new List<ChartDataCell>();
		Iterator<ChartDataCellReference> iterator = cells.iterator();
		try
		{
			while (iterator.hasNext())
			{
				list.addItem((ChartDataCell) iterator.next().getCell2());
			}
		}
		finally
		{
			if (TypeHelper.is(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
		return new ChartDataCellEnumerator(list);
	}
	/**
	 *  Gets Java enumerator for iterating through cells collection. 
	 */
	public final IGenericEnumerator<IChartDataCell> iteratorJava()
	{
		List<ChartDataCell> list = new List<ChartDataCell>();
		Iterator<ChartDataCellReference> iterator = cells.iterator();
		try
		{
			while (iterator.hasNext())
			{
				list.addItem((ChartDataCell) iterator.next().getCell2());
			}
		}
		finally
		{
			if (TypeHelper.is(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
		// Builds the same snapshot as iterator but hands it to the Java-style enumerator type.
		return new ChartDataCellJavaEnumerator(list);
	}
	/**
	 *  Adds the specified cells. 
	 */
	final void addCells(IGenericEnumerable<ChartDataCell> newcells)
	{
		// Wraps every incoming cell first, then appends them in one addRange call, so cells keeps
		// the incoming order.
		List<ChartDataCellReference> rangeList = new List<ChartDataCellReference>();
		Iterator<ChartDataCell> iterator = newcells.iterator();
		try
		{
			while (iterator.hasNext())
			{
				ChartDataCell chartDataCell = iterator.next();
				rangeList.addItem(new ChartDataCellReference(chartDataCell, this));
			}
		}
		finally
		{
			if (TypeHelper.is(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
		cells.addRange(rangeList);
		// Indexes the new wrappers by reference text; unlike add, older entries with the same text
		// keep pointing at their old cells, and duplicates within the batch stay separate.
		Iterator<ChartDataCellReference> rangeIterator = rangeList.iterator();
		try
		{
			while (rangeIterator.hasNext())
			{
				ChartDataCellReference rangeCell = rangeIterator.next();
				String reference = ((ChartDataCell) rangeCell.getCell2()).getReference();
				if (!cellsByReference.containsKey(reference))
				{
					cellsByReference.addItem(reference, new List<ChartDataCellReference>());
				}
				cellsByReference.get_Item(reference).addItem(rangeCell);
			}
		}
		finally
		{
			if (TypeHelper.is(rangeIterator, IDisposable.class))
			{
				((IDisposable) rangeIterator).dispose();
			}
		}
	}

	/**
	 *  Gets the absolute address of the range covering all cells; the cells must be on one worksheet. 
	 */
	final String getRangeAddress()
	{
		// An empty collection gives an empty string; a single cell gives its own absolute form
		// with the sheet name unquoted, unlike getCellsAddress.
		if (cells.size() == 0)
		{
			return "";
		}
		ChartDataCell cell = (ChartDataCell) cells.get_Item(0).getCell2();
		if (cells.size() == 1)
		{
			String reference = cell.getReference();
			String absoluteReference = StringHelper.copy(reference);
			for (int i = 0; i < absoluteReference.length(); i++)
			{
				if (CharHelper.isNonSpacingMark(reference.charAt(i)))
				{
					absoluteReference = StringHelper.insert(absoluteReference, i, ("$"));
					break;
				}
			}
			return StringHelper.concat(new String[] { cell.getChartDataWorksheet().getName(), ("!") }) + (StringHelper.insert(absoluteReference, 0, ("$")));

		}
		String sheetName = cell.getChartDataWorksheet().getName();
		// Every cell must share the first cell's sheet name, compared with
		// StringHelper.isSameText, or ArgumentException is thrown before any address is built.
		for (int i = 1; i <= cells.size() - 1; i++)
		{
			if (!StringHelper.isSameText(sheetName, ((ChartDataCell) cells.get_Item(i).getCell2()).getChartDataWorksheet().getName()))
			{
				throw new ArgumentException("Cells must be on the same worksheet");
			}
		}
		ChartDataCell cellSmallColumn = cell;
		ChartDataCell cellMaxColumn = cell;
		ChartDataCell cellSmallRow = cell;
		ChartDataCell cellMaxRow = cell;
		for (int i = 0; i <= cells.size() - 1; i++)
		{
			ChartDataCell current = (ChartDataCell) cells.get_Item(i).getCell2();
			if (current.getColumn() < cellSmallColumn.getColumn())
			{
				cellSmallColumn = current;
			}
			if (current.getColumn() > cellMaxColumn.getColumn())
			{
				cellMaxColumn = current;
			}
			if (current.getRow() < cellSmallRow.getRow())
			{
				cellSmallRow = current;
			}
			if (current.getRow() > cellMaxRow.getRow())
			{
				cellMaxRow = current;
			}
		}
		// Builds the rectangle from digit positions: column letters are the text before the first
		// digit of the extreme-column cell, and the row number is the text from that position on
		// in the extreme-row cell. For example, cells D2 and B5 on Sheet1 give Sheet1!$B$2:$D$5.
		String address = StringHelper.concat(new String[] { sheetName, ("!") });
		// These digits split an A1-style reference into its letter part and its number part.
		char[] numbers = new char[] { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0' };
		int indexof = StringHelper.indexOfAny(cellSmallColumn.getReference(), numbers);
		String columnName = StringHelper.substring(cellSmallColumn.getReference(), 0, indexof);
		address = StringHelper.concat(address, (StringHelper.concat(new String[] { ("$"), columnName })));
		indexof = StringHelper.indexOfAny(cellSmallRow.getReference(), numbers);
		String rowName = StringHelper.substringFrom(cellSmallRow.getReference(), indexof);
		address = StringHelper.concat(address, (StringHelper.concat(new String[] { ("$"), rowName })));

		// use colon character between start and end columns
		indexof = StringHelper.indexOfAny(cellMaxColumn.getReference(), numbers);
		columnName = StringHelper.substring(cellMaxColumn.getReference(), 0, indexof);
		address = StringHelper.concat(address, (StringHelper.concat(new String[] { (":"), ("$"), columnName })));
		indexof = StringHelper.indexOfAny(cellMaxRow.getReference(), numbers);
		rowName = StringHelper.substringFrom(cellMaxRow.getReference(), indexof);
		address = StringHelper.concat(address, (StringHelper.concat(new String[] { ("$"), rowName })));
		// The rectangle may cover cells not in the collection, since only the extremes are used.
		return address;
	}

	/**
	 * Direct parent given at construction, which is also where the chart lookup starts.
	 */
	@Override
	public final ParentNode getParent_Immediate()
	{
		return parent;
	}

	/**
	 * Checks that, in list order, each cell is on the previous cell's sheet and exactly one column
	 * to its right or one row below it. Only the changed coordinate is tested, so a step from
	 * column 1 row 1 to column 2 row 7 still passes. An empty or one-cell list counts as
	 * contiguous.
	 */
	private boolean isContiguous()
	{
		// -1 and null mark that no cell has been seen yet, so the first cell skips the step tests
		// and only seeds these.
		int latestColumn = -1;
		int latestRow = -1;
		String latestSheet = null;
		for (int i = 0; i <= cells.size() - 1; i++)
		{
			ChartDataCell cell = (ChartDataCell) cells.get_Item(i).getCell2();
			if (latestColumn != -1 || latestSheet != null)
			{
				if (latestRow != -1 || latestSheet != null)
				{
					if ((cell.getColumn() - latestColumn == 1) && (StringHelper.isSameText(latestSheet, cell.getChartDataWorksheet().getName())))
					{
						latestColumn = cell.getColumn();
						latestRow = cell.getRow();
						latestSheet = cell.getChartDataWorksheet().getName();
						continue;
					}
					else if ((cell.getRow() - latestRow == 1) && (StringHelper.isSameText(latestSheet, cell.getChartDataWorksheet().getName())))
					{
						latestColumn = cell.getColumn();
						latestRow = cell.getRow();
						latestSheet = cell.getChartDataWorksheet().getName();
						continue;
					}
					else

					{
						// Any gap, backward step or sheet change ends the check at once.
						return false;
					}
				}
			}
			latestColumn = cell.getColumn();
			latestRow = cell.getRow();
			latestSheet = cell.getChartDataWorksheet().getName();
		}
		return true;
	}

	/**
	 * Strips every word character and dot from the name, and anything left, such as a space, means
	 * the name needs single quotes. So Sheet1 stays bare and Q1 Data becomes 'Q1 Data'.
	 */
	private String quoteSheetName(String sheetName)
	{
		//quote the name if it has characters other than word characters and dots

		if (Regex.replace(sheetName, ("[\\w.]"), ("")).length() > 0)
		{
			return StringHelper.concat(new String[] { ("'"), sheetName, ("'") });
		}
		return sheetName;
	}

	/**
	 * Finds the owning Chart once through the parent chain and caches it, using the one-element
	 * array as an out parameter for findAncestor. If none is found, the field stays null and the
	 * lookup runs again on the next call.
	 */
	private Chart getChart()
	{
		if (chart == null)
		{
			Chart[] tempChart = { this.chart };
			ComponentFactory.findAncestor(Chart.class, parent, tempChart);
			this.chart = tempChart[0];
		}
		return chart;
	}

	/**
	 * Cache for getChart; null until a lookup succeeds.
	 */
	private Chart chart;
	/**
	 *  cells
	 */
	private final List<ChartDataCellReference> cells;
	/**
	 *  cells mapped by reference
	 */
	private final Dictionary<String, List<ChartDataCellReference>> cellsByReference;
	/**
	 *  parent
	 */
	private ParentNode parent;
}
