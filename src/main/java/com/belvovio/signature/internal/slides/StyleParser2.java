/*
 * Turns the "style" value of the last entry in a list into a StyleLookup. resolve reads that
 * value, parseStyle splits it into trimmed name/value declarations in a case-insensitive
 * dictionary, and StyleLookup answers queries against its dictionaries. An entry without a style
 * value gives a lookup with no dictionaries, so every query misses.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.ms.System.StringComparer;
import com.belvovio.signature.internal.slides.ms.System.StringExtensions;

class StyleParser2
{
	static class StyleEntry
	{
		String styleName;
		IGenericDictionary<String, String> styleValues;

		public StyleEntry(String styleName, IGenericDictionary<String, String> styleValues)
		{
			this.styleName = styleName;
			this.styleValues = styleValues;
		}
	}

	static class StyleLookup
	{
		private final IGenericDictionary<String, String>[] dictionaries;

		public StyleLookup(IGenericDictionary<String, String>[] dictionaries)
		{
			this.dictionaries = dictionaries;
		}

		/**
		 * Dictionaries are searched in array order and the first hit wins, so earlier ones shadow
		 * later ones; null means no dictionary holds the key.
		 */
		public String lookup(String key)
		{
			for (int i = 0; i < dictionaries.length; i++)
			{
                String result[] = new String[1];
			    boolean isExists = dictionaries[i].tryGetValue(key, result);
				if (isExists)
				{
					return result[0];
				}
			}

			return null;
		}

		boolean hasKey(String key)
		{
			for (int i = 0; i < dictionaries.length; i++)
			{
				if (dictionaries[i].containsKey(key))
				{
					return true;
				}
			}
			return false;
		}
	}

	public StyleLookup resolve(List<StyleEntry> entries, List<List<StyleEntry>> allEntries)
	{
		// Only the last entry is read, so entries must not be empty.
		StyleParser2.StyleEntry entry = entries.get_Item(entries.size() - 1);
        String[] result = { null };
		entry.styleValues.tryGetValue("style", result);
		final String text = result[0];
		IGenericDictionary<String, String>[] styles;
		if(text != null)
		{
			final Dictionary<String, String> dict = parseStyle(text);
			styles = new Dictionary[]{dict};
		}
		else
		{
			// Shared zero-length array; StyleLookup only reads its dictionaries, so one instance
			// serves every entry without a style value.
			styles = emptyStyles;
		}
		return new StyleParser2.StyleLookup(styles);
	}

	private static final Dictionary[] emptyStyles = new Dictionary[0];
	private static Dictionary<String, String> parseStyle(String text)
	{
		Dictionary<String, String> result = new Dictionary<String, String>(StringComparer.getInvariantIgnoreCase());
		for (String declarationText : StringExtensions.split(text, ';'))
		{
			final String declaration = StringExtensions.trim(declarationText);
			if (!StringExtensions.isNullOrEmpty(declaration))
			{
				int colonPos = StringExtensions.indexOf(declaration, ':');
				// A colon position above zero skips declarations with no colon or nothing before
				// it, such as "bold" or ":x".
				if (colonPos > 0)
				{
					String name = StringExtensions.trim(StringExtensions.substring(declaration, 0, colonPos));
					if (name.length() > 0)
					{
						String value = StringExtensions.substring(declaration, colonPos + 1);
						// The value is everything after the first colon, so "a: b:c" stores "b:c".
						// Later duplicates overwrite earlier ones regardless of case: "color: red;
						// Color: blue" makes "COLOR" look up "blue".
						result.set_Item(name, StringExtensions.trim(value));
					}
				}
			}
		}
		return result;
	}
}
