/*
 * Validates the font-size property and normalizes a single value. Keywords and percentages become
 * unit values, and font-relative units are resolved to a fixed size from the layout entry. The
 * constructor sets medium as the default and accepts the listed keywords or non-negative values.
 * adjust rewrites the item set only when it holds exactly one value.
 */
package com.belvovio.signature.internal.core.document.layout;

final class FontSizeFilter extends AbstractValueFilter
{
	FontSizeFilter()
	{
		super("font-size", true, CssValue.medium,
			PropertyConditions.anyOf(
			PropertyConditions.ofValues(CssValue.xxSmall, CssValue.xSmall,
			CssValue.small, CssValue.medium, CssValue.xxLarge, CssValue.xLarge,
			CssValue.large, CssValue.xxxLarge, CssValue.larger, CssValue.smaller),
			PropertyConditions.nonNegative, PropertyConditions.nonNegativeType5));

	}

	@Override
	protected final ItemSet adjust(ItemSet items, LayoutEntry entry)
	{
		if (items.getCount() == 1)
		{
			CssValue value;
			CssValue resolved;
			// resolveKeyword returns the same instance when nothing maps, so a reference
			// comparison tells whether a replacement set is needed.
			if (!com.belvovio.signature.internal.document.layout.internal.ObjectUtil.referenceEquals(resolved = resolveKeyword(value = items.first()), value))
			{
				items = new ItemSet(resolved);
			}
			UnitValue unit;
			if ((unit = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.as(items.first(), UnitValue.class)) != null && unit.isFontRelative())
			{
				double fontSize;
				// -Double.MAX_VALUE means the length could not be resolved, and in that case the
				// items are left as they were.
				if (!com.belvovio.signature.internal.document.layout.internal.MathUtils.equalsDouble((fontSize = CssLength.resolveLength(unit, entry.getStart(),
					CssLength.fontSizeOfValue(entry.getEnd()))), -Double.MAX_VALUE))
				{
					items = new ItemSet(new UnitValue(fontSize, 4));
				}
			}
		}
		return items;
	}

	// Absolute keywords map to fixed sizes; relative keywords and percentages map to factors.
	private static CssValue resolveKeyword(CssValue value)
	{
		double size = -1;
		CssValue result = value;
		switch (value.getValueType())
		{
			// A percentage becomes a factor of unit 7; for example, 150% gives 1.5.
			case 5:
			{
				PercentValue percent;
				size = (percent = (PercentValue)value).getDoubleValue() / 100d;
				result = new UnitValue(size, 7);
				break;
			}
			case 0: // keyword value type
			{
				if (value.sameAs(CssValue.xxSmall))
				{
					size = 7d;
				}
				else if (value.sameAs(CssValue.xSmall))
				{
					size = 7.5d;
				}
				else if (value.sameAs(CssValue.small))
				{
					size = 10d;
				}
				else if (value.sameAs(CssValue.medium))
				{
					size = 12d;
				}
				else if (value.sameAs(CssValue.large))
				{
					size = 13.5d;
				}
				else if (value.sameAs(CssValue.xLarge))
				{
					size = 18d;
				}
				else if (value.sameAs(CssValue.xxLarge))
				{
					size = 24d;
				}
				else if (value.sameAs(CssValue.xxxLarge))
				{
					size = 36d;
				}
				else if (value.sameAs(CssValue.larger))
				{
					result = new UnitValue(1.2d, 7);
				}
				else if (value.sameAs(CssValue.smaller))
				{
					result = new UnitValue(5d / 6d, 7);
				}
				// size stays -1 for larger, smaller and unmatched keywords, so their result is not
				// overwritten with a fixed size.
				if (size > 0d)
				{
					result = new UnitValue(size, 4);
				}
				break;
			}
		}
		return result;
	}
}
