/*
 * Gives one grouping level of a chart data point its own format and label, falling back to other
 * objects when it has none. Level 0 always uses the data point's own format and label. A higher
 * level owns them only at the point where a category at that level starts; otherwise it borrows
 * them from the point that starts the enclosing category. Category starts come from the chart's
 * category collection as pairs whose key is a point index and whose value is the category name.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Represents a chart data Levels level item.
 * 
 */
public class ChartDataPointLevel extends DomObject<com.belvovio.signature.internal.slides.ChartDataPointLevelsManager> implements IChartDataPointLevel
{
	/**
	 * Gets format of this chart data point level.
	 * 
	 */
	@Override
	public final IFormat getFormat()
	{
		if (levelIndex == 0)
		{
			return getDataPoint().getFormat();
		}
		if (hasValueAtLevel())
		{
			// Created lazily and then reused, so repeated calls return the same object.
			return (format == null) ? (format = new Format(this)) : format;
		}
		return getCategoryLevel().getFormat();
	}

	/**
	 * Gets label of this chart data point level.
	 * 
	 */
	@Override
	public final IDataLabel getLabel()
	{
		if (levelIndex == 0)
		{
			return getDataPoint().getLabel();
		}
		if (hasValueAtLevel())
		{
			return (label == null) ? (label = new DataLabel(this)) : label;
		}
		return getCategoryLevel().getLabel();
	}

	private Format format;
	private DataLabel label;
	private boolean visible = true;
	private int position;

	ChartDataPointLevel(ChartDataPointLevelsManager levels, int levelIndex)
	{
		super(levels);
		this.levelIndex = levelIndex;
	}

	/**
	 * Picks the last category key not above this point's index and returns the same level on that
	 * point. With keys 0, 3 and 5 and a point at index 4, the level of point 3 is returned.
	 */
	final IChartDataPointLevel getCategoryLevel()
	{
		int position = getDataPoint().getParentCollection().indexOf((IChartDataPoint)getDataPoint());
		List<KeyValuePair<Integer, String>> values = ((ChartCategoryCollection)getDataPoint().getParentCollection().getParentSeries().getChart().getChartData().getCategories()).getLevelValues(levelIndex);
		int real = 0;
		for (int i = 0; i < values.size(); i++)
		{
			if (values.get_Item(i).getKey() > position)
			{
				break;
			}
			else
			{
				real = values.get_Item(i).getKey();
			}
		}

		return getDataPoint().getParentCollection().get_Item(real).getDataPointLevels().get_Item(levelIndex);
	}

	/**
	 * Checks whether the data point starts a category at this level.
	 * 
	 */
	final boolean hasValueAtLevel()
	{
		// The first point always starts a category and a point beyond the category count never
		// does; otherwise a key equal to the index marks a start.
		int position = getDataPoint().getParentCollection().indexOf((IChartDataPoint)getDataPoint());
		if (position == 0)
		{
			return true;
		}
		ChartCategoryCollection list = ((ChartCategoryCollection)getDataPoint().getParentCollection().getParentSeries().getChart().getChartData().getCategories());
		if (list.size() < position + 1)
		{
			return false;
		}
		List<KeyValuePair<Integer, String>> values = list.getLevelValues(levelIndex);
		for (int i = 0; i < values.size(); i++)
		{
			if (values.get_Item(i).getKey() == position)
			{
				return true;
			}

		}
		return false;
	}

	/**
	 * Gets fill format which can be used to define fill effect of the image and shape.
	 * 
	 */
	final FillFormat getFillFormat()
	{
		// A fill type of -1 defers to the next level up when one exists, and to the resolved
		// default format at the top level.
		if (getFormat().getFill().getFillType() == -1 && parent.getCount() > levelIndex + 1)
		{
			return TypeHelper.as(parent.get_Item(levelIndex + 1),
				ChartDataPointLevel.class).getFillFormat();
		}
		else if (getFormat().getFill().getFillType() == -1)
		{
			return (FillFormat) resolveFormat().getFill();
		}

		return (FillFormat) getFormat().getFill();
	}

