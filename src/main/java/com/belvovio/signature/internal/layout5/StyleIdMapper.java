/*
 * Builds an identifier for every style in a collection at construction and serves them by style
 * index. Each name has every character other than ASCII letters, digits and hyphens removed, and
 * is made unique against all ids already issued. Built-in styles first get a normalised name.
 * Linked style keys, a comma-separated list, become child ids that use the parent id as their
 * fallback prefix and are stored under the same index.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.words.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.words.internal.StringExtensions;
import com.belvovio.signature.internal.document.layout.words.internal.StringSet;
import com.belvovio.signature.internal.document.layout.words.internal.StringSetImpl;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class StyleIdMapper
{
	private DashPatternMap<String> styleNames;
	private DashPatternMap<String[]> styleChildIds;
	private StringSet<String> usedIds;
	
	StyleIdMapper(StyleCollection collection)
	{
		int count = collection.getCount();
		styleNames = new DashPatternMap<String>(count);
		styleChildIds = new DashPatternMap<String[]>();
		usedIds = new StringSetImpl();
		for (int i = 0; i < count; i++)
		{
			registerStyle(collection.get(i));
		}
	}
	
	private void registerStyle(Style style)
	{
		String name;
		if (style.getBuiltIn())
		{
			String raw = StyleNameUtil.buildStyleName(style.getStyleIdentifier(), style.getName());
			name = StyleNameUtil.normalizeName(raw);
		}
		else
		{
			name = style.getName();
		}
		int index = style.getIndex();
		String styleId = generateStyleId("a", name);
		styleNames.put(index, styleId);
		String linked = style.getStyles().getStyleKey(style, false);
		if (StringUtil.hasText(linked))
		{
			String[] parts = StringExtensions.split(linked, ',');
			int length = parts.length;
			// Parts are processed from last to first, so uniqueness suffixes are handed out in
			// that order. A part that strips to empty falls back to the parent's id.
			while (--length >= 0)
				parts[length] = generateStyleId(styleId, parts[length]);
			styleChildIds.put(index, parts);
		}
	}
	
	private String generateStyleId(String prefix, String name)
	{
		String effective = invalidIdPattern.replaceAll(name, "");
		// If nothing survives stripping, the prefix is used. An all-symbol top-level name
		// therefore yields "a", then "a0", "a1" for later collisions.
		if (StringExtensions.isEqual(effective, ""))
			effective = prefix;
		String unique = ensureUniqueId(effective);
		usedIds.add(unique);
		return unique;
	}
	
	/**
	 * Suffixes start at 0 and are appended to the base id: if "Heading" and "Heading0" are taken,
	 * the result is "Heading1".
	 */
	private String ensureUniqueId(String id)
	{
		ObjectUtil.checkNotNull(id, "styleId");
		String candidate = id;
		int suffix = 0;
		while (usedIds.contains(candidate))
			candidate = id + suffix++;
		return candidate;
	}
	
	final String getStyleName(int index)
	{
		return styleNames.get(index);
	}
	
	final String[] getStyleChildIds(int index)
	{
		return styleChildIds.get(index);
	}
	
	private static PatternMatcher invalidIdPattern = new PatternMatcher("[^-a-zA-Z0-9]*", 0);
}
