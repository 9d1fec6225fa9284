/*
 * Holds a read-only set of CSS properties and answers typed queries about it. Four constructors
 * fill a new AttributeSet2 and mark it read-only, while the map-taking constructor keeps the
 * caller's map itself. Most typed getters look a property up by name, check its value type code
 * and cast its first value, returning a sentinel (empty string, null or -Double.MAX_VALUE) when
 * the property is missing or of another type. Equality and hashing cover both values and per-name
 * flags, and normalize rewrites the style through the registered merge rules when any rule covers
 * all its keys.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.IntIntMap;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

final class CssStyle implements Iterable<CssProperty>
{
	/**
	 * Shared style with no properties; the no-argument constructor has already made its set
	 * read-only.
	 */
	static CssStyle empty = new CssStyle();
	private AttributeSet2 properties;
	/**
	 * Generic family keywords whose table positions select the concrete fonts in normalizeFamily.
	 */
	private static final KeywordTable genericFamilies = new KeywordTable("serif", "sans-serif", "cursive", "fantasy", "monospace");

	CssStyle()
	{
		properties = new AttributeSet2();
		properties.makeReadOnly();
	}
	
	CssStyle(CssProperty property)
	{
		properties = new AttributeSet2();
		properties.add(property);
		properties.makeReadOnly();
	}
	
	CssStyle(CssProperty... first)
	{
		properties = new AttributeSet2();
		properties.addRange(first);
		properties.makeReadOnly();
	}
	
	CssStyle(Iterable<CssProperty> arg)
	{
		properties = new AttributeSet2();
		properties.addAll(arg);
		properties.makeReadOnly();
	}
	
	/**
	 * Keeps the given map rather than a copy, so this style shares that map's state.
	 */
	CssStyle(AttributeSet2 propertyMap)
	{
		propertyMap.isReadOnly();
		properties = propertyMap;
	}
	
	@Override
	public final Iterator<CssProperty> iterator()
	{
		return properties.iterator();
	}
	
	@Override
	public final int hashCode()
	{
		// Folds in each property's hash and its flags, so styles that differ only in flags such as
		// importance hash differently, in line with isEquivalentTo; an empty style hashes to 0.
		int x = 0;
		for (CssProperty p : properties)
		{
			x = (x * 397) ^ p.hashCode();
			x = (x * 397) ^ getPriority(p.getName());
		}
		return x;
	}
	
	@Override
	public final boolean equals(Object obj)
	{
		if (ObjectUtil.referenceEquals(null, obj))
		{
			return false;
		}
		if (ObjectUtil.referenceEquals(this, obj))
		{
			return true;
		}
		if (obj.getClass() == getClass() && isEquivalentTo((CssStyle)obj))
		{
			return true;
		}
		return false;
	}
	
	private boolean isEquivalentTo(CssStyle obj)
	{
		// Equal counts let a one-way walk decide equality: each property here must find an equal
		// property of the same name in the other style, with the same flags.
		if (properties.getCount() != obj.properties.getCount())
		{
			return false;
		}
		for (CssProperty p : properties)
		{
			if (!p.isEqualTo(obj.properties.get(p.getName())))
			{
				return false;
			}
			if (getPriority(p.getName()) != obj.getPriority(p.getName()))
			{
				return false;
			}
		}
		return true;
	}

	final double getDoubleProperty(String key)
	{
		CssProperty property;
		if ((property = get(key)) != null)
		{
			return CssValues.toDouble(property.getValue());
		}
		else
		{
			return -Double.MAX_VALUE;
		}
	}
	
	/**
	 * A missing property gives 0. The flag passed to MeasuredValue is true only when the property
	 * exists and is not important; both a missing property and an important one give false.
	 */
	final MeasuredValue getNumberInfo(String key)
	{
		CssProperty property;
		double value = (property = get(key)) != null ? CssValues.toDouble(property.getValue()) : 0;
		boolean importance = (property == null || isImportant(key));
		return new MeasuredValue(value, !importance);
	}
	
	/**
	 * These typed getters accept a property only when hasValueType reports the expected code, and
	 * read just the first value of its list; any further values are ignored.
	 */
	final String getStringProperty(String key)
	{
		CssProperty property; boolean v;
		if (v = (property = get(key)) != null && property.hasValueType(0))
		{
			return ((CssClassSelector)property.getValue().first()).getValue();
		}
		else
		{
			return "";
		}
	}
	
	final boolean hasStringValue(String key, String value)
	{
		return StringUtil2.equalsValue(getStringProperty(key), value);
	}
	
	final String getLinkProperty(String key)
	{
		CssProperty property; boolean v;
		if (v = (property = get(key)) != null && property.hasValueType(6))
		{
			return ((UrlValue)property.getValue().first()).getValue();
		}
		else
		{
			return "";
		}
	}
	
	/**
	 * -Double.MAX_VALUE rather than 0 signals a missing or non-length property, since zero can be
	 * a real result.
	 */
	final double getLengthProperty(String key)
	{
		CssProperty property; boolean v;
		if (v = (property = get(key)) != null && property.hasValueType(3))
		{
			return ((LengthValue2)property.getValue().first()).getDoubleValue();
		}
		else
		{
			return -Double.MAX_VALUE;
		}
	}
	
	final double getRatioProperty(String key)
	{
		CssProperty property;
		if ((property = get(key)) != null && property.hasValueType(5))
		{
			return ((PercentValue)property.getValue().first()).getDoubleValue();
		}
		else
		{
			return -Double.MAX_VALUE;
		}
	}
	
	final String getKeywordProperty(String key)
	{
		CssProperty property; boolean v;
		if (v = (property = get(key)) != null && property.hasValueType(1))
		{
			return ((KeywordValue)property.getValue().first()).getValue();
		}
		else
		{
			return "";
		}
	}
	
	/**
	 * Returns null, not a default colour, when the property is missing or holds another value
	 * type.
	 */
	final com.belvovio.signature.internal.document.layout.internal.Color2 getPaintProperty(String key)
	{
		CssProperty property; boolean v;
		if (v = (property = get(key)) != null && property.hasValueType(2))
		{
			return ((ColorValue)property.getValue().first()).getColor();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Walks the font-family list in order and returns the first name the resolver recognises. Code
	 * 0 entries pass through normalizeFamily, code 1 keywords are used as written, and other
	 * entries are skipped. If none resolves, the last candidate tried is returned: for code 0
	 * entries Foo then serif, neither resolved, the result is Times New Roman. The result is empty
	 * when the property is missing, not a list, or has no usable entries.
	 */
	final String getFontFamily(FontResolver fontResolver)
	{
		CssProperty property;
		if ((property = get("font-family")) == null)
		{
			return "";
		}
		if (!(property.getValue() instanceof CssValueList))
		{
			return "";
		}
		
		String last = "";
		for (int i = 0; i < property.getValue().getCount(); i++)
		{
			CssValue value; String fontFamily;
			switch ((value = property.getValue().get(i)).getValueType())
			{
				case 0:
					fontFamily = normalizeFamily(((CssClassSelector)value).getValue());
					break;
				case 1:
					fontFamily = ((KeywordValue)value).getValue();
					break;
				default:
					continue;
			}
			String resolved;
			if ((resolved = fontResolver.resolveFontName(fontFamily)) != null)
			{
				return resolved;
			}
			last = fontFamily;
		}
		return last;
	}

	private static String normalizeFamily(String value)
	{
		String result;
		// Lower-casing before lookup makes the match case-insensitive; sans-serif and fantasy both
		// map to Arial, and unknown names come back with their original casing.
		switch (genericFamilies.lookup(StringUtil.toLowerCase(value)))
		{
			case 0:
				result = "Times New Roman";
				break;

			case 1:
				result = "Arial";
				break;

			case 2:
				result = "Comic Sans MS";
				break;

			case 3:
				result = "Arial";
				break;

			case 4:
				result = "Courier New";
				break;

			default:
				result = value;
				break;
		}

		return result;
	}

	final CssStyle normalize()
	{
		// If no registered rule covers all of this style's keys, the same instance is returned.
		// Otherwise every rule, not only the matching one, collapses runs in a working
		// StyleCollection2, whose snapshot becomes the new style.
		Collection rules = PropertyRegistry.getRules();
		boolean regular = false;
		for (MergeableRule type : (Collection<MergeableRule>) rules)
		{
			MergeableRule r;
			if ((r = type).containsAllKeys(this))
			{
				regular = true;
				break;
			}
		}
		if (!regular)
		{
			return this;
		}
		
		StyleCollection2 styles = new StyleCollection2(this);
		for (MergeableRule type : (Collection<MergeableRule>) rules)
		{
			MergeableRule m;
			(m = type).collapseRuns(styles);
		}
		
		return styles.snapshot();
	}

	final boolean isImportant(String key)
	{
		return properties.hasFlag(key, 1);
	}

	/**
	 * Returns the per-name flag bits; isImportant tests the bit with value 1 among them.
	 */
	final int getPriority(String key)
	{
		return properties.getFlags(key);
	}

	final String toCssString()
	{
		// Properties are re-keyed by name in a map built with CssPropertyComparator and written in
		// that map's iteration order.
		IntIntMap propertyMap = new IntIntMap<>(new CssPropertyComparator());
		for (CssProperty p : properties)
		{
			propertyMap.put(p.getName(), p);
		}
		
		StringBuilder builder = new StringBuilder();
		for (Map.Entry kvp : (Iterable<Map.Entry>) propertyMap)
		{
			// The separator goes before each entry except the first, so no trailing semicolon is
			// written.
			if (builder.length() > 0)
			{
				ObjectUtil.append(builder, "; ");
			}
			((CssProperty) kvp.getValue()).writeTo(builder);
		}
		return builder.toString();
	}
	
	/**
	 * Hands out the backing set itself, the same object this style reads from.
	 */
	final AttributeSet2 getPropertyMap()
	{
		properties.isReadOnly();
		return properties;
	}

	final int getCount()
	{
		return properties.getCount();
	}

	final CssProperty get(String key)
	{
		return properties.get(key);
	}
}