	/**
	 * Gets the effect format data.
	 * 
	 */
	final IEffectFormat getEffectFormat()
	{
		if (getFormat().getFill().getFillType() == -1 && parent.getCount() > levelIndex + 1)
		{
			return TypeHelper.as(parent.get_Item(levelIndex + 1),
				ChartDataPointLevel.class).getEffectFormat();
		}
		else if (getFormat().getFill().getFillType() == -1)
		{
			return resolveFormat().getEffect();
		}

		return getFormat().getEffect();
	}

	/**
	 * Gets a resolved format of this chart data point level.
	 * 
	 */
	final IFormat resolveFormat()
	{
		// The result is computed once and cached, so later changes to the categories do not
		// refresh it.
		if (cachedFormat == null)
		{
			int levelIdx = 0, itemIdx = 0;
			Chart chart = (Chart) getDataPoint().getParentCollection().getParentSeries().getChart();
			ChartData chartData = (ChartData)(chart.getChartData());
			ChartCategoryCollection allCategories = (ChartCategoryCollection)(chartData.getCategories());
			int categoryIdx = getDataPoint().getParentCollection().indexOf((IChartDataPoint)getDataPoint());
			// Without categories, the point index and the point count are passed to the default
			// formats.
			if (allCategories.size() == 0)
			{
				itemIdx = getDataPoint().getParentCollection().size();
				this.cachedFormat = (chart.getFormatting().getDefaultFormats().create(this, categoryIdx, itemIdx));
				return this.cachedFormat;
			}
			List<KeyValuePair<Integer, String>> categories = null;
			// The level list depends on the data sheet's row count: the first category's values
			// pick the level, unless the count is 2, when the collection's grouping level count
			// does.
			if (chartData.getDataSheet().getRowCount() != 2)
			{
				ChartCategory category = (ChartCategory)allCategories.get_Item(0);
				categories = allCategories.getLevelValues(category.getValues().getMaxLevel() - 1);

			}
			else
			{
				categories = allCategories.getLevelValues(allCategories.getGroupingLevelCount() - 1);
			}
			// itemIdx ends as the last entry whose key is at or below the point's index, and
			// levelIdx as the number of entries. Keys 0, 3 and 5 with index 4 give itemIdx 1 and
			// levelIdx 3.
			for (int defaultCategoryIdx = 0; defaultCategoryIdx < categories.size(); defaultCategoryIdx++)
			{
				if (categoryIdx >= categories.get_Item(defaultCategoryIdx).getKey())
				{
					itemIdx = defaultCategoryIdx;
				}
			}
			levelIdx = categories.size();
			this.cachedFormat = (chart.getFormatting().getDefaultFormats().create(this, itemIdx, levelIdx));
		}
		return this.cachedFormat;
	}
	private IFormat cachedFormat;

	/**
	 * Gets a category name at certain level.
	 * 
	 */
	final String getCategoryName()
	{
		int position = getDataPoint().getParentCollection().indexOf((IChartDataPoint)getDataPoint());
		List<KeyValuePair<Integer, String>> values = ((ChartCategoryCollection)getDataPoint().getParentCollection().getParentSeries().getChart().getChartData().getCategories()).getLevelValues(levelIndex);
		int real = 0;
		// Works like getCategoryLevel but keeps the list index instead of the key, so keys 0, 3
		// and 5 with index 4 return the name stored in the second entry.
		for (int i = 0; i < values.size(); i++)
		{
			if (position < values.get_Item(i).getKey())
			{
				break;
			}
			else
			{
				real = i;
			}
		}

		return values.get_Item(real).getValue();
	}

	/**
	 * Gets the data point that owns this level.
	 * 
	 */
	final ChartDataPoint getDataPoint()
	{
		return (ChartDataPoint)
			TypeHelper.as(parent, DomChildObject.class).getParent_Immediate();
	}

	/**
	 * Sets visibility.
	 * 
	 */
	final void setVisible(boolean value)
	{
		visible = value;
	}

	final int getPosition()
	{
		return position;
	}

	final void setPosition(int value)
	{
		position = value;
	}

	/**
	 * Zero-based level of this item within its point, fixed at construction.
	 */
	private int levelIndex;
}
