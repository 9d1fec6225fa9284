/*
 * Keeps one shared FontFamilyName per font name so that fallback rules refer to the same entries.
 * Registering rules walks their entry lists and marks each entry as case-insensitive. Each entry
 * is then either stored or has its list slot swapped for the instance already stored under that
 * name. Lookups create entries on demand, and filtering returns the stored entries ordered by how
 * their metrics relate to a Panose value.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class FontFallBackCache
{
	private com.belvovio.signature.internal.slides.Collections.Generic.Dictionary<String, FontFamilyName> fallbackRules = null;

	FontFallBackCache()
	{
		fallbackRules = new com.belvovio.signature.internal.slides.Collections.Generic.Dictionary<String, FontFamilyName>();
	}

	final void addRule(FontFallBackRule fontFallBackRule)
	{
		resolveEntries(fontFallBackRule.getFontContexts());
	}

	final void addRules(ObservableItemList fallbackRules)
	{
		resolveEntries(fallbackRules.getItems());
	}

	private void resolveEntries(List<FontFamilyName> fontEntries)
	{
		for (int i = 0; i < fontEntries.size(); i++)
		{
			FontFamilyName fontFamilyName = fontEntries.get_Item(i);
			// The ignore-case flag doubles as an already-processed marker, so an entry registered
			// once is skipped when met again.
			if (fontFamilyName.isIgnoreCase())
			{
				continue;
			}
			fontFamilyName.setIgnoreCase(true);
			FontFamilyName existingEntry;
			FontFamilyName[] found = new FontFamilyName[1];
			boolean hasEntry = fallbackRules.tryGetValue(fontFamilyName.getName(), found);
			existingEntry = found[0];
			if (hasEntry)
			{
				// Replaces the list element in place, so after registration two rules naming the
				// same font hold one instance.
				fontEntries.set_Item(i, existingEntry);
			}
			else
			{
				addEntry(fontFamilyName);
			}
		}
	}

	private void addEntry(FontFamilyName fontEntry)
	{
		fallbackRules.addItem(fontEntry.getName(), fontEntry);
	}

	final FontFamilyName getOrCreateEntry(String fontContext)
	{
		// Empty or whitespace-only input gives null and creates nothing. Otherwise the trimmed
		// text is both the dictionary key and the new entry's name.
		String cleanString = StringHelper.trim(fontContext);
		if (StringHelper.isNullOrEmpty(cleanString))
		{
			return null;
		}
		FontFamilyName fallbackFileIndex;
		FontFamilyName[] found = new FontFamilyName[1];
		boolean hasEntry = fallbackRules.tryGetValue(cleanString, found);
		fallbackFileIndex = found[0];
		if (hasEntry)
		{
			return fallbackFileIndex;
		}
		else
		{
			FontFamilyName newEntry = new FontFamilyName(StringHelper.trim(fontContext));
			fallbackRules.addItem(cleanString, newEntry);
			return newEntry;
		}
	}

	final List<FontFamilyName> filterEntries(Panose panose, String fontContext)
	{
		List<FontFamilyName> results = new List<FontFamilyName>();
		int insertCursor = 0;
		{
			java.util.Iterator<com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair<String, FontFamilyName>> iterator = fallbackRules.iterator();
			try
			{
				while (iterator.hasNext())
				{
					com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair<String, FontFamilyName> pair = iterator.next();
					FontFamilyName entry = pair.getValue();
					// Entries with no metrics are appended at the end, entries whose metrics match
					// are inserted at the front in iteration order, and all others are left out.
					// For example, iterating A (no metrics), B (match), C (no match), D (match)
					// gives B, D, A.
					if (entry.getMetrics().isEmpty())
					{
						results.addItem(entry);
						continue;
					}
					if (panose.matches(entry.getMetrics()))
					{
						results.insertItem(insertCursor, entry);
						insertCursor++;
					}
				}
			}
			finally
			{
				// Disposes the iterator if it supports disposal, even when iteration throws.
				if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(iterator, com.belvovio.signature.internal.c.a.s.ms.System.IDisposable.class))
				{
					((com.belvovio.signature.internal.c.a.s.ms.System.IDisposable)iterator).dispose();
				}
			}
		}
		return results;
	}
}
