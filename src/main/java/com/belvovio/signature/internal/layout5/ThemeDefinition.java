/*
 * Holds a theme's name and four indexed style lists: background fills, fills, lines and effects.
 * Each add method appends an item and returns its index. Each get method clamps an index past the
 * end to the last item, and returns a fresh default object when its list is empty. copy returns a
 * theme with new lists, whose fill and line entries are copied item by item.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

final class ThemeDefinition implements Cloneable 
{
	private ArrayList<FillFormat2> backgroundFillStyles = new ArrayList<FillFormat2>();
	private ArrayList<FillFormat2> fillStyles = new ArrayList<FillFormat2>();
	private ArrayList<LineFormat3> lineStyles = new ArrayList<LineFormat3>();
	private ArrayList<PropertyTriple> effectStyles = new ArrayList<PropertyTriple>();
	private String name;

	final ThemeDefinition copy()
	{
        // The clone shares the list fields with this theme, so each list is replaced below;
        // otherwise adding to the copy would change this theme.
        ThemeDefinition result = (ThemeDefinition) memberwiseClone();
		result.backgroundFillStyles = new ArrayList<FillFormat2>();
		for(FillFormat2 fs : backgroundFillStyles)
		{
			ListUtil.add(result.backgroundFillStyles, fs.copy());
		}
		result.fillStyles = new ArrayList<FillFormat2>();
		for(FillFormat2 fs : fillStyles)
		{
			ListUtil.add(result.fillStyles, fs.copy());
		}
		result.lineStyles = new ArrayList<LineFormat3>();
		for(LineFormat3 f : lineStyles)
		{
			ListUtil.add(result.lineStyles, f.deepCopy());
		}
		// Effect entries go through ListUtil.copy instead of per-item copy calls, unlike the other
		// three lists.
		result.effectStyles = ListUtil.copy(effectStyles);
		return result;
	}

	final FillFormat2 getBackgroundFillStyle(int backgroundIndex)
	{
		// An empty list yields a new NoEffectFill on each call; it is never stored, so changes to
		// it are not kept.
		if (backgroundFillStyles.size() == 0)
		{
			return new NoEffectFill();
		}
		// With 3 styles, index 7 returns item 2. Only indexes past the end are clamped; a negative
		// index reaches ArrayList.get and throws.
		if (backgroundIndex >= backgroundFillStyles.size())
		{
			backgroundIndex = backgroundFillStyles.size() - 1;
		}
		return backgroundFillStyles.get(backgroundIndex);
	}

	final int addBackgroundFillStyle(FillFormat2 backgroundFillStyle)
	{
		ListUtil.add(backgroundFillStyles, backgroundFillStyle);
		// The returned index is what the matching get method expects, so the first add returns 0.
		return backgroundFillStyles.size() - 1;
	}

	final FillFormat2 getFillStyle(int fillIndex)
	{
		if (fillStyles.size() == 0)
		{
			return new NoEffectFill();
		}
		if (fillIndex >= fillStyles.size())
		{
			fillIndex = fillStyles.size() - 1;
		}
		return fillStyles.get(fillIndex);
	}

	final int addFillStyle(FillFormat2 fillStyle)
	{
		ListUtil.add(fillStyles, fillStyle);
		return fillStyles.size() - 1;
	}

	final LineFormat3 getLineStyle(int lineIndex)
	{
		if (lineStyles.size() == 0)
		{
			return new LineFormat3();
		}
		if (lineIndex >= lineStyles.size())
		{
			lineIndex = lineStyles.size() - 1;
		}
		return lineStyles.get(lineIndex);
	}

	final int addLineStyle(LineFormat3 lineFormat)
	{
		ListUtil.add(lineStyles, lineFormat);
		return lineStyles.size() - 1;
	}

	final PropertyTriple getEffectStyle(int effectIndex)
	{
		if (effectStyles.size() == 0)
		{
			return new PropertyTriple();
		}
		if (effectIndex >= effectStyles.size())
		{
			effectIndex = effectStyles.size() - 1;
		}
		return effectStyles.get(effectIndex);
	}

	final int addEffectStyle(PropertyTriple propertyTriple)
	{
		ListUtil.add(effectStyles, propertyTriple);
		return effectStyles.size() - 1;
	}

	final String getName()
	{
        return name;
	}
	final void setName(String value)
	{
        name = value;
	}

	final int getBackgroundFillStyleCount()
	{
		return backgroundFillStyles.size();
	}

	final int getFillStyleCount()
	{
		return fillStyles.size();
	}

	final int getLineStyleCount()
	{
		return lineStyles.size();
	}

	final int getEffectStyleCount()
	{
		return effectStyles.size();
	}

	/**
	 * The class implements Cloneable, so clone does not throw here; the catch only wraps the
	 * checked exception.
	 */
	private Object memberwiseClone()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
