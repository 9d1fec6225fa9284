/*
 * Base for a property of one list level that collects filter groups per level number, then checks
 * them against a ListLevelSet or applies them to it. Subclasses call the protected setters, and
 * each setter adds a filter to the CompositeFilter stored for a level, which is created on first
 * use. isApplicable passes only if every stored group accepts its level. apply activates levels
 * for this property's level number, runs each group over its level, and then calls the subclass's
 * applyTo.
 */
package com.belvovio.signature.internal.layout5;

/*internal*/ abstract class ListLevelProperty
{
	private ListLevelPosition listLevel;
	private String name;
	private int kind;
	/**
	 * Filter groups keyed by list level number.
	 */
	private com.belvovio.signature.internal.document.layout.internal.DashPatternMap<CompositeFilter> attributes;

	protected ListLevelProperty(ListLevelPosition listLevel, int kind, String name)
	{
		this.listLevel = listLevel;
		this.kind = kind;
		this.name = name;
		attributes = new com.belvovio.signature.internal.document.layout.internal.DashPatternMap<CompositeFilter>();
	}

	/*internal*/ abstract void applyTo(ListLevelSet levels)
			throws Exception;

	protected static void clearIndentProps(final PropertyCollection3 properties)
	{
		properties.remove(230);
		properties.remove(235);
		properties.remove(240);
		properties.remove(270);
	}

	/*internal*/ final boolean isApplicable(ListLevelSet levels)
	{
		com.belvovio.signature.internal.document.layout.internal.DashPatternMap.EntryIterator<CompositeFilter> iterator = attributes.iterator();
		while (iterator.moveNext())
		{
			// Returns false at the first group that rejects its level; with no stored groups the
			// result is true.
			ListLevelWrapper level = levels.getLevel(iterator.getKey());
			if (!iterator.getValue().acceptAll(level))
			{
				return false;
			}
		}
		return true;
	}

	/*internal*/ final void apply(ListLevelSet levels)
			throws Exception
	{
		ListLevelProperty self = this;
		levels.activateLevels(listLevel.getListLevelNumber());
		com.belvovio.signature.internal.document.layout.internal.DashPatternMap.EntryIterator<CompositeFilter> iterator = attributes.iterator();
		while (iterator.moveNext())
		{
			ListLevelWrapper level = levels.getLevel(iterator.getKey());
			iterator.getValue().processAll(level);
		}
		// Runs after every group has processed its level, so subclasses see the filtered levels.
		applyTo(levels);
	}

	/*internal*/ final ListLevelPosition getListLevel2()
	{
		return listLevel;
	}

	/*internal*/ final String getName()
	{
		return name;
	}

	/*internal*/ final int getKind()
	{
		return kind;
	}

	/*internal*/ final boolean isOutline()
	{
		ListLevelProperty self = this;
		return kind == 2;
	}

	protected final void setLeftIndent(int indent)
	{
		ListLevelProperty self = this;
		getOrAddAttr(listLevel.getListLevelNumber()).addFilter(new MatchingValueFilter(indent));
	}

	protected final void setNumberFormat(String format)
	{
		ListLevelProperty self = this;
		getOrAddAttr(listLevel.getListLevelNumber()).addFilter(new NumberFormatFilter(format));
	}

	protected final void setNumber(int level, int style)
	{
		getOrAddAttr(level).addFilter(new NumberStyleFilter(style));
	}

	protected final void setStart(int level, int start)
	{
		ListLevelProperty self = this;
		// For this property's own level the start value becomes a SiblingLevelFilter; for any
		// other level it becomes a StartNumberFilter.
		if (level != listLevel.getListLevelNumber())
		{
			getOrAddAttr(level).addFilter(new StartNumberFilter(start));
		}
		else
		{
			getOrAddAttr(level).addFilter(new SiblingLevelFilter(start));
		}
	}

	protected final void setAlignment(int alignment)
	{
		ListLevelProperty self = this;
		getOrAddAttr(listLevel.getListLevelNumber()).addFilter(new AlignmentFilter(alignment));
	}

	/**
	 * Repeated setter calls for the same level add to one shared group rather than replacing it.
	 */
	private CompositeFilter getOrAddAttr(int level)
	{
		if (!attributes.containsKey(level))
		{
			CompositeFilter filter = new CompositeFilter();
			attributes.put(level, filter);
			return filter;
		}
		else
		{
			return attributes.get(level);
		}
	}
}
