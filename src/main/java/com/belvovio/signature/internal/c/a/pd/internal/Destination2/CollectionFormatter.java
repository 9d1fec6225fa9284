/*
 * Turns lists and dictionaries into bracketed text for display, recursing into any nested list or
 * dictionary so that a whole tree prints as one string. formatList and formatDictionary call each
 * other for nested values, and each returns "null" when given null instead of throwing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.Destination2;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.DictionaryEntry2;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

/**
 * Helper functions for formatting collections.
 * 
 */
public class CollectionFormatter
{
	/**
	 * Formats the list.
	 * 
	 * @param list
	 *            The list.
	 * @return Formatted list.
	 */
	public static String formatList(ObjectList list)
	{
		TextBuilder2 builder = new TextBuilder2();

		// A null list yields "null" rather than "[]", so a missing list can be told apart from an
		// empty one; for example, a list holding 1, null and a list holding 2 prints as "[1, null,
		// [2]]".
		if (list != null)
		{
			builder.append("[");
			for (int index = 0; index < list.size(); index++)
			{
				if (index > 0)
				{
					builder.append(", ");
				}

				Object item = list.get_Item(index);

				if (item == null)
				{
					builder.append("null");
				}
				else if (item instanceof IDictionary2)
				{
					builder.append(formatDictionary((IDictionary2)item));
				}
				else if (item instanceof ObjectList)
				{
					builder.append(formatList((ObjectList)item));
				}
				else
				{
					builder.append(item.toString());
				}
			}
			builder.append("]");
		}
		else
		{
			builder.insert(0, "null");
		}

		return builder.toString();
	}

	/**
	 * Formats the dictionary.
	 * 
	 * @param dictionary
	 *            The dictionary.
	 * @return Formatted dictionary.
	 */
	public static String formatDictionary(IDictionary2 dictionary)
	{
		TextBuilder2 builder = new TextBuilder2();

		if (dictionary != null)
		{
			builder.append("{");
			int index = 0;
			// The cast assumes the dictionary's iterator yields DictionaryEntry2 items, as
			// OrderedDictionary's default iterator does; entries print in whatever order that
			// iterator gives them.
			for (DictionaryEntry2 entry : (Iterable<DictionaryEntry2>)dictionary)
			{
				if (index > 0)
				{
					builder.append(", ");
				}

				if (entry.getValue() instanceof IDictionary2)
				{
					builder.appendFormat("{0}={1}", entry.getKey().toString(), 
						formatDictionary((IDictionary2)entry.getValue()));
				}
				else if (entry.getValue() instanceof ObjectList)
				{
					builder.appendFormat("{0}={1}", entry.getKey().toString(), formatList(
						(ObjectList)entry.getValue()));
				}
				else
				{
					// String.valueOf prints a null value as "null", while the key is printed with
					// toString.
					builder.appendFormat("{0}={1}", entry.getKey().toString(), String
						.valueOf(entry.getValue()));
				}

				index++;
			}
			builder.append("}");
		}
		else
		{
			builder.insert(0, "null");
		}

		return builder.toString();
	}
}
