/*
 * Keeps font name strings for name ids 1, 2, 4 and 6, each in its own hashtable keyed by language
 * id, and answers lookups with language 0x0409 preferred. setName fills the tables and the getters
 * read them. Any other name id is dropped on set and gives null from lookups, or an exception from
 * getName. getFontNames joins the id 4 and id 1 tables language by language.
 */
package com.belvovio.signature.internal.fonts7;

import com.belvovio.signature.internal.slides.Collections.DictionaryEntry;
import com.belvovio.signature.internal.slides.Collections.Hashtable;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.textutil.StringUtils;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class NameTable
{
	private final Hashtable macNames = new Hashtable();
	private final Hashtable isoNames = new Hashtable();
	private final Hashtable windowsNames = new Hashtable();
	private final Hashtable customNames = new Hashtable();

	/**
	 * Values without content are ignored, and a second value for the same name id and language
	 * replaces the first.
	 */
	public final void setName( int nameId, int languageId, String value)
	{
		if (!StringUtils.hasContent( value))
			return;

		Hashtable table = getTable( nameId);
		if (table != null)
			table.set_Item( languageId, value);
	}

	/**
	 * Same lookup as getDefaultName, but a missing string raises InvalidOperationException instead
	 * of returning null.
	 */
	public final String getName( int nameId)
	{
		String nameString = getDefaultName( nameId);
		if (nameString == null)
			throw new InvalidOperationException("Requested a name string that is not present in the font.");

		return nameString;
	}


	/**
	 * Returns the 0x0409 string when present, otherwise the first value the table iterates; for
	 * example, entries for 0x0407 and 0x0409 yield the 0x0409 one. It returns null for an unknown
	 * id or an empty table.
	 */
	public final String getDefaultName( int nameId)
	{
		String result = null;
		Hashtable table = getTable( nameId);
		if (table == null)
			return result;

		if (table.size() <= 0)
			return result;

		result = (String) table.get_Item(0x0409);
		if (result == null)
		{
			result = (String) getFirstValue( table);
		}

		return result;
	}

	public final String getNameForLanguage( int nameId, int languageId)
	{
		String result = null;
		Hashtable table = getTable( nameId);
		if (table == null)
			return result;

		if (table.size() <= 0)
			return result;

		result = TypeHelper.castTo(table.get_Item( languageId), String.class);

		return result;
	}

	/**
	 * Returns null for an unsupported id and an empty array for a known id with no names; order
	 * follows the hashtable's value iteration.
	 */
	public final String[] getAllNames( int nameId)
	{
		String[] result = null;

		Hashtable table = getTable( nameId);
		if (table == null)
			return result;

		result = new String[table.size()];
		int i = 0;
		{
			Iterator tempVar = table.getValues().iterator();
			try
			{
				while (tempVar.hasNext())
				{
					result[i] = (String) tempVar.next();
					i++;
				}
			}
			finally
			{
                            if (TypeHelper.isInstanceOf(tempVar, IDisposable.class))
                            {
                                    ((IDisposable)tempVar).dispose();
                            }
			}
		}

		return result;
	}

	/**
	 * Builds one record per id 4 entry, naming it with the id 1 string of the same language, else
	 * the 0x0409 one, else the first id 1 value. The result is null if either table is empty.
	 * Example: id 4 has only 0x0407 and id 1 has only 0x0409, so the record pairs the 0x0409 id 1
	 * string with the 0x0407 id 4 string.
	 */
	public final NameRecord[] getFontNames()
	{
		NameRecord[] result = null;
		Hashtable windowsNamesHashtable = getTable( 4);
		Hashtable macNamesHashtable = getTable( 1);

		if (windowsNamesHashtable.size() == 0 || macNamesHashtable.size() == 0)
			return result;

		result = new NameRecord[windowsNamesHashtable.size()];
		int i = 0;

		{
			Iterator tempVar = windowsNamesHashtable.iterator();
			try
			{
				while (tempVar.hasNext())
				{
					DictionaryEntry winNamesEntry = (DictionaryEntry) tempVar.next();
					String macName = (String) macNamesHashtable.get_Item(winNamesEntry.getKey());
					if (macName == null)
						macName = (String) macNamesHashtable.get_Item(0x0409);

					if (macName == null)
					{
						macName = (String) getFirstValue( macNamesHashtable);
					}

					result[i++] = new NameRecord( macName, (String) winNamesEntry.getValue());
				}
			}
			finally
			{
                            if (TypeHelper.isInstanceOf(tempVar, IDisposable.class))
                            {
                                    ((IDisposable)tempVar).dispose();
                            }
			}
		}

		return result;
	}

	/**
	 * Maps a name id to its table; only ids 1, 2, 4 and 6 have one.
	 */
	private Hashtable getTable( int nameId)
	{
		switch (nameId)
		{
			case 1:
				return this.macNames;
			case 2:
				return this.isoNames;
			case 4:
				return this.windowsNames;
			case 6:
				return this.customNames;
			default:
				return null;
		}
	}

	/**
	 * Returns the first value in iteration order, or null for an empty table, and closes the
	 * iterator either way when it is disposable.
	 */
	private static Object getFirstValue( Hashtable table)
	{
		{
			Iterator tempVar = table.getValues().iterator();
			try
			{
				if (!tempVar.hasNext())
					return null;

				return tempVar.next();
			}
			finally
			{
                            if (TypeHelper.isInstanceOf(tempVar, IDisposable.class))
                            {
                                    ((IDisposable)tempVar).dispose();
                            }
			}
		}
	}
}
