/*
 * Holds a chart plot area's sizes, three axis names, its series and three typed lists of axes.
 * Axes are filed by their getIndex value, and findAxis picks the axis a series uses: by name among
 * type 1 axes, and by the matching type 1 position for types 0 and 2. The axis names resolve to
 * "chart" styles in the document on every getter call, while getLayout builds its ShapeOptions
 * once from findChart's cache.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;
import java.util.Iterator;

final class ChartPlotArea extends StyleReference
{
	private ShapeOptions layout;
	private double height;
	private double width;
	private double depth;
	private double rotation;
	private String categoryAxisName;
	private String valueAxisName;
	private String seriesAxisName;
	/**
	 * getSeries returns this same list, so callers that modify it change the plot area.
	 */
	private ArrayList<StyleDefinition2> series;
	private ArrayList<ChartElement2> primaryAxes;
	private ArrayList<ChartElement2> valueAxes;
	private ArrayList<ChartElement2> secondaryAxes;
	
	public ChartPlotArea(StyleTable doc)
	{
		super(doc);
		// NaN rather than 0 is the starting value, so an unset size or rotation stays
		// distinguishable from a real zero.
		height = Double.NaN;
		width = Double.NaN;
		depth = Double.NaN;
		rotation = Double.NaN;
		series = new ArrayList<StyleDefinition2>();
		primaryAxes = new ArrayList<ChartElement2>();
		valueAxes = new ArrayList<ChartElement2>();
		secondaryAxes = new ArrayList<ChartElement2>();
	}
	
	final void addAxis(ChartElement2 axis)
	{
		// The axis chooses its own list by getIndex; an index outside 0 to 2 makes getAxesByType
		// throw IllegalArgumentException and nothing is added.
		getAxesByType(axis.getIndex()).add(axis);
	}
	
	// Axes of type 1 are looked up by the series' axis name; other axes take
	// the position of the matching type 1 axis.
	final ChartElement2 findAxis(StyleDefinition2 serie, int type, boolean returnFirstIfNotFound)
	{
		if (type != 1)
		{
			// When getFontName is null or empty, the first axis of this type is used, or null if
			// there is none.
			if (!StringUtil2.isNotNullOrEmpty(serie.getFontName()))
			{
				return getAxisAt(type, 0, returnFirstIfNotFound);
			}
			
			int num2;
			
			// Example: with type 1 axes named "A" and "B" and getFontName "B", the position is 1,
			// so the axis at index 1 of the requested type is returned; an unknown name falls back
			// to position 0.
			if ((num2 = indexOfAxisByName(1, serie.getFontName())) < 0)
			{
				num2 = 0;
			}
			
			return getAxisAt(type, num2, returnFirstIfNotFound);
		}
		else
		{
			if (StringUtil2.isNotNullOrEmpty(serie.getFontName()))
			{
				// A name matching no type 1 axis returns null here, whatever returnFirstIfNotFound
				// says.
				return findAxisByName(type, serie.getFontName());
			}
			
			return getAxisAt(type, 0, returnFirstIfNotFound);
		}
	}
	
	private ChartElement2 getAxisAt(int type, int number, boolean zero)
	{
		ArrayList<ChartElement2> axesByType;
		if ((axesByType = getAxesByType(type)).size() == 0)
		{
			return null;
		}
		
		// Example: with two axes and number 3, zero=true gives the axis at index 0 while
		// zero=false gives null; an empty list gives null either way.
		if (number >= axesByType.size() && zero)
		{
			number = 0;
		}
		if (number >= axesByType.size())
		{
			return null;
		}
		
		return axesByType.get(number);
	}
	
	private ChartElement2 findAxisByName(int type, String name)
	{
		ArrayList<ChartElement2> axesByType;
		for (Iterator<ChartElement2> iterator = (axesByType = getAxesByType(type)).iterator(); iterator.hasNext(); )
		{
			ChartElement2 c = iterator.next();
			if (StringUtil.areEqual(c.getName(), name))
			{
				return c;
			}
		}
		
		return null;
	}
	
	private int indexOfAxisByName(int type, String name)
	{
		ArrayList<ChartElement2> axesByType;
		for (Iterator<ChartElement2> iterator = (axesByType = getAxesByType(1)).iterator(); iterator.hasNext(); )
		{
			ChartElement2 c = iterator.next();
			if (StringUtil.areEqual(c.getName(), name))
			{
				return axesByType.indexOf(c);
			}
		}
		
		return -1;
	}
	
	final void addSeries(StyleDefinition2 theme)
	{
		ListUtil.add(series, theme);
	}
	
	private ArrayList<ChartElement2> getAxesByType(int type)
	{
		switch (type)
		{
			case 0:
				return primaryAxes;
			case 1:
				return valueAxes;
			case 2:
				return secondaryAxes;
			default:
				throw new IllegalArgumentException("Unexpected axis type.");
		}
	}
	
	public final ArrayList<StyleDefinition2> getSeries()
	{
		return series;
	}
	
	public final double getHeight()
	{
		return height;
	}
	
	public final void setHeight(double value)
	{
		height = value;
	}
	
	public final double getWidth()
	{
		return width;
	}
	
	public final void setWidth(double value)
	{
		width = value;
	}
	
	public final double getDepth()
	{
		return depth;
	}
	
	public final void setDepth(double value)
	{
		depth = value;
	}
	
	public final double getRotation()
	{
		return rotation;
	}
	
	public final void setRotation(double value)
	{
		rotation = value;
	}
	
	public final String getCategoryAxisName()
	{
		return categoryAxisName;
	}
	
	public final void setCategoryAxisName(String val)
	{
		categoryAxisName = val;
	}
	
	public final String getValueAxisName()
	{
		return valueAxisName;
	}
	
	public final void setValueAxisName(String val)
	{
		valueAxisName = val;
	}
	
	public final String getSeriesAxisName()
	{
		return seriesAxisName;
	}
	
	public final void setSeriesAxisName(String val)
	{
		seriesAxisName = val;
	}
	
	public final CacheHolder getCategoryChart()
	{
		// findStyleAny's result is cast to CacheHolder, so a style of another type under this name
		// throws ClassCastException, while a null result passes through as null.
		return (CacheHolder) this.document.findStyleAny(categoryAxisName, "chart");
	}
	
	public final CacheHolder getValueChart()
	{
		return (CacheHolder) this.document.findStyleAny(valueAxisName, "chart");
	}
	
	public final CacheHolder getSeriesChart()
	{
		return (CacheHolder) this.document.findStyleAny(seriesAxisName, "chart");
	}
	
	public final ShapeOptions getLayout()
	{
		if (layout == null)
		{
			// findChart and its cache must be available on the first call; the result is then kept
			// and returned by every later call.
			layout = new ShapeOptions(findChart().getCache());
		}
		
		return layout;
	}
}
