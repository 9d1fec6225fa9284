/*
 * Keeps named guides, builds them through a FormulaCatalog, and evaluates them into a map from
 * name to number. setDimensions clears that map, stores "w" and "h", and then evaluates the
 * factory's default guides, the base guides and the extra guides, in that order. Each guide's
 * properties are evaluated with this object as the ValueResolver. During that pass, resolveNumber
 * reads the map as it is being filled, so it finds only "w", "h" and guides already registered.
 * Until setDimensions runs, the map is empty and every lookup throws. deepCopy duplicates the
 * guide lists and the values computed so far.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringMap;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.ArrayList;

final class GuideSet implements ValueResolver
{
	private ArrayList < NamedStyle > baseGuides;
	private ArrayList < NamedStyle > defaultGuides;
	private GuideFactory guideFactory;
	private StringMap < String > guideValues;
	private ArrayList < NamedStyle > extraGuides;

	GuideSet()
	{
		this.baseGuides = new ArrayList < NamedStyle >();
		this.guideFactory = new FormulaCatalog();
		this.guideValues = new StringMap < String >();
		this.extraGuides = new ArrayList < NamedStyle >();
	}

	/**
	 * The copy gets its own new FormulaCatalog from the constructor. defaultGuides is copied only
	 * when setDimensions has already run on this set; otherwise it stays null in the copy.
	 */
	public final GuideSet deepCopy()
	{
		GuideSet copy = new GuideSet();
		copy.extraGuides = new ArrayList < NamedStyle >();
		for (NamedStyle s : this.extraGuides)
		{
			ListUtil.add(copy.extraGuides, s.deepCopy());
		}
		copy.baseGuides = new ArrayList < NamedStyle >();
		for (NamedStyle s : this.baseGuides)
		{
			ListUtil.add(copy.baseGuides, s.deepCopy());
		}
		copy.guideValues = new StringMap < String >();
		StringMap.EntryIterator iterator = this.guideValues.iterator();
		while (iterator.moveNext())
		{
			copy.guideValues.add(iterator.getKey(), iterator.getValue());
		}
		if (this.defaultGuides != null)
		{
			copy.defaultGuides = new ArrayList < NamedStyle >();
			for (NamedStyle s : this.defaultGuides)
			{
				copy.defaultGuides.add(s.deepCopy());
			}
		}
		return copy;
	}

	@Override
	public final double resolveNumber(String name)
	{
		double n;
		// Names absent from the map raise IllegalArgumentException. This includes a guide that
		// refers to one registered later in the setDimensions pass.
		if (StringMap.isMissing(n = this.guideValues.get(name)))
		{
			throw new IllegalArgumentException(StringUtil.format("Guide with name '{0}' not found.", name) + "\r\nParameter name: " + name);
		}
		return n;
	}

	final void addBaseGuide(String name, String text, boolean scaled)
	{
		GuideSet self = this;
		ListUtil.add(this.baseGuides, this.guideFactory.createItem(text, name, scaled));
	}

	final void addFormulaGuide(String name, double value)
	{
		// Stores the constant as a non-scaled base guide whose formula text is "val " followed by
		// the NumberParser form of the value.
		this.addBaseGuide(name, StringUtil.format("val {0}", NumberParser.format(value)), false);
	}

	final void addExtraGuide(String name, String text, boolean scaled)
	{
		GuideSet self = this;
		ListUtil.add(this.extraGuides, this.guideFactory.createItem(text, name, scaled));
	}

	final void setDimensions(double width, double height)
	{
		// Clearing first keeps values from earlier dimensions out of the new pass, so every guide
		// is evaluated again against the new "w" and "h".
		this.guideValues.clear();
		this.guideValues.put("w", width);
		this.guideValues.put("h", height);
		GuideSet self = this;
		// The factory's list is fetched again on every call and kept, so deepCopy can copy it.
		this.defaultGuides = this.guideFactory.getItems();
		this.registerGuides(this.defaultGuides);
		this.registerGuides(this.baseGuides);
		this.registerGuides(this.extraGuides);
	}

	private void registerGuides(ArrayList < NamedStyle > guides)
	{
		for (NamedStyle g : guides)
		{
			// Each guide is evaluated and stored before the next one, so guides later in the list
			// can resolve names stored by earlier ones.
			this.guideValues.put(g.getName(), g.getProperties().evaluate(this));
		}
	}

	/**
	 * Returns the live list, not a copy, so changes by callers affect the next setDimensions pass.
	 */
	final ArrayList < NamedStyle > getBaseGuides()
	{
		return this.baseGuides;
	}

	final ArrayList < NamedStyle > getExtraGuides()
	{
		return this.extraGuides;
	}

}
