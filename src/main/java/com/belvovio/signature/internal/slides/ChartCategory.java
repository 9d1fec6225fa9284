package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;

/**
 * Represents chart data category.
 */
public class ChartCategory implements IChartCategory, IParentElement
{
	private Object tag;

	private ChartCategoryLevelsManager levelsManager;

	private LevelStack values;

	private Object literal;

	
	private ChartCategoryCollection categories;

	/**
	 * Gets the self-defined data associated with this category.
	 */
	final Object getTag()
	{
		return tag;
	}

	/**
	 * Sets the self-defined data associated with this category.
	 */
	final void setTag(Object value)
	{
		tag = value;
	}

	/**
	 * Determines whether this <see cref="T:Aspose.Slides.Charts.ChartCategory"/> associated with an Excel cell value or not.
	 */
	@Override
	public final boolean getUseCell()
	{
		// Cell or literal mode is set on the collection, so every category in it shares one mode.
		return categories.getUseCells();
	}

	/**
	 * Returns a <see cref="T:Aspose.Slides.Charts.ChartDataCell"/> associated with category level 0 value.
	 */
	@Override
	public final IChartDataCell getAsCell()
	{
		// Cell access and literal access are exclusive; using the wrong one throws
		// InvalidOperationException.
		if (!getUseCell())
		{
			throw new InvalidOperationException("See ChartCategory.UseCell property summary.");
		}
		return getGroupingLevels().get_Item(0);
	}

	@Override
	public final void setAsCell(IChartDataCell value)
	{
		// The steps run in order: check the mode, validate the cell against the owning chart's
		// data, then store it as level 0.
		if (!getUseCell())
		{
			throw new InvalidOperationException("See ChartCategory.UseCell property summary.");
		}
		(PathUtils.<ChartData>findAncestorOfType(ChartData.class, categories)).getDataManager().validateCell((ChartDataCell) value);
		getGroupingLevels().setGroupingItem(0, value);
	}

	/**
	 * Returns a <see cref="T:System.Object"/> single literal value associated
	 * with category level 0 value.
	 */
	@Override
	public final Object getAsLiteral()
	{
		if (getUseCell())
		{
			throw new InvalidOperationException("See ChartCategory.UseCell property summary.");
		}
		return literal;
	}

	@Override
	public final void setAsLiteral(Object value)
	{
		if (getUseCell())
		{
			throw new InvalidOperationException("See ChartCategory.UseCell property summary.");
		}
		literal = value;
	}

	/**
	 * Returns a <see cref="T:System.Object"/> single literal value associated
	 * with category level 0 value or cell content value.
	 */
	@Override
	public final Object getValue()
	{
		return getUseCell() ? getAsCell().getValue() : getAsLiteral();
	}

	@Override
	public final void setValue(Object value)
	{
		if (getUseCell())
		{
			getAsCell().setValue(value);
		}
		else
		{
			setAsLiteral(value);
		}
	}

	/**
	 * Settings for grouping items of grouping level.
	 */
	@Override
	public final IChartCategoryLevelsManager getGroupingLevels()
	{
		// In literal mode there are no grouping levels, so this returns null instead of throwing.
		if (!getUseCell())
		{
			return null;
		}
		if (categories.getUseCells())
		{
			(PathUtils.<ChartData>findAncestorOfType(ChartData.class, categories)).getDataManager().refresh();
		}
		if (levelsManager == null)
		{
			// Created on first use and reused afterwards.
			levelsManager = new ChartCategoryLevelsManager(this);
		}
		return levelsManager;
	}

	
	final LevelStack getValues()
	{
		return values;
	}

	final Object getCachedValue()
	{
		// Unless the format version is 2, a cell-backed category reads from the level stack and
		// falls back to the tag when the stack is empty.
		if ((PathUtils.<ChartData>findAncestorOfType(ChartData.class, categories)).getDataManager().getFormatVersion() != 2 && categories.getUseCells())
		{
			if (getValues().getLevelCount() > 0)
			{
				return getValues().getLevel(0);
			}
			else
			{
				return getTag();
			}
		}
		else
		{
			return getValue();
		}
	}

	final Object getLevelValue(int level)
	{
		if ((PathUtils.<ChartData>findAncestorOfType(ChartData.class, categories)).getDataManager().getFormatVersion() != 2)
		{
			return getValues().getLevel(level);
		}
		else
		{
			// A missing grouping level yields null.
			if (getGroupingLevels() == null || getGroupingLevels().get_Item(level) == null)
			{
				return null;
			}
			return getGroupingLevels().get_Item(level).getValue();
		}
	}

	/**
	 * Removes the category from the collection.
	 */
	@Override
	public final void remove()
	{
		if (categories == null)
		{
			throw new PptxEditException("Category is already removed from chart.");
		}
		synchronized (categories.getSyncRoot())
		{
			(PathUtils.<ChartData>findAncestorOfType(ChartData.class, categories)).getChartDataWorkbook();
			categories.removeCategory(this);
			// Clearing the collection marks the category as removed. A second call then throws,
			// and members that reach the collection stop working.
			categories = null;
		}
	}

	ChartCategory(ChartCategoryCollection categories)
	{
		this.categories = categories;
		values = new LevelStack();
	}

	
	@Override
	public final IParentElement getParent_Immediate()
	{
		return categories;
	}
}
