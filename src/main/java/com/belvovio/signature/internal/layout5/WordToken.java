/*
 * Groups a list of WordSpan items into word tokens: compareTokens joins consecutive spans until
 * isWordBoundary reports a break, and addWord gives each distinct word text an id from the
 * caller's map. Passing the same map to several calls makes equal words share one id across them.
 * Each token keeps the word id, the height of the word's first span and the widths of its spans.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.core.ref.RefInt;

import java.util.ArrayList;
import java.util.Map;

final class WordToken
	extends Span
{
	/**
	 * Widths of the spans forming the word, one entry per span, copied into this list so clearing
	 * the caller's list later does not empty it.
	 */
	ArrayList<Integer> positions = new ArrayList<Integer>();

	private WordToken(int id, int note, ArrayList<Integer> positions)
	{
		super(id, note);
        ListUtil.addAll(this.positions, positions);
    }

	static IndexedItemList2 compareTokens(IndexedItemList2 spans, Map<String, Integer> map, CompareOptions options)
	{
		IndexedItemList2 result = new IndexedItemList2();
		StringBuilder word = new StringBuilder();
		
		int wordStart = 0;
		ArrayList<Integer> widths = new ArrayList<Integer>();
		WordSpan prev = null;

		for (int i = 0; i < spans.getCount(); i++)
		{
			WordSpan current = (WordSpan)spans.get(i);
			// A span joins the word only on the next iteration, so when a boundary between prev
			// and current is found the word ends with prev and current begins the next word.
			if (prev != null)
			{
                ObjectUtil.append(word, prev.text);
                ListUtil.add(widths, prev.width);
            }
			if (isWordBoundary(prev, current) || i == spans.getCount() - 1)
			{
				// The last span has no later step to append it, so it is added here; when it also
				// starts a new word, the previous word is ended first.
				if (i == spans.getCount() - 1)
				{
					if (isWordBoundary(prev, current))
					{
						addWord(result, map, word.toString(), spans.get(wordStart).height, widths, options);
						wordStart = i;
						word.setLength(0);
						widths.clear();
					}
                    ObjectUtil.append(word, current.text);
                    ListUtil.add(widths, current.width);
                }

				// With a single span, prev is null, the boundary test is false, and that one span
				// forms the whole word; the height always comes from the span at wordStart.
				addWord(result, map, word.toString(), spans.get(wordStart).height, widths, options);
				wordStart = i;
				word.setLength(0);
                widths.clear();
            }
			prev = current;
		}
		return result;
	}

	private static boolean isWordBoundary(WordSpan a, WordSpan next)
	{
		// No previous span means no break before the first span.
		if (a == null)
		{
			return false;
		}
		// Rules run in order and the first match decides: punctuation after a non-word span,
		// numbers after punctuation, closing after closing and numbers after numbers stay joined;
		// a sentence end then breaks, a space on either side joins, two non-word spans join, and
		// any other pair breaks.
		if (next.isOpeningPunctuation() && !a.isWordChar())
		{
			return false;
		}
		if (next.isClosingPunctuation() && !a.isWordChar())
		{
			return false;
		}
		if (next.isNumeric() && a.isOpeningPunctuation())
		{
			return false;
		}
		if (next.isNumeric() && a.isClosingPunctuation())
		{
			return false;
		}
		if (next.isClosingPunctuation() && a.isClosingPunctuation())
		{
			return false;
		}
		if (next.isNumeric() && a.isNumeric())
		{
			return false;
		}
		if (a.isSentenceEnd())
		{
			return true;
		}
		if (next.isSpace() || a.isSpace())
		{
			return false;
		}
		if (!a.isWordChar() && !next.isWordChar())
		{
			return false;
		}
		return true;
	}

	private static void addWord(IndexedItemList2 result, Map<String, Integer> dictionary, String word, int lineHeight, ArrayList<Integer> widths, CompareOptions options)
	{
		// Words with no word character produce no token and take no id.
		if (!StringUtil2.containsWordChar(word))
		{
			return;
		}
		// With case changes ignored, the key is lower-cased so words differing only in case share
		// one id.
		String key = options.getIgnoreCaseChanges() ? word.toLowerCase() : word;
		RefInt index = new RefInt(0);
		boolean isNewWord = !ObjectUtil.tryGet(dictionary, key, index);
		int id = index.get();
		if (isNewWord)
		{
			// A new id is the map size plus one, so a map filled only here numbers words 1, 2, 3
			// in first-seen order.
			id = dictionary.size() + 1;
			dictionary.put(key, id);
		}
		result.add(new WordToken(id, lineHeight, widths));
	}
}
