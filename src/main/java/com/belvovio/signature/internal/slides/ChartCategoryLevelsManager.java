package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.Int32Extensions;
import com.belvovio.signature.internal.slides.ms.System.StringExtensions;

/**
 * Represents chart data category cell items, and describes how these items are
 * combined into multilevel category.
 */
public class ChartCategoryLevelsManager implements IChartCategoryLevelsManager
{
	/**
	 * The index is the grouping level. Slots may be null, and slot 0 always exists.
	 */
	private List<com.belvovio.signature.internal.slides.ChartDataCellReference> levels;

	private IParentElement owner;

	/**
	 * Returns a <see cref="T:Aspose.Slides.Charts.ChartDataCell"/> with the
	 * combined label, specified grouping level.
	 *
	 * @param level The grouping level.
	 * @return A <see cref="T:Aspose.Slides.Charts.ChartDataCell"/> with the
	 * combined label, specified grouping level.
	 */
	@Override
	public final IChartDataCell get_Item(int level)
	{
		if (level < 0)
		{
			throw new ArgumentOutOfRangeException("level must be >= 0");
		}

		// Levels above the highest one set return null rather than throwing.
		if (level >= levels.size())
		{
			return null;
		}

		if (levels.get_Item(level) != null)
		{
			return levels.get_Item(level).getCell();
		}

		return null;
	}

	/**
	 * Sets new grouping <see cref="T:Aspose.Slides.Charts.ChartDataCell"/> with
	 * the combined label, specified grouping level. Grouping level 0 could be
	 * defined by another <see cref="T:Aspose.Slides.Charts.ChartDataCell"/>, by
	 * <see cref="T:System.String"/> value or by <see cref="T:System.DateTime"/>
	 * value. Higher grouping levels are set as <see cref="T:System.String"/> or
	 * <see cref="T:System.DateTime"/> values.
	 *
	 * @param level A grouping level.
	 * @param item A new item of grouping level.
	 */
	@Override
	public final void setGroupingItem(int level, Object item)
	{
		// Read before the level check. Slot 0 always exists from the constructor, so this lookup
		// cannot run past an empty list.
		ChartDataCell rootLinkedCell = levels.get_Item(0) != null ? (ChartDataCell)levels.get_Item(0).getCell() : null;

		if (level < 0)
		{
			throw new ArgumentOutOfRangeException("level must be >= 0");
		}

		if (level == 0)
		{
			if (!(TypeHelper.isInstance(item, ChartDataCell.class)) && rootLinkedCell == null)
			{
				throw new ArgumentException("Undefined workbook cell for category of level 0.");
			}
		}

		if (rootLinkedCell != null)
		{
			// Level n sits n columns left of the level 0 cell, on the same row, so the root column
			// bounds the level. Example: a root in column 3 allows levels 0 to 3, and level 2 goes
			// in column 1.
			if (rootLinkedCell.getColumn() - level < 0)
			{
				throw new ArgumentException(StringExtensions.concat(new String[]{"Cell for category of level 0 has Name \"", rootLinkedCell.getCellName(), "\". ", "It's zero-based column number is ", Int32Extensions.toString(rootLinkedCell.getColumn()), ". ", "So max level for this category is ", Int32Extensions.toString(rootLinkedCell.getColumn()), "."}));
			}
		}

		for (int i = levels.size(); i <= level; i++)
		{
			// Pads with null so that set_Item at the given level is in range.
			levels.addItem(null);
		}

		IChartDataCell iCell = TypeHelper.tryCast(item, IChartDataCell.class);

		if (iCell != null)
		{
			levels.set_Item(level, new ChartDataCellReference(iCell, owner));
		}
		else
		{
			// A plain value needs the level 0 cell to locate where it is written.
			if (rootLinkedCell == null)
			{
				throw new NullReferenceException("ChartDataCell couldn't be empty.");
			}
			ChartDataWorkbook dataWorkbook = ((ChartDataWorksheet)rootLinkedCell.getChartDataWorksheet()).getWorkbook();
			levels.set_Item(level, new ChartDataCellReference(dataWorkbook.getCell(rootLinkedCell.getChartDataWorksheet().getIndex(), rootLinkedCell.getRow(), rootLinkedCell.getColumn() - level, item), owner));
		}
	}

	/**
	 * Deletes grouping item of specified grouping level. Level 0 can't be
	 * deleted. The only way to remove level 0 is to delete whole category.
	 *
	 * @param level A grouping level.
	 */
	@Override
	public final void deleteGroupingItem(int level)
	{
		// Level 0 and levels that are not present are ignored without an error.
		if (level <= 0 || level >= levels.size())
		{
			return;
		}

		levels.set_Item(level, null);

		// Trims trailing empty levels so that getMaxLevel reports the highest level that is set.
		// Index 0 is never removed.
		for (int i = levels.size() - 1; i > 0; i--)
		{
			if (levels.get_Item(i) != null)
			{
				break;
			}

			levels.removeAt(i);
		}
	}

	final int getMaxLevel()
	{
		return levels.size() - 1;
	}

	ChartCategoryLevelsManager(IParentElement owner)
	{
		this.owner = owner;
		levels = new List<com.belvovio.signature.internal.slides.ChartDataCellReference>();
		levels.addItem(null); //empty slot for level 0
	}
}
